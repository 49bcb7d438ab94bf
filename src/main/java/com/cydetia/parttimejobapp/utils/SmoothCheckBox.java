/*
 * Custom View that draws a round check box purely from its boolean state: setChecked stores the
 * value and invalidates the view, and onDraw repaints everything from scratch. A single Paint is
 * switched between fill and stroke, and between colours, within each draw.
 */
package com.cydetia.parttimejobapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形选择框：未选中画空心圆，选中画实心圆加对勾。
 * Has no click handling of its own; the screen sets a click listener and calls setChecked.
 */
public class SmoothCheckBox extends View {
    private static final int COLOR_CHECKED = 0xFFFB4846;
    private static final int COLOR_UNCHECKED = 0xFFDFDFDF;
    private static final int COLOR_TICK = 0xFFFFFFFF;

    private boolean mChecked;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mTickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp converted to pixels, for example 2 * 3.0 = 6 px on a density-3 screen;
        // it also sets how far the circle is inset.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * animate is accepted for the callers; the box is simply redrawn.
     */
    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the stroke width keeps the outline inside the view; for example, a 48x40 px
        // view with a 6 px stroke gives min(24, 20) - 6 = 14.
        float radius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        mPaint.setColor(mChecked ? COLOR_CHECKED : COLOR_UNCHECKED);
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mChecked) {
            // 对勾
            mTickPath.reset();
            // Tick points are fractions of the radius, so the mark scales with the view; with
            // radius 14 the tick starts 7 px left of centre.
            mTickPath.moveTo(cx - radius * 0.5f, cy);
            mTickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            mTickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            // Colour and style are set again at the top of every onDraw, so changing them here
            // does not carry over into the next frame.
            mPaint.setColor(COLOR_TICK);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mTickPath, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
