/*
 * Publishes the running Application in instance during onCreate, so code without a Context can
 * reach resources and preferences.
 */
package com.prilevio.GMFund;

import android.app.Application;

public class MyApplication extends Application {

    public static MyApplication instance;

    public boolean mainActivityAlive;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
