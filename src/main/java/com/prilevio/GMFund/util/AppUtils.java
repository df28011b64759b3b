/*
 * Small Android helpers for screens built from support fragments: status bar colour, the title
 * bar, screen size, toasts and a one-button alert. The fragment variants go through
 * fragment.getActivity() or the fragment's view, so they need an attached fragment, and the view
 * lookups need one that has made its view.
 */
package com.prilevio.GMFund.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.prilevio.GMFund.R;

public final class AppUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setFragmentStatusBarColor(Fragment fragment, int color) {
        setStatusBarColor(fragment.getActivity(), color);
    }

    /** The fragment's own title bar, the view with the id navigation_bar. */
    public static View getNavigationBar(Fragment fragment) {
        return ViewUtils.findFragmentView(fragment, R.id.navigation_bar);
    }

    public static void setupNavigationBar(Fragment fragment, View navigationBar) {
        // Only the colour is set here: the bar's background becomes AmountFormat.COLOR_THEME.
        navigationBar.setBackgroundColor(com.prilevio.GMFund.controller.common.AmountFormat.COLOR_THEME);
    }

    public static Rect getScreenRect(Fragment fragment) {
        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        // Gives the full display size in pixels from the fragment's resources, with its origin at
        // 0,0; for example, a 1080 by 1920 display gives Rect(0, 0, 1080, 1920).
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showFragmentToast(Fragment fragment, String text) {
        showToast(fragment.getActivity(), text);
    }

    public static AlertDialog createAlert(Fragment fragment, String message) {
        // The positive button has a null listener, so tapping it only dismisses the dialog; the
        // dialog comes back unshown.
        return new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
    }
}
