package com.prilevio.GMFund.a;

/**
 * Marks a class whose methods are called by their names: by a web page through the JavaScript
 * interface, or by a property animation.
 */
public interface b_2 {
}
