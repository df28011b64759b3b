/*
 * Exercises the mine tab of MainActivity against the served JSON data, both as a guest and logged
 * in. Each test launches the app and edits data so that requests return, change or fail. It then
 * drives pulls, reload clicks, resumes and events, and checks which sections and cells show. The
 * helpers share the mine field, which login or a test sets to the tab's root before sections,
 * shown or accountSections read it. opened clicks a cell and reports the activity it started, so
 * one test can check every cell's destination in turn.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.AppHost;
import com.prilevio.GMFund.DevMode;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.util.ViewUtils;
import com.prilevio.GMFund.web.WebPages;
import com.prilevio.GMFund.widget.BasicCell;

import org.junit.Test;

public class MineTabTest extends TestBase {

    /**
     * Root view of the mine tab under test; every helper that inspects sections reads it, so it
     * must be set before they run.
     */
    private View mine;

    /** Launches logged in, shows the mine tab and returns the login section's view of that id. */
    private View login(int id) throws Exception {
        // Storing the tab root here lets accountSections and the tests' sections(mine) calls work,
        // even though login returns only the inner view.
        mine = tab(launch(true, null), 2);
        return mine.findViewById(R.id.section_login).findViewById(id);
    }

    /**
     * Gives the started activity's short class name, then its URL extra or, failing that, its
     * money-type extra, e.g. ".controller.WithdrawProxyActivity CN".
     */
    private String opened(View cell) {
        cell.performClick();
        // nextStarted takes the intent off the activity's queue, so each call sees only what this
        // click started; a click that starts nothing leaves it null and the test fails on the next
        // line.
        Intent started = nextStarted(main.get());
        return started.getComponent().getShortClassName() + " " + (started.hasExtra(WebActivity.EXTRA_URL)
                ? started.getStringExtra(WebActivity.EXTRA_URL) : started.getExtras().get(RechargeProxyActivity.EXTRA_MONEY_TYPE));
    }

    /** Which section of each account cell shows: 1 or 2 not invested, i invested. */
    private String accountSections() {
        String sections = "";
        for (int cell : new int[] { R.id.cell_cn_account, R.id.cell_hk_account }) {
            View view = mine.findViewById(cell);
            // The last choice is not checked: a cell showing neither the invested nor the first
            // not-invested section counts as 2, so "i2" means the CN cell is invested and the HK
            // cell is in its other not-invested state.
            sections += shown(view, R.id.section_invested) ? "i" : shown(view, R.id.section_not_invest_1) ? "1" : "2";
        }
        return sections;
    }

    @Test
    public void guestSeesLoadingThenOneQaCellPerQuestion() throws Exception {
        // Removing the entry makes the first questions request return nothing; the removed element
        // is kept so it can be put back before the resume.
        JsonElement questions = data.remove("/questions");
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_capital).performClick();
        mine = fragment(activity, 2).getView();
        // This is read before settle, so it is the state while the tab's requests are still
        // pending.
        assertEquals("apply", sections(mine));
        settle();
        ViewGroup qa = mine.findViewById(R.id.section_qa);
        assertEquals("logout", sections(mine));
        assertEquals(0, qa.getChildCount());
        data.add("/questions", questions);
        // The resume alone sends the questions request again; no pull or click is needed for the
        // cells to appear.
        resume();
        settle();
        assertEquals(3, qa.getChildCount());
        assertEquals("什么是操盘乐？ | 由操盘手管理、您跟投的基金。 | ", AppHost.shownTexts(qa.getChildAt(0)));
        // Cells after the first get a 16 dp top margin, spacing them from the cell above.
        assertEquals(ViewUtils.dp(16), ((ViewGroup.MarginLayoutParams) qa.getChildAt(1).getLayoutParams()).topMargin);
    }

    @Test
    public void guestHeaderOpensLoginSlidingUp() throws Exception {
        mine = tab(launch(), 2);
        assertEquals(".controller.WebActivity " + WebPages.page("login"),
                opened(mine.findViewById(R.id.section_logout).findViewById(R.id.section_header)));
        // The login page enters with the slide-in-from-bottom animation, recorded as the
        // activity's pending transition.
        assertEquals(R.anim.slide_in_bottom, shadowOf(main.get()).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void loggedInSeesHeaderAndAccountCellsByTheCapitalRule() throws Exception {
        login(R.id.section_header);
        assertEquals("login", sections(mine));
        assertEquals("王小金 | 我的小金号：7 | ", AppHost.shownTexts(mine.findViewById(R.id.section_header)));
        assertEquals("i2", accountSections());
        // The CN cell's amount label holds three lines, each with thousands separators and two
        // decimals.
        assertEquals("50,000.00\n+1,234.50\n8,000.00",
                ((TextView) mine.findViewById(R.id.cell_cn_account).findViewById(R.id.label_amount)).getText().toString());

        // data is edited in place, so the request made by the next pull serves the zero capital.
        data.get("/accounts").getAsJsonObject().get("cn").getAsJsonObject().addProperty("totalCapital", 0);
        pull(mine.findViewById(R.id.section_login));
        settle();
        // With CN capital at zero, both cells fall back to their first not-invested section.
        assertEquals("11", accountSections());
        data.get("/accounts").getAsJsonObject().remove("cn");
        data.get("/accounts").getAsJsonObject().remove("hk");
        // A reload click shows apply at once, before settle answers the requests.
        mine.findViewById(R.id.section_reload).performClick();
        assertEquals("apply", sections(mine));
        settle();
        assertEquals("11", accountSections());
        assertEquals("login", sections(mine));
        // only the accounts request decides: its failure shows the create section
        data.remove("/accounts");
        pull(mine.findViewById(R.id.section_login));
        settle();
        assertEquals("login create", sections(mine));
        // The failure path must still end the refresh that pull switched on.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) mine.findViewById(R.id.section_login)).isRefreshing());
    }

    @Test
    public void cellsOpenTheirPages() throws Exception {
        View header = login(R.id.section_header);
        assertEquals(".controller.WithdrawProxyActivity CN", opened(mine.findViewById(R.id.cell_cn_account)));
        assertEquals(".controller.WithdrawProxyActivity HK", opened(mine.findViewById(R.id.cell_hk_account)));
        assertEquals(".controller.RechargeProxyActivity CN", opened(
                ((com.prilevio.GMFund.widget.FundAccountCell) mine.findViewById(R.id.cell_cn_account)).getRechargeButton()));
        assertEquals(".controller.RechargeProxyActivity HK", opened(mine.findViewById(R.id.cell_hk_account)
                .findViewById(R.id.section_not_invest_2).findViewById(R.id.btn_recharge)));
        assertEquals(".controller.WebActivity " + WebPages.page("cash_journal"), opened(mine.findViewById(R.id.cell_cash_journal)));
        assertEquals(".controller.WebActivity " + WebPages.questionUrl(), opened(mine.findViewById(R.id.cell_question)));
        assertEquals(".controller.WebActivity " + WebPages.page("feedback"), opened(mine.findViewById(R.id.cell_feedback)));
        assertEquals(".controller.WebActivity " + WebPages.page("user"), opened(header));
        assertEquals(".controller.WebActivity " + WebPages.page("award"), opened(mine.findViewById(R.id.cell_award)));
        // Opening the award page, the last click above, leaves the account store's unread count at
        // zero.
        assertEquals(0, com.prilevio.GMFund.manager.account.AccountStore.getInstance().unreadInfo.count);
    }

    @Test
    public void awardBadgeShowsUnreadCountWithRedDotWhenTheTabBecomesVisible() throws Exception {
        login(R.id.cell_award);
        TextView badge = ((BasicCell) mine.findViewById(R.id.cell_award)).getExtraTitleLabel();
        // Switching away and back is what refreshes the badge, because it updates when the tab
        // becomes visible.
        tab(main.get(), 0);
        tab(main.get(), 2);
        assertEquals("3", badge.getText().toString());
        // The red dot is the badge's right compound drawable, 6 dp wide.
        assertEquals(ViewUtils.dp(6), badge.getCompoundDrawables()[2].getBounds().width());
        mine.findViewById(R.id.cell_award).performClick();
        tab(main.get(), 0);
        tab(main.get(), 2);
        // After the award cell is opened, the same round trip clears both the count text and the
        // dot.
        assertEquals("", badge.getText().toString());
        assertNull(badge.getCompoundDrawables()[2]);
    }

    @Test
    public void devCellsShowOnlyInDevModeRecheckedOnResume() throws Exception {
        login(R.id.cell_dev);
        // The guest dev cell lives in the logout section; shown called on a view with its own id
        // finds that view itself.
        View guestDev = mine.findViewById(R.id.section_logout).findViewById(R.id.cell_dev);
        assertFalse(shown(mine.findViewById(R.id.section_login), R.id.cell_dev) || shown(guestDev, R.id.cell_dev));
        // commit writes synchronously, so the setting is in place before resume rechecks it.
        Api.settings().edit().putBoolean(DevMode.KEY_ENABLED, true).commit();
        resume();
        assertTrue(shown(mine.findViewById(R.id.section_login), R.id.cell_dev) && shown(guestDev, R.id.cell_dev));
        assertEquals(".controller.WebActivity " + WebPages.page("dev"), opened(guestDev));
    }

    @Test
    public void eventsMakeTheNextResumeReload() throws Exception {
        login(R.id.section_header);
        resume();
        // A plain resume with nothing changed does not reload, so apply stays hidden.
        assertFalse(shown(mine, R.id.section_apply));
        for (rx.Observer<Void> event : new rx.Observer[] { AppEvents.loginSuccessSubject, AppEvents.logoutSubject,
                AppEvents.contentRefreshSubject, AppEvents.accountBadgeSubject }) {
            event.onNext(null);
            settle();
            resume();
            assertTrue(shown(mine, R.id.section_apply));
            // Settling finishes the reload, so the next event starts from loaded content.
            settle();
        }
    }
}
