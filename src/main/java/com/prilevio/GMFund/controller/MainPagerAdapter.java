/*
 * Supplies the main pager's three fixed pages, making a new tab fragment whenever
 * FragmentPagerAdapter has none for a position.
 */
package com.prilevio.GMFund.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The main pager's tabs: home, trade, mine.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 gives the mine tab; getCount keeps positions within 0 to
        // 2.
        switch (position) {
            case 0:
                return new MainActivity.HomeFragment();
            case 1:
                return new MainActivity.TradeFragment();
            default:
                return new MainActivity.MineFragment();
        }
    }
}
