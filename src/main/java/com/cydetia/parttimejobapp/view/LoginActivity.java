/*
 * Logs a user in with a phone number and a verification code. getVerifyCode asks the server to
 * send a code for the entered number. checkAccount, a layout click handler, checks both fields,
 * calls the account-check endpoint, registers the JPush tag "parttime", then calls onLogin.
 * onLogin posts the account, code, referrer and an empty device token. On success, saveLoginInfo
 * stores the returned userid and account in the "userinfo" preferences, which the other screens
 * read. toFragmentMe then finishes with result code 1 and the account in the "userid" extra.
 */
package com.cydetia.parttimejobapp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.datatask.DataAsyncTask;
import com.cydetia.parttimejobapp.datatask.HttpCallbackListener;
import com.cydetia.parttimejobapp.fragment.FragmentMe;
import com.cydetia.parttimejobapp.utils.BaseUtil;
import com.cydetia.parttimejobapp.utils.loadimage.ImageUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

	FragmentMe fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		fragment1 = new FragmentMe();
		// 为标题栏绑定值
		TextView title = (TextView) this.findViewById(R.id.text_title);
		title.setText("用户登录");
		ImageUtils.scaleImage(this, this.findViewById(R.id.activity_login), R.mipmap.loginbg);
		Button buttonList = (Button) this.findViewById(R.id.button_backward);
		buttonList.setVisibility(View.VISIBLE);
		buttonList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The back paths put this fixed label in "userid" instead of an account. A caller
				// reading that extra sees the label when the user left without logging in.
				toFragmentMe("注册/登录");
			}
		});

		Button btnValidCode = (Button) this.findViewById(R.id.btn_validatecode);
		btnValidCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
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
			toFragmentMe("注册/登录");
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	public void checkAccount(View view) {
		String baseUrl = getResources().getString(R.string.basepath);
		String url = baseUrl + "signin/checkAccount.do";
		HashMap<String, String> paramesMap = new HashMap<String, String>();
		EditText txtUserName = (EditText) this.findViewById(R.id.et_userName);
		EditText txtPassword = (EditText) this.findViewById(R.id.et_password);
		EditText txtCode = (EditText) this.findViewById(R.id.et_code);

		LinearLayout layCode = (LinearLayout) this.findViewById(R.id.rl_usercode);
		
		final String account = txtUserName.getText().toString();
		// The password field holds the verification code, which is passed to onLogin as
		// verifyCode.
		final String verifyCode = txtPassword.getText().toString();
		final String referrer = txtCode.getText().toString();
		// The device token is always empty here, so onLogin sends an empty "devicetoken".
		final String deviceToken = "";
		if (account.equals("")) {
			BaseUtil.tipFunc(this, "请输入手机号！");
			return;
		}
		if (verifyCode.equals("")) {
			BaseUtil.tipFunc(this, "请输入验证码！");
			return;
		}

		// Only the account goes to the check endpoint. The code and referrer wait in the final
		// locals for the later login call.
		paramesMap.put("account", account);
		DataAsyncTask dataTask = new DataAsyncTask(paramesMap, new HttpCallbackListener() {
			public void onFinish(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// state and msg are read but not checked, so login goes ahead whatever the
					// check returns. getString throws if either key is missing; login is then
					// skipped and reported as failed.
					String state = jsonObject.getString("state");
					String msg = jsonObject.getString("msg");
					try {
						// 注册推送标签后登录
						JPushInterface.setDebugMode(true);
						JPushInterface.init(getApplicationContext());
						Set<String> tagSet = new HashSet<String>();
						tagSet.add("parttime");
						JPushInterface.setTags(getApplicationContext(), tagSet, null);
						// onLogin checks the fields for emptiness again, but checkAccount has
						// already rejected empty values, so that branch is not reached from here.
						onLogin(account,verifyCode,referrer,deviceToken);
						
					} catch (Exception e) {
						e.printStackTrace();
						tipInfo("登录失败！");
					}

				} catch (JSONException ex) {
					ex.printStackTrace();
					tipInfo("登录失败！");
				}
			}

			public void onError(Exception e) {
				e.printStackTrace();
				tipInfo("数据读取失败，请检查网络后重试");
			}
		});
		dataTask.execute(url);
		
	}
	
	

	private void getVerifyCode() {
		String baseUrl = getResources().getString(R.string.basepath);
		String url = baseUrl + "account/addCaptcha.do";
		EditText txtUserName = (EditText) this.findViewById(R.id.et_userName);
		final String account = txtUserName.getText().toString();
		HashMap<String, String> paramesMap = new HashMap<String, String>();
		paramesMap.put("account", account);
		// The parameter map is built before this check, but no request is sent for an empty
		// number.
		if (account.equals("")) {
			BaseUtil.tipFunc(this, "请输入手机号！");
			return;
		}
		DataAsyncTask dataTask = new DataAsyncTask(paramesMap, new HttpCallbackListener() {
			public void onFinish(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					String msg = jsonObject.getString("msg");
					// The server's msg is shown whatever the state is. A malformed body is only
					// printed, with no tip.
					tipInfo(msg);

				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}

			public void onError(Exception e) {
				e.printStackTrace();
				tipInfo("数据读取失败，请检查网络后重试");
			}
		});
		dataTask.execute(url);
	}

	// Network errors call this from a background thread, so the tip is shown on the UI thread.
	private void tipInfo(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				BaseUtil.tipFunc(LoginActivity.this, message);
			}
		});
	}

	/**
	 * Success depends only on the response having a "userid" key, whose value is stored unchanged.
	 * The empty-field branch calls BaseUtil.tipFunc directly rather than through tipInfo.
	 */
	private void onLogin(final String account, String verifyCode, String referrer, String deviceToken) {
		String baseUrl = getResources().getString(R.string.basepath);
		String url = baseUrl + "account/applogin.do";
		HashMap<String, String> paramesMap = new HashMap<String, String>();
		paramesMap.put("account", account);
		paramesMap.put("verifycode", verifyCode);
		paramesMap.put("referrer", referrer);
		paramesMap.put("devicetoken", deviceToken);
		if (account.equals("") || verifyCode.equals("")) {
			BaseUtil.tipFunc(this, "请输入手机号或验证码！");
			return;
		}
		DataAsyncTask dataTask = new DataAsyncTask(paramesMap, new HttpCallbackListener() {
			public void onFinish(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws if "userid" is missing. A response without it shows the
					// login-failure tip and saves nothing.
					String userid = jsonObject.getString("userid");
					// Saving happens before finishing, so the id is already in preferences when
					// the calling screen resumes.
					saveLoginInfo(userid, account);
					toFragmentMe(account);
				} catch (JSONException ex) {
					ex.printStackTrace();
					tipInfo("登录失败！");
				}
			}

			public void onError(Exception e) {
				e.printStackTrace();
				tipInfo("数据读取失败，请检查网络后重试");
			}
		});
		dataTask.execute(url);
	}

	private void closeActivity() {
		finish();
	}

	/**
	 * Used both on success and on back. On success the extra holds the phone number, not the
	 * server's userid.
	 */
	private void toFragmentMe(String account) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("userid", account);
		setResult(1, resultIntent);
		finish();
	}

	/**
	 * Only delegates to the superclass, so behaviour is unchanged.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * commit writes synchronously before returning. The "userid" key is what CardDetailActivity
	 * and FeedBackActivity read to find the logged-in user.
	 */
	private void saveLoginInfo(String userid, String account) {
		SharedPreferences.Editor editor = this.getSharedPreferences("userinfo", MODE_PRIVATE).edit();
		editor.putString("userid", userid);
		editor.putString("account", account);
		editor.commit();
	}
    

	/**
	 * Layout click handler that opens TreatyActivity without waiting for a result.
	 */
	public void openTreaty(View view) {
		Intent intent=new Intent();
		intent.setClass(LoginActivity.this, TreatyActivity.class);
		startActivity(intent);
		
	}
    
}
