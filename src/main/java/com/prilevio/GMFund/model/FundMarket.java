package com.prilevio.GMFund.model;

/**
 * A fund, and the markets funds trade in.
 */
public class FundMarket {

    public int index;
    public String name;

    public enum Market {
        CN("(元)"),
        HK("(港元)");

        private final String unit;

        Market(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }
    }
}
