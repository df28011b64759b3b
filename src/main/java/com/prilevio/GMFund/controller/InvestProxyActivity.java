/*
 * Sets a layout without an action bar, then passes this activity and the fund id from its
 * launching intent to bl.a.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.controller.a.a_2;
import com.prilevio.GMFund.controller.e.bl;

@a_2
public class InvestProxyActivity extends BaseActivity {
    public static final String EXTRA_FUND_ID = "gmf_fund_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stack_template_no_actionbar);

        // getIntExtra yields -1 when the intent carries no EXTRA_FUND_ID, so bl.a receives -1 in
        // that case.
        int fundId = getIntent().getIntExtra(EXTRA_FUND_ID, -1);
        bl.a(this, fundId);
    }
}
