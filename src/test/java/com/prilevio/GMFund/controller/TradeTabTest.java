/*
 * Tests the trade tab. A guest sees a banner pager above a fund grid built from the served trade
 * data; a logged-in user sees their own funds in a fund list or a create section. Tests reshape
 * data with funds, then pull, reload, resume or fire events, and compare the grid helper's compact
 * string or the visible sections. Failure cases remove a data entry so that its request fails.
 * Events only mark the tab stale, and the next resume reloads it.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.AppHost;
import com.prilevio.GMFund.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TradeTabTest extends TestBase {

    /** The grid as H (header) and R (row) with its cells, f (fund) or p (placeholder). */
    private static String grid(View trade) {
        ViewGroup list = trade.findViewById(R.id.list);
        StringBuilder grid = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child holding an action button counts as a header; any other child is a row, and
            // each of its cells counts as a fund if it has a name label.
            if (child.findViewById(R.id.btn_action) != null) {
                grid.append(" H");
            } else {
                grid.append(" R");
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    grid.append(((ViewGroup) child).getChildAt(j).findViewById(R.id.label_name) != null ? "f" : "p");
                }
            }
        }
        // For example, "H Rff Rfp" is a header, then a full row, then a row with one fund and a
        // placeholder.
        return grid.toString().trim();
    }

    private JsonArray funds(int... types) {
        JsonArray funds = new JsonArray();
        for (int type : types) {
            // Type 1 copies the first served fund and other types copy the second, so the served
            // array needs at least two funds; deepCopy keeps the type change out of the served
            // array.
            JsonElement item = data.get("/trade/funds").getAsJsonArray().get(type == 1 ? 0 : 1).deepCopy();
            item.getAsJsonObject().addProperty("type", type);
            funds.add(item);
        }
        return funds;
    }

    @Test
    public void guestSeesLoadingThenBannerAndTwoPerRowGrid() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_trader).performClick();
        View trade = fragment(activity, 1).getView();
        assertEquals("loading", sections(trade));
        settle();
        assertEquals("apply", sections(trade));
        // The banner opens on item 1; advance(6000) in the last test moves it to item 2.
        assertEquals(1, pager(trade, R.id.pager_focus).getCurrentItem());
        assertEquals("H Rff Rfp H Rff", grid(trade));
        assertTrue(AppHost.shownTexts(trade).contains("本周明星操盘手"));
    }

    @Test
    public void gridPadsSingleFundRowsSkipsOtherTypesAndAddsNothingForNoItems() throws Exception {
        View trade = tab(launch(), 1);
        SwipeRefreshLayout refresh = trade.findViewById(R.id.section_apply);
        // Types 1,0,0,0,1,0,2 give "H Rff Rfp H Rfp": each type-1 fund is a header, the type-0
        // funds after it fill rows two at a time with a placeholder padding an odd one, and the
        // type-2 fund adds nothing.
        data.add("/trade/funds", funds(1, 0, 0, 0, 1, 0, 2));
        pull(refresh);
        settle();
        assertEquals("H Rff Rfp H Rfp", grid(trade));
        assertFalse(refresh.isRefreshing());
        data.add("/trade/funds", funds(0, 2, 0, 0));
        pull(refresh);
        settle();
        // Without a type-1 fund there is no header, so 0,2,0,0 gives two rows holding the three
        // type-0 funds.
        assertEquals("Rff Rfp", grid(trade));
        data.add("/trade/funds", new JsonArray());
        pull(refresh);
        settle();
        // An empty array empties the list.
        assertEquals("", grid(trade));
    }

    @Test
    public void failureBeforeContentShowsReloadWhichLoadsAgain() throws Exception {
        // Without banner data the first load fails before any content appears, so only the reload
        // section shows.
        JsonElement focus = data.remove("/trade/focus");
        View trade = tab(launch(), 1);
        assertEquals("reload", sections(trade));
        data.add("/trade/focus", focus);
        trade.findViewById(R.id.section_reload).performClick();
        // The click shows loading at once; settle then fills in the content.
        assertEquals("loading", sections(trade));
        settle();
        assertEquals("apply", sections(trade));
    }

    @Test
    public void failureAfterContentKeepsItAndToasts() throws Exception {
        View trade = tab(launch(), 1);
        data.remove("/trade/funds");
        pull(trade.findViewById(R.id.section_apply));
        settle();
        // The server's message for the missing entry is toasted, while the grid already loaded
        // stays in place.
        assertEquals("no data for /trade/funds", ShadowToast.getTextOfLatestToast());
        assertEquals("apply", sections(trade));
    }

    @Test
    public void traderSeesOwnFundsInOneFundListFragmentOrReloadOnFailure() throws Exception {
        JsonElement funds = data.remove("/trader/funds");
        View trade = tab(launch(true, null), 1);
        assertEquals("reload", sections(trade));
        data.add("/trader/funds", funds);
        trade.findViewById(R.id.section_reload).performClick();
        settle();
        assertEquals("list", sections(trade));
        assertTrue(AppHost.shownTexts(trade).contains("王小金的港股二号"));
        data.get("/trader/funds").getAsJsonArray().remove(0);
        // Pulling the list after the first fund is dropped must replace the fund list fragment
        // rather than add a second one, and the dropped fund's name must be gone.
        pull(trade.findViewById(R.id.control_refresh_list));
        settle();
        int lists = 0;
        // Only child fragments of the trade tab that are still added are counted.
        for (Fragment child : fragment(main.get(), 1).getChildFragmentManager().getFragments()) {
            lists += child instanceof FundListFragment && child.isAdded() ? 1 : 0;
        }
        assertEquals(1, lists);
        assertFalse(AppHost.shownTexts(trade).contains("王小金的沪深一号"));
    }

    @Test
    public void traderWithoutFundsSeesCreateSectionWhoseButtonAlerts() throws Exception {
        // An empty own-fund list gives the create section instead of a list.
        data.add("/trader/funds", new JsonArray());
        View trade = tab(launch(true, null), 1);
        assertEquals("create", sections(trade));
        assertTrue(AppHost.shownTexts(trade).contains("王小金，您还没有创建操盘乐"));
        trade.findViewById(R.id.btn_create_fund).performClick();
        assertEquals("目前仅支持网页版创建操盘乐", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void headersAndFundCellsOpenTheirFundPage() throws Exception {
        ViewGroup list = tab(launch(), 1).findViewById(R.id.list);
        // The list's first child is the header, whose click area opens fund 201; child 3 is the
        // second header, and child 2 is the row whose first cell is fund 204.
        list.getChildAt(0).findViewById(R.id.area_click).performClick();
        assertEquals(201, nextStarted(main.get()).getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
        list.getChildAt(3).findViewById(R.id.btn_action).performClick();
        assertEquals(301, nextStarted(main.get()).getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(204, nextStarted(main.get()).getIntExtra(InvestProxyActivity.EXTRA_FUND_ID, 0));
    }

    @Test
    public void eventsMarkTheTabStaleAndTheNextResumeReloads() throws Exception {
        View trade = tab(launch(), 1);
        resume();
        assertEquals("apply", sections(trade));
        for (rx.Observer<Void> event : new rx.Observer[] { AppEvents.fundListChangedSubject, AppEvents.accountBadgeSubject,
                AppEvents.loginSuccessSubject }) {
            event.onNext(null);
            settle();
            // An event alone only adds the loading section over the content already shown; it does
            // not reload.
            assertEquals("apply loading", sections(trade));
            resume();
            // The resume then reloads, hiding the content until settle finishes.
            assertEquals("loading", sections(trade));
            settle();
            assertEquals("apply", sections(trade));
        }
    }

    @Test
    public void bannerTouchLocksRefreshAndBannerTurnsEverySixSeconds() throws Exception {
        View trade = tab(launch(), 1);
        // Six seconds on the test clock turn the banner by one page, from item 1 to item 2.
        advance(6000);
        assertEquals(2, pager(trade, R.id.pager_focus).getCurrentItem());
        pager(trade, R.id.pager_focus).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While a finger is down on the banner the refresh layout is disabled, so a pull cannot
        // start; lifting the finger enables it again.
        assertFalse(trade.findViewById(R.id.section_apply).isEnabled());
        pager(trade, R.id.pager_focus).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(trade.findViewById(R.id.section_apply).isEnabled());
    }
}
