/*
 * Collects free-text feedback and posts it, with the stored user id, to the opinion endpoint, then
 * shows the server's message. submitFeedBackInfo is a layout click handler that rejects empty text
 * before sending. tipInfo moves tips onto the UI thread. toFragmentMe closes the screen with
 * result code 1 and an empty "userid" extra, and is used by both back paths and by a successful
 * submit.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.utils.BaseUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// 为标题栏绑定值
		TextView title = (TextView) this.findViewById(R.id.text_title);
		title.setText("意见反馈");

		Button buttonList = (Button) this.findViewById(R.id.button_backward);
		buttonList.setVisibility(View.VISIBLE);
		buttonList.setOnClickListener(new View.OnClickListener() {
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

		return super.onKeyDown(keyCode, event);
	}

	private void toFragmentMe() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("userid", "");
		setResult(1, resultIntent);
		finish();
	}

	public void submitFeedBackInfo(View view) {
		EditText txtFeedback = (EditText) this.findViewById(R.id.text_Feedback);
		String feedbackinfo = txtFeedback.getText().toString();
		// Only the exact empty string is rejected. Text made only of whitespace is still sent.
		if (feedbackinfo.equals("")) {
			BaseUtil.tipFunc(this, "请输入信息后提交！");
			return;
		}
		String baseUrl = getResources().getString(R.string.basepath);
		String surl = baseUrl + "opinion/addOpinion.do";
		SharedPreferences sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		// With no logged-in user, the empty default is sent as "userid". Nothing here blocks the
		// request in that case.
		String userId = sp.getString("userid", "");
		HashMap<String, String> paramesMap = new HashMap<String, String>();
		paramesMap.put("userid", userId);
		paramesMap.put("content", feedbackinfo);
		DataAsyncTask dataTask = new DataAsyncTask(paramesMap, new HttpCallbackListener() {
			public void onFinish(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					String msg = jsonObject.getString("msg");
					// Only a state of "true" closes the screen. Any other value shows the message
					// and keeps the typed text for another try.
					if (state.equals("true")) {
						tipInfo(msg);
						toFragmentMe();
					} else {
						tipInfo(msg);
					}
				} catch (JSONException ex) {
					// A body that is not JSON, or that lacks "state" or "msg", is reported as a
					// failed submit.
					ex.printStackTrace();
					tipInfo("提交失败！");
				}
			}

			public void onError(Exception e) {
				e.printStackTrace();
				tipInfo("提交失败！");
			}
		});
		dataTask.execute(surl);
	}

	// Network errors call this from a background thread, so the tip is shown on the UI thread.
	private void tipInfo(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				BaseUtil.tipFunc(FeedBackActivity.this, message);
			}
		});
	}
}
