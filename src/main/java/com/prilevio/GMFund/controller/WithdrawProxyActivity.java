/*
 * Sets a layout without an action bar, then reads a Market from the launching intent and hands it
 * with this activity to bl.b.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.controller.a.a_2;
import com.prilevio.GMFund.controller.e.bl;
import com.prilevio.GMFund.model.FundMarket.Market;

@a_2
public class WithdrawProxyActivity extends BaseActivity {

    /**
     * Holds the same string as RechargeProxyActivity.EXTRA_MONEY_TYPE.
     */
    public static final String EXTRA_MONEY_TYPE = "gmf_money_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stack_template_no_actionbar);

        // A missing extra gives null, which the cast passes on to bl.b unchanged.
        Market type = (Market) getIntent().getSerializableExtra(EXTRA_MONEY_TYPE);
        bl.b(this, type);
    }
}
