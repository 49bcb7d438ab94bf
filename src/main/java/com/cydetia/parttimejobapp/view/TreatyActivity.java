/*
 * Shows the agreement screen: it inflates the layout, labels the shared title bar and turns on its
 * back button, which finishes the activity.
 */
package com.cydetia.parttimejobapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;

/**
 * 用户协议. The agreement text comes from the layout (@string/treaty); the title-bar button closes
 * the screen.
 */
public class TreatyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);

        //为标题栏绑定值
        TextView title = (TextView) this.findViewById(R.id.text_title);
        // AccountTest.treatyOpensFromLogin asserts this exact title, so changing the text also
        // means changing that test.
        title.setText("用户协议");

        Button buttonList = (Button) this.findViewById(R.id.button_backward);
        buttonList.setVisibility(View.VISIBLE);
        buttonList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }
}
