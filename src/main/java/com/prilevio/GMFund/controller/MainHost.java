package com.prilevio.GMFund.controller;

/**
 * An activity that hosts tab fragments showing their own navigation bar.
 */
public interface MainHost {
}
