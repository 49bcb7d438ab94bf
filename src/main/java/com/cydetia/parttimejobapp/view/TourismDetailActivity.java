/*
 * Shows one tourism offer, fetched by the id passed in the launching intent, and lets a signed-in
 * user register for it. onCreate reads the "uuid" extra and starts loadData, whose callback hands
 * the reply to initView. initView fills the title and a label/value list and stores the deposit in
 * orderMoney. signUpTourismClick later sends uuid and that orderMoney to the registration
 * endpoint, so a tap before the detail reply arrives sends the initial empty deposit. Request
 * failures reach mHandler, which turns the text into a toast, and both back paths set result code
 * 1 and finish.
 */
package com.cydetia.parttimejobapp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.TourismBaseInfoListAdapter;
import com.cydetia.parttimejobapp.bean.TourismBaseInfoBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismDetailActivity extends AppCompatActivity {

    /**
     * Id of the shown offer, taken from the intent extra and reused as postid when registering.
     */
    private String uuid="";
    /**
     * Deposit text copied from the last parsed detail record; it stays empty until initView has
     * parsed one and is sent unchanged in the registration request.
     */
    private String orderMoney="";

    /**
     * Built while the activity is constructed on the main thread, so messages posted from request
     * callbacks are handled there; msg.obj must be non-null because toString is called on it.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String backmsg = msg.obj.toString();
            Toast.makeText(TourismDetailActivity.this,backmsg,Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourismdetail);
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        // The request runs asynchronously, so the back button and sign-up row below are wired
        // before any detail data is shown.
        loadData(uuid);
        //返回按钮点击
        Button buttonBackward = (Button)findViewById(R.id.button_backward);
        buttonBackward.setVisibility(View.VISIBLE);
        buttonBackward.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                toFragmentTourism();
            }
        });
        LinearLayout textTourismSignUp = (LinearLayout) findViewById(R.id.text_tourismsignup);
        textTourismSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpTourismClick(view);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result code 1 is set and finish is called before the superclass also handles the back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFragmentTourism();
        }

        return super.onKeyDown(keyCode, event);
    }
    private void toFragmentTourism(){
        Intent returnToBase = new Intent();
        // Result code 1 with an empty intent reports to a caller that started this screen for a
        // result; no data is attached.
        setResult(1, returnToBase);
        finish();
    }

    //加载数据方法
    private void loadData(String uid){
        try
        {
            // The endpoint path is appended to the base address from the string resources, e.g.
            // base + "tourism/getTourismDetail.do".
            String url = getResources().getString(R.string.basepath)+"tourism/getTourismDetail.do";
            HashMap<String,String> params=new HashMap<>();
            params.put("uid",uid);
            // onFinish forwards the raw reply to initView; onError posts a fixed network-failure
            // text to mHandler for a toast.
            DataAsyncTask postTask=new DataAsyncTask(params,new HttpCallbackListener(){
                @Override
                public void onFinish(String response) {
                    initView(response);
                }
                @Override
                public void onError(Exception e) {
                    Message msg = new Message();
                    msg.obj = "数据读取失败，请检查网络后重试";
                    mHandler.sendMessage(msg);
                }
            });
            postTask.execute(url);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence); String arguments resolve here, so the text goes
     * to the layout's text_title view rather than the window title.
     */
    public  void  setTitle(String title)
    {
        TextView titleTextView = (TextView)findViewById(R.id.text_title);
        titleTextView.setText(title);
    }
    //初始化界面
    private void initView(String jsonStr)
    {
        try {
            ArrayList<TourismBaseInfoBean> baseInfoList = new ArrayList<TourismBaseInfoBean>();
            // The records sit in the reply's "msg" field; getString returns it as text whether it
            // is nested JSON or a string, and new JSONArray parses that text.
            JSONObject baseJsonObject = new JSONObject(jsonStr);
            String datajson = baseJsonObject.getString("msg");
            JSONArray baseArray = new JSONArray(datajson);
            // Each record sets the title, adds ten labelled rows to the same list and re-sets the
            // adapter. With several records the title and orderMoney come from the last one, while
            // the list keeps rows from all of them. An empty array leaves the view and orderMoney
            // untouched.
            for(int i=0;i<baseArray.length();i++){
                JSONObject json = baseArray.getJSONObject(i);
                String tourismname = json.getString("tourismname");
                setTitle(tourismname);
                TourismBaseInfoBean bean = new TourismBaseInfoBean();
                bean.setName("名称");
                bean.setBasecontent(tourismname);
                baseInfoList.add(bean);
                TourismBaseInfoBean bean1 = new TourismBaseInfoBean();
                bean1.setName("订金");
                // Saved for the registration request; the row shows it with the yuan unit
                // appended, e.g. "200" becomes "200元".
                orderMoney = json.getString("deposit");
                bean1.setBasecontent(orderMoney+"元");
                baseInfoList.add(bean1);
                TourismBaseInfoBean bean2 = new TourismBaseInfoBean();
                bean2.setName("订金描述");
                bean2.setBasecontent(json.getString("depositway"));
                baseInfoList.add(bean2);
                TourismBaseInfoBean bean3 = new TourismBaseInfoBean();
                bean3.setName("特色");
                bean3.setBasecontent(json.getString("scenicspotlabel"));
                baseInfoList.add(bean3);
                TourismBaseInfoBean bean4 = new TourismBaseInfoBean();
                bean4.setName("价格");
                bean4.setBasecontent(json.getString("price"));
                baseInfoList.add(bean4);
                TourismBaseInfoBean bean5 = new TourismBaseInfoBean();
                bean5.setName("行程安排");
                bean5.setBasecontent(json.getString("schedule"));
                baseInfoList.add(bean5);
                TourismBaseInfoBean bean6 = new TourismBaseInfoBean();
                bean6.setName("景点介绍");
                bean6.setBasecontent(json.getString("scenicspot"));
                baseInfoList.add(bean6);
                TourismBaseInfoBean bean7 = new TourismBaseInfoBean();
                bean7.setName("预定须知");
                bean7.setBasecontent(json.getString("preinstructions"));
                baseInfoList.add(bean7);
                TourismBaseInfoBean bean8 = new TourismBaseInfoBean();
                bean8.setName("注意事项");
                bean8.setBasecontent(json.getString("givelabel"));
                baseInfoList.add(bean8);
                TourismBaseInfoBean bean9 = new TourismBaseInfoBean();
                bean9.setName("自费项目");
                bean9.setBasecontent(json.getString("getaccommodation"));
                baseInfoList.add(bean9);
                ListView listview = (ListView) findViewById(R.id.listview_baseinfo);
                // A missing key throws JSONException before this point and ends the loop. Earlier
                // records stay shown, and the failing record adds no rows to the view.
                TourismBaseInfoListAdapter adapter = new TourismBaseInfoListAdapter(TourismDetailActivity.this, R.layout.tourismbaseinfo_listview ,baseInfoList);
                listview.setAdapter(adapter); // 设置适配器
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    //点击报名
    public void signUpTourismClick(View view){
        String url = getResources().getString(R.string.basepath)+"postregistration/addPostregistration.do";
        // The stored user id doubles as the login check. An empty string, which is also the
        // default when the key is absent, sends the user to LoginActivity with request code 1
        // instead of registering.
        SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
        final String userid = sp.getString("userid","");
        if(userid.equals("")){
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            startActivityForResult(intent,1);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(TourismDetailActivity.this);
            builder.setTitle("您确定要报名吗？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The city comes from a separate preference file and is sent empty
                            // when none was saved.
                            SharedPreferences setting = getSharedPreferences("cityinfo",MODE_PRIVATE);
                            String city = setting.getString("city","");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userid",userid);
                            // posttype "3" here matches the sflag "3" passed to PayActivity below;
                            // the work detail screen uses "1" for both.
                            map.put("posttype","3");
                            map.put("postid",uuid);
                            map.put("deposit",orderMoney);
                            map.put("city",city);
                            DataAsyncTask postTask = new DataAsyncTask(map, new HttpCallbackListener() {
                                @Override
                                public void onFinish(String response) {
                                    String state;
                                    String msg;
                                    String ordercode;
                                    String deposit;
                                    try {
                                        // A failure reply may leave out "ordercode" and "deposit";
                                        // its message is still shown.
                                        JSONObject resObj = new JSONObject(response);
                                        // state is compared as text, so a JSON boolean true also
                                        // matches because getString converts it to "true".
                                        state = resObj.getString("state");
                                        msg = resObj.getString("msg");
                                        ordercode = resObj.optString("ordercode");
                                        deposit = resObj.optString("deposit");
                                        if(state.equals("true")) {
                                            //跳入支付订金界面
                                            Intent intent = new Intent();
                                            intent.setClass(TourismDetailActivity.this, PayActivity.class);
                                            intent.putExtra("ordercode",ordercode);
                                            intent.putExtra("deposit",deposit);
                                            intent.putExtra("sflag","3");
                                            startActivity(intent);
                                        }
                                        else {
                                            // Any other state shows the server's msg through
                                            // BaseUtil.tipFunc instead of opening payment.
                                            showInfo(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.obj = "数据读取失败，请检查网络后重试";
                                    mHandler.sendMessage(msg);
                                }
                            });
                            postTask.execute(url);
                        }
                    }).setNegativeButton("返回",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }
    //消息提示
    private void showInfo(String mesage){
        // Server-side refusals are shown through the shared BaseUtil helper, while network
        // failures go through mHandler as toasts.
        BaseUtil.tipFunc(TourismDetailActivity.this,mesage);
    }
}
