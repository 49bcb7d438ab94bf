/*
 * Shows one part-time job's details and lets a logged-in user sign up for it. onCreate reads the
 * job id, loadData requests the details, and initView turns the JSON reply into labelled rows for
 * a list and stores the deposit in orderMoney. A user with no stored userid is sent to login by
 * signUpClick. A logged-in user gets a confirm dialog, and on confirm the registration is posted
 * with that deposit and PayActivity opens with the returned order code. Network failures reach the
 * user as toasts through mHandler, server refusals as tips through showInfo, and both exit paths
 * finish with result code 1.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.BaseInfoListAdapter;
import com.cydetia.parttimejobapp.bean.WorkBaseInfoBean;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职工作详情
 */

public class PartWorkDetailActivity extends AppCompatActivity {
    /**
     * Job id from the launching intent; it keys both the detail request and the registration's
     * postid.
     */
    private String uuid = "";
    /**
     * Deposit text from the last detail record parsed. It stays empty until initView has run, and
     * in that case an empty value is what the registration sends.
     */
    private String orderMoney = "";
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and the
     * toast runs there whichever thread posts the message. msg.obj must be non-null because
     * toString is called on it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.obj.toString();
            Toast.makeText(PartWorkDetailActivity.this, str, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partworkdetail);
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null goes straight into the
        // request map.
        uuid = intent.getStringExtra("uuid");
        // The request starts before the back button is wired; its result is shown later by
        // initView.
        loadData(uuid);
        Button backBt = (Button) findViewById(R.id.button_backward);
        backBt.setVisibility(View.VISIBLE);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFragmentWork();
            }
        });
    }

    /**
     * 手机的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with result 1; the key event is still passed on to the default handling
            // afterwards.
            toFragmentWork();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 装载兼职详情数据
     */
    private void loadData(String uuid) {
        try {
            // The endpoint is the basepath resource with the relative path appended directly, so
            // basepath needs its own trailing separator.
            String urlstr = this.getResources().getString(R.string.basepath) + "parttimejob/getParttimejobDetail.do";
            HashMap<String, String> mapParam = new HashMap<String, String>();
            mapParam.put("uid", uuid);
            // onFinish hands the raw body to initView; onError only posts a toast text, leaving
            // the list empty.
            DataAsyncTask domjobTask = new DataAsyncTask(mapParam, new HttpCallbackListener() {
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
            domjobTask.execute(urlstr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳到FragmentWork中
     */
    private void toFragmentWork() {
        Intent intent = new Intent();
        // Result code 1 with an empty intent tells the caller this screen closed, without passing
        // back any data.
        PartWorkDetailActivity.this.setResult(1, intent);
        finish();
    }

    /**
     * 设置 title
     */
    public void setTitle(String str) {
        // Looks the title view up on each call, so it must exist in activity_partworkdetail.
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(str);
    }

    /**
     * 初始化显示
     */
    private void initView(String strjson) {
        try {
            // Expects an object whose "msg" field is itself JSON array text, which is parsed a
            // second time below.
            JSONObject json = new JSONObject(strjson);
            String msg = json.getString("msg");
            // One list is shared across all records, so rows accumulate: two records give 24 rows,
            // twelve per record.
            ArrayList<WorkBaseInfoBean> workBaseInfoBeans = new ArrayList<WorkBaseInfoBean>();
            JSONArray jsonArray = new JSONArray(msg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Each record overwrites the title, so the last record's job type is the one that
                // remains.
                setTitle(obj.getString("jobtype"));

                //职位类型
                WorkBaseInfoBean workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("职位类型");
                workInfoBean.setBasecontent(obj.getString("jobtype"));
                workBaseInfoBeans.add(workInfoBean);

                //兼职名称
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("兼职名称");
                workInfoBean.setBasecontent(obj.getString("parttimejobname"));
                workBaseInfoBeans.add(workInfoBean);

                //订金
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("订金");
                // Kept for signUpClick; with several records the last deposit wins.
                orderMoney = obj.getString("deposit");
                // Shown with a 元 suffix, so "50" appears as "50元" while orderMoney keeps the bare
                // "50".
                workInfoBean.setBasecontent(obj.getString("deposit") + "元");
                workBaseInfoBeans.add(workInfoBean);

                //订金描述
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("订金描述");
                workInfoBean.setBasecontent(obj.getString("depositway"));
                workBaseInfoBeans.add(workInfoBean);

                //上岗时间
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("上岗时间");
                workInfoBean.setBasecontent(obj.getString("worktime"));
                workBaseInfoBeans.add(workInfoBean);

                //工作时间
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("工作时间");
                workInfoBean.setBasecontent(obj.getString("worktimedetail"));
                workBaseInfoBeans.add(workInfoBean);

                //招聘人数
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("招聘人数");
                // Same suffix rule: "3" appears as "3人".
                workInfoBean.setBasecontent(obj.getString("peoplenum") + "人");
                workBaseInfoBeans.add(workInfoBean);

                //工资
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("工资");
                workInfoBean.setBasecontent(obj.getString("salary"));
                workBaseInfoBeans.add(workInfoBean);

                //工作要求
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("工作要求");
                workInfoBean.setBasecontent(obj.getString("requirement"));
                workBaseInfoBeans.add(workInfoBean);

                //工作地点
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("工作地点");
                workInfoBean.setBasecontent(obj.getString("school"));
                workBaseInfoBeans.add(workInfoBean);

                //联系电话
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("联系电话");
                workInfoBean.setBasecontent(obj.getString("telephone"));
                workBaseInfoBeans.add(workInfoBean);

                //联系地址
                workInfoBean = new WorkBaseInfoBean();
                workInfoBean.setName("联系地址");
                workInfoBean.setBasecontent(obj.getString("address"));
                workBaseInfoBeans.add(workInfoBean);

                // The adapter is rebuilt after every record with the whole list so far. An empty
                // array never reaches here and leaves the list without an adapter.
                ListView baseInfoListView = (ListView) findViewById(R.id.listview_partbaseinfo);
                BaseInfoListAdapter adapter = new BaseInfoListAdapter(PartWorkDetailActivity.this, R.layout.baseinfo_listview, workBaseInfoBeans);
                baseInfoListView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 报名
     */
    public void signUpClick(View view) {
        // Same basepath concatenation rule as in loadData.
        String url = this.getResources().getString(R.string.basepath) + "postregistration/addPostregistration.do";
        SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        // An empty userid means not logged in; the empty default also covers a missing key.
        final String userid = pref.getString("userid", "");
        if (userid.equals("")) {
            Intent intent = new Intent();
            intent.setClass(PartWorkDetailActivity.this, LoginActivity.class);
            // Login is opened with request code 1. Sign-up does not continue from here, so the
            // user taps again after logging in.
            startActivityForResult(intent, 1);
        } else {
            //跳出对话框，确认是否报名
            new android.app.AlertDialog
                    .Builder(PartWorkDetailActivity.this)
                    .setTitle("您确定要报名吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // City is read when the user confirms, not when sign-up is tapped, and
                            // defaults to empty.
                            SharedPreferences preferences = getSharedPreferences("cityinfo", MODE_PRIVATE);
                            String city = preferences.getString("city", "");
                            HashMap<String, String> mapParam = new HashMap<String, String>();
                            mapParam.put("userid", userid);
                            mapParam.put("posttype", "2");
                            // postid ties the registration to this job's uuid; the post type is a
                            // fixed value passed as is.
                            mapParam.put("postid", uuid);
                            // Deposit from the parsed details; an empty string if the details have
                            // not loaded.
                            mapParam.put("deposit", orderMoney);
                            mapParam.put("city", city);
                            DataAsyncTask loadTask = new DataAsyncTask(mapParam, new HttpCallbackListener() {
                                @Override
                                public void onFinish(String response) {
                                    try {
                                        JSONObject resObj = new JSONObject(response);
                                        // A failure response may leave out "ordercode" and
                                        // "deposit"; its msg is still shown.
                                        String state = resObj.getString("state");
                                        String msg = resObj.getString("msg");
                                        String ordercode = resObj.optString("ordercode");
                                        String deposit = resObj.optString("deposit");
                                        // Only the exact text "true" counts as success; anything
                                        // else shows the server's msg.
                                        if (state.equals("true")) {
                                            Intent intent = new Intent();
                                            intent.setClass(PartWorkDetailActivity.this, PayActivity.class);
                                            intent.putExtra("ordercode", ordercode);
                                            intent.putExtra("deposit", deposit);
                                            // PayActivity routes on this flag; "2" is not "4", so
                                            // a finished payment leads to WorkDetailActivity.
                                            intent.putExtra("sflag", "2");
                                            startActivity(intent);
                                        } else {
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
                            loadTask.execute(url);
                        }
                    })                      //设置确认按钮
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() { //设置取消按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关闭对话框
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * 显示消息
     */
    private void showInfo(String str) {
        // Used for refusals reported by the server; network errors go through the mHandler toast
        // instead.
        BaseUtil.tipFunc(PartWorkDetailActivity.this, str);
    }
}
