/*
 * Thin wrappers over Android view calls: they find views by id under an activity, a view or a
 * fragment's root, show and hide views, set click and refresh listeners and text, load images from
 * a URL, and convert dp and sp to pixels. The fragment forms go through getView(), so they work
 * only once the fragment has made its view, and the text setters cast the found view to TextView.
 */
package com.prilevio.GMFund.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public final class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked, so a view of another type fails only where the caller uses it as
        // T, and an id that isn't found gives null.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static View findChildView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findFragmentView(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
        view.setVisibility(View.GONE);
    }

    public static void showFragmentView(Fragment fragment, int id) {
        show(findFragmentView(fragment, id));
    }

    public static void setViewOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setChildOnClick(View parent, int id, View.OnClickListener listener) {
        setViewOnClick(parent.findViewById(id), listener);
    }

    public static void setOnClick(Activity activity, int id, View.OnClickListener listener) {
        setViewOnClick(activity.findViewById(id), listener);
    }

    public static void setFragmentOnClick(Fragment fragment, int id, View.OnClickListener listener) {
        setChildOnClick(fragment.getView(), id, listener);
    }

    public static void setOnRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setChildText(View parent, int id, CharSequence text) {
        setText((TextView) parent.findViewById(id), text);
    }

    public static void setFragmentText(Fragment fragment, int id, CharSequence text) {
        setChildText(fragment.getView(), id, text);
    }

    /**
     * Loads the image at url into the ImageView on a background thread. The URL is kept as the
     * view's tag, so a late answer for an older URL is dropped; a failed load leaves the view as
     * it is.
     */
    public static void setImageUrl(View parent, int id, String url) {
        ImageView view = (ImageView) parent.findViewById(id);
        view.setTag(url);
        // A new plain thread is started for each call, and the decoded bitmap is still posted back
        // even if the view has left the screen, as long as its tag matches.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may be touched only on the main thread, so the bitmap is handed over
                // through a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                // no image
            }
        }).start();
    }

    public static int dp(float dp) {
        // Uses the system display density, not a view's: 10.5 dp at density 1.5 is 15.75, which
        // rounds to 16.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int sp2px(View view, int sp) {
        // scaledDensity includes the user's font scale, so 14 sp at a scaledDensity of 3.0 gives
        // 42 px.
        return Math.round(sp * view.getResources().getDisplayMetrics().scaledDensity);
    }
}
