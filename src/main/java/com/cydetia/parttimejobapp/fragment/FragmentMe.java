/*
 * Builds the personal page. The root view is inflated once and reused, and its rows open the
 * login, about, feedback and order screens. The header shows the account saved in the "userinfo"
 * SharedPreferences, or the 注册/登录 prompt when none is saved. The userid field is shared:
 * onCreateView sets it from preferences, onActivityResult replaces it with the returned value,
 * logout clears it, and toOrderActivity passes it on. Every screen is started with request code 1,
 * so onActivityResult cannot tell which screen returned.
 */
package com.cydetia.parttimejobapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.parttimejobapp.R;
import com.cydetia.parttimejobapp.utils.fragmentutils.FragmentClamour;
import com.cydetia.parttimejobapp.view.AboutActivity;
import com.cydetia.parttimejobapp.view.FeedBackActivity;
import com.cydetia.parttimejobapp.view.LoginActivity;
import com.cydetia.parttimejobapp.view.OrderActivity;

public class FragmentMe extends FragmentClamour {

    View view;
    String userid = "";
    TextView titileuser;
    LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * 以下代码用于优化界面
         */
        if (view == null) {
            // Inflated only on the first call; later calls reuse the same view, so the lookups
            // below return the same widgets each time.
            view = inflater.inflate(R.layout.fragment_me, container, false);
        }
        if (titileuser == null) {
            titileuser = (TextView) view.findViewById(R.id.text_userinfo);
        }
        //缓存的rootView需要判断是否已经被加过parent ，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) view.getParent();
        // The cached view may still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }

        linearLayout = (LinearLayout) view.findViewById(R.id.title_meinfo);
        // Listeners are set again on every call; each setOnClickListener replaces the earlier one,
        // so clicks never fire twice.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginActivity();
            }
        });

        RelativeLayout relativeLayout_about = (RelativeLayout) view.findViewById(R.id.rl_aboutme);
        relativeLayout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAboutActivity();
            }
        });

        RelativeLayout relativeLayout_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        relativeLayout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFeedbackActivity();
            }
        });

        RelativeLayout relativeLayout_myorder = (RelativeLayout) view.findViewById(R.id.rl_myorder);
        relativeLayout_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOrderActivity();
            }
        });

        // Reads the "account" key, with an empty string as the default when nothing is saved.
        SharedPreferences preference = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        userid = preference.getString("account", "");
        // When no account is saved, userid holds the prompt text itself, and that text is what
        // toOrderActivity would pass as the user id.
        if (userid.equals("")) {
            userid = "注册/登录";
        }
        titileuser.setText(userid);

        RelativeLayout relativeLayout_createexit = (RelativeLayout) view.findViewById(R.id.rl_create_exit);
        // Logout clears every saved key, empties userid and re-enables the header so the login
        // screen can be opened again.
        relativeLayout_createexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteShareInfo();
                userid = "";
                titileuser.setText("注册/登录");
                linearLayout.setEnabled(true);
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results whose code is not RESULT_OK and that carry an Intent.
        if (resultCode != Activity.RESULT_OK && data != null) {

            userid = data.getStringExtra("userid");
            // An empty value shows the prompt. Any other value is shown, and unless it equals the
            // prompt text, the header is disabled so the login screen cannot be reopened.
            if (userid.equals("")) {
                titileuser.setText("注册/登录");
            } else {
                titileuser.setText(userid);
                if (!userid.equals("注册/登录")) {
                    linearLayout.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void toLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // Request code 1 is shared by every screen started from this fragment.
        startActivityForResult(intent, 1);
    }

    private void toAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivityForResult(intent, 1);
    }

    private void toOrderActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderActivity.class);
        // This passes the field userid: the account that onCreateView read, or that
        // onActivityResult got back.
        intent.putExtra("userid", userid);
        startActivityForResult(intent, 1);
    }

    private void toFeedbackActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FeedBackActivity.class);
        startActivityForResult(intent, 1);
    }


    private void deleteShareInfo() {
        //用来保存用户信息
        SharedPreferences preferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // clear removes every key in the "userinfo" file, not only the account; commit writes
        // synchronously, and its success flag is ignored.
        preferences.edit().clear().commit();
    }

}
