/*
 * Shows a full-screen welcome image for three seconds, then opens MainActivity and closes itself.
 * A delayed message on mHander carries the timing.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.utils.loadimage.ImageUtils;

public class WelcomeActivity extends AppCompatActivity {
	/**
	 * 设置屏的时间为3秒
	 */
	private static final int TIME = 3000;
	/**
	 * Any message, whatever its what value, triggers goHome.
	 */
	private Handler mHander =new Handler(){
		public void handleMessage(Message msg) {
			goHome();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		ImageUtils.scaleImage(this,findViewById(R.id.welcomeimage),R.mipmap.welcome);
		// The what value 0 matches the removeMessages(0) call in onDestroy.
		mHander.sendEmptyMessageDelayed(0, TIME);
	}

	@Override
	protected void onDestroy() {
		// 离开欢迎页后不再跳转主界面
		mHander.removeMessages(0);
		super.onDestroy();
	}
	/**
	 * 跳转主界面的方法
	 */
	private void goHome() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the welcome screen from the back stack, so pressing back in MainActivity
		// does not return here.
		finish();
	}
	
}
