/*
 * Pays an order's deposit through Alipay. onCreate takes the order code, amount, description and
 * flag from the intent, and initView shows the amount and wires the pay button and check box. A
 * pay click with the box checked asks the server for a payment string through pay. doAlipay then
 * passes that string to the Alipay class and, on success, routes the user according to sFlag.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.alipay.Alipay;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.SmoothCheckBox;
import com.cydetia.parttimejobapp.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends AppCompatActivity implements SmoothCheckBox.OnCheckedChangeListener {
	private TextView tv_money;
	private Button bt_pay;

	// 商户订单号
	private String orderCode = "";

	// 付款金额
	private String orderFare = "";

	// 商品描述，可空
	private String orderDescription = "";

	private SmoothCheckBox checkbox1;
	/**
	 * Chooses where a successful payment leads: "4" opens OpenCardActivity, any other value opens
	 * WorkDetailActivity.
	 */
	private String sFlag = "";

	/**
	 * 初始化组件
	 */
	public void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The box is the only payment method, so an unchecked box blocks payment; type 1
				// selects the Alipay path in pay.
				if(checkbox1.isChecked()){
					String urlstr = PayActivity.this.getResources().getString(R.string.basepath) + "alipay/orderPay.do";
					pay(urlstr, 1);
				}
				else{
					Toast.makeText(getApplication(), "请选择支付方式", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Example: an orderFare of "50" shows as "￥50元".
		tv_money.setText("￥" + orderFare + "元");
		// Looked up after the pay listener is set, which works because that listener only reads
		// checkbox1 when it is clicked.
		checkbox1 = (SmoothCheckBox) findViewById(R.id.checkbox1);
		checkbox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clear(1);
			}
		});
	}

	@Override
	public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
		if(checkBox.getId()==R.id.checkbox1)
			checkbox1.setChecked(isChecked);
	}

	/**
	 * 清空radio
	 */
	private void clear(int i){
		checkbox1.setChecked(false);
		if (i==1){
			if(checkbox1.isChecked()){
				checkbox1.setChecked(false,true);
			}else{
				checkbox1.setChecked(true,true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("ordercode");
		orderDescription = intent.getStringExtra("orderDescription");
		orderFare = intent.getStringExtra("deposit");
		sFlag = intent.getStringExtra("sflag");
		initView();
	}

	/**
	 * 请求支付信息并发起支付
	 */
	private void pay(String urlstr, final int type) {
		// Fills in a default text when no description came from the intent.
		if (StringUtils.isEmpty(orderDescription)) {
			orderDescription = "这是一个默认的描述";
		}
		HashMap<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("orderCode", orderCode);
		mapParam.put("orderDescription", orderDescription);
		mapParam.put("orderFare", orderFare);
		DataAsyncTask loadTask = new DataAsyncTask(mapParam, new HttpCallbackListener() {
			@Override
			public void onFinish(String response) {
				try{
					JSONObject json = new JSONObject(response);
					String state = json.getString("state");
					String msg = json.getString("msg");
					// On success msg carries the payment string; only type 1 acts on it.
					if(state.equals("true")){
						if(type==1){
							doAlipay(msg);
						}
					}else{
						Toast.makeText(getApplication(), "支付失败...", Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				// Posts the toast to the UI thread whatever thread reports the error.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		loadTask.execute(urlstr);
	}

	//调支付宝接口
	private void doAlipay(String alipayString){
		Alipay alipay = new Alipay(PayActivity.this, alipayString, new Alipay.AlipayResultCallBack() {
			@Override
			public void onSuccess() {
				Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
				if(sFlag.equals("4")){
					startActivity(new Intent(PayActivity.this, OpenCardActivity.class));
				}
				else{
					startActivity(new Intent(PayActivity.this, WorkDetailActivity.class));
				}
				// Finishing after starting the next screen keeps back navigation from returning to
				// this payment page.
				PayActivity.this.finish();
			}

			@Override
			public void onDealing() {
				Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(int error_code) {
				// Maps the Alipay class's error constants to toasts; any other code gets a generic
				// message.
				switch (error_code) {
					case Alipay.PARSE_ERROR:
						Toast.makeText(getApplication(), "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
						break;
					case Alipay.PAY_ERROR:
						Toast.makeText(getApplication(), "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
						break;
					case Alipay.NETWORK_ERROR:
						Toast.makeText(getApplication(), "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getApplication(), "支付错误", Toast.LENGTH_SHORT).show();
						break;
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
			}
		});
		// Nothing is shown until one of the callbacks above fires.
		alipay.doPay();
	}
}
