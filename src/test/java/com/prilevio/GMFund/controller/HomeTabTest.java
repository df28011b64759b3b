package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.prilevio.GMFund.AppHost;

import org.junit.Test;

public class HomeTabTest extends TestBase {

    @Test
    public void homeTabShowsBannerAndFundGroupsFromTheServer() throws Exception {
        View home = fragment(launch(), 0).getView();
        String texts = AppHost.shownTexts(home);
        assertEquals(true, texts.contains("港股通开户送好礼") && texts.contains("金牛稳健一号") && texts.contains("恒生成长先锋"));
        // null items dropped: three banners, two groups; the banner starts at half its count
        assertEquals(3, pager(home, com.prilevio.GMFund.R.id.pager).getAdapter().getCount());
        assertEquals(1, pager(home, com.prilevio.GMFund.R.id.pager).getCurrentItem());
        assertEquals(2, ((LinearLayout) home.findViewById(android.R.id.list)).getChildCount());
    }
}
