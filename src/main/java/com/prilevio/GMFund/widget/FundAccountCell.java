/*
 * Shows one fund account as a card with three inflated sections: two not-invested variants with a
 * recharge button, and an invested section listing valuation, profit and cash balance. The
 * constructor reads market, account state and view state from XML attributes and binds one
 * section. Afterwards, setAccountState switches to a not-invested section and setAmounts switches
 * to the invested one. Both bind methods set every section's visibility themselves, and
 * marketType, fixed at construction, picks the CN or HK icon, title and currency unit.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.util.SpanUtils;
import com.prilevio.GMFund.util.ViewUtils;
import com.prilevio.GMFund.controller.common.AmountFormat;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.util.MoneyFormat;

public class FundAccountCell extends FrameLayout {

    /**
     * MARKET_CN selects the CN icon and texts; any other value falls to the HK branch.
     */
    public static final int MARKET_CN = 0;
    public static final int MARKET_HK = 1;

    /**
     * View state, read only in the constructor to choose the first binding.
     */
    public static final int VIEW_NOT_INVESTED = 0;
    public static final int VIEW_INVESTED = 1;

    /**
     * Account state picks the not-invested section: ACCOUNT_CN shows the first and ACCOUNT_HK the
     * second.
     */
    public static final int ACCOUNT_CN = 0;
    public static final int ACCOUNT_HK = 1;

    private int marketType;
    private int accountState;

    private View notInvestedSection1;
    private View notInvestedSection2;
    private View investedSection;
    private Button rechargeButton;

    public FundAccountCell(Context context) {
        this(context, null);
    }

    public FundAccountCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundAccountCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's views as children, so the findView
        // calls below can search them.
        inflate(context, R.layout.cell_fund_account, this);

        setBackgroundResource(R.drawable.sel_cell_bg_default);

        notInvestedSection1 = ViewUtils.findView(this, R.id.section_not_invest_1);
        notInvestedSection2 = ViewUtils.findView(this, R.id.section_not_invest_2);
        investedSection = ViewUtils.findView(this, R.id.section_invested);

        // The getter returns the first not-invested section's recharge button. The second
        // section's button passes its clicks on to it, so a handler set there serves both.
        rechargeButton = ViewUtils.findView(notInvestedSection1, R.id.btn_recharge);
        ViewUtils.setChildOnClick(notInvestedSection2, R.id.btn_recharge, v -> rechargeButton.performClick());

        // default
        marketType = MARKET_HK;
        // Defaults apply when the attribute set is null or omits an attribute: HK market, first
        // not-invested section and not-invested view.
        accountState = ACCOUNT_CN;
        int viewState = VIEW_NOT_INVESTED;

        // Attributes are read by index into the FundAccountCell styleable array: 0 is the market,
        // 1 the view state and 2 the account state.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FundAccountCell, defStyleAttr, 0);
        if (a != null) {
            marketType = a.getInt(0, marketType);
            accountState = a.getInt(2, accountState);
            viewState = a.getInt(1, viewState);
            a.recycle();
        }

        // The bind call afterwards resets these visibilities; the not-invested one shows whichever
        // section accountState picks. A view state other than the two constants binds nothing and
        // leaves the layout's own visibilities.
        if (viewState == VIEW_NOT_INVESTED) {
            notInvestedSection1.setVisibility(View.VISIBLE);
            investedSection.setVisibility(View.GONE);
            bindNotInvestedSection(accountState, marketType);
        } else if (viewState == VIEW_INVESTED) {
            investedSection.setVisibility(View.VISIBLE);
            notInvestedSection1.setVisibility(View.GONE);
            // Zero amounts fill the invested section until setAmounts supplies real ones.
            bindInvestedSection(marketType, 0, 0, 0);
        }
    }

    /**
     * Switches the card to the invested section, hiding both not-invested ones, and rebinds with
     * the construction-time market.
     */
    public void setAmounts(double valuation, double profit, double balance) {
        bindInvestedSection(marketType, valuation, profit, balance);
    }

    /**
     * Switches the card back to the not-invested view, showing the section for the new state.
     */
    public void setAccountState(int state) {
        accountState = state;
        bindNotInvestedSection(accountState, marketType);
    }

    /**
     * action is an account state. The parameter marketType shadows the field, and the callers
     * shown always pass the field's value.
     */
    private void bindNotInvestedSection(int action, int marketType) {
        investedSection.setVisibility(View.GONE);

        View targetSection = null;
        if (action == ACCOUNT_CN) {
            targetSection = notInvestedSection1;
            notInvestedSection1.setVisibility(View.VISIBLE);
            notInvestedSection2.setVisibility(View.GONE);
        } else if (action == ACCOUNT_HK) {
            targetSection = notInvestedSection2;
            notInvestedSection1.setVisibility(View.GONE);
            notInvestedSection2.setVisibility(View.VISIBLE);
        }

        // Both not-invested sections hold views with the same ids, so these lookups find the
        // copies inside the section chosen above.
        ImageView marketTypeView = ViewUtils.findView(targetSection, R.id.img_account_type);
        TextView introductionView = ViewUtils.findView(targetSection, R.id.label_introduction);

        if (marketType == MARKET_CN) {
            marketTypeView.setImageResource(R.mipmap.ic_cn_fund);
            // The intro reads as the account name followed by a grey 12 sp prompt, built as one
            // spanned string.
            introductionView.setText(
                    SpanUtils.concat("我的沪深账户",
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor("充值账户以进行投资", 0xFF999999),
                                    ViewUtils.sp2px(this, 12))));
        } else {
            marketTypeView.setImageResource(R.mipmap.ic_hk_fund);
            introductionView.setText(
                    SpanUtils.concat("我的港股账户",
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor("充值账户以进行投资", 0xFF999999),
                                    ViewUtils.sp2px(this, 12))));
        }
    }

    public Button getRechargeButton() {
        return rechargeButton;
    }

    private void bindInvestedSection(int marketType, double valuation, double profit, double balance) {
        notInvestedSection1.setVisibility(View.GONE);
        notInvestedSection2.setVisibility(View.GONE);
        investedSection.setVisibility(View.VISIBLE);

        View targetSection = investedSection;

        // set img, title
        ImageView marketTypeView = ViewUtils.findView(targetSection, R.id.img_account_type);
        TextView titleView = ViewUtils.findView(targetSection, R.id.label_title);
        TextView amountView = ViewUtils.findView(targetSection, R.id.label_amount);

        // The title joins the account name with the profit and cash-balance labels, each suffixed
        // by the market's unit, at 14 sp and 12 sp.
        if (marketType == MARKET_CN) {
            String unit = FundMarket.Market.CN.getUnit();
            marketTypeView.setImageResource(R.mipmap.ic_cn_fund);
            titleView.setText(
                    SpanUtils.concat("我的沪深账户",
                            SpanUtils.applyTextSize("总盈亏" + unit, ViewUtils.sp2px(this, 14)),
                            SpanUtils.applyTextSize("现金结余" + unit, ViewUtils.sp2px(this, 12))));
        } else {
            String unit = FundMarket.Market.HK.getUnit();
            marketTypeView.setImageResource(R.mipmap.ic_hk_fund);
            titleView.setText(
                    SpanUtils.concat("我的港股账户",
                            SpanUtils.applyTextSize("总盈亏" + unit, ViewUtils.sp2px(this, 14)),
                            SpanUtils.applyTextSize("现金结余" + unit, ViewUtils.sp2px(this, 12))));
        }

        // set amount
        if (isInEditMode()) {
            // Layout previews show fixed sample figures instead of the passed amounts.
            amountView.setText(
                    SpanUtils.concat("60,000,000.00",
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor("+23,245.45", AmountFormat.colorOf(23245.45)),
                                    ViewUtils.sp2px(this, 12))
                            ,
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor("100,000.00",
                                        AmountFormat.COLOR_NORMAL),
                                    ViewUtils.sp2px(this, 12))));
        } else {
            // Valuation, profit and balance go into one spanned string. Only the profit is
            // formatted with the flag set and coloured by AmountFormat.colorOf from its own value;
            // the balance uses COLOR_NORMAL, and both are shown at 12 sp.
            amountView.setText(
                    SpanUtils.concat(MoneyFormat.format(valuation, false, 2),
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor(MoneyFormat.format(profit, true, 2), AmountFormat.colorOf(profit)),
                                    ViewUtils.sp2px(this, 12)),
                            SpanUtils.applyTextSize(
                                    SpanUtils.applyColor(MoneyFormat.format(balance, false, 2),
                                    AmountFormat.COLOR_NORMAL),
                                    ViewUtils.sp2px(this, 12))));
        }
    }
}
