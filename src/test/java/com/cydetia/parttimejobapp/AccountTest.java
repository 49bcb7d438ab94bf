/*
 * Robolectric tests that drive the account screens against the test server provided by
 * ServerTestBase. They cover login from the Me tab, logout, the agreement and about screens,
 * feedback, and the order list. Most tests build MainActivity, open a Me-tab row through
 * openFromMe, then build the started activity from the captured intent. Requests run
 * asynchronously, so each test waits on a condition, the server's records or a toast before it
 * asserts. Shared preferences named userinfo hold the login state, so several assertions read them
 * directly.
 */
package com.cydetia.parttimejobapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetia.parttimejobapp.view.AboutActivity;
import com.cydetia.parttimejobapp.view.FeedBackActivity;
import com.cydetia.parttimejobapp.view.LoginActivity;
import com.cydetia.parttimejobapp.view.MainActivity;
import com.cydetia.parttimejobapp.view.OrderActivity;
import com.cydetia.parttimejobapp.view.TreatyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ServerTestBase {

    /**
     * The same phone is expected as the stored account and, in signUpOrderShowsUnderUnpaidTab, as
     * the userid extra passed to OrderActivity.
     */
    private static final String PHONE = "13800000001";

    private static SharedPreferences userinfo() {
        // Mode 0 is MODE_PRIVATE. The tests expect userid and account keys here after login and an
        // empty map after logout.
        return context().getSharedPreferences("userinfo", 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that the Me tab row starts and returns its intent. */
    private static Intent openFromMe(MainActivity main, int row, Class<?> expected) {
        // woClick(null) switches MainActivity to the Me tab; the row is clicked only after that,
        // so it must be reachable on that tab.
        main.woClick(null);
        main.findViewById(row).performClick();
        // Robolectric records started activities instead of launching them; the test takes the
        // newest one and checks its class.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loginFromMeTabShowsPhoneAndLogoutClearsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("注册/登录", text(main, R.id.text_userinfo));
        Intent request = openFromMe(main, R.id.title_meinfo, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        type(login, R.id.et_userName, PHONE);
        login.findViewById(R.id.btn_validatecode).performClick();
        // The code reaches the server asynchronously, so the test waits until the server has
        // recorded one for this phone.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(login, R.id.et_password, server.lastCode(PHONE));
        login.checkAccount(null);
        waitFor(login::isFinishing);
        // A successful login must store both the userid and the phone before LoginActivity
        // finishes.
        assertEquals("u1", userinfo().getString("userid", ""));
        assertEquals(PHONE, userinfo().getString("account", ""));

        // Robolectric does not pass activity results back by itself, so the login's result code
        // and intent are handed to MainActivity here, which then shows the phone.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(PHONE, text(main, R.id.text_userinfo));
        main.findViewById(R.id.rl_create_exit).performClick();
        assertEquals("注册/登录", text(main, R.id.text_userinfo));
        // Logout must empty the whole preferences file, not just reset the label.
        assertTrue(userinfo().getAll().isEmpty());
    }

    @Test
    public void treatyOpensFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.openTreaty(null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(TreatyActivity.class.getName(), intent.getComponent().getClassName());
        TreatyActivity treaty = Robolectric.buildActivity(TreatyActivity.class, intent).setup().get();
        assertEquals("用户协议", text(treaty, R.id.text_title));
    }

    @Test
    public void aboutOpensFromMeAndReturns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = openFromMe(main, R.id.rl_aboutme, AboutActivity.class);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("关于", text(about, R.id.text_title));
        about.findViewById(R.id.button_backward).performClick();
        assertTrue(about.isFinishing());
        // The back button sets result code 1 before finishing.
        assertEquals(1, shadowOf(about).getResultCode());
    }

    @Test
    public void feedbackReachesServerAndCloses() throws Exception {
        // Logging in before MainActivity is built means the Me tab already finds a user in the
        // preferences.
        String userid = logIn(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = openFromMe(main, R.id.rl_feedback, FeedBackActivity.class);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        type(feedback, R.id.text_Feedback, "很好用");
        feedback.submitFeedBackInfo(null);
        waitFor(feedback::isFinishing);
        // Exactly one opinion must be stored, carrying this user's id and the typed text.
        assertEquals(1, server.opinions().size());
        assertEquals(userid, server.opinions().get(0).get("userid"));
        assertEquals("很好用", server.opinions().get(0).get("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpOrderShowsUnderUnpaidTab() throws Exception {
        signUpForW1(PHONE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = openFromMe(main, R.id.rl_myorder, OrderActivity.class);
        // The Me tab passes the stored account, the phone, under the userid extra.
        assertEquals(PHONE, intent.getStringExtra("userid"));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        RecyclerView list = order.findViewById(R.id.recyclerview);
        // header + one order + footer
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layOut(list);
        // After layOut, child 0 is the header, so child 1 is the single order row.
        View row = list.getChildAt(1);
        assertEquals(server.orders().get(0).get("ordercode"), ((TextView) row.findViewById(R.id.item_ordercode)).getText().toString());
        assertEquals("w1", ((TextView) row.findViewById(R.id.item_postid)).getText().toString());

        ((TabHost) order.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // An item count of 2 leaves only the header and the footer, so the sign-up order does not
        // appear on tab 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // after logout the Me tab hands the order screen no account
        main.findViewById(R.id.rl_create_exit).performClick();
        // After logout the extra is an empty string rather than missing.
        assertEquals("", openFromMe(main, R.id.rl_myorder, OrderActivity.class).getStringExtra("userid"));
    }

    @Test
    public void ordersWithoutLoginOpenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = openFromMe(main, R.id.rl_myorder, OrderActivity.class);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // With no userid extra, OrderActivity starts LoginActivity during setup.
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowTipAndSendNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_validatecode).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(login, R.id.et_password, "123456");
        login.checkAccount(null);
        // A code without a phone gets the same phone tip as the code request above.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_userName, PHONE);
        type(login, R.id.et_password, "");
        login.checkAccount(null);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // Neither check finishes the screen.
        assertFalse(login.isFinishing());

        // logIn's own requests run after any the checks above might have queued
        logIn("13800000002");
        // No code was ever requested for an empty phone.
        assertNull(server.lastCode(""));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty text shows the tip; the retry with text succeeds because logIn above left a user
        // in the preferences.
        feedback.submitFeedBackInfo(null);
        assertEquals("请输入信息后提交！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.text_Feedback, "ok");
        feedback.submitFeedBackInfo(null);
        waitFor(feedback::isFinishing);
        assertEquals(1, server.opinions().size());
        assertEquals("ok", server.opinions().get(0).get("content"));
    }

    @Test
    public void wrongCodeFailsLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userName, PHONE);
        login.findViewById(R.id.btn_validatecode).performClick();
        waitFor(() -> server.lastCode(PHONE) != null);
        // The typed code is chosen so that it always differs from the one the server issued.
        type(login, R.id.et_password, server.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        login.checkAccount(null);
        waitForToast("登录失败！");
        assertFalse(login.isFinishing());
        // A failed login must leave the preferences empty.
        assertTrue(userinfo().getAll().isEmpty());
    }

    @Test
    public void feedbackRefusedForUnknownUserStaysOpen() throws Exception {
        // The userid is written directly with commit, so it is stored before the activity reads
        // it, and the server knows no such user.
        userinfo().edit().putString("userid", "u99").commit();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.text_Feedback, "很好用");
        feedback.submitFeedBackInfo(null);
        waitForToast("请先登录");
        assertFalse(feedback.isFinishing());
        // The refusal keeps the screen open and stores no opinion.
        assertTrue(server.opinions().isEmpty());
    }
}
