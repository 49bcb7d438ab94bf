/*
 * Shows one posting, fetched by the intent's "uuid" id, across four label/value lists and an image
 * banner, and lets a signed-in user register for it. loadData's callback passes the reply to
 * initView. initView fills the lists, sets the title, stores the deposit in orderMoney and three
 * picture addresses in images, then calls initBunner to start the banner. signUpClick later sends
 * uuid and orderMoney to the registration endpoint and opens PayActivity on success. Request
 * failures become toasts through mHandler, and both back paths set result code 1 and finish.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.BaseInfoListAdapter;
import com.cydetia.parttimejobapp.adapter.FactoryInfoListAdapter;
import com.cydetia.parttimejobapp.adapter.RoomInfoListAdapter;
import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailActivity extends AppCompatActivity {
    private Banner banner;
    /**
     * Picture addresses for the banner, filled by initView from the last record. It stays null if
     * the reply has no records and is passed unchanged to the banner.
     */
    String[] images;
    /**
     * Id of the shown posting, taken from the intent extra and reused as postid when registering.
     */
    private String uuid="";
    private String location="";
    String[] titles = new String[]{"工厂图片1", "工厂图片2", "工厂图片3"};
    /**
     * Deposit sent when registering; it is "0" until initView reads the "spare" field, so an early
     * tap sends "0".
     */
    private String orderMoney = "0";
    /**
     * Created on the main thread during construction, so request callbacks can post toast text
     * here; msg.obj must be non-null because toString is called on it.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String backmsg = msg.obj.toString();
            Toast.makeText(WorkDetailActivity.this,backmsg,Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workdetail);
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        // The request is asynchronous, so the back button below is wired before any data arrives.
        // signUpClick is not attached in this method; its public (View) signature is the form a
        // layout onClick attribute calls.
        loadData(uuid);
        //返回按钮点击
        Button buttonBackward = (Button)findViewById(R.id.button_backward);
        buttonBackward.setVisibility(View.VISIBLE);
        buttonBackward.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                toFragmentWork();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result code 1 is set and finish is called before the superclass also handles the back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFragmentWork();
        }

        return super.onKeyDown(keyCode, event);
    }

    //加载
    private void loadData(String uid){
        try
        {
            // The endpoint path is appended to the base address from the string resources.
            String url = getResources().getString(R.string.basepath)+"summervacation/getSummervacationDetail.do";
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
    //返回上一级界面
    private void toFragmentWork(){
        Intent returnToBase = new Intent();
        // Result code 1 with an empty intent reports to a caller that started this screen for a
        // result; no data is attached.
        setResult(1, returnToBase);
        finish();
    }
    /**
     * Overloads Activity.setTitle(CharSequence); String arguments resolve here, so the factory
     * name goes to the layout's text_title view.
     */
    public void  setTitle(String title)
    {
        TextView titleTextView = (TextView)findViewById(R.id.text_title);
        titleTextView.setText(title);
    }
    //初始化界面
    private void initView(String jsonStr){
        String datajson;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The records sit in the reply's "msg" field and are parsed as a JSON array from its
            // text.
            datajson = jsonObject.getString("msg");
            ArrayList<WorkBaseInfoBean> baseInfolist=new ArrayList<WorkBaseInfoBean>();
            JSONArray baseArray = new JSONArray(datajson);
            // The first list is declared before the loop and grows with every record, while the
            // other three are rebuilt inside it. With several records the first view shows all
            // records' rows and the others only the last one's. Title, orderMoney and images also
            // end with the last record.
            for(int i=0;i<baseArray.length();i++){
                JSONObject json = baseArray.getJSONObject(i);
                String factoryname = json.getString("factoryname");
                setTitle(factoryname);
                WorkBaseInfoBean bean = new WorkBaseInfoBean();
                bean.setName("年龄要求");
                bean.setBasecontent(json.getString("agerequirement"));
                baseInfolist.add(bean);
                WorkBaseInfoBean bean1 = new WorkBaseInfoBean();
                bean1.setName("体检要求");
                bean1.setBasecontent(json.getString("physicalexamination"));
                baseInfolist.add(bean1);
                WorkBaseInfoBean bean2 = new WorkBaseInfoBean();
                bean2.setName("所需材料");
                bean2.setBasecontent(json.getString("materialscience"));
                baseInfolist.add(bean2);
                WorkBaseInfoBean bean3 = new WorkBaseInfoBean();
                bean3.setName("订金");
                // The deposit is read from the "spare" field and shown with the yuan unit, e.g.
                // "100" becomes "100元".
                orderMoney = json.getString("spare");
                bean3.setBasecontent(orderMoney+"元");
                baseInfolist.add(bean3);
                ListView listview = (ListView) findViewById(R.id.listview_baseinfo);
                BaseInfoListAdapter adapter = new BaseInfoListAdapter(WorkDetailActivity.this, R.layout.workbaseinfo_listview ,baseInfolist);
                listview.setAdapter(adapter); // 设置适配器
                // Pay details: base salary, overtime, allowances, payday, rewards and extra
                // services, shown in their own list view.
                ArrayList<WorkBaseInfoBean> factoryBaseInfolist=new ArrayList<WorkBaseInfoBean>();
                WorkBaseInfoBean bean4 = new WorkBaseInfoBean();
                bean4.setName("底薪");
                bean4.setBasecontent(json.getString("basicsalary"));
                factoryBaseInfolist.add(bean4);
                WorkBaseInfoBean bean5 = new WorkBaseInfoBean();
                bean5.setName("加班费");
                bean5.setBasecontent(json.getString("overtimepay"));
                factoryBaseInfolist.add(bean5);
                WorkBaseInfoBean bean6 = new WorkBaseInfoBean();
                bean6.setName("福利津贴");
                bean6.setBasecontent(json.getString("subsidy"));
                factoryBaseInfolist.add(bean6);
                WorkBaseInfoBean bean7 = new WorkBaseInfoBean();
                bean7.setName("发薪日");
                bean7.setBasecontent(json.getString("payroll"));
                factoryBaseInfolist.add(bean7);
                WorkBaseInfoBean bean8 = new WorkBaseInfoBean();
                bean8.setName("奖励方式");
                bean8.setBasecontent(json.getString("rewardway"));
                factoryBaseInfolist.add(bean8);
                WorkBaseInfoBean bean9 = new WorkBaseInfoBean();
                bean9.setName("特色服务");
                bean9.setBasecontent(json.getString("characteristic"));
                factoryBaseInfolist.add(bean9);
                ListView listfactoryview = (ListView) findViewById(R.id.listview_factorybaseinfo);
                FactoryInfoListAdapter factorybaseadapter = new FactoryInfoListAdapter(WorkDetailActivity.this, R.layout.factorybase_listview ,factoryBaseInfolist);
                listfactoryview.setAdapter(factorybaseadapter); // 设置适配器
                factorybaseadapter.notifyDataSetChanged();

                // Food, lodging and working hours get a third list with its own adapter and row
                // layout.
                ArrayList<WorkBaseInfoBean> roomInfoList=new ArrayList<WorkBaseInfoBean>();
                WorkBaseInfoBean bean10 = new WorkBaseInfoBean();
                bean10.setName("伙食");
                bean10.setBasecontent(json.getString("food"));
                roomInfoList.add(bean10);
                WorkBaseInfoBean bean11 = new WorkBaseInfoBean();
                bean11.setName("住宿");
                bean11.setBasecontent(json.getString("getaccommodation"));
                roomInfoList.add(bean11);
                WorkBaseInfoBean bean12 = new WorkBaseInfoBean();
                bean12.setName("上班时间");
                bean12.setBasecontent(json.getString("positionstatus"));
                roomInfoList.add(bean12);
                ListView roomlistView = (ListView) findViewById(R.id.listview_roominfo);
                RoomInfoListAdapter roomAdapter = new RoomInfoListAdapter(WorkDetailActivity.this, R.layout.roominfo_listview ,roomInfoList);
                roomlistView.setAdapter(roomAdapter); // 设置适配器
                roomAdapter.notifyDataSetChanged();
                ArrayList<WorkBaseInfoBean> factoryInfo=new ArrayList<WorkBaseInfoBean>();
                WorkBaseInfoBean bean13 = new WorkBaseInfoBean();
                bean13.setName("公司简介");
                bean13.setBasecontent(json.getString("factoryexplain"));
                factoryInfo.add(bean13);
                WorkBaseInfoBean bean14 = new WorkBaseInfoBean();
                bean14.setName("地址");
                bean14.setBasecontent(json.getString("address"));
                factoryInfo.add(bean14);
                WorkBaseInfoBean bean15 = new WorkBaseInfoBean();
                bean15.setName("联系方式");
                bean15.setBasecontent(json.getString("telephone"));
                factoryInfo.add(bean15);
                ListView factoryPlain = (ListView) findViewById(R.id.listview_factoryplain);
                // The company description, address and phone list reuses the first list's adapter
                // class and row layout.
                BaseInfoListAdapter factoryPlainAdapter = new BaseInfoListAdapter(WorkDetailActivity.this, R.layout.workbaseinfo_listview ,factoryInfo);
                factoryPlain.setAdapter(factoryPlainAdapter); // 设置适配器
                // The order fixes the banner order: factory, food, then room picture.
                images = new String[]{json.getString("factorypic"),json.getString("foodpic"),json.getString("roompic")};
            }
            // Runs once after the loop. A JSONException from any record skips it, so the banner is
            // not set up. An empty array reaches here with images still null.
            initBunner();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //点击报名按钮
    public void signUpClick(View view){
        String url = getResources().getString(R.string.basepath)+"postregistration/addPostregistration.do";
        SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
        final String userid = sp.getString("userid","");
        // An empty stored user id, which is also the default when absent, counts as not logged in
        // and opens LoginActivity with request code 1 instead of registering.
        if(userid.equals("")){
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            startActivityForResult(intent,1);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(WorkDetailActivity.this);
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
                            // posttype "1" here matches the sflag "1" passed to PayActivity below;
                            // the tourism screen uses "3" for both.
                            map.put("posttype","1");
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
                                        JSONObject resObj = new JSONObject(response);
                                        // state is compared as text, so a JSON boolean true also
                                        // matches because getString converts it to "true".
                                        state = resObj.getString("state");
                                        msg = resObj.getString("msg");
                                        // A failure reply may leave out "ordercode" and "deposit";
                                        // its message is still shown.
                                        ordercode = resObj.optString("ordercode");
                                        deposit = resObj.optString("deposit");
                                        if(state.equals("true")) {
                                            //跳入支付订金界面
                                            Intent intent = new Intent();
                                            intent.setClass(WorkDetailActivity.this, PayActivity.class);
                                            intent.putExtra("ordercode",ordercode);
                                            intent.putExtra("deposit",deposit);
                                            intent.putExtra("sflag","1");
                                            startActivity(intent);
                                        }
                                        else {
                                            // Any other state shows the server's msg instead of
                                            // opening payment.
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
        BaseUtil.tipFunc(WorkDetailActivity.this,mesage);
    }

    /**
     * Must run after initView has assigned images, because setImages receives the array at that
     * point.
     */
    private void initBunner(){
        banner = (Banner) findViewById(R.id.bannerImage);
        //设置指示器样式
        banner.setBannerStyle(4);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //设置是否允许自动播放
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(5000);
        //设置图片集合
        banner.setImages(images,new Banner.OnLoadImageListener(){
            @Override
            public void OnLoadImage(ImageView view, Object url) {
                System.out.println("加载中");
                // Glide loads each address into the slide's view; the application context ties the
                // request to the app's lifetime rather than this activity's.
                Glide.with(getApplicationContext()).load(url).into(view);
                System.out.println("加载完");
            }
        });
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener(){
            @Override
            public void OnBannerClick(View view, int position) {

            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
