/*
 * Robolectric tests of MainActivity itself: the three tabs and the pager they follow, the drawer
 * opened by the more button and the menu key, the two-press back exit, the notification page, the
 * dim and pager-lock subjects, commands read from the launch URI, and the release of cached lists
 * when the activity ends.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.manager.cache.CacheStore;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.web.WebPages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MainActivityTest extends TestBase {

    private static String selectedTabs(MainActivity activity) {
        // Joins the three tabs' selected flags in home, trader, capital order, so "truefalsefalse"
        // means that only home is selected.
        return "" + activity.findViewById(R.id.tab_home).isSelected() + activity.findViewById(R.id.tab_trader).isSelected()
                + activity.findViewById(R.id.tab_capital).isSelected();
    }

    private static void press(MainActivity activity, int keyCode) {
        // Calls onKeyDown directly with a key-down event, without going through view dispatch.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void tabsShowTheirPageSelectOnlyThemselvesAndCloseTheDrawer() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("truefalsefalse", selectedTabs(activity));

        activity.findViewById(R.id.btn_more).performClick();
        // The drawer is opened before the tab click so that the test can see the click close it.
        frames(drawer);
        activity.findViewById(R.id.tab_capital).performClick();
        frames(drawer);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("falsefalsetrue", selectedTabs(activity));
        assertFalse(drawer.isDrawerOpen(5));

        activity.findViewById(R.id.tab_trader).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("falsetruefalse", selectedTabs(activity));

        // Moving the pager directly, as a swipe does, must move the selection back to home as
        // well.
        pager.setCurrentItem(0); // a swipe
        assertEquals("truefalsefalse", selectedTabs(activity));
    }

    @Test
    public void moreButtonAndMenuKeyToggleTheDrawerAndBackOnlyClosesIt() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        activity.findViewById(R.id.btn_more).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(5));
        activity.findViewById(R.id.btn_more).performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(5));

        // The menu key opens the closed drawer just as the more button does.
        press(activity, KeyEvent.KEYCODE_MENU);
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(5));
        press(activity, KeyEvent.KEYCODE_BACK);
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(5));
        // No toast at all was shown, so this back press did not count as the first of the exit
        // pair.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity activity = launch();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("再次点击后退键退出操盘侠", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second back 1500 ms after the first finishes the activity, while 2500 ms in the next
        // test does not.
        advance(1500);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesTwoAndAHalfSecondsApartDoNotExit() throws Exception {
        MainActivity activity = launch();
        press(activity, KeyEvent.KEYCODE_BACK);
        advance(2500);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        // Two toasts: a back press after the window has passed starts a new pair and warns again.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void notificationButtonOpensTheNotificationPage() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_notification).performClick();
        Intent started = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The notification URL is built like the app's other pages, as the base URL plus
        // /page/notification.
        assertEquals(WebPages.page("notification"), started.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void dimSubjectShowsAndHidesTheDim() throws Exception {
        MainActivity activity = launch();
        // Values on dimVisibleSubject map to VISIBLE and GONE, not to INVISIBLE.
        MainActivity.dimVisibleSubject.onNext(true);
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_dim).getVisibility());
        MainActivity.dimVisibleSubject.onNext(false);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.view_dim).getVisibility());
    }

    @Test
    public void pagerLockStopsTheMainPagerInterceptingTouches() throws Exception {
        MainActivity activity = launch();
        // The disallow-intercept bit is private to ViewGroup, so the test reads mGroupFlags by
        // reflection and masks it.
        java.lang.reflect.Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        int disallowIntercept = 0x80000; // ViewGroup.FLAG_DISALLOW_INTERCEPT
        ViewPager pager = activity.findViewById(R.id.pager);
        // True on pagerLockSubject sets the bit on the main pager, so it stops intercepting its
        // children's touches; false clears it.
        MainActivity.pagerLockSubject.onNext(true);
        assertEquals(disallowIntercept, flags.getInt(pager) & disallowIntercept);
        MainActivity.pagerLockSubject.onNext(false);
        assertEquals(0, flags.getInt(pager) & disallowIntercept);
    }

    @Test
    public void launchUriQueryRunsAsACommand() throws Exception {
        // A fund command with fundId 12 starts the invest screen with that id.
        MainActivity activity = launch(false, "gmfund://open?page=fund&fundId=12");
        assertEquals(12, nextStarted(activity).getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
        activity = launch(false, "gmfund://open?page=recharge&market=HK");
        Intent recharge = nextStarted(activity);
        assertEquals(RechargeProxyActivity.class.getName(), recharge.getComponent().getClassName());
        // The market comes through as the Market enum value HK, not as its text.
        assertEquals(FundMarket.Market.HK, recharge.getSerializableExtra(RechargeProxyActivity.EXTRA_MONEY_TYPE));
        // Both a missing URI and an unknown page value start nothing.
        assertNull(nextStarted(launch(false, null)));
        assertNull(nextStarted(launch(false, "gmfund://open?page=lottery")));
    }

    @Test
    public void finishAndDestroyBothRelease() throws Exception {
        MainActivity activity = launch();
        CacheStore.getInstance().homeFocusCache = new ArrayList<>();
        // finish() alone nulls the cached list, before any destroy takes place.
        activity.finish();
        assertNull(CacheStore.getInstance().homeFocusCache);
        // A second activity is fully set up, then taken through pause, stop and destroy without
        // finish(), to check the other path.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        CacheStore.getInstance().homeFocusCache = new ArrayList<>();
        other.pause().stop().destroy();
        assertNull(CacheStore.getInstance().homeFocusCache);
    }
}
