/*
 * A horizontal stepper made of a minus image, the price as two-decimal text and a plus image,
 * added in that order by the constructor. Both images share clickListener. increase and decrease
 * move the price by step, refresh the text and notify the registered listener, while
 * setCurrentPrice only updates the value and text.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.b.ViewUtils;
import com.prilevio.GMFund.util.MoneyFormat;

/**
 * 上下选择器
 */
public class PriceSelector extends LinearLayout {

    /**
     * Built with this selector and shared by both buttons.
     */
    private View.OnClickListener clickListener = new SelectorClickListener(this);
    /**
     * Never null: NO_OP stands in when no listener is set, so notifications need no null check.
     */
    private OnPriceChangedListener listener = OnPriceChangedListener.NO_OP;

    /**
     * Starts at 18.65 with a step of 0.10. Both are float literals widened to double, and the text
     * shows them through two-decimal formatting.
     */
    private double currentPrice = 18.65f;
    private double step = 0.10f;

    ImageView minusView;
    private TextView priceText;
    ImageView plusView;

    public PriceSelector(Context context) {
        this(context, null);
    }

    public PriceSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);

        // - button
        minusView = new ImageView(context);
        minusView.setImageResource(R.mipmap.ic_minus);

        // - listener
        ViewUtils.setOnClickListener(minusView, clickListener);

        // - layout param
        LinearLayout.LayoutParams minus = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        minus.gravity = Gravity.CENTER_VERTICAL;

        addView(minusView, minus);

        // ++ label
        priceText = new TextView(context);
        priceText.setText(formatPrice(currentPrice));
        priceText.setTextSize(14);
        priceText.setTextColor(getResources().getColor(R.color.gmf_text_black));

        // ++ layout param
        LinearLayout.LayoutParams label = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.gravity = Gravity.CENTER_VERTICAL;
        // 16 dp margins on both sides separate the price text from the two buttons.
        label.leftMargin = ViewUtils.dp2px(this, 16);
        label.rightMargin = ViewUtils.dp2px(this, 16);

        addView(priceText, label);

        // ++ button
        plusView = new ImageView(context);
        plusView.setImageResource(R.mipmap.ic_plus);

        // ++ listener
        ViewUtils.setOnClickListener(plusView, clickListener);

        // ++ layout param
        LinearLayout.LayoutParams plus = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plus.gravity = Gravity.CENTER_VERTICAL;

        addView(plusView, plus);
    }

    public void setOnPriceChangedListener(OnPriceChangedListener listener) {
        // Passing null restores NO_OP rather than storing null.
        this.listener = (listener != null ? listener : OnPriceChangedListener.NO_OP);
    }

    public double getCurrentPrice() {
        return this.currentPrice;
    }

    public void setCurrentPrice(double price) {
        // Negative prices are clamped to 0, and the listener is not called.
        this.currentPrice = Math.max(0, price);
        this.priceText.setText(formatPrice(this.currentPrice));
    }

    protected void increase() {
        // No upper bound is applied.
        currentPrice += step;
        priceText.setText(formatPrice(currentPrice));
        listener.onPriceChanged(currentPrice);
    }

    protected void decrease() {
        currentPrice -= step;
        // Clamps at zero, so from 0.05 a step of 0.10 gives 0 rather than -0.05. The listener is
        // still notified even when the price was already 0.
        currentPrice = Math.max(currentPrice, 0);
        priceText.setText(formatPrice(currentPrice));
        listener.onPriceChanged(currentPrice);
    }

    private static CharSequence formatPrice(double price) {
        return MoneyFormat.format(price, false, 2);
    }

    public interface OnPriceChangedListener {

        public static final OnPriceChangedListener NO_OP = new NoOpPriceListener();

        public void onPriceChanged(double currentPrice);
    }

}
