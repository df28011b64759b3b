package com.prilevio.GMFund.a;

/**
 * Marks an object that a web page calls through its JavaScript interface.
 */
public interface b_2 {
}
