/*
 * Draws a round badge: an opaque outer ring around a filled disc, three fainter concentric rings
 * between the disc and the view's edge, and two layered waves clipped to the disc. onMeasure turns
 * the view size into a centre, ring radii and wave geometry, and onDraw reads those fields
 * together with the two wave offsets. advanceWaves moves the offsets at different speeds and wraps
 * each one back by a full wavelength. The handler runs tickRunnable while the view is attached, or
 * after startAnimation, until its pending posts are removed.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.prilevio.GMFund.b.ViewUtils;
import com.prilevio.GMFund.controller.d.AmountFormat;

/**
 * 奖金基金 - 气泡背景（带摇摆动画）
 */
public class BonusFundBubble extends View {

    /**
     * Every ring and wave colour shares one RGB value. The paired ALPHA constants, applied by
     * setAlpha after each setColor, set how strong each layer looks.
     */
    private static final int COLOR_RING_OUTER = 0xFFFFDE00;
    private static final int COLOR_FILL = 0xFFD65645;
    private static final int ALPHA_OPAQUE = 0xFF;
    private static final int COLOR_RING_INNER = 0xFFFFDE00;
    private static final int ALPHA_HIGH = 0xCC;
    private static final int COLOR_RING_MID = 0xFFFFDE00;
    private static final int ALPHA_MID = 0x66;
    private static final int COLOR_WAVE_BACK = 0xFFFFDE00;
    private static final int ALPHA_LOW = 0x1A;
    private static final int COLOR_WAVE_FRONT = 0xFFFFDE00;
    private static final int ALPHA_SOLID = 0xFF;
    private static final int COLOR_HALO = 0xFFFFDE00;
    private static final int ALPHA_WAVE = 0x33;

    /**
     * Pixels added per advanceWaves call: the front wave offset moves by FAST_STEP and the back
     * wave offset by SLOW_STEP.
     */
    private static final int FAST_STEP = 4;
    private static final int SLOW_STEP = 2;
    private static final int SPARE_SIZE = 33;

    private final int outerInset;
    private final int strokeWidth;
    private final int ring2Inset, ring2Stroke;
    private final int ring3Inset, ring3Stroke;
    private final int ring4Inset, ring4Stroke;

    private final Paint paint;
    private Path wavePath;

    /**
     * Derived in onMeasure and zero until the first measure pass.
     */
    private int mainRadius = 0;
    private int ring2Radius = 0;
    private int ring3Radius = 0;
    private int ring4Radius = 0;

    private int waveBaseline = 0;
    private int waveStep = 0;
    private int waveSpan = 0;
    private int waveControlDx = 0;

    private int centerX = 0;
    private int centerY = 0;
    private int viewWidth = 0;

    // anim
    Handler handler = new Handler();
    /**
     * Phases of the front and back waves in pixels, kept within one wavelength by advanceWaves.
     */
    private int waveOffset1 = 0;
    private int waveOffset2 = 0;
    private Runnable tickRunnable = new TickRunnable(this);

    public BonusFundBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.isInEditMode()) {
            AmountFormat.init(context);
        }

        outerInset = ViewUtils.dp2px(this, 24);
        strokeWidth = ViewUtils.dp2px(this, 4);
        ring2Inset = ViewUtils.dp2px(this, 16);
        ring2Stroke = ViewUtils.dp2px(this, 2);
        ring3Inset = ViewUtils.dp2px(this, 8);
        ring3Stroke = ViewUtils.dp2px(this, 2);
        ring4Inset = 0;
        ring4Stroke = ViewUtils.dp2px(this, 2);

        paint = new Paint();
        paint.setAntiAlias(true);

        wavePath = new Path();
    }

    public BonusFundBubble(Context context) {
        this(context, null);
    }

    public BonusFundBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void stopAnimation() {
        handler.removeCallbacks(tickRunnable);
    }

    public void startAnimation() {
        // Dropping any pending post before running tickRunnable at once keeps a repeated call from
        // leaving an earlier post queued beside the new run.
        handler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews skip the animation. Attaching starts it, and detaching removes pending
        // runs so nothing stays queued for a view that is off screen.
        if (!isInEditMode()) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            handler.removeCallbacks(tickRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // get center
        int radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) >> 1;
        centerX = getMeasuredWidth() >> 1;
        centerY = getMeasuredHeight() >> 1;

        // Example for a 400x300 view: radius 150, centre (200,150), baseline at y 180, control
        // offset 50, half wavelength (waveStep) 100 and full wavelength (waveSpan) 200.
        waveBaseline = getMeasuredHeight() * 60 / 100;

        // wave
        viewWidth = getMeasuredWidth();
        waveControlDx = getMeasuredWidth() >> 3;
        waveStep = waveControlDx << 1;
        waveSpan = waveStep << 1;

        // rings
        mainRadius = radius - outerInset - strokeWidth;
        // With insets 24, 16, 8 and 0 px and strokes 4, 2, 2 and 2 px at density 1, radius 150
        // gives mainRadius 122 and rings at 132, 140 and 148. Each extra ring therefore sits
        // outside the disc and inside the view.
        ring2Radius = radius - ring2Inset - ring2Stroke;
        ring3Radius = radius - ring3Inset - ring3Stroke;
        ring4Radius = radius - ring4Inset - ring4Stroke;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One paint serves every layer, so style, width, colour and alpha are set again before
        // each draw. setColor also resets alpha to the colour's own opaque alpha, which is why the
        // disc fill is opaque without a setAlpha call.
        paint.setXfermode(null);

        // 1 ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        paint.setColor(COLOR_RING_OUTER);
        paint.setAlpha(ALPHA_OPAQUE);
        canvas.drawCircle(centerX, centerY, mainRadius, paint);

        // 2 main
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_FILL);
        // Filled over the same radius after the stroke, so only the outer half of the ring stays
        // visible.
        canvas.drawCircle(centerX, centerY, mainRadius, paint);

        // 3 inner rings
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring2Stroke);

        paint.setColor(COLOR_RING_INNER);
        paint.setAlpha(ALPHA_HIGH);
        canvas.drawCircle(centerX, centerY, ring2Radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring3Stroke);

        paint.setColor(COLOR_RING_MID);
        paint.setAlpha(ALPHA_MID);
        canvas.drawCircle(centerX, centerY, ring3Radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring4Stroke);

        paint.setColor(COLOR_WAVE_BACK);
        paint.setAlpha(ALPHA_LOW);
        canvas.drawCircle(centerX, centerY, ring4Radius, paint);


        // 2 waves
        canvas.save();

        // 2.1 clip region
        wavePath.reset();
        wavePath.addCircle(centerX, centerY, mainRadius + 1, Path.Direction.CW);
        // Clipping to one pixel beyond the disc keeps both waves inside it, and save and restore
        // limit the clip to the waves.
        canvas.clipPath(wavePath);

        // 2.2 background wave
        wavePath.reset();

        boolean top = true;
        wavePath.moveTo(0, waveBaseline);
        // The back wave is built right to left. It starts waveSpan + waveStep past the right edge,
        // shifted left by waveOffset2, and each quadratic segment spans waveStep with its control
        // point 20 px above, then below, the baseline. For width 400, step 100, span 200 and
        // offset 0, x runs 700, 600, ... 100, giving seven segments that end at x 0. The second
        // moveTo replaces the first.
        float x = viewWidth - waveOffset2 + waveSpan + waveStep;
        wavePath.moveTo(x, waveBaseline);
        for (; x > 0; x -= waveStep) {
            wavePath.quadTo(x - waveControlDx, top ? waveBaseline - 20 : waveBaseline + 20, x - waveStep, waveBaseline);
            top = (top ? false : true);
        }
        // Running down to the bottom edge and closing turns the wave line into a filled body below
        // it.
        wavePath.lineTo(0, getHeight());
        wavePath.lineTo(viewWidth, getHeight());
        wavePath.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_WAVE_BACK);
        paint.setAlpha(ALPHA_WAVE);
        canvas.drawPath(wavePath, paint);

        // 2.3 foreground wave
        wavePath.reset();

        top = true;
        wavePath.moveTo(0, waveBaseline);
        // The front wave runs left to right from waveSpan before the left edge, shifted right by
        // waveOffset1. With offset 0 and width 400 it starts at -200, and its last segment ends at
        // 400.
        float x2 = waveOffset1 - waveSpan;
        wavePath.moveTo(x2, waveBaseline);
        for (; x2 < viewWidth; x2 += waveStep) {
            wavePath.quadTo(x2 + waveControlDx, top ? waveBaseline - 20 : waveBaseline + 20, x2 + waveStep, waveBaseline);
            top = (top ? false : true);
        }
        wavePath.lineTo(viewWidth, getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_WAVE_FRONT);
        paint.setAlpha(ALPHA_SOLID);
        canvas.drawPath(wavePath, paint);

        canvas.restore();
    }

    final void advanceWaves() {
        // Once an offset reaches waveSpan it drops back by one full wavelength, an even number of
        // segments, so the crest-and-trough pattern repeats exactly. With waveSpan 200, a front
        // offset of 198 becomes 202, then 202 + 4 - 200 = 6.
        if (waveOffset1 >= waveSpan) {
            waveOffset1 += (FAST_STEP - waveSpan);
        } else {
            waveOffset1 += FAST_STEP;
        }
        if (waveOffset2 >= waveSpan) {
            waveOffset2 += (SLOW_STEP - waveSpan);
        } else {
            waveOffset2 += SLOW_STEP;
        }
    }
}
