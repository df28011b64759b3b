package com.prilevio.GMFund.manager.fund;

/**
 * A market's fund account, as the server answers it.
 */
public class FundAccount {
}
