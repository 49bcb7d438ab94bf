/*
 * Drives each kind of posting — summer jobs, part-time jobs, tours and SIM cards — from its list
 * to its detail screen and sign-up, against the server's fixed data. The list tests wait for rows
 * and tap the first card with real touch events, then build the detail activity from the intent
 * the tap started. The detail tests wait for the title the reply sets before reading the lists
 * through their adapters. Sign-up goes through ServerTestBase.signUp and is checked at both ends:
 * the order the server stored and the extras of the intent the reply starts. Other tests cover
 * sign-up without a login, a repeated sign-up, and the main thread staying free while a card
 * picture loads.
 */
package com.cydetia.parttimejobapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.parttimejobapp.view.CardDetailActivity;
import com.cydetia.parttimejobapp.view.LoginActivity;
import com.cydetia.parttimejobapp.view.MainActivity;
import com.cydetia.parttimejobapp.view.OpenCardActivity;
import com.cydetia.parttimejobapp.view.PartWorkDetailActivity;
import com.cydetia.parttimejobapp.view.PayActivity;
import com.cydetia.parttimejobapp.view.TourismDetailActivity;
import com.cydetia.parttimejobapp.view.WorkDetailActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostsTest extends ServerTestBase {

    @Test
    public void summerJobListShowsServerJobsAndTapOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapped first because tapFirstCard is what waits for and lays out the rows the names are
        // then read from.
        Intent detail = tapFirstCard(main, R.id.workrecyclerview);
        RecyclerView list = main.findViewById(R.id.workrecyclerview);
        List<String> names = new ArrayList<>();
        // Child 0 and the last child are the list's refresh header and load-more footer, so only
        // the cards between them are read.
        for (int i = 1; i < list.getChildCount() - 1; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_content)).getText().toString());
        }
        // The server's two summer jobs, in list order.
        assertEquals(Arrays.asList("华南电子厂", "长江食品厂"), names);
        assertEquals(WorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w1", detail.getStringExtra("uuid"));
    }

    @Test
    public void summerJobDetailFillsListsAndSignUpOpensPayment() throws Exception {
        // logIn leaves the userid in the "userinfo" preferences, and the stored order must carry
        // that same id.
        String userid = logIn("13900000001");
        WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class,
                new Intent().putExtra("uuid", "w1")).setup().get();
        TextView title = detail.findViewById(R.id.text_title);
        // Waits until the detail reply has set the title; the four lists are read only after that.
        waitFor(() -> "华南电子厂".equals(title.getText().toString()));
        // Each list is read through rows(), one item_basecontent text per adapter row in order.
        assertEquals(Arrays.asList("16-25岁", "入职体检", "身份证、学生证", "100元"),
                rows(detail, R.id.listview_baseinfo));
        assertEquals(Arrays.asList("2200元/月", "18元/小时", "满勤奖200元", "每月15日", "干满两个月返300元", "包车接送"),
                rows(detail, R.id.listview_factorybaseinfo));
        assertEquals(Arrays.asList("厂内食堂，每餐补贴6元", "8人间宿舍，免费", "8:00-17:30"),
                rows(detail, R.id.listview_roominfo));
        assertEquals(Arrays.asList("手机配件组装，坐班为主", "东莞市长安镇工业路1号", "0769-81230001"),
                rows(detail, R.id.listview_factoryplain));

        Intent pay = signUp(detail, () -> detail.signUpClick(null));
        Map<String, String> order = server.orders().get(0);
        // posttype is 1 for a summer job; the part-time and tour tests expect 2 and 3.
        assertEquals(Arrays.asList(userid, "1", "w1"), Arrays.asList(order.get("userid"), order.get("posttype"), order.get("postid")));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("ordercode"), pay.getStringExtra("ordercode"));
        assertEquals("100", pay.getStringExtra("deposit"));
        assertEquals("1", pay.getStringExtra("sflag"));
    }

    @Test
    public void partTimeJobListDetailAndSignUp() throws Exception {
        logIn("13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the part-time tab before its list is tapped.
        main.findViewById(R.id.id_tab_bottom_jz).performClick();
        Intent intent = tapFirstCard(main, R.id.partworkrecyclerview);
        assertEquals(PartWorkDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("uuid"));

        PartWorkDetailActivity detail = Robolectric.buildActivity(PartWorkDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.text_title);
        waitFor(() -> "家教".equals(title.getText().toString()));
        // Index 1 of the part-time base-info column.
        assertEquals("初中数学家教", rows(detail, R.id.listview_partbaseinfo).get(1));

        Intent pay = signUp(detail, () -> detail.signUpClick(null));
        assertEquals("2", server.orders().get(0).get("posttype"));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.orders().get(0).get("ordercode"), pay.getStringExtra("ordercode"));
        assertEquals("50", pay.getStringExtra("deposit"));
    }

    @Test
    public void tourListDetailAndSignUp() throws Exception {
        logIn("13900000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_bottom_ly).performClick();
        Intent intent = tapFirstCard(main, R.id.tourismrecyclerview);
        assertEquals(TourismDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t1", intent.getStringExtra("uuid"));

        TourismDetailActivity detail = Robolectric.buildActivity(TourismDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.text_title);
        waitFor(() -> "张家界三日游".equals(title.getText().toString()));
        assertEquals("200元", rows(detail, R.id.listview_baseinfo).get(1));

        // Tours sign up through a click on text_tourismsignup rather than a signUpClick call.
        Intent pay = signUp(detail, () -> detail.findViewById(R.id.text_tourismsignup).performClick());
        assertEquals("3", server.orders().get(0).get("posttype"));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.orders().get(0).get("ordercode"), pay.getStringExtra("ordercode"));
        assertEquals("200", pay.getStringExtra("deposit"));
    }

    @Test
    public void simCardListDetailAndOpenCard() throws Exception {
        logIn("13900000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_bottom_sim).performClick();
        Intent intent = tapFirstCard(main, R.id.cardrecyclerview);
        assertEquals(CardDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("uuid"));

        // the picture is shown once saved, and the main thread is never held meanwhile
        long[] last = {System.nanoTime(), 0};
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        ListView info = detail.findViewById(R.id.listview_cardinfo);
        SubsamplingScaleImageView picture = detail.findViewById(R.id.remmond_cardimage);
        waitFor(() -> {
            last[1] = Math.max(last[1], System.nanoTime() - last[0]);
            last[0] = System.nanoTime();
            return info.getAdapter() != null && picture.hasImage();
        });
        // 1,500,000,000 ns is 1.5 s; the failure message shows the gap in milliseconds.
        assertTrue("main thread held " + last[1] / 1000000 + " ms", last[1] < 1500000000L);
        assertEquals(Arrays.asList("校园39元套餐", "39元"), rows(detail, R.id.listview_cardinfo));

        // A card sign-up starts OpenCardActivity with a url extra instead of PayActivity.
        Intent open = signUp(detail, () -> detail.signUpClick(null));
        assertEquals(OpenCardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://ykk.hntele.com:28037/distribution/index.jsp?from=singlemessage&isappinstalled=0",
                open.getStringExtra("url"));
    }

    @Test
    public void signUpAndOpenCardNeedLogin() {
        // No logIn in this test, so no user is stored: sign-up starts LoginActivity directly and
        // never shows the confirm dialog.
        WorkDetailActivity work = Robolectric.buildActivity(WorkDetailActivity.class,
                new Intent().putExtra("uuid", "w1")).setup().get();
        work.signUpClick(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent().putExtra("uuid", "c1")).setup().get();
        card.signUpClick(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void repeatedSignUpShowsServerMessage() throws Exception {
        logIn("13900000005");
        PartWorkDetailActivity detail = Robolectric.buildActivity(PartWorkDetailActivity.class,
                new Intent().putExtra("uuid", "p2")).setup().get();
        // The first sign-up for p2 creates the order. Resetting the toasts makes the wait below
        // see only the reply to the second attempt.
        signUp(detail, () -> detail.signUpClick(null));
        ShadowToast.reset();
        // The second attempt is confirmed the same way, but the server answers with a message
        // instead of an order: that text is toasted, nothing starts, and the order count stays at
        // 1.
        detail.signUpClick(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已报名，请勿重复报名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(1, server.orders().size());
    }

    /** The content column of a detail list, as its adapter draws the rows. */
    private static List<String> rows(Activity activity, int listId) {
        // Calls getView with a null convertView, which builds a fresh row for each item, so the
        // texts are read without laying the ListView out. getAdapter() is null until the reply has
        // filled the list, which is why callers wait first.
        ListView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.item_basecontent)).getText().toString());
        }
        return texts;
    }

    /** Waits for the list's rows, taps the first card as a finger does and returns the started activity. */
    private static Intent tapFirstCard(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Lays the list out on each poll because new rows exist only after layout. More than two
        // children means header, footer and at least one card.
        waitFor(() -> {
            layOut(list);
            return list.getChildCount() > 2;
        });
        // Child 1 is the first card after the header.
        View card = list.getChildAt(1);
        // The card's centre in the list's coordinates; a card spanning 0–480 across and 40–240
        // down gives (240, 140).
        float x = (card.getLeft() + card.getRight()) / 2f;
        float y = (card.getTop() + card.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time form a tap that goes through the list's own
        // touch handling. The idle after it runs the resulting click, which starts the detail
        // activity.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
