/*
 * Shows the details of one plan, identified by the "uuid" intent extra. onCreate starts loadData,
 * which posts that id as "uid" through DataAsyncTask. On success, initView parses the response and
 * fills the info list and a zoomable image; a network failure reaches the screen as a toast
 * through mHandler. signUpClick and okNameClick first need a user id stored in the "userinfo"
 * preferences and open LoginActivity if there is none. Otherwise they confirm in a dialog before
 * opening OpenCardActivity with a fixed page address. Both back paths return result code 1.
 */
package com.cydetia.parttimejobapp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.BaseInfoListAdapter;
import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.BaseUtil;
import com.cydetia.parttimejobapp.utils.SaveNetImage;
import com.cydetia.parttimejobapp.utils.loadimage.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机卡套餐详情
 */
public class CardDetailActivity extends AppCompatActivity {

	/**
	 * Set from the intent extra in onCreate. If the extra is absent it becomes null and is sent as
	 * the "uid" parameter unchanged.
	 */
	private String uuid = "";
	View headView;
	/**
	 * Holds the price string last read by initView. It stays "0" until a response has been parsed.
	 */
	private String orderMoney = "0";
	ImageLoader mImageLoader;

	/**
	 * Created with no looper argument while the activity is built, so it handles messages on that
	 * thread. Posting through it keeps the toast there whichever thread onError runs on. msg.obj
	 * must not be null; onError always sets a string.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String tipInfo = msg.obj.toString();
			Toast.makeText(CardDetailActivity.this, tipInfo, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddetail);
		// 读取传递的uuid
		Intent intent = getIntent();
		uuid = intent.getStringExtra("uuid");
		// The request runs asynchronously. The rest of onCreate does not wait for it, and the
		// views are filled later by initView.
		loadData(uuid);
		mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);

		Button buttonList = (Button) this.findViewById(R.id.button_backward);
		buttonList.setVisibility(View.VISIBLE);
		buttonList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toFragmentWork();

			}
		});
	}

	/**
	 * 捕获手机返回按键，
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			toFragmentWork();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An exception while building or starting the task is only printed. In that case no toast
	 * appears and the screen stays empty.
	 */
	private void loadData(String uid) {
		try {
			String baseUrl = getResources().getString(R.string.basepath);
			String url = baseUrl + "mobilecard/getMobileCardDetail.do";
			HashMap<String, String> paramesMap = new HashMap<String, String>();
			paramesMap.put("uid", uid);
			DataAsyncTask dataTask = new DataAsyncTask(paramesMap, new HttpCallbackListener() {
				public void onFinish(String result) {
					initView(result);
				}

				public void onError(Exception e) {
					Message message = new Message();
					message.obj = "数据读取失败，请检查网络后重试";
					mHandler.sendMessage(message);
				}
			});
			dataTask.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void toFragmentWork() {
		Intent resultIntent = new Intent();
		setResult(1, resultIntent);
		finish();
	}

	/**
	 * Expects a top-level object whose "msg" value is a JSON array held as a string. Each element
	 * builds two rows: id "1" with the title, and id "2" with the price plus a currency suffix, so
	 * "59" shows as "59元". Each element also replaces the list adapter, so with several elements
	 * only the last one stays visible and orderMoney ends with the last price.
	 */
	private void initView(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			String msg = jsonObject.getString("msg");
			ArrayList<ArrayList<WorkBaseInfoBean>> listWorks = new ArrayList<ArrayList<WorkBaseInfoBean>>();
			// If "msg" is not array text, this throws JSONException and nothing is shown.
			JSONArray array = new JSONArray(msg);
			for (int i = 0; i < array.length(); i++) {
				JSONObject cardObject = array.getJSONObject(i);
				ArrayList<WorkBaseInfoBean> listDatas = new ArrayList<WorkBaseInfoBean>();
				WorkBaseInfoBean info = new WorkBaseInfoBean();
				info.setId("1");
				info.setName("套餐名称");
				info.setBasecontent(cardObject.getString("title"));
				listDatas.add(info);

				info = new WorkBaseInfoBean();
				info.setId("2");
				info.setName("价格");
				orderMoney = cardObject.getString("price");
				info.setBasecontent(orderMoney + "元");
				listDatas.add(info);
				
				ListView listview = (ListView) this.findViewById(R.id.listview_cardinfo);
				listview.setAdapter(new BaseInfoListAdapter(this, R.layout.baseinfo_listview, listDatas));

				Calendar cal=Calendar.getInstance();
		        // The file name is the element's uid plus ".jpg", so uid "a1" gives "a1.jpg". The
		        // callback reads the file back from the public Pictures directory under this same
		        // name, so both names must match. "mealmessage" gives the address the picture is
		        // fetched from.
		        final String linkRes = cardObject.getString("uid")+".jpg";
				String linkUrl = cardObject.getString("mealmessage");
				
				// 等待图片保存后再显示
				new SaveNetImage(getApplicationContext()).savePicture(linkRes, linkUrl, new Runnable() {
					public void run() {
						SubsamplingScaleImageView photoView = (SubsamplingScaleImageView) CardDetailActivity.this.findViewById(R.id.remmond_cardimage);
						photoView.setImage(ImageSource.uri(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile()+ "/" + linkRes));
					}
				});

			}
		} catch (JSONException e) {
			// A missing key in any element stops the loop at that element. Views set from earlier
			// elements stay as they are.
			e.printStackTrace();
		}
	}

	/**
	 * Layout click handler. With no stored user id it opens LoginActivity with request code 1 and
	 * shows no dialog, so the user has to tap again after logging in.
	 */
	public void signUpClick(View v) {
		String baseUrl = getResources().getString(R.string.basepath);
		String surl = baseUrl + "postregistration/addPostregistration.do";
		SharedPreferences sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		String userId = sp.getString("userid", "");
		if (userId.equals("")) {
	        Intent intent=new Intent();
	    	intent.setClass(this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
		} 
		else {
			// Confirming opens OpenCardActivity with a fixed page address in the "url" extra. The
			// negative button only dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("您确定要开卡吗？").setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), OpenCardActivity.class);
					intent.putExtra("url", "http://ykk.hntele.com:28037/distribution/index.jsp?from=singlemessage&isappinstalled=0");
					startActivity(intent);
				}
			}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	/**
	 * Does the same login check and dialog as signUpClick. Only the title and the page address
	 * passed differ.
	 */
	public void okNameClick(View v) {
		String baseUrl = getResources().getString(R.string.basepath);
		String surl = baseUrl + "postregistration/addPostregistration.do";
		SharedPreferences sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		String userId = sp.getString("userid", "");
		if (userId.equals("")) {
	        Intent intent=new Intent();
	    	intent.setClass(this, LoginActivity.class);
	    	startActivityForResult(intent, 1);
		} else {
			new AlertDialog.Builder(this).setTitle("请实名认证？").setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), OpenCardActivity.class);
					intent.putExtra("url", "http://cservice.client.189.cn:9092/staticPage/activationType/activationType.html?t=1527037212069");
					startActivity(intent);
				}
			}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	

	/**
	 * Calls BaseUtil.tipFunc directly, without switching threads.
	 */
	private void showInfo(String message) {
		BaseUtil.tipFunc(this, message);
	}

}
