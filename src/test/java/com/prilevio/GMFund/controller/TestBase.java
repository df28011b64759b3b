/*
 * Base class for the controller tests. Before each test it routes RxJava's computation scheduler
 * to a test clock, resets shared account and resource state, and reads a fresh copy of the served
 * JSON data. After each test it tears down every activity it started and stops the server. Tests
 * edit data, then open or launch MainActivity, which serves that data and records main; tab,
 * fragment, sections and shown inspect the UI, while settle, advance, resume and pull drive it.
 * Activities must go through start so that teardown can destroy them.
 */
package com.prilevio.GMFund.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.prilevio.GMFund.AppHost;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.StubServer;
import com.prilevio.GMFund.manager.account.AccountStore;
import com.prilevio.GMFund.manager.cleanup.ResourceCleaner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Serves stubs/server/data.json (tests edit data), drives the app's clock and cleans up. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    /**
     * Timed Rx work on the computation scheduler runs only when advance moves this clock.
     */
    protected final TestScheduler clock = new TestScheduler();
    /**
     * Served responses keyed by request path; an edit takes effect on the next request.
     */
    protected JsonObject data;
    protected StubServer server;
    /**
     * Controller of the launched MainActivity; resume and the tests' nextStarted calls use it.
     */
    protected ActivityController<MainActivity> main;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        // This is set before any activity is built, so every computation-scheduler call inside the
        // app gets the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // The resource cleaner and the account store singleton outlive a single test, so their
        // state is reset here.
        ResourceCleaner.release();
        AccountStore.getInstance().unreadInfo = null;
        // A fresh read for each test keeps one test's edits out of the next.
        data = StubServer.readData(Paths.get("stubs/server/data.json"));
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // start already adds main to controllers, so this branch only catches a main set some
        // other way and avoids destroying it twice.
        if (main != null && !controllers.contains(main)) {
            main.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        // Resetting the hooks puts RxJava's own schedulers back for later tests.
        RxJavaHooks.reset();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** Serves data and launches MainActivity with uri (or none); main is its controller. */
    protected MainActivity open(boolean login, String uri) throws Exception {
        server = AppHost.serve(data, login);
        // With a URI the app is opened as a VIEW deep link; otherwise it is opened as a plain MAIN
        // start.
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        main = start(MainActivity.class, intent);
        return main.get();
    }

    protected MainActivity launch(boolean login, String uri) throws Exception {
        MainActivity activity = open(login, uri);
        // Settling lets the first requests finish, so tests see loaded content.
        AppHost.settle();
        return activity;
    }

    protected void resume() {
        // Pausing first gives a real resume transition, which the tabs use to recheck state and
        // reload.
        main.pause().resume();
    }

    protected MainActivity launch() throws Exception {
        return launch(false, null);
    }

    protected static void settle() throws Exception {
        AppHost.settle();
    }

    protected void advance(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        // Idling the main looper then runs whatever the advanced clock posted to the main thread;
        // for example, advance(6000) turns the trade banner by one page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's tab (0 home, 1 trade, 2 mine) and returns that tab's view. */
    protected static View tab(MainActivity activity, int index) throws Exception {
        activity.findViewById(new int[] { R.id.tab_home, R.id.tab_trader, R.id.tab_capital }[index]).performClick();
        settle();
        return fragment(activity, index).getView();
    }

    protected static android.support.v4.app.Fragment fragment(MainActivity activity, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // tab's fragment is found by its index.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    protected static ViewPager pager(View root, int id) {
        return root.findViewById(id);
    }

    /** The names of the tab's sections that are set visible, in layout order. */
    protected static String sections(View tab) {
        String names = "";
        for (int i = 0; i < ((ViewGroup) tab).getChildCount(); i++) {
            View section = ((ViewGroup) tab).getChildAt(i);
            // Only direct children are checked, and each visible one needs a resource id, or
            // getResourceEntryName throws.
            names += section.getVisibility() == View.VISIBLE
                    ? tab.getResources().getResourceEntryName(section.getId()).replace("section_", "") + " " : "";
        }
        // trim drops the trailing space, giving a result such as "login create".
        return names.trim();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Pulls to refresh: runs the layout's refresh listener as a pull does. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, as a real pull would do, so tests can check that the
        // code turns it off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Lets DrawerLayout's animation run: nothing draws under Robolectric. */
    protected static void frames(DrawerLayout drawer) {
        // Forty steps of 16 ms give the drawer 640 ms of frames, with computeScroll advancing its
        // drag each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next started intent off the queue, or returns null if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
