package com.prilevio.GMFund.controller;

import android.app.AlertDialog;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.cmd.CMDParser;
import com.prilevio.GMFund.controller.common.Navigator;
import com.prilevio.GMFund.manager.user.UserStore;

import org.json.JSONObject;

class WebViewFragments$WebViewFragmentDelegate$2 implements com.prilevio.GMFund.a.b_2 {
    final WebViewFragments.WebViewFragmentDelegate delegate;

    WebViewFragments$WebViewFragmentDelegate$2(WebViewFragments.WebViewFragmentDelegate webviewDelegate) {
        this.delegate = webviewDelegate;
    }

    final void runNativeOpen(String json) {
        CMDParser.parse(json).call(delegate.d());
    }

    @JavascriptInterface
    public void nativeopen(final String json) {
        delegate.d().runOnUiThread(() -> runNativeOpen(json));
    }

    @JavascriptInterface
    public void nativeLogin() {
        delegate.d().runOnUiThread(this::runNativeLogin);
    }

    final void runNativeLogin() {
        if (!UserStore.getInstance().isLoggedIn()) {
            delegate.c = true;
            Navigator.start(delegate.d(), Navigator.makeLoginIntent());
        }
    }

    @JavascriptInterface
    public void nativeAlert(final String title, final String message) {
        delegate.d().runOnUiThread(() -> runNativeAlert(title, message));
    }

    final void runNativeAlert(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(delegate.d());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", null);
        dialog.create().show();
    }

    @JavascriptInterface
    public void nativeClose() {
        delegate.d = false;
        delegate.d().runOnUiThread(this::runNativeClose);
    }

    final void runNativeClose() {
        BaseActivity.closePage(delegate.a);
    }

    static void runRiskTestResult(int score, String level) {
        AppEvents.riskTestResultSubject.onNext(Pair.create(score, level));
    }

    @JavascriptInterface
    public void riskTestResult(int score, final String level) {
        delegate.d().runOnUiThread(() -> runRiskTestResult(score, level));
    }

    final void runRiskTestFinish() {
        AppEvents.riskTestFinishSubject.onNext(delegate.d());
    }

    @JavascriptInterface
    public void riskTestFinish() {
        delegate.d().runOnUiThread(this::runRiskTestFinish);
    }

    @JavascriptInterface
    public String nativeGetProperty() {
        // Falls back to an empty JSON object if the properties can't be built
        String ret = "{}";
        try {
            String info = UserStore.getInstance().getUserJson();
            JSONObject json = new JSONObject(info);
            json.put("appKey", Api.appKey());
            ret = json.toString();
        } catch (Exception e) {
        }
        return ret;
    }
}
