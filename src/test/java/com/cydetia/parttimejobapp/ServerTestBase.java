package com.cydetia.parttimejobapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.parttimejobapp.view.LoginActivity;
import com.cydetia.parttimejobapp.view.WorkDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server at the app's basepath (127.0.0.1:8090) for each test and waits for
 * the app's requests, which are real HTTP on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // The same fixed port is used every test, so stopServer must have run after the previous
        // test.
        server = AppServer.start(AppServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting real time pass for the requests, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 10 s of real time in all, then fails. The condition is checked after each idle,
        // so results posted by request threads have been handled.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs only what is already due and does not move the looper clock, so delayed
            // posts never fire here. The real sleep lets the request threads progress.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast followed by another one is
        // missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays a list out at 480x800, as a phone screen does, so that its rows exist. */
    protected static void layOut(View list) {
        // EXACTLY specs fix the size whatever the view's layout params ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Logs the phone number in through LoginActivity with the code the server sent; returns its userid. */
    protected String logIn(String account) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText(account);
        // Asks the server to send a code to the account; lastCode reads back what it sent.
        login.findViewById(R.id.btn_validatecode).performClick();
        waitFor(() -> server.lastCode(account) != null);
        ((EditText) login.findViewById(R.id.et_password)).setText(server.lastCode(account));
        login.checkAccount(null);
        // A successful login finishes the activity after saving userinfo. The "" default is
        // returned if no userid was stored.
        waitFor(login::isFinishing);
        return context().getSharedPreferences("userinfo", 0).getString("userid", "");
    }

    /** Clicks sign-up, confirms the dialog and returns the activity that the reply starts. */
    protected static Intent signUp(Activity detail, Runnable click) throws InterruptedException {
        // The click must show a confirmation dialog; its positive button is pressed next.
        click.run();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // MainActivity's permission request is also on the stack of started intents
        waitFor(() -> {
            // Intents without a component, such as MainActivity's permission request, do not count
            // as the reply's screen.
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Logs in, signs up for summer job w1 and returns the intent that the reply starts. */
    protected Intent signUpForW1(String account) throws InterruptedException {
        logIn(account);
        WorkDetailActivity work = Robolectric.buildActivity(WorkDetailActivity.class,
                new Intent(context(), WorkDetailActivity.class).putExtra("uuid", "w1")).setup().get();
        TextView title = work.findViewById(R.id.text_title);
        // contentEquals because getText returns a CharSequence, not necessarily a String.
        waitFor(() -> "华南电子厂".contentEquals(title.getText()));
        return signUp(work, () -> work.signUpClick(null));
    }
}
