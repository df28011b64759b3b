package com.prilevio.GMFund.controller;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.prilevio.GMFund.cmd.CMDParser;

import org.json.JSONObject;

class WebViewFragments$WebViewFragmentDelegate$2 implements com.prilevio.GMFund.a.b_2 {
    final bnn.b_2 delegate;

    WebViewFragments$WebViewFragmentDelegate$2(bnn.b_2 webviewDelegate) {
        this.delegate = webviewDelegate;
    }

    final void runNativeOpen(String json) {
        CMDParser.parse(json).call(delegate.d());
    }

    @JavascriptInterface
    public void nativeopen(final String json) {
        delegate.d().runOnUiThread(boe.a(this, json));
    }

    @JavascriptInterface
    public void nativeLogin() {
        delegate.d().runOnUiThread(bof.a(this));
    }

    final void runNativeLogin() {
        if (!com.prilevio.GMFund.c.h.c_2.a().f()) {
            delegate.c = true;
            com.prilevio.GMFund.controller.e.a_2.a(delegate.d(), com.prilevio.GMFund.controller.e.a_2.b());
        }
    }

    @JavascriptInterface
    public void nativeAlert(final String title, final String message) {
        delegate.d().runOnUiThread(bog.a(this, title, message));
    }

    final void runNativeAlert(String title, String message) {
        com.prilevio.GMFund.controller.d.am.a_2 dialog = new com.prilevio.GMFund.controller.d.am.a_2(delegate.d());
        dialog.a(title);
        dialog.b(message);
        dialog.c("确定");
        dialog.a().show();
    }

    @JavascriptInterface
    public void nativeClose() {
        delegate.d = false;
        delegate.d().runOnUiThread(boh.a(this));
    }

    final void runNativeClose() {
        ft.a(delegate.a);
    }

    static void runRiskTestResult(int score, String level) {
        com.prilevio.GMFund.l.w_2.onNext(Pair.create(score, level));
    }

    @JavascriptInterface
    public void riskTestResult(int score, final String level) {
        delegate.d().runOnUiThread(boi.a(score, level));
    }

    final void runRiskTestFinish() {
        com.prilevio.GMFund.l.x.onNext(delegate.d());
    }

    @JavascriptInterface
    public void riskTestFinish() {
        delegate.d().runOnUiThread(boj.a(this));
    }

    @JavascriptInterface
    public String nativeGetProperty() {
        // Falls back to an empty JSON object if the properties can't be built
        String ret = "{}";
        try {
            String info = com.prilevio.GMFund.c.h.c_2.a().b();
            JSONObject json = new JSONObject(info);
            json.put("appKey", com.prilevio.GMFund.e.a.t.a().b);
            ret = json.toString();
        } catch (Exception e) {
        }
        return ret;
    }
}
