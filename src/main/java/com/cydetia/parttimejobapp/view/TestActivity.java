/*
 * Shows the title and alert text from the opening intent's extras in a full-screen TextView built
 * in code, with no layout resource.
 */
package com.cydetia.parttimejobapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 显示推送通知的标题和内容
 */

public class TestActivity extends Activity{
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        // Placeholder text, replaced whenever an intent is present.
        tv.setText("用户自定义打开的Activity");
        if (getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            String title = null;
            String content = null;
            if (bundle != null){
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
            }
            // Missing extras print as "null", for example "Title : null  Content : null".
            tv.setText("Title : " + title + "  Content : " + content);
        }
        addContentView(tv,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
