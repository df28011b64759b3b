/*
 * Robolectric tests of MainActivity's home tab, run against a host that AppHost serves from the
 * JSON in data. They cover the loading, reload and list sections, cached lists shown before the
 * network answer, pull-to-refresh, the timed banner and its touch lock, the home refresh event and
 * the fund cells' clicks.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.AppHost;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.controller.common.HomeCells;
import com.prilevio.GMFund.manager.cache.CacheStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HomeTabTest extends TestBase {

    private View home() {
        return fragment(main.get(), 0).getView();
    }

    private int cells() {
        // Counts the fund cells as the children of the android.R.id.list layout, so cells stacked
        // by a reload would show up as a larger count.
        return ((LinearLayout) home().findViewById(android.R.id.list)).getChildCount();
    }

    /** Launches MainActivity, noting as each view is made: home's loading view, each banner page's title. */
    private List<String> launchWatching() throws Exception {
        // Starts the host on data and only creates the activity, so that the watcher is registered
        // before start(), resume() and visible() run.
        server = AppHost.serve(data, false);
        main = Robolectric.buildActivity(MainActivity.class).create();
        List<String> seen = new ArrayList<>();
        main.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof MainActivity.HomeFragment || f instanceof FundPagerAdapter.PageFragment) {
                    // Banner pages are recorded by the text of their title label, and the home
                    // fragment as "loading" plus whether section_apply is shown, so one list gives
                    // the order of both.
                    seen.add(f instanceof FundPagerAdapter.PageFragment ? ((TextView) v.findViewById(R.id.label_title)).getText()
                            + "" : "loading " + shown(v, R.id.section_apply));
                }
            }
        }, true);
        main.start().resume().visible();
        settle();
        return seen;
    }

    @Test
    public void homeTabShowsLoadingThenBannerAndFundGroupsFromTheServer() throws Exception {
        // The home view is made with section_apply shown, before any banner page exists.
        assertEquals("loading true", launchWatching().get(0));
        assertTrue(AppHost.shownTexts(home()).matches(".*港股通开户送好礼.*金牛稳健一号.*恒生成长先锋.*"));
        // the server's null items are dropped; the banner starts at half its count
        assertEquals(3, pager(home(), R.id.pager).getAdapter().getCount());
        assertEquals(1, pager(home(), R.id.pager).getCurrentItem());
        assertEquals(2, cells());
    }

    @Test
    public void cachedListsShowBeforeTheNetworkResult() throws Exception {
        CacheStore.getInstance().homeFocusCache = Api.GSON.fromJson("[null,{\"title\":\"缓存横幅\"}]",
                Api.listOf(FundPagerAdapter.Item.class));
        CacheStore.getInstance().homeGroupCache = Api.GSON.fromJson("[" + data.get("/home/groups").getAsJsonArray().get(0) + "]",
                Api.listOf(HomeCells.Item.class));
        List<String> seen = launchWatching();
        // The first page view after the loading home view belongs to the cached banner, made
        // before any network page.
        assertEquals("缓存横幅", seen.get(seen.indexOf("loading true") + 1));
        assertTrue(seen.indexOf("港股通开户送好礼") > seen.indexOf("缓存横幅"));
        // the network result is kept for the next first load
        assertEquals(4, CacheStore.getInstance().homeFocusCache.size());
    }

    @Test
    public void failureBeforeSuccessShowsReloadWhichLoadsAgain() throws Exception {
        // With /home/focus removed, the banner request fails on the first load, when no content
        // has been shown yet.
        com.google.gson.JsonElement focus = data.remove("/home/focus");
        launch();
        assertEquals("reload", sections(home()));
        data.add("/home/focus", focus);
        home().findViewById(R.id.section_reload).performClick();
        // Right after the tap, before settling, the loading section shows beside reload; after
        // settling, the list takes its place.
        assertEquals("reload apply", sections(home()));
        settle();
        // the content lies over the reload section and takes a tap
        assertEquals("reload list", sections(home()));
        home().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 600, 0));
        home().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        assertEquals("reload list", sections(home()));
    }

    @Test
    public void failureAfterSuccessKeepsContentAndToasts() throws Exception {
        launch();
        data.remove("/home/groups");
        pull(home().findViewById(R.id.section_list));
        settle();
        // The toast carries the host's message for the missing path, while the sections and the
        // two cells stay as they were.
        assertEquals("no data for /home/groups", ShadowToast.getTextOfLatestToast());
        assertEquals("reload list", sections(home()));
        assertEquals(2, cells());
    }

    @Test
    public void pullToRefreshReloadsQuietlyWithoutStackingCells() throws Exception {
        launch();
        data.get("/home/groups").getAsJsonArray().get(0).getAsJsonObject().addProperty("title", "新的分组");
        SwipeRefreshLayout refresh = home().findViewById(R.id.section_list);
        pull(refresh);
        // A pull reload is quiet: the loading section stays hidden while the request runs.
        assertFalse(shown(home(), R.id.section_apply));
        settle();
        assertFalse(refresh.isRefreshing());
        // There are still two cells after the refresh, so the new list replaced the old cells
        // rather than being appended to them.
        assertEquals(2, cells());
        assertTrue(AppHost.shownTexts(home()).contains("新的分组"));
    }

    @Test
    public void bannerTurnsEverySixSecondsWhileVisibleAndStopsAtTheEnd() throws Exception {
        launch();
        ViewPager banner = pager(home(), R.id.pager);
        // From the start at item 1 of 3, one six-second step moves to 2, and a second step leaves
        // it at 2, the last page.
        advance(6000);
        assertEquals(2, banner.getCurrentItem());
        advance(6000);
        assertEquals(2, banner.getCurrentItem());
        banner.setCurrentItem(0);
        // Back at item 0 and hidden from the user, the banner doesn't turn while twelve seconds
        // pass.
        fragment(main.get(), 0).setUserVisibleHint(false);
        advance(12000);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void touchingTheBannerLocksPagerAndRefreshUntilReleased() throws Exception {
        launch();
        List<Boolean> locks = new ArrayList<>();
        rx.Subscription subscription = MainActivity.pagerLockSubject.subscribe(locks::add);
        ViewPager banner = pager(home(), R.id.pager);
        SwipeRefreshLayout refresh = home().findViewById(R.id.section_list);
        // A press on the banner turns pull-to-refresh off and sends true on pagerLockSubject, read
        // as the last value the subscription collected.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(refresh.isEnabled());
        assertEquals(true, locks.get(locks.size() - 1));
        advance(1000);
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        subscription.unsubscribe();
        assertTrue(refresh.isEnabled());
        assertEquals(false, locks.get(locks.size() - 1));
        advance(5500); // the touch end restarted the six-second wait
        assertEquals(1, banner.getCurrentItem());
        // At 6.5 s the item is still 1, so the wait from launch no longer fires; the turn to 2
        // comes at 7 s, six seconds after the cancel at 1 s.
        advance(500);
        assertEquals(2, banner.getCurrentItem());
    }

    @Test
    public void homeRefreshEventMakesTheNextResumeReloadQuietly() throws Exception {
        launch();
        SwipeRefreshLayout refresh = home().findViewById(R.id.section_list);
        resume();
        assertFalse(refresh.isRefreshing());
        // The event only marks the home tab; the reload comes on the next resume, with refreshing
        // on and section_apply hidden.
        AppEvents.homeRefreshSubject.onNext(0);
        settle();
        resume();
        assertTrue(refresh.isRefreshing());
        assertFalse(shown(home(), R.id.section_apply));
    }

    @Test
    public void fundCellsOpenTheirFundPage() throws Exception {
        launch();
        LinearLayout list = home().findViewById(android.R.id.list);
        // The first cell opens through its click area and the second through its action button;
        // each starts InvestProxyActivity with its served group's fund id, 101 and 102.
        list.getChildAt(0).findViewById(R.id.area_click).performClick();
        Intent first = nextStarted(main.get());
        assertEquals(InvestProxyActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(101, first.getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
        list.getChildAt(1).findViewById(R.id.btn_action).performClick();
        assertEquals(102, nextStarted(main.get()).getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
    }
}
