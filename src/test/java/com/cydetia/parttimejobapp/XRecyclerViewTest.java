package com.cydetia.parttimejobapp;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.parttimejobapp.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    /** refresh() without a listener leaves the header closed; setNoMore(true) stops load-more at the end. */
    @Test
    public void refreshNeedsListenerAndNoMoreStopsLoadMore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        list.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.findViewHolderForAdapterPosition(0).itemView.getHeight());

        int[] loads = {0};
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        fling(list);
        assertEquals(1, loads[0]);
        list.loadMoreComplete();
        fling(list);
        assertEquals(2, loads[0]);
        list.setNoMore(true);
        fling(list);
        assertEquals(2, loads[0]);
    }

    /** A fling that ends with the last row shown settles back to idle, which asks for more. */
    private static void fling(XRecyclerView list) {
        list.smoothScrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
