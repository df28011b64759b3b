package com.prilevio.GMFund.controller.common;

public final class AmountFormat {

    public static final int COLOR_THEME = 0xFFD8332C;
    public static final int COLOR_FILL = 0xFFF7F7F7;
    public static final int COLOR_NORMAL = 0xFF333333;
    public static final int COLOR_UP = 0xFFE53935;
    public static final int COLOR_DOWN = 0xFF2E9B48;

    /** Up is red, down is green, zero keeps the normal colour. */
    public static int colorOf(double amount) {
        return amount > 0 ? COLOR_UP : amount < 0 ? COLOR_DOWN : COLOR_NORMAL;
    }
}
