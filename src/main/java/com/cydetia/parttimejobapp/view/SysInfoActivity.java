/*
 * Message centre screen listing received notifications. onCreate sets up the refreshable list and
 * its adapter. loadData then builds up to two entries: the alert text carried in the opening
 * intent's extras and a message stored in the "sysinfo" preferences. isForeground tracks whether
 * the screen is between onResume and onPause, and the back button finishes with result 1.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.SysInfoRecyclerAdapter;
import com.cydetia.parttimejobapp.bean.SysInfoBean;
import com.cydetia.parttimejobapp.xrecyclerview.RecycleViewDivider;
import com.cydetia.parttimejobapp.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息中心
 */

public class SysInfoActivity extends AppCompatActivity {
    /**
     * Static, so it is shared across the process; true only while this screen is resumed.
     */
    public static boolean isForeground = false;

    private TabHost tabhost;
    private XRecyclerView mRecyclerView;
    private SysInfoRecyclerAdapter mAdapter;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);
        TextView titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText("我的消息");
        Button backBt = (Button) findViewById(R.id.button_backward);
        backBt.setVisibility(View.VISIBLE);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFragmentMe();
            }
        });
        mRecyclerView = (XRecyclerView) findViewById(R.id.inforecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // Progress style numbers are passed to XRecyclerView as given.
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        initAdapter();
        loadData();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化分页列表
     */
    private void initAdapter() {
        mAdapter = new SysInfoRecyclerAdapter(this.getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        // refresh runs before loadData has set any data.
        mRecyclerView.refresh();
    }

    private void loadData(){
        List<SysInfoBean> infoBeans =  new ArrayList<SysInfoBean>();

        Intent intentgo = getIntent();
        Bundle bundle = intentgo.getExtras();
        String title = null;
        // Without extras, title stays null and no push entry is added.
        if(null != bundle){
            title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            title = bundle.getString("cn.jpush.android.ALERT");
        }

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Fields are not padded, so a time of
        // 09:05:03 appears as 9:5:3.
        String sTime =  cal.get(Calendar.YEAR) +"年"+ (cal.get(Calendar.MONTH)+1) + "月" + cal.get(Calendar.DAY_OF_MONTH) +"日"
                + cal.get(Calendar.HOUR_OF_DAY) + ":" +cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);

        // Both entries are stamped with the time this screen loaded, taken from sTime.
        if(title != null){
            SysInfoBean infoBean = new SysInfoBean();
            infoBean.setRecivetime("接收时间："+sTime);
            infoBean.setRecivemsg(title);
            infoBeans.add(infoBean);
        }

        SharedPreferences preferences = getSharedPreferences("sysinfo", MODE_PRIVATE);
        // Key "sysinf" inside file "sysinfo"; an absent key gives the empty default, and then no
        // entry is added.
        String sysinfo = preferences.getString("sysinf","");
        if(sysinfo!=null && !sysinfo.equals("")){

            SysInfoBean infoBean = new SysInfoBean();
            infoBean.setRecivetime("接收时间："+sTime);
            infoBean.setRecivemsg(sysinfo);
            infoBeans.add(infoBean);
        }

        // The push entry comes first and the stored entry second; an empty list is set when
        // neither exists.
        mAdapter.setData(infoBeans);
    }

    /**
     * 跳到fragmentme中
     */
    private void toFragmentMe(){
        Intent intent = new Intent();
        // Returns result 1 with an empty userid extra.
        intent.putExtra("userid","");
        SysInfoActivity.this.setResult(1,intent);
        finish();
    }
}
