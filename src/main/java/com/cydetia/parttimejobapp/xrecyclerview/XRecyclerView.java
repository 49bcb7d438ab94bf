/*
 * Wraps any adapter so that row 0 is a pull-to-refresh header and the last row is a load-more
 * footer, both built in code and shown or hidden only by their layout height. Touch moves grow the
 * header while it is attached, and releasing past mHeaderHeight calls startRefresh, which calls
 * the LoadingListener. When scrolling stops with the last data row visible, onLoadMore fires.
 * isRefreshing, isLoadingData and isNoMore gate these paths. The host clears them with
 * refreshComplete, loadMoreComplete or setNoMore; until then no new pull-to-refresh or load-more
 * starts.
 */
package com.cydetia.parttimejobapp.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/*
下拉刷新、上拉加载的列表
 */
public class XRecyclerView extends RecyclerView {

    /** View types of the header and the footer; kept apart from the wrapped adapter's types. */
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;
    /** The finger moves twice as far as the header grows. */
    private static final float DRAG_RATE = 2;

    private LinearLayout mHeaderView;
    private ImageView mArrowView;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    /** Header height while refreshing, also the pull distance that starts a refresh. */
    private int mHeaderHeight;

    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;
    /**
     * -1 means no baseline yet; the first event after a reset sets mLastY, so its delta is 0.
     */
    private float mLastY = -1;

    /** Forwards the wrapped adapter's notify calls, moved one row down past the header. */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp; at density 3 the header is 180 px tall when refreshing and the padding
        // is 30 px.
        mHeaderHeight = (int) (60 * density);
        int padding = (int) (10 * density);

        /*下拉刷新头部：箭头、进度条、状态文字*/
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it is invisible until pulled. Inside this subclass,
        // LayoutParams means RecyclerView.LayoutParams.
        mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mArrowView = new ImageView(context);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(padding, 0, 0, 0);
        mHeaderText.setText("下拉刷新");
        mHeaderView.addView(mArrowView);
        mHeaderView.addView(mHeaderProgress);
        mHeaderView.addView(mHeaderText);

        /*加载更多底部：进度条、状态文字*/
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        // The footer also starts hidden; its padding shows only once updateFooter sets
        // WRAP_CONTENT.
        mFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding, 0, 0, 0);
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterText);
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // adapter must be non-null. The observer is registered on the caller's adapter, so that
        // adapter's notify calls reach the wrapper shifted past the header.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * Shows the header as refreshing and calls onRefresh. Does nothing until a listener is set.
     */
    public void refresh() {
        // Without a listener, startRefresh would call onRefresh on null, so refresh does nothing
        // instead.
        if (mLoadingListener != null) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        mArrowView.setVisibility(VISIBLE);
        mArrowView.setRotation(0);
        mHeaderProgress.setVisibility(GONE);
        mHeaderText.setText("下拉刷新");
        // This also resets a pull that was released short of the threshold; isNoMore is left as it
        // is.
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        updateFooter();
    }

    /**
     * true shows 没有更多了 and stops load-more until setNoMore(false) or the next refresh.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        updateFooter();
    }

    private void startRefresh() {
        isRefreshing = true;
        // Clearing isNoMore lets load-more run again once the refreshed data arrives.
        isNoMore = false;
        updateFooter();
        mArrowView.setVisibility(GONE);
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderText.setText("正在刷新...");
        // The header snaps to its full height whether it came from a short call to refresh or from
        // a longer pull.
        setHeaderHeight(mHeaderHeight);
        mLoadingListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Dragging up while the header is open can push the sum below 0; it is clamped so the
        // header just collapses.
        lp.height = height < 0 ? 0 : height;
        mHeaderView.setLayoutParams(lp);
    }

    /**
     * Loading takes priority over no-more; with both flags false the footer height is 0, which
     * hides it.
     */
    private void updateFooter() {
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        if (isLoadingData) {
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText("正在加载...");
            lp.height = LayoutParams.WRAP_CONTENT;
        } else if (isNoMore) {
            mFooterProgress.setVisibility(GONE);
            mFooterText.setText("没有更多了");
            lp.height = LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = 0;
        }
        mFooterView.setLayoutParams(lp);
    }

    /** The header is laid out only while the list is scrolled to the top. */
    private boolean isOnTop() {
        // The header view gets a parent only while row 0 is attached to the list; once it is
        // scrolled off and detached, the parent is null.
        return mHeaderView.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dividing by DRAG_RATE: a 100 px finger move grows the header 50 px, so a 180 px
                // header needs more than 360 px of pull to cross the threshold.
                float deltaY = (ev.getRawY() - mLastY) / DRAG_RATE;
                mLastY = ev.getRawY();
                if (isOnTop() && mLoadingListener != null && !isRefreshing) {
                    int height = mHeaderView.getLayoutParams().height;
                    // With the header closed, upward moves are skipped and the list just scrolls.
                    // Once it is open, moves in both directions resize it. super.onTouchEvent
                    // still runs after either.
                    if (height > 0 || deltaY > 0) {
                        height += (int) deltaY;
                        setHeaderHeight(height);
                        // Past mHeaderHeight the arrow flips and the text asks for release; at or
                        // below it, both go back.
                        mArrowView.setRotation(height > mHeaderHeight ? 180 : 0);
                        mHeaderText.setText(height > mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                    }
                }
                break;
            default:
                // Covers ACTION_UP, ACTION_CANCEL and every other action, so the baseline resets
                // after each gesture.
                mLastY = -1;
                // 松手：拉过头部高度就刷新，否则收起
                int pulled = mHeaderView.getLayoutParams().height;
                // While refreshing, the header is left at its refresh height until
                // refreshComplete.
                if (!isRefreshing && pulled > 0) {
                    if (pulled > mHeaderHeight) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only when scrolling settles, a listener is set, and no load is running
        // or finished.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // 最后一条（或其后的底部）已显示
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // getItemCount includes the header and the footer; with 10 data items it is 12, so the
        // check passes once position 10, the last data row, or the footer is visible.
        if (last >= layoutManager.getItemCount() - 2) {
            isLoadingData = true;
            updateFooter();
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Row 0 is the header, rows 1..n the wrapped adapter's items, the last row the footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Always two extra rows, so an empty adapter still yields a header and a footer.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Positions shift down by one; the wrapped adapter's own view types must not reuse the
            // two negative constants.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mHeaderView);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFooterView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are never bound; their views are changed directly through the
            // fields.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each callback should be answered later: onRefresh by refreshComplete, onLoadMore by
     * loadMoreComplete or setNoMore.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
