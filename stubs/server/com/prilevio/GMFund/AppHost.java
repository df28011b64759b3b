/*
 * The start command (not a test): the app's host is Robolectric. It starts the server stand-in on
 * a free port with a data file, points the app's base URL setting at it, optionally stores the
 * data file's user as the logged-in session, launches MainActivity (optionally with a launch URI),
 * optionally taps a tab, lets the loads finish and prints what the screen shows. Run it as the
 * README says; system properties: gmf.data, gmf.uri, gmf.tab (0 home, 1 trade, 2 mine), gmf.login.
 */
package com.prilevio.GMFund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilevio.GMFund.api.Api;
import com.prilevio.GMFund.controller.MainActivity;
import com.prilevio.GMFund.manager.user.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_trader, R.id.tab_capital };

    /** Starts the server stand-in on data and points the app at it; login stores data's user. */
    public static StubServer serve(JsonObject data, boolean login) throws Exception {
        StubServer server = new StubServer(data);
        Api.settings().edit().putString(Api.KEY_BASE_URL, server.baseUrl()).commit();
        if (login) {
            Api.settings().edit().putString(UserStore.KEY_USER, data.get("/user").toString()).commit();
        }
        return server;
    }

    /**
     * Runs the main looper while the server's answers come in: until no request of Api's is
     * running and the looper has had nothing to do for a few checks in a row (at most 10 s).
     */
    public static void settle() throws Exception {
        java.lang.reflect.Field executor = Api.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The texts of the shown TextViews under view that no opaque sibling covers, in layout order. */
    public static String shownTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.append(((TextView) view).getText().toString().replace('\n', ' ')).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int first = 0;
            for (int i = 0; i < group.getChildCount() && group instanceof FrameLayout; i++) {
                View child = group.getChildAt(i);
                if (child.isShown() && child.getBackground() != null
                        && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                    first = i; // an opaque child covers the ones laid under it
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                texts.append(shownTexts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void start() throws Exception {
        StubServer server = serve(StubServer.readData(Paths.get(System.getProperty("gmf.data", "stubs/server/data.json"))),
                Boolean.getBoolean("gmf.login"));
        String uri = System.getProperty("gmf.uri");
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        String tab = System.getProperty("gmf.tab");
        if (tab != null) {
            activity.findViewById(TAB_IDS[Integer.parseInt(tab)]).performClick();
            settle();
        }
        print(activity);
        server.stop();
    }

    private static void print(MainActivity activity) {
        StringBuilder tabs = new StringBuilder();
        for (int id : TAB_IDS) {
            TextView tabView = activity.findViewById(id);
            tabs.append(tabView.isSelected() ? "[" + tabView.getText() + "] " : tabView.getText() + " ");
        }
        System.out.println("tabs (drawer): " + tabs);
        int page = ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
        View tabView = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        System.out.println("tab " + page + " shows: " + shownTexts(tabView));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent started; (started = shadowOf((Activity) activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getComponent().getShortClassName() + " " + started.getExtras());
        }
    }
}
