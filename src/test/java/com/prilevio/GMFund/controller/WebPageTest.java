/*
 * Tests the web pages and the bridge from page script to the app. WebActivity and its proxy
 * activities are started with chosen intents, and the page's WebView is read for the URL it
 * loaded. The script interface is called directly, and each call's effect is checked through the
 * activity it started, a dialog, an event or the page finishing. page holds the latest activity
 * shown, which started and the command checks use as their context.
 */
package com.prilevio.GMFund.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;

import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.AppHost;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.cmd.CMDParser;
import com.prilevio.GMFund.controller.common.Transfers;
import com.prilevio.GMFund.model.FundMarket.Market;
import com.prilevio.GMFund.web.WebPages;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class WebPageTest extends TestBase {

    /**
     * Latest activity started by show; started reads this activity's queue of started intents.
     */
    private Activity page;

    private WebView show(Class<? extends Activity> type, Intent intent) {
        // The intent is pointed at the given class and started through start, so teardown destroys
        // it; the WebView must be the container's first child.
        page = start(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).get();
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
    }

    private WebViewFragments.JsBridge bridge(boolean login) throws Exception {
        // Any previous server is stopped before serving again with the new login state.
        if (server != null) {
            server.stop();
        }
        server = AppHost.serve(data, login);
        // A fresh WebActivity is started each time, and the script interface is read from its
        // WebView's shadow under the name the page registers.
        return (WebViewFragments.JsBridge) shadowOf(show(WebActivity.class, new Intent()))
                .getJavascriptInterface("GMFund");
    }

    private String started(Runnable action) {
        action.run();
        Intent intent = nextStarted(page);
        // Reports the short class name and the extras bundle, e.g.
        // ".controller.InvestProxyActivity Bundle[{gmf_fund_id=12}]", or null if nothing was
        // started.
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getExtras();
    }

    @Test
    public void questionCellOpensTheQuestionPage() throws Exception {
        tab(launch(true, null), 2).findViewById(R.id.cell_question).performClick();
        // The intent started by the question cell is replayed into a real WebActivity, to see
        // which URL it loads.
        WebView web = show(WebActivity.class, nextStarted(main.get()));
        assertEquals(WebPages.questionUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nativeOpenRunsTheCommandAndNativeLoginOpensLoginOnlyWhenLoggedOut() throws Exception {
        var bridge = bridge(false);
        // The fund id arrives as the string "12" and is passed on as 12.
        assertEquals(".controller.InvestProxyActivity Bundle[{gmf_fund_id=12}]",
                started(() -> bridge.nativeopen("{\"page\":\"fund\",\"fundId\":\"12\"}")));
        assertEquals(".controller.WebActivity Bundle[{gmf_url=" + WebPages.page("login") + "}]", started(bridge::nativeLogin));
        assertTrue(bridge.delegate.loginRequested);
        // The second, logged-in bridge gets its own page, so started reads that page's queue.
        var loggedIn = bridge(true);
        assertNull(started(loggedIn::nativeLogin));
        assertFalse(loggedIn.delegate.loginRequested);
    }

    @Test
    public void nativeAlertShowsADialogAndNativeCloseClosesThePage() throws Exception {
        var bridge = bridge(false);
        bridge.nativeAlert("提示", "余额不足");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // getButton(-1) returns the dialog's positive button.
        assertEquals("提示 余额不足 确定", dialog.getTitle() + " " + dialog.getMessage() + " "
                + ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText());
        bridge.nativeClose();
        assertFalse(bridge.delegate.pageOpen);
        assertTrue(page.isFinishing());
    }

    @Test
    public void riskTestEventsAndPropertiesReachTheApp() throws Exception {
        assertEquals("{}", bridge(false).nativeGetProperty());
        var bridge = bridge(true);
        List<Object> events = new ArrayList<>();
        // The subjects are static, so both subscriptions are dropped right after the calls.
        rx.Subscription results = AppEvents.riskTestResultSubject.subscribe(events::add);
        rx.Subscription finishes = AppEvents.riskTestFinishSubject.subscribe(events::add);
        bridge.riskTestResult(80, "稳健型");
        bridge.riskTestFinish();
        results.unsubscribe();
        finishes.unsubscribe();
        assertEquals(Pair.create(80, "稳健型"), events.get(0));
        // riskTestFinish emits the page activity itself.
        assertEquals(page, events.get(1));
        JSONObject properties = new JSONObject(bridge.nativeGetProperty());
        // Logged out, the properties are an empty object; logged in, they carry the app key and
        // the user's name.
        assertEquals(Api.appKey() + " 王小金", properties.getString("appKey") + " " + properties.getString("name"));
    }

    @Test
    public void proxiesShowTheirPagesAndTransfersStartsRecharge() throws Exception {
        server = AppHost.serve(data, false);
        assertEquals(WebPages.investUrl(12), shadowOf(show(InvestProxyActivity.class,
                new Intent().putExtra(InvestProxyActivity.EXTRA_FUND_ID, 12))).getLastLoadedUrl());
        assertEquals(WebPages.rechargeUrl(Market.HK), shadowOf(show(RechargeProxyActivity.class,
                new Intent().putExtra(RechargeProxyActivity.EXTRA_MONEY_TYPE, Market.HK))).getLastLoadedUrl());
        assertEquals(WebPages.withdrawUrl(Market.CN), shadowOf(show(WithdrawProxyActivity.class,
                new Intent().putExtra(WithdrawProxyActivity.EXTRA_MONEY_TYPE, Market.CN))).getLastLoadedUrl());
        // page is now the last proxy shown, and it serves as the context that starts the recharge.
        assertEquals(".controller.RechargeProxyActivity Bundle[{gmf_money_type=CN}]",
                started(() -> Transfers.startRecharge(page, Market.CN)));
    }

    @Test
    public void cmdParserReadsQueriesAndJsonAndIgnoresUnknownCommands() throws Exception {
        bridge(false);
        assertEquals(".controller.WithdrawProxyActivity Bundle[{gmf_money_type=HK}]",
                started(() -> CMDParser.parse("page=withdraw&market=HK").call(page)));
        assertEquals(".controller.RechargeProxyActivity Bundle[{gmf_money_type=CN}]",
                started(() -> CMDParser.parse("{\"page\":\"recharge\",\"market\":\"CN\"}").call(page)));
        // The value keeps its own "?" and "=", so a URL with a query passes through whole.
        assertEquals(".controller.WebActivity Bundle[{gmf_url=http://x/y?a=b}]",
                started(() -> CMDParser.parse("page=web&url=http://x/y?a=b").call(page)));
        // An unknown page, a fund page without an id, an empty string, broken JSON and null all
        // start nothing, yet parse still returns a command that can be called.
        for (String command : new String[] { "page=lottery", "page=fund", "", "{broken", null }) {
            assertNull(started(() -> CMDParser.parse(command).call(page)));
        }
    }
}
