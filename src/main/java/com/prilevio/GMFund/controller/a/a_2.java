package com.prilevio.GMFund.controller.a;

/**
 * Marks an activity that only hands its job on to a web page.
 */
public @interface a_2 {
}
