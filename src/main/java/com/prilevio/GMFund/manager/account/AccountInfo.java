package com.prilevio.GMFund.manager.account;

/**
 * One market's account of the logged-in user.
 */
public class AccountInfo {
    public double totalCapital;
    public double income;
    public double cashBalance;
}
