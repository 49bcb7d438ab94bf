package com.cydetia.parttimejobapp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;

/**
 * 开卡. Shows the operator page given in the "url" extra in a WebView. PayActivity opens it without
 * that extra, and then the page stays empty.
 */
public class OpenCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencard);

        //为标题栏绑定值
        TextView title = (TextView) this.findViewById(R.id.text_title);
        title.setText("开卡");

        Button buttonList = (Button) this.findViewById(R.id.button_backward);
        buttonList.setVisibility(View.VISIBLE);
        buttonList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing sets no result, so a caller waiting for one receives RESULT_CANCELED.
                finish();
            }
        });

        WebView webView = (WebView) this.findViewById(R.id.webview_opencard);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this view.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing extra loads nothing, and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
