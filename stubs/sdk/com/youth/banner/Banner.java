/*
 * Stand-in for the youth Banner library, which no registry here serves: a small working banner.
 * Written from this app's calls (WorkDetailActivity.initBunner), not from the vendor's code.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 轮播图：每张图一个 ImageView，一次显示一张；自动播放时每隔 delayTime 毫秒换下一张。
 * 指示器样式和位置只保存。
 */
public class Banner extends FrameLayout {

    public interface OnLoadImageListener {
        void OnLoadImage(ImageView view, Object url);
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private int bannerStyle;
    private int indicatorGravity;
    private boolean autoPlay;
    private int delayTime = 2000;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** 每张图建一个 ImageView 交给 listener 加载，先显示第一张 */
    public void setImages(Object[] images, OnLoadImageListener listener) {
        removeCallbacks(next);
        removeAllViews();
        if (images != null) {
            for (Object image : images) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.OnLoadImage(view, image);
            }
        }
        show(0);
        if (autoPlay && getChildCount() > 1) {
            postDelayed(next, delayTime);
        }
    }

    /** 点击时回调当前显示的位置（从 0 起） */
    public void setOnBannerClickListener(final OnBannerClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnBannerClick(getChildAt(current), current);
            }
        });
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
