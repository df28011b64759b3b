/*
 * Sets a layout that holds the container, then adds a web fragment there for the URL extra.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;

import com.prilevio.GMFund.R;

/**
 * Shows the web page at EXTRA_URL.
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "gmf_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain R.id.container, which show adds the fragment to.
        setContentView(R.layout.act_stack_template_no_actionbar);

        WebViewFragments.show(this, getIntent().getStringExtra(EXTRA_URL));
    }
}
