/*
 * Shows the logged-in user's orders in a pull-to-refresh list, filtered by five tabs whose tags
 * "0" to "4" are sent to the server as applystate. loadData reads the userid from the "userinfo"
 * preferences; without one it opens LoginActivity for a result, and onActivityResult reloads the
 * current tab once a userid is stored. With a userid, a DataAsyncTask posts the request, and the
 * success callback parses the JSON "msg" array into OrderBeans for the adapter, while failures
 * show a toast through mHandler. The back button returns result code 1 with an empty userid extra.
 */
package com.cydetia.parttimejobapp.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.OrderRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.OrderBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.xrecyclerview.RecycleViewDivider;
import com.cydetia.parttimejobapp.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity {
    private XRecyclerView mRecyclerView;
    private OrderRecyclerAdapter mAdapter;
    private TabHost tabhost;

    List<OrderBean> orderBeans;

    String userid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        TextView barTitle=(TextView)findViewById(R.id.text_title);
        barTitle.setText("我的订单");

        Button backward=(Button)findViewById(R.id.button_backward);
        backward.setVisibility(View.VISIBLE);
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFragmentMe();
            }
        });


        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // The adapter is attached before the tabs are set up, so it exists by the time the first
        // loadData callback calls setData.
        initAdapter();

        tabhost=(TabHost)findViewById(android.R.id.tabhost);
        tabhost.setup();
        // Each tag is the applystate code for its tab; all five tabs share one content view, so
        // switching tabs only changes the data loaded into the shared list.
        TabHost.TabSpec ts1=tabhost.newTabSpec("0").setIndicator("待支付").setContent(R.id.widget_layout_red);
        TabHost.TabSpec ts2=tabhost.newTabSpec("1").setIndicator("已支付").setContent(R.id.widget_layout_red);
        TabHost.TabSpec ts3=tabhost.newTabSpec("2").setIndicator("退款中").setContent(R.id.widget_layout_red);
        TabHost.TabSpec ts4=tabhost.newTabSpec("3").setIndicator("已退款").setContent(R.id.widget_layout_red);
        TabHost.TabSpec ts5=tabhost.newTabSpec("4").setIndicator("已驳回").setContent(R.id.widget_layout_red);


        tabhost.addTab(ts1);
        tabhost.addTab(ts2);
        tabhost.addTab(ts3);
        tabhost.addTab(ts4);
        tabhost.addTab(ts5);

        // The listener is attached after the tabs are added, so the first tab becoming current
        // does not trigger it; the explicit loadData("0") below covers the initial load.
        tabhost.setOnTabChangedListener(listener);

        //加载数据，默认订单状态为“待支付”
        loadData("0");

    }


    private TabHost.OnTabChangeListener listener =new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String s) {
            // Each tag is passed through unchanged; a tag outside "0" to "4" loads nothing.
            if(s.equals("0")){
                loadData("0");
            }
            else if(s.equals("1")){
                loadData("1");
            }
            else if(s.equals("2")){
                loadData("2");
            }
            else if(s.equals("3")){
                loadData("3");
            }
            else if(s.equals("4")){
                loadData("4");
            }

        }
    };

    private void loadData(String orderstate){

        try {

            SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);

            //拼接URL
            Resources res = getResources();
            String strUrl=res.getString(R.string.basepath);
            // The endpoint path is appended directly, so the basepath resource must already end
            // with a path separator.
            String stringurl=strUrl +"postregistration/getPostregistrationList.do";
            String userid = sp.getString("userid", "");
            // Without a stored userid, the login screen opens instead; onActivityResult reloads
            // the list once the user has logged in.
            if (userid.equals("")) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {

                HashMap<String, String> params = new HashMap<>();
                params.put("userid", userid);
                //订单状态 0代表待支付1代表已支付2代表退款中3成功退款4审核不通过
                params.put("applystate", orderstate);
                // Only orders of post type "0" are requested, whichever tab is selected.
                params.put("posttype", "0");
                DataAsyncTask dataTask = new DataAsyncTask(params, new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {

                        // getOrderBeanList returns null when the response cannot be parsed, and
                        // that value is passed to the adapter as is.
                        orderBeans = getOrderBeanList(response);
                        mAdapter.setData(orderBeans);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Routed through mHandler, created on the main thread, so the toast is
                        // shown there.
                        Message msg = new Message();
                        msg.obj = "数据读取失败，请检查网络后重试";
                        mHandler.sendMessage(msg);

                    }
                });
                dataTask.execute(stringurl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code triggers the check; the list reloads only if a userid is now
        // stored, using the current tab's tag as the order state.
        if (!getSharedPreferences("userinfo", MODE_PRIVATE).getString("userid", "").equals("")) {
            loadData(tabhost.getCurrentTabTag());
        }
    }

    private void initAdapter() {
        mAdapter=new OrderRecyclerAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refresh();
    }

    /**
     * Expects a top-level object whose "msg" holds the order array, either as an array or as a
     * string containing one, since getString returns either as text. Every element must carry all
     * seven keys; a missing key or bad JSON makes the whole result null, while an empty array
     * yields an empty list.
     */
    private List<OrderBean> getOrderBeanList(String urlResult) {
        try {

            List<OrderBean> data = new ArrayList<OrderBean>();

            JSONObject json = new JSONObject(urlResult);
            String getJsonDate = json.getString("msg");  //取出json中的msg字段
            JSONArray array = new JSONArray(getJsonDate); //把msg数据变成数组类型
            for(int i = 0; i< array.length(); i++) {
                JSONObject jo =  array.getJSONObject(i);
                OrderBean orderBean=new OrderBean();
                orderBean.setUid(jo.getString("uid"));
                orderBean.setOrdercode(jo.getString("ordercode"));
                orderBean.setDeposit(jo.getString("deposit"));
                orderBean.setPosttype(jo.getString("posttype"));
                orderBean.setPostname(jo.getString("postname"));
                orderBean.setPostid(jo.getString("postid"));
                orderBean.setCreatedate(jo.getString("createdate"));
                data.add(orderBean);
            }
            return data;
        }
        catch (JSONException e1) {

            e1.printStackTrace();
            return null;

        }
    }

    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = msg.obj.toString();
            Toast.makeText(getApplicationContext(),result, Toast.LENGTH_SHORT).show();
        }
    };

    //返回到我页面

    private void toFragmentMe(){
        Intent intent=new Intent();
        intent.putExtra("userid","");
        // Result code 1 with an empty userid extra is returned to the caller before this activity
        // closes.
        setResult(1,intent);
        finish();
    }
}
