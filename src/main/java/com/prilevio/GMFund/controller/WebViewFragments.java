/*
 * Hosts a JavaScript-enabled WebView for a URL kept in the fragment's arguments and exposes a
 * bridge object to the page under the name GMFund. Bridge methods called by the page run off the
 * main thread, so all but nativeGetProperty post their work to the activity's UI thread. The run
 * methods open commands through CMDParser, start login, show alerts, close the page or publish
 * risk test events on AppEvents. The delegate links the bridge back to its fragment and holds the
 * page's login and open flags.
 */
package com.prilevio.GMFund.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.cmd.CMDParser;
import com.prilevio.GMFund.controller.common.Navigator;
import com.prilevio.GMFund.manager.user.UserStore;

import org.json.JSONObject;

/**
 * A web page; the page reaches the app through the JavaScript interface its delegate registers.
 */
public class WebViewFragments extends Fragment {

    /**
     * Page scripts reach the bridge as window.GMFund, so renaming this breaks every script that
     * uses it.
     */
    public static final String JS_INTERFACE_NAME = "GMFund";

    private static final String ARG_URL = "url";

    /** Shows the page at url in the activity's container. */
    public static void show(FragmentActivity activity, String url) {
        WebViewFragments fragment = new WebViewFragments();
        Bundle args = new Bundle();
        // The URL is kept in arguments so it survives the fragment being recreated.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        // commit is asynchronous, so the fragment is added a moment later, into R.id.container of
        // the activity's layout.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, null).commit();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so that it is present for the first page's
        // scripts.
        new WebViewFragmentDelegate(this).attach(webView);
        // getArguments is null unless the fragment was made with arguments, as show does.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    public static class WebViewFragmentDelegate {
        final WebViewFragments fragment;
        /** The page asked for a login. */
        boolean loginRequested;
        /** The page is open; the page's own close clears it. */
        boolean pageOpen = true;

        WebViewFragmentDelegate(WebViewFragments fragment) {
            this.fragment = fragment;
        }

        FragmentActivity activity() {
            // The activity is read at each call, so bridge calls use whatever activity the
            // fragment is attached to at that moment.
            return fragment.getActivity();
        }

        @SuppressLint("JavascriptInterface")
        void attach(WebView webView) {
            // Only the bridge's public methods marked @JavascriptInterface can be called by the
            // page; the run methods cannot.
            webView.addJavascriptInterface(new JsBridge(this), JS_INTERFACE_NAME);
        }
    }

    /** The object a web page calls through its JavaScript interface. */
    static class JsBridge implements com.prilevio.GMFund.a.b_2 {
        final WebViewFragmentDelegate delegate;

        JsBridge(WebViewFragmentDelegate webviewDelegate) {
            this.delegate = webviewDelegate;
        }

        final void runNativeOpen(String json) {
            // Runs on the UI thread. Text the parser cannot read becomes a command that does
            // nothing.
            CMDParser.parse(json).call(delegate.activity());
        }

        @JavascriptInterface
        public void nativeopen(final String json) {
            // Calls from JavaScript arrive off the main thread, so starting an activity is posted
            // to the UI thread.
            delegate.activity().runOnUiThread(() -> runNativeOpen(json));
        }

        @JavascriptInterface
        public void nativeLogin() {
            delegate.activity().runOnUiThread(this::runNativeLogin);
        }

        final void runNativeLogin() {
            // Login opens only when no user is logged in. loginRequested then records that this
            // page asked for it.
            if (!UserStore.getInstance().isLoggedIn()) {
                delegate.loginRequested = true;
                Navigator.start(delegate.activity(), Navigator.makeLoginIntent());
            }
        }

        @JavascriptInterface
        public void nativeAlert(final String title, final String message) {
            delegate.activity().runOnUiThread(() -> runNativeAlert(title, message));
        }

        final void runNativeAlert(String title, String message) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(delegate.activity());
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A null listener makes the button only dismiss the dialog.
            dialog.setPositiveButton("确定", null);
            dialog.create().show();
        }

        @JavascriptInterface
        public void nativeClose() {
            // The flag is set on the calling thread, before the close itself runs on the UI
            // thread.
            delegate.pageOpen = false;
            delegate.activity().runOnUiThread(this::runNativeClose);
        }

        final void runNativeClose() {
            // Finishes the whole hosting activity, not only this fragment.
            BaseActivity.closePage(delegate.fragment);
        }

        static void runRiskTestResult(int score, String level) {
            // Static because it needs no delegate. Score 70 and level "B" reach every subscriber
            // as Pair(70, "B") on the UI thread.
            AppEvents.riskTestResultSubject.onNext(Pair.create(score, level));
        }

        @JavascriptInterface
        public void riskTestResult(int score, final String level) {
            delegate.activity().runOnUiThread(() -> runRiskTestResult(score, level));
        }

        final void runRiskTestFinish() {
            // Subscribers receive the activity itself, so they can act on the page that ran the
            // test.
            AppEvents.riskTestFinishSubject.onNext(delegate.activity());
        }

        @JavascriptInterface
        public void riskTestFinish() {
            delegate.activity().runOnUiThread(this::runRiskTestFinish);
        }

        @JavascriptInterface
        public String nativeGetProperty() {
            // Falls back to an empty JSON object if the properties can't be built
            String ret = "{}";
            try {
                // If the user JSON cannot be parsed, JSONObject throws and the {} fallback is
                // returned. Otherwise appKey is added to the user's fields, replacing any field of
                // that name: {"name":"x"} becomes {"name":"x","appKey":...}.
                String info = UserStore.getInstance().getUserJson();
                JSONObject json = new JSONObject(info);
                json.put("appKey", Api.appKey());
                ret = json.toString();
            } catch (Exception e) {
            }
            return ret;
        }
    }
}
