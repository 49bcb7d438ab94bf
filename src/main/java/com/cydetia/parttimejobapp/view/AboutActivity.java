/*
 * Shows a static about screen with a scaled image and a title, and gives the caller one exit path.
 * The title-bar back button and the hardware back key both go through toFragmentMe. It sets result
 * code 1 with an empty "userid" extra and finishes, so the caller gets the same result whichever
 * way the user leaves.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.utils.loadimage.ImageUtils;

public class AboutActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		ImageUtils.scaleImage(this,this.findViewById(R.id.aboutimage),R.mipmap.aboutimage);
        
    	//为标题栏绑定值
    	TextView title =  (TextView) this.findViewById(R.id.text_title);
    	title.setText("关于");
    	
        Button buttonList =  (Button) this.findViewById(R.id.button_backward);
        buttonList.setVisibility(View.VISIBLE);
        buttonList.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				toFragmentMe();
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
			toFragmentMe();
			break;
		default:
			break;
		}
		
		// The key still goes on to the default handling after finishing. For any key other than
		// back, this is the only handling it gets.
		return super.onKeyDown(keyCode, event);
	}
	
	private void toFragmentMe(){
		Intent resultIntent=new Intent();
	    resultIntent.putExtra("userid", "");
	    setResult(1, resultIntent); 
		finish();
	}
	
}
