/*
 * Tests the payment screen, the mapping of payment results to callbacks, and the pushed-message
 * inbox while the server runs. PayTask exposes setTestResultStatus and getLastOrderInfo, which the
 * tests use to choose each payment outcome and to read the order string that was sent.
 * resetPayment restores one status after every test so a status set in one test does not carry
 * into the next. Push messages go in as JPush broadcasts and are read back from SysInfoActivity's
 * list. finishRequests uses the order of AsyncTask's serial executor to know that queued requests
 * have finished.
 */
package com.cydetia.parttimejobapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cydetia.parttimejobapp.alipay.Alipay;
import com.cydetia.parttimejobapp.view.OpenCardActivity;
import com.cydetia.parttimejobapp.view.PayActivity;
import com.cydetia.parttimejobapp.view.SysInfoActivity;
import com.cydetia.parttimejobapp.view.TestActivity;
import com.cydetia.parttimejobapp.view.WorkDetailActivity;
import com.cydetia.parttimejobapp.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAndMessagesTest extends ServerTestBase {

    @After
    public void resetPayment() {
        // 6001 is the status under which the order test's first pay ends in the 支付取消 toast.
        // Resetting it after each test stops a later test from inheriting 9000 or a status from
        // the cases table.
        PayTask.setTestResultStatus("6001");
    }

    /**
     * Ticks checkbox1 to choose Alipay and then presses pay; pressing pay without the tick only
     * asks for a method, as payWithoutChoosingAlipay shows.
     */
    private static void payWithAlipay(PayActivity pay) {
        pay.findViewById(R.id.checkbox1).performClick();
        pay.findViewById(R.id.bt_pay).performClick();
    }

    @Test
    public void payingAnOrderHandsItToAlipayAndMovesOnOnlyWhenPaid() throws Exception {
        // The returned intent comes from the sign-up reply, so it already targets PayActivity and
        // carries the new order's code, deposit and sflag; server.orders() holds the one order
        // that was stored.
        Intent intent = signUpForW1("13900000014");
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        String ordercode = intent.getStringExtra("ordercode");
        assertEquals("100", intent.getStringExtra("deposit"));
        assertEquals("1", intent.getStringExtra("sflag"));
        assertEquals(ordercode, server.orders().get(0).get("ordercode"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("￥100元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        payWithAlipay(pay);
        waitForToast("支付取消");
        // The order string handed to PayTask carries the order code as out_trade_no. After the
        // cancel the screen stays open and starts nothing.
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=" + ordercode));
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        PayTask.setTestResultStatus("9000");
        // Same screen with status 9000: the second click finishes it, shows 支付成功 and starts
        // WorkDetailActivity, because sflag is 1.
        pay.findViewById(R.id.bt_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkDetailActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // sflag 4 (SIM card) leads on to opening the card; every other flag goes to WorkDetailActivity.
        PayActivity card = Robolectric.buildActivity(PayActivity.class,
                new Intent(intent).putExtra("sflag", "4")).setup().get();
        // A fresh PayActivity; the status is still 9000 from above, so this payment also completes
        // and finishes the screen.
        payWithAlipay(card);
        waitFor(card::isFinishing);
        assertEquals(OpenCardActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payWithoutChoosingAlipayAsksForAMethodAndSendsNothing() throws Exception {
        // The server knows no order with this code, so the later Alipay attempt is refused.
        Intent intent = new Intent(context(), PayActivity.class)
                .putExtra("ordercode", "no-such-order").putExtra("deposit", "5").putExtra("sflag", "1");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        pay.findViewById(R.id.bt_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Lets any request the click might have queued finish; the toast count staying at 1 shows
        // that nothing was sent.
        finishRequests();
        assertEquals(1, ShadowToast.shownToastCount());
        // With Alipay chosen the same click does reach the server, which refuses the unknown order.
        payWithAlipay(pay);
        finishRequests();
        // The refused order gives this toast and leaves the screen open.
        assertEquals("支付失败...", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    /** Waits until the requests queued so far (serial AsyncTasks) have been answered and delivered. */
    private static void finishRequests() throws InterruptedException {
        // The marker task is queued behind every task already on the serial executor, so once it
        // sets the flag their background work is done. The idle after that runs the results they
        // posted to the main looper. Only tasks on SERIAL_EXECUTOR are ordered before the marker.
        AtomicBoolean drained = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
        waitFor(drained::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alipayMapsEachPaymentResultToItsCallback() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Each row pairs a status string with the single callback entry it must produce. 8000
        // gives dealing, 6002 NETWORK_ERROR, 4000 PAY_ERROR, and a status that cannot be parsed
        // gives PARSE_ERROR.
        String[][] cases = {{"8000", "dealing"}, {"6002", "error " + Alipay.NETWORK_ERROR},
                {"4000", "error " + Alipay.PAY_ERROR}, {"not-a-status", "error " + Alipay.PARSE_ERROR}};
        for (String[] c : cases) {
            PayTask.setTestResultStatus(c[0]);
            List<String> got = new ArrayList<>();
            // Each case gets a fresh list, and comparing it with a one-item list fails on a wrong
            // callback or on a second callback; the status is the failure message.
            new Alipay(activity, "order-" + c[0], new Alipay.AlipayResultCallBack() {
                public void onSuccess() { got.add("success"); }
                public void onDealing() { got.add("dealing"); }
                public void onError(int code) { got.add("error " + code); }
                public void onCancel() { got.add("cancel"); }
            }).doPay();
            // Idles the main looper and polls real time for up to ten seconds until any callback
            // has been recorded.
            waitFor(() -> !got.isEmpty());
            assertEquals(c[0], List.of(c[1]), got);
        }
    }

    /** Texts of the message rows that SysInfoActivity lists. */
    private static List<String> listedMessages(SysInfoActivity activity) {
        // layOut gives the recycler a 480x800 size so its row views exist. Children without
        // item_sysinfotitle are skipped.
        XRecyclerView rv = activity.findViewById(R.id.inforecyclerView);
        layOut(rv);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.item_sysinfotitle);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void pushedMessagesAreListedInSysInfo() throws Exception {
        // The broadcast is limited to the app's package. Idling delivers it to the app's receiver,
        // and a SysInfoActivity opened afterwards lists the message.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(context().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "明天发薪");
        context().sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        SysInfoActivity inbox = Robolectric.buildActivity(SysInfoActivity.class).setup().get();
        assertEquals(List.of("明天发薪"), listedMessages(inbox));

        // A notification-opened broadcast carrying a title and alert text. The started intent is
        // read from the application's shadow, not the inbox's, so the receiver's start is found
        // there.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(context().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知")
                .putExtra(JPushInterface.EXTRA_ALERT, "新岗位上线");
        context().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(inbox.getApplication()).getNextStartedActivity();
        assertEquals(SysInfoActivity.class.getName(), started.getComponent().getClassName());
        SysInfoActivity shown = Robolectric.buildActivity(SysInfoActivity.class, started).setup().get();
        // The opened notification's alert is listed above the earlier message.
        assertEquals(List.of("新岗位上线", "明天发薪"), listedMessages(shown));
    }

    @Test
    public void testActivityShowsTheNotificationTitleAndContent() {
        Intent intent = new Intent(context(), TestActivity.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "标题")
                .putExtra(JPushInterface.EXTRA_ALERT, "内容");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's first child holds the text in exactly this form, with two spaces
        // before "Content".
        assertEquals("Title : 标题  Content : 内容",
                ((TextView) content.getChildAt(0)).getText().toString());
    }
}
