/*
 * Paints a white, anti-aliased half ellipse that fills the view's width and height, with the
 * curved side at the top and the flat side along the bottom edge.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半圆视图
 */
public class SemiCircleView extends View {

    private Paint paint;
    private float arcLeft,arcTop,arcBottom;
    private float viewWidth;
    private RectF arcBounds;

    public SemiCircleView(Context context) {
        this(context, null);
    }

    public SemiCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemiCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        arcLeft = 0f;
        arcTop = 0f;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        // The bounding box is twice the view's height, so its upper half fits the view exactly: a
        // 200x50 view gives the box (0,0,200,100).
        arcBottom = getMeasuredHeight() << 1;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        arcBounds = new RectF(arcLeft, arcTop, viewWidth, arcBottom);


        paint.setColor(0xFFFFFFFF);

        paint.setAntiAlias(true);
        // Starting at 180 degrees and sweeping 180 clockwise draws from left through top to right.
        // useCenter joins both ends to the box centre on the view's bottom edge, closing the
        // shape.
        canvas.drawArc(arcBounds, 180, 180, true, paint);
    }

}
