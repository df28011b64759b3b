package com.prilevio.GMFund.controller;

/**
 * A fragment that is one of the main pager's tabs.
 */
public class BaseTabFragment extends BaseFragment {
}
