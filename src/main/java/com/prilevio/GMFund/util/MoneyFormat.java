package com.prilevio.GMFund.util;

import java.util.Locale;

public final class MoneyFormat {

    /** Grouped, with the given decimals: 60000000 gives "60,000,000.00"; withSign puts "+" before a gain. */
    public static String format(double value, boolean withSign, int decimals) {
        String text = String.format(Locale.US, "%,." + decimals + "f", value);
        return withSign && value > 0 ? "+" + text : text;
    }
}
