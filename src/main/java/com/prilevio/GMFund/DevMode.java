package com.prilevio.GMFund;

import com.prilevio.GMFund.api.Api;

/**
 * Developer mode is a stored setting, off until something stores it on.
 */
public final class DevMode {

    public static final String KEY_ENABLED = "dev_mode";

    public static boolean isEnabled() {
        return Api.settings().getBoolean(KEY_ENABLED, false);
    }
}
