/*
 * Hosts the app's five main pages in a ViewPager, keeps the bottom tab icons in step with the
 * visible page, and runs Baidu location to show and store the current city. onCreate builds the
 * pager and starts the location client through init(), asks for storage permissions on newer API
 * levels, and wires the system-info button. Each page change resets every tab icon, highlights the
 * selected one and records currentIndex, which the tab click handlers check. Each location
 * callback writes the city into the "cityinfo" preferences and hands the display text through a
 * Handler to locText; onDestroy stops the client so periodic updates end with the activity.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.adapter.MyFragmentPagerAdapter;
import com.cydetia.parttimejobapp.fragment.FragmentCard;
import com.cydetia.parttimejobapp.fragment.FragmentMe;
import com.cydetia.parttimejobapp.fragment.FragmentPartWork;
import com.cydetia.parttimejobapp.fragment.FragmentTourism;
import com.cydetia.parttimejobapp.fragment.FragmentWork;
import com.cydetia.parttimejobapp.utils.fragmentutils.FragmentEvent;

public class MainActivity extends AppCompatActivity implements FragmentEvent.OnEventListener {

    private LocationClient locClient;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only logs results that
     * come back with this same code.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Page indices; they must match the order of the fragments array in init() and the tab
     * buttons. Being final with constant initializers makes them compile-time constants, which the
     * switch in onPageSelected needs for its case labels.
     */
    private final int indexHSJ = 0;
    private final int indexJZ = 1;
    private final int indexLY = 2;
    private final int indexSIM = 3;
    private final int indexWO = 4;

    FragmentPagerAdapter adapter;
    /**
     * Starts at 0, the same page the ViewPager shows first, so clicking the first tab at startup
     * does nothing.
     */
    private int currentIndex;//当前页的索引
    Handler handlerCity;

    private LinearLayout tabBtnHSJ;
    private LinearLayout tabBtnJZ;
    private LinearLayout tabBtnLY;
    private LinearLayout tabBtnSIM;
    private LinearLayout tabBtnWO;
    ViewPager viewPager;

    public TextView locText;
    /**
     * Holds the last city reported by the location listener, or the failure text when none came
     * back.
     */
    String city="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // Runtime permission requests run only above LOLLIPOP (API 22 and up); older devices skip
        // this block.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        MainActivity.this,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE
                );
            }
        }

        Button button_sysinfo = (Button)findViewById(R.id.button_sysinfo);
        button_sysinfo.setVisibility(View.VISIBLE);
        button_sysinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSysInfoActivity();
            }
        });
    }

    //权限申请回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are only logged; nothing else in this activity depends on whether the user
        // granted the permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==REQUEST_PERMISSION_CODE){

            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its result (0 means granted, -1 denied).
            for(int i=0;i<permissions.length;i++){
                Log.i("MainActivity","申请的权限为："+permissions[i]+",申请结果："+grantResults[i]);
            }
        }
    }

    @Override
    public void onEvent(int what, Bundle data, Object obj) {
        // Only the event code is forwarded as an empty message; the data bundle and object are
        // dropped.
        mainHandler.sendEmptyMessage(what);
    }

    Handler mainHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    private void init() {

        FragmentWork fragmentWork = new FragmentWork();
        FragmentPartWork fragmentPartWork = new FragmentPartWork();
        FragmentTourism fragmentLY = new FragmentTourism();
        FragmentCard fragmentCard = new FragmentCard();
        FragmentMe fragmentMe = new FragmentMe();
        // The array order sets the page order, which is why indexHSJ..indexWO run 0 to 4 in this
        // same sequence.
        final Fragment[] fragments = new Fragment[]{fragmentWork, fragmentPartWork, fragmentLY, fragmentCard, fragmentMe};
        tabBtnHSJ = (LinearLayout) findViewById(R.id.id_tab_bottom_hsj);
        tabBtnJZ = (LinearLayout) findViewById(R.id.id_tab_bottom_jz);
        tabBtnLY = (LinearLayout) findViewById(R.id.id_tab_bottom_ly);
        tabBtnSIM = (LinearLayout) findViewById(R.id.id_tab_bottom_sim);
        tabBtnWO = (LinearLayout) findViewById(R.id.id_tab_bottom_wo);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);


      /* 设置预加载页数 */
        viewPager.setOffscreenPageLimit(fragments.length);

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, new boolean[]{false, false, false, false});
        viewPager.setAdapter(adapter);

        locText=(TextView)findViewById(R.id.text_currentloc);
        // Location starts here, after locText is found, because the Handler that updates locText
        // dereferences it.
        locationLonLat();


        /* 每次切换viewpager，更新底部按钮图标 */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                //将所有的底部按钮设置到未点击状态
                resetTabBtn();
                //根据点击的按钮切换页卡
                switch (position) {
                    case indexHSJ:
                        ((ImageButton) tabBtnHSJ.findViewById(R.id.btn_tab_bottom_hsj)).setImageResource(R.mipmap.worksel);
                        break;
                    case indexJZ:
                        ((ImageButton) tabBtnJZ.findViewById(R.id.btn_tab_bottom_jz)).setImageResource(R.mipmap.partjobsel);
                        break;
                    case indexLY:
                        ((ImageButton) tabBtnLY.findViewById(R.id.btn_tab_bottom_ly)).setImageResource(R.mipmap.tourismsel);
                        break;
                    case indexSIM:
                        ((ImageButton) tabBtnSIM.findViewById(R.id.btn_tab_bottom_sim)).setImageResource(R.mipmap.simsel);
                        break;
                    case indexWO:
                        ((ImageButton) tabBtnWO.findViewById(R.id.btn_tab_bottom_wo)).setImageResource(R.mipmap.accountsel);
                        break;
                }
                // Recorded after the icon update; the tab click handlers compare against this
                // value to skip reselecting the visible page.
                currentIndex = position;

            }
        });


    }
    //打开 系统信息Activity
    private void openSysInfoActivity(){
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, SysInfoActivity.class);
        startActivity(intent);
    }
    /**
     * Puts each of the five tab icons back to its normal image; onPageSelected then sets the
     * selected one.
     */
    protected void resetTabBtn() {
        ((ImageButton) tabBtnHSJ.findViewById(R.id.btn_tab_bottom_hsj)).setImageResource(R.mipmap.worknormal);
        ((ImageButton) tabBtnJZ.findViewById(R.id.btn_tab_bottom_jz)).setImageResource(R.mipmap.partjobnormal);
        ((ImageButton) tabBtnLY.findViewById(R.id.btn_tab_bottom_ly)).setImageResource(R.mipmap.tourismnormal);
        ((ImageButton) tabBtnSIM.findViewById(R.id.btn_tab_bottom_sim)).setImageResource(R.mipmap.simnor);
        ((ImageButton) tabBtnWO.findViewById(R.id.btn_tab_bottom_wo)).setImageResource(R.mipmap.accountnormal);
    }

    //活时间按钮被点击
    public void hsjClick(View view) {
        // setCurrentItem with false jumps without scrolling animation; the resulting
        // onPageSelected call updates the icons and currentIndex, so the click handlers need not
        // do it themselves.
        if (currentIndex != indexHSJ) {
            viewPager.setCurrentItem(indexHSJ,false);
        }
    }
    //兼职按钮被点击
    public void jzClick(View view) {
        if (currentIndex != indexJZ) {
            viewPager.setCurrentItem(indexJZ,false);
        }
    }
    //旅游按钮被点击
    public void lyClick(View view) {
        if (currentIndex != indexLY) {
            viewPager.setCurrentItem(indexLY,false);
        }
    }
    //SIM卡按钮被点击
    public void simClick(View view) {
        if (currentIndex != indexSIM) {
            viewPager.setCurrentItem(indexSIM,false);
        }
    }
    //我按钮被点击
    public void woClick(View view) {
        if (currentIndex != indexWO) {
            viewPager.setCurrentItem(indexWO,false);
        }
    }

    private  void locationLonLat(){
        //声明LocationClient类
        locClient = new LocationClient(getApplicationContext());
        //声明LocationClientOption类
        LocationClientOption option  = new LocationClientOption();
        // Requests coordinates in the bd09ll system and asks for address data, which getCity() and
        // getAddrStr() read from.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
       option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Interval in milliseconds: 20 * 60 * 1000 = 1,200,000 ms, so a new fix is reported every
        // 20 minutes while the client runs.
        option.setScanSpan( 20*60*1000);
        locClient.setLocOption(option);
        //注册 监听函数
        locClient.registerLocationListener(new MyLocationListener());
        //开始定位
        locClient.start();
    }

    @Override
    protected void onDestroy() {
        // 停止定位，界面关闭后不再定时定位
        locClient.stop();
        super.onDestroy();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位结果
            city = location.getCity();    //获取city
            // A null or empty city counts as a failed fix: the display shows the failure text, but
            // an empty string is stored, so readers of the "cityinfo" preference never see the
            // failure text as a city name.
            if(city == null || city.equals("")) {
                city="定位失败";
                saveCurrentLocationInfo("");
            }
            else {
                saveCurrentLocationInfo(city);
            }


            // The text is sent through handler, which was created on the main thread, so locText
            // is updated on the UI thread whatever thread delivers this callback.
            Message msg = new Message();
            msg.obj = city;
            handler.sendMessage(msg);

                    // Builds a multi-line description of the fix; the branch taken depends on
                    // getLocType(), e.g. a GPS fix adds speed, satellites, altitude and direction,
                    // a network fix adds address and operator.
                    StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(city);
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            }  else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            sb.append("\nlocationdescribe : ").append(location.getLocationDescribe());// 位置语义化信息


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there;
     * msg.obj must be the String sent by the location listener.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            String result = (String) msg.obj;
            locText.setText(result);

        }
    };

    /**
     * Overwrites the single "city" entry each time; commit() writes synchronously, so the value is
     * in place before the callback continues.
     */
    private void saveCurrentLocationInfo(String city){


        SharedPreferences sp = getSharedPreferences("cityinfo",MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();//获取编辑器
        editor.putString("city",city);
        editor.commit();
    }


}
