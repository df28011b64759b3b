/*
 * Checks two custom widgets outside any activity. FundAccountCell is built from an attribute set
 * and checked for which section shows, its texts, its amount format and color, and the effect of a
 * state change. SemiCircleView is drawn into a bitmap and sampled at chosen pixels.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.controller.common.AmountFormat;
import com.prilevio.GMFund.widget.FundAccountCell;
import com.prilevio.GMFund.widget.SemiCircleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class WidgetTest extends TestBase {

    private static FundAccountCell cell(String market, String viewState, String accountState) {
        // The attributes are given as strings and built into an AttributeSet, as if inflated from
        // layout XML.
        return new FundAccountCell(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.market, market).addAttribute(R.attr.viewState, viewState)
                .addAttribute(R.attr.accountState, accountState).build());
    }

    private static String text(View section, int id) {
        return ((TextView) section.findViewById(id)).getText().toString();
    }

    @Test
    public void fundAccountCellReadsItsAttributesByIndexAndShowsAmountsOrAnIntroduction() {
        FundAccountCell hk = cell("hk", "notInvested", "hk");
        View second = hk.findViewById(R.id.section_not_invest_2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("我的港股账户\n充值账户以进行投资", text(second, R.id.label_introduction));
        // The recharge button reported is the one in the first not-invested section, even while
        // the second section is the one shown.
        assertEquals(hk.findViewById(R.id.section_not_invest_1).findViewById(R.id.btn_recharge), hk.getRechargeButton());

        FundAccountCell cn = cell("cn", "invested", "cn");
        View invested = cn.findViewById(R.id.section_invested);
        assertEquals(View.VISIBLE, invested.getVisibility());
        // The amounts are total, profit and cash; -23245.456 is shown as -23,245.46.
        cn.setAmounts(60000000, -23245.456, 100000);
        assertEquals("我的沪深账户\n总盈亏(元)\n现金结余(元)", text(invested, R.id.label_title));
        assertEquals(R.mipmap.ic_cn_fund, shadowOf(((ImageView) invested.findViewById(R.id.img_account_type))
                .getDrawable()).getCreatedFromResId());
        Spanned amounts = (Spanned) ((TextView) invested.findViewById(R.id.label_amount)).getText();
        assertEquals("60,000,000.00\n-23,245.46\n100,000.00", amounts.toString());
        // The span covering the minus sign is the profit's color span, which is expected to use
        // the down color.
        ForegroundColorSpan profit = amounts.getSpans(amounts.toString().indexOf('-'), amounts.toString().indexOf('-') + 1,
                ForegroundColorSpan.class)[0];
        assertEquals(AmountFormat.COLOR_DOWN, profit.getForegroundColor());

        // Switching to the CN account state hides the invested section and shows the first
        // not-invested one.
        cn.setAccountState(FundAccountCell.ACCOUNT_CN);
        assertEquals(View.GONE, invested.getVisibility());
        assertEquals("我的沪深账户\n充值账户以进行投资",
                text(cn.findViewById(R.id.section_not_invest_1), R.id.label_introduction));
    }

    /**
     * NATIVE graphics mode makes draw write real pixels into the bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void semiCircleViewDrawsAWhiteUpperHalfDiscAcrossItsWidth() {
        SemiCircleView view = new SemiCircleView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The white samples all lie within 50 px of the bottom centre (50, 50): (50, 5) is 45 px
        // away, (3, 48) about 47.0 px and (96, 48) about 46.0 px.
        assertEquals(0xFFFFFFFF, bitmap.getPixel(50, 5));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(3, 48));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(96, 48));
        // The top corners lie about 66 px from that centre, outside the disc, so they stay
        // transparent.
        assertEquals(0, bitmap.getPixel(3, 3));
        assertEquals(0, bitmap.getPixel(96, 3));
    }
}
