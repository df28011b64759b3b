package com.prilevio.GMFund.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prilevio.GMFund.R;

/**
 * A web page; the page reaches the app through the JavaScript interface its delegate registers.
 */
public class WebViewFragments extends Fragment {

    public static final String JS_INTERFACE_NAME = "GMFund";

    private static final String ARG_URL = "url";

    /** Shows the page at url in the activity's container. */
    public static void show(FragmentActivity activity, String url) {
        WebViewFragments fragment = new WebViewFragments();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, null).commit();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        new WebViewFragmentDelegate(this).attach(webView);
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    /** No anonymous classes in here: the bridge's class name ends in $2. */
    public static class WebViewFragmentDelegate {
        final WebViewFragments a;
        /** The page asked for a login. */
        boolean c;
        /** The page is open; the page's own close clears it. */
        boolean d = true;

        WebViewFragmentDelegate(WebViewFragments fragment) {
            a = fragment;
        }

        FragmentActivity d() {
            return a.getActivity();
        }

        @SuppressLint("JavascriptInterface")
        void attach(WebView webView) {
            webView.addJavascriptInterface(new WebViewFragments$WebViewFragmentDelegate$2(this), JS_INTERFACE_NAME);
        }
    }
}
