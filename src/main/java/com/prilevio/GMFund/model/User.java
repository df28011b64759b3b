/*
 * A user as parsed from JSON, with index, numeric type, name and avatar URL; the Type enum pairs
 * Trader with the int value 1.
 */
package com.prilevio.GMFund.model;

public class User {

    public int index;
    public int type;
    public String name;
    public String avatar;

    public enum Type {
        Trader(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatar;
    }
}
