/*
 * Adds a 2-pixel band under each row and fills it with a solid paint. getItemOffsets reserves the
 * band and onDraw paints it at each child's bottom plus its bottom margin. Any orientation other
 * than LinearLayoutManager.HORIZONTAL adds neither space nor lines.
 */
package com.cydetia.parttimejobapp.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
列表分割线：HORIZONTAL 时在竖直列表的每一行下画一条细灰线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 2;

    private Paint mPaint;
    private int mOrientation;

    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFDDDDDD);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // The 2 pixels are reserved below every child, including zero-height ones, so the
            // lines drawn in onDraw land in that reserved gap.
            outRect.set(0, 0, 0, DIVIDER_HEIGHT);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation != LinearLayoutManager.HORIZONTAL) {
            return;
        }
        int left = parent.getPaddingLeft();
        // The lines span the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // 收起的刷新头、隐藏的底部不画线
            if (child.getHeight() == 0) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With a 10-pixel bottom margin on a child ending at y=200, the line covers y=210 to
            // 212.
            int top = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, mPaint);
        }
    }
}
