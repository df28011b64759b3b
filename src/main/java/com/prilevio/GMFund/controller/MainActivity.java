/*
 * Hosts the main screen: a three-page ViewPager with a tab bar and a right-side drawer, plus the
 * three page fragments nested in this class. Tab clicks and page swipes both go through selectTab
 * to highlight one tab, and two static PublishSubjects let any fragment stop the main pager from
 * intercepting touches or toggle the dim overlay. Each fragment starts with its content hidden,
 * then loads when it becomes visible or on a later resume, cancelling its previous request before
 * starting a new one. Banner pagers on the home and trade pages advance every six seconds while
 * visible and lock the main pager while touched.
 */
package com.prilevio.GMFund.controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prilevio.GMFund.AppEvents;
import com.prilevio.GMFund.DevMode;
import com.prilevio.GMFund.MyApplication;
import com.prilevio.GMFund.R;
import com.prilevio.GMFund.api.Api.ApiResult;
import com.prilevio.GMFund.cmd.CMDParser;
import com.prilevio.GMFund.controller.common.AmountFormat;
import com.prilevio.GMFund.controller.common.HomeCells;
import com.prilevio.GMFund.controller.common.Navigator;
import com.prilevio.GMFund.controller.common.TradeCells;
import com.prilevio.GMFund.controller.common.Transfers;
import com.prilevio.GMFund.manager.account.AccountInfo;
import com.prilevio.GMFund.manager.account.AccountStore;
import com.prilevio.GMFund.manager.cache.CacheStore;
import com.prilevio.GMFund.manager.cleanup.ResourceCleaner;
import com.prilevio.GMFund.manager.fund.FundAccount;
import com.prilevio.GMFund.manager.fund.FundAccountStore;
import com.prilevio.GMFund.manager.notification.NotificationStore;
import com.prilevio.GMFund.manager.notification.UnreadInfo;
import com.prilevio.GMFund.manager.setting.SettingStore;
import com.prilevio.GMFund.manager.user.UserInfo;
import com.prilevio.GMFund.manager.user.UserStore;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.model.User;
import com.prilevio.GMFund.util.AppUtils;
import com.prilevio.GMFund.util.DataUtils;
import com.prilevio.GMFund.util.ListUtils;
import com.prilevio.GMFund.util.ResponseUtils;
import com.prilevio.GMFund.util.ViewUtils;
import com.prilevio.GMFund.web.WebPages;
import com.prilevio.GMFund.widget.BasicCell;
import com.prilevio.GMFund.widget.FundAccountCell;
import com.prilevio.GMFund.widget.QaCell;
import com.yale.ui.pager.AdvanceViewPager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Swipe-back is turned off and the title bar is kept; the back and menu keys are taken over to
 * drive the drawer and the double-press exit.
 */
public class MainActivity extends BaseActivity {

    private ViewPager pager;

    private DrawerLayout drawer;

    /**
     * Static so nested fragments can reach it without a reference to the activity; true stops the
     * main pager and its parents from intercepting touches, false releases them. The subscription
     * has no observeOn, so it runs on whatever thread emits.
     */
    public static PublishSubject<Boolean> pagerLockSubject = PublishSubject.create();

    /**
     * Emissions are moved to the main thread before they reach setDimVisible, so any thread may
     * emit.
     */
    public static PublishSubject<Boolean> dimVisibleSubject = PublishSubject.create();

    private View dimView;

    /**
     * Counts back presses inside the current two-second window; the timer started in
     * handleExitPress resets it to zero.
     */
    private int backPressCount = 0;
    private Subscription exitSubscription;

    /**
     * Order matches the pager's page indexes, so tabIds[i] is the tab for page i.
     */
    private static final int[] tabIds = new int[] {
            R.id.tab_home,
            R.id.tab_trader,
            R.id.tab_capital
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_main);

        AppUtils.setStatusBarColor(this, AmountFormat.COLOR_THEME);

        pager = (ViewPager) ViewUtils.findView(this, R.id.pager);

        drawer = (DrawerLayout) ViewUtils.findView(this, R.id.drawer);
        dimView = ViewUtils.findView(this, R.id.view_dim);

        ViewUtils.setOnClick(this, R.id.btn_more, v -> toggleDrawer());
        ViewUtils.setOnClick(this, R.id.btn_notification, v -> openAccountPage());
        ViewUtils.setOnClick(this, R.id.tab_home, v -> selectHomeTab());
        ViewUtils.setOnClick(this, R.id.tab_trader, v -> selectTraderTab());
        ViewUtils.setOnClick(this, R.id.tab_capital, v -> selectCapitalTab());

        // while a nested banner is touched, the main pager must not take the gesture
        addSubscription(pagerLockSubject.subscribe(pager::requestDisallowInterceptTouchEvent));

        // setDimVisible changes view visibility, so it must run on the main thread.
        addSubscription(dimVisibleSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setDimVisible));

        // A limit of 3 keeps pages up to three away alive, which covers all three tabs, so
        // switching tabs does not destroy the fragments' views or their loaded state.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // ViewPager does not call onPageSelected for the initial page, so the first tab is
        // highlighted by hand.
        selectTab(0);

        // When the activity is launched with a URI, its query string is parsed into a command that
        // is run against this activity; with no data, no command runs.
        Uri data = getIntent().getData();
        if (data != null) {
            CMDParser.parse(data.getQuery()).call(this);
        }
    }

    private void setDimVisible(Boolean visible) {
        if (visible) {
            ViewUtils.show(dimView);
        } else {
            ViewUtils.hide(dimView);
        }
    }

    /**
     * Both finish and onDestroy clear the alive flag and release resources, so the flag drops as
     * soon as finish is asked for, and also when the activity is destroyed without finish.
     */
    @Override
    public void finish() {
        super.finish();
        MyApplication.instance.mainActivityAlive = false;
        ResourceCleaner.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.instance.mainActivityAlive = false;
        ResourceCleaner.release();
    }

    /**
     * Returns true for the back and menu keys so the default back handling never runs. Back closes
     * an open drawer first and only counts toward exit when the drawer is closed. All other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                handleExitPress();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected boolean allowsSwipeBack() {
        return false;
    }

    // a second back press within two seconds closes the app
    private void handleExitPress() {
        // Each press cancels the running timer and starts a new one, so the two seconds count from
        // the latest press. For example, presses at 0s and 1.5s exit; presses at 0s and 2.5s do
        // not, because the count was reset at 2s.
        if (exitSubscription != null) {
            exitSubscription.unsubscribe();
        }

        exitSubscription = Observable.just(0)
                .delay(2L, TimeUnit.SECONDS)
                .doOnNext(v -> resetBackPressCount())
                .subscribe();
        // Registered through addSubscription as well, so the timer is disposed together with the
        // activity's other subscriptions.
        addSubscription(exitSubscription);

        // Pre-increment: the first press makes the count 1 and shows a toast, and the second press
        // within the window makes it 2 and finishes.
        if (++backPressCount >= 2) {
            finish();
        } else {
            AppUtils.showToast(this, "再次点击后退键退出操盘侠");
        }
    }

    final void resetBackPressCount() {
        backPressCount = 0;
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    /**
     * The drawer is attached on the right edge; every open, close and check in this class uses
     * Gravity.RIGHT.
     */
    final void toggleDrawer() {
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

    final void openAccountPage() {
        Navigator.start(this, Navigator.makeNotificationIntent());
    }

    /**
     * setCurrentItem fires onPageSelected only when the page actually changes, so selectTab is
     * called directly to keep the highlight right when the current tab is tapped. The drawer is
     * closed so it does not cover the chosen page.
     */
    final void selectHomeTab() {
        pager.setCurrentItem(0);
        selectTab(0);
        drawer.closeDrawer(Gravity.RIGHT);
    }

    final void selectTraderTab() {
        pager.setCurrentItem(1);
        selectTab(1);
        drawer.closeDrawer(Gravity.RIGHT);
    }

    final void selectCapitalTab() {
        pager.setCurrentItem(2);
        selectTab(2);
        drawer.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Indexes outside 0..2 are ignored. Otherwise exactly one tab is selected and the rest
     * cleared; index 1 selects tab_trader and deselects tab_home and tab_capital.
     */
    private void selectTab(int index) {
        if (index < 0 || index >= tabIds.length) {
            return;
        }

        for (int i = 0; i < tabIds.length; i++) {
            View view = findViewById(tabIds[i]);
            view.setSelected(index == i);
        }
    }

    /**
     * Home page: a banner pager and a list of fund groups inside a pull-to-refresh section, loaded
     * together so both appear at once.
     */
    public static final class HomeFragment extends BaseFragment {

        private LinearLayout groupFundLayout;
        private Subscription autoScrollSubscription;
        private CompositeSubscription subscriptions = new CompositeSubscription();

        private AdvanceViewPager pager;

        private SwipeRefreshLayout refreshLayout;

        /**
         * firstLoad becomes false when a home refresh event arrives. The next visibility or resume
         * then reloads quietly and sets it back to true, so one event causes at most one reload.
         */
        private boolean firstLoad = true;
        /**
         * True only after a load where both requests succeeded; cleared in onDestroyView so a
         * rebuilt view loads again with the full loading section.
         */
        private boolean loaded = false;

        /**
         * Skips the first resume after the view is built, because the view setup ends by calling
         * setUserVisibleHint(true), which already starts the load. resumedOnce is reset there so a rebuilt view
         * skips its first resume again.
         */
        private boolean resumedOnce = false;

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.frag_home, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The navigation bar and status bar colour are set up only when the hosting activity
            // is a MainHost.
            if (getActivity() instanceof MainHost) {
                AppUtils.getNavigationBar(this).setVisibility(View.VISIBLE);
                AppUtils.setupNavigationBar(this, AppUtils.getNavigationBar(this));
                AppUtils.setFragmentStatusBarColor(this, AmountFormat.COLOR_THEME);
            }

            resumedOnce = false;

            groupFundLayout = (LinearLayout) ViewUtils.findChildView(listSection, R.id.group_fund);

            pager = (AdvanceViewPager) ViewUtils.findChildView(listSection, R.id.pager);
            // The list section itself is the SwipeRefreshLayout, so pulling anywhere in the list
            // triggers reloadAll.
            refreshLayout = (SwipeRefreshLayout) listSection;

            updatePagerSize();

            // Initial state: the list and create sections are hidden and applySection stands in as
            // the loading view until the first load finishes.
            ViewUtils.hide(listSection);
            ViewUtils.hide(createSection);
            ViewUtils.show(applySection);

            ViewUtils.setFragmentOnClick(this, R.id.section_reload, this::onReloadClick);

            // The same lock-and-unlock handling is attached both as the intercept listener and as
            // the touch listener, so it runs on whichever path delivers the event.
            pager.setOnInterceptTouchEventListener(this::handleFocusTouch);
            pager.setOnTouchListener(this::onPagerTouch);

            ViewUtils.setOnRefresh(refreshLayout, this::reloadAll);

            // A refresh event only marks the page stale; the reload itself waits for the next
            // visibility change or resume.
            subscriptions.add(AppEvents.homeRefreshSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPageChanged));

            // The view exists at this point, so this call passes the getView check in
            // setUserVisibleHint and starts the first load and the banner timer.
            setUserVisibleHint(true);
        }

        private void onReloadClick(View v) {
            loadHomeData(false, true);
        }

        /**
         * On down, pull-to-refresh is disabled and the main pager is locked so a horizontal banner
         * swipe is taken by neither. On up, cancel or outside, both are released and auto-scroll
         * restarts, which resets its six-second countdown.
         */
        private void handleFocusTouch(MotionEvent event) {
            int action = event.getAction() & event.getActionMasked();

            if (action == MotionEvent.ACTION_DOWN) {
                refreshLayout.setEnabled(false);
                pagerLockSubject.onNext(true);

            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {
                refreshLayout.setEnabled(true);

                pagerLockSubject.onNext(false);
                startAutoScroll();
            }
        }

        /**
         * Returns false so the banner pager still handles the event itself after the lock is set.
         */
        private boolean onPagerTouch(View v, MotionEvent event) {
            int action = event.getAction() & event.getActionMasked();

            if (action == MotionEvent.ACTION_DOWN) {
                refreshLayout.setEnabled(false);
                pagerLockSubject.onNext(true);

            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {
                refreshLayout.setEnabled(true);

                pagerLockSubject.onNext(false);
                startAutoScroll();
            }
            return false;
        }

        /**
         * Pull-to-refresh path: fetches fresh data only, without cache, and shows the refresh
         * spinner instead of the loading section.
         */
        final void reloadAll() {
            loadHomeData(false, false);
        }

        private void onPageChanged(Integer position) {
            firstLoad = false;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            subscriptions.clear();
            loaded = false;
        }

        @Override
        protected boolean hasTitleBar() {
            return false;
        }

        /**
         * Later resumes restart auto-scroll and then either do a full first load if nothing has
         * loaded yet, or a quiet reload if a refresh event arrived since the last one.
         */
        @Override
        public void onResume() {
            super.onResume();

            if (getView() != null && (resumedOnce)) {
                startAutoScroll();
                if (!loaded) {
                    loadHomeData(true, true);
                } else if (!firstLoad) {
                    firstLoad = true;
                    loadHomeData(false, false);
                }
            }

            resumedOnce = true;
        }

        /**
         * The banner fills the screen width and is 40% as tall; a 1080 px wide screen gives a 432
         * px high banner.
         */
        private void updatePagerSize() {
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            Rect rect = AppUtils.getScreenRect(this);
            params.width = rect.width();
            params.height = (int)(rect.width() * 0.4);
            pager.setLayoutParams(params);
        }

        /**
         * The pager adapter may call this before the view exists; the getView check defers all
         * work until onViewCreated calls it again. Becoming hidden stops auto-scroll, so the timer
         * runs only while the page is visible.
         */
        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);

            if (visible && getView() != null) {
                startAutoScroll();
                if (!loaded) {
                    loadHomeData(true, true);
                } else if (!firstLoad) {
                    firstLoad = true;
                    loadHomeData(false, false);
                }
            } else {
                stopAutoScroll();
            }
        }

        /**
         * With isFirstLoad both sources emit their cache first and the fresh result second. zip
         * pairs the n-th items, so cached banner is paired with cached groups, then fresh with
         * fresh, and onHomeDataLoaded runs twice. showLoading picks the full loading section over
         * the refresh spinner.
         */
        private void loadHomeData(boolean isFirstLoad, boolean showLoading) {
            if (showLoading) {
                ViewUtils.hide(createSection);
                ViewUtils.hide(listSection);
                ViewUtils.hide(createSection);
                ViewUtils.show(applySection);
            } else {
                refreshLayout.setRefreshing(true);
            }

            // Drops any load still running, so an older response cannot arrive after this one and
            // overwrite it.
            cancelRequests();
            addSubscription(Observable.zip(requestFocusData(isFirstLoad), requestGroupData(isFirstLoad),
                    HomeFragment::pairResults)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onHomeDataLoaded));
        }

        private static Object[] pairResults(ApiResult pagerResult, ApiResult groupResult) {
            return new Object[] { pagerResult, groupResult };
        }

        /**
         * Content changes only when both results succeed. On the first success a new adapter is
         * set and centred at count / 2; a count of 5 opens page 2.
         */
        private void onHomeDataLoaded(Object[] results) {
            ApiResult pagerResult = (ApiResult) results[0];
            ApiResult groupResult = (ApiResult) results[1];

            if (ResponseUtils.isAllSuccess(new ApiResult[] { pagerResult, groupResult })) {
                if (pager.getAdapter() == null) {
                    pager.setAdapter(new FundPagerAdapter(getChildFragmentManager(), (List) pagerResult.data));
                    pager.setCurrentItem(pager.getAdapter().getCount() / 2, false);
                } else {
                    // On later loads the adapter is replaced and the previous position kept if it
                    // is still in range; otherwise the pager is centred again.
                    int curPos = pager.getCurrentItem();
                    pager.getAdapter().notifyDataSetChanged();
                    pager.setAdapter(new FundPagerAdapter(getChildFragmentManager(), (List) pagerResult.data));
                    if (curPos < pager.getAdapter().getCount()) {
                        pager.setCurrentItem(curPos);
                    } else {
                        pager.setCurrentItem(pager.getAdapter().getCount() / 2, false);
                    }
                }

                renderFundGroups((List) groupResult.data);

                loaded = true;
                ViewUtils.show(listSection);
            } else {
                // A failure before any success shows the reload section; after a success it only
                // shows a toast and leaves the old content on screen.
                if (!loaded) {
                    ViewUtils.showFragmentView(this, R.id.section_reload);
                } else {
                    AppUtils.showFragmentToast(this, ResponseUtils.getErrorMessage(pagerResult, groupResult));
                }
            }
            // Runs for both outcomes, so neither the loading section nor the spinner can stay
            // visible.
            ViewUtils.hide(applySection);
            refreshLayout.setRefreshing(false);
        }

        // turns the banner one page further every six seconds
        private void startAutoScroll() {
            stopAutoScroll();
            autoScrollSubscription = Observable.interval(6L, 6L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(tick -> pager.getAdapter() != null)
                    .subscribe(tick -> {
                        int count = pager.getAdapter().getCount();
                        int next = pager.getCurrentItem() + 1;
                        // Stops at the last page instead of wrapping; with a count of 5, page 4
                        // stays where it is.
                        if (next < count) {
                            pager.setCurrentItem(next);
                        }
                    });
            // Kept in subscriptions so onDestroyView stops the timer along with the event
            // subscriptions.
            subscriptions.add(autoScrollSubscription);
        }

        private void stopAutoScroll() {
            if (autoScrollSubscription != null) {
                autoScrollSubscription.unsubscribe();
                autoScrollSubscription = null;
            }
        }

        // on first load the cached list is emitted before the fresh one
        private static Observable<ApiResult<List<FundPagerAdapter.Item>>> requestFocusData(boolean isFirstLoad) {
            // The cached list is read once, when the observable is built, and wrapped as a success
            // marked fromCache.
            Observable cacheQuery = Observable.just(CacheStore.getInstance().homeFocusCache)
                    .map(list -> wrapAsSuccess((List) list));
            Observable freshQuery = Observable.create(HomeFragment::fetchFocusData);

            Observable query = isFirstLoad ?
                    Observable.concat(cacheQuery, freshQuery) : freshQuery;
            // Cached and fresh results both pass through the filter, which removes null items; a
            // failed result is copied as a failure typed to the banner item class.
            return query
                    .map(result -> filterFocusItems((ApiResult) result));
        }

        private static ApiResult<List<FundPagerAdapter.Item>> wrapAsSuccess(List items) {
            ApiResult<List<FundPagerAdapter.Item>> result = new ApiResult<>();
            result.data = items;
            result.fromCache = true;
            return result;
        }

        /**
         * Bridges the store's callback to the subscriber through DataUtils, so the network result
         * arrives as an emission.
         */
        private static void fetchFocusData(Subscriber subscriber) {
            CacheStore.getInstance().fetchHomeFocus(DataUtils.toResultCallback(subscriber));
        }

        private static ApiResult<List<FundPagerAdapter.Item>> filterFocusItems(ApiResult fundListResult) {
            return ResponseUtils.isSuccess(fundListResult)
                    ? ResponseUtils.copyWithData(fundListResult,
                            ListUtils.filter((List) fundListResult.data, item -> item != null))
                    : ResponseUtils.copyAsFailure(fundListResult, FundPagerAdapter.Item.class);
        }

        /**
         * Same shape as requestFocusData, with cache before fresh on first load, so the zip in
         * loadHomeData pairs cache with cache and fresh with fresh.
         */
        private static Observable<ApiResult<List<HomeCells.Item>>> requestGroupData(boolean isFirstLoad) {
            Observable cache = Observable.just(CacheStore.getInstance().homeGroupCache)
                    .map(list -> wrapGroupAsSuccess((List) list));
            Observable fresh = Observable.create(new HomeGroupRequest());
            return (isFirstLoad ? Observable.concat(cache, fresh) : fresh)
                    .map(result -> filterGroupItems((ApiResult) result));
        }

        private static ApiResult<List<HomeCells.Item>> wrapGroupAsSuccess(List items) {
            ApiResult<List<HomeCells.Item>> result = new ApiResult<>();
            result.data = items;
            result.fromCache = true;
            return result;
        }

        private static ApiResult<List<HomeCells.Item>> filterGroupItems(ApiResult listResult) {
            return ResponseUtils.isSuccess(listResult)
                    ? ResponseUtils.copyWithData(listResult,
                            ListUtils.filter((List) listResult.data, item -> item != null))
                    : ResponseUtils.copyAsFailure(listResult, HomeCells.Item.class);
        }

        /**
         * All cells are built first and then swapped in with one pass, so the old cells stay on
         * screen until the new ones are ready; an empty list just clears the container.
         */
        private void renderFundGroups(List<HomeCells.Item> items) {
            FragmentActivity activity = getActivity();
            LinearLayout container = (LinearLayout) ViewUtils.findChildView(groupFundLayout, android.R.id.list);
            Observable.from(items)
                    .map(item -> createFundGroupView(activity, container, item))
                    .toList()
                    .subscribe(views -> replaceViews(container, views));
        }

        private View createFundGroupView(Context ctx, LinearLayout container, HomeCells.Item item) {
            View view = HomeCells.createCell(ctx, container, item, false);
            ViewUtils.setChildOnClick(view, R.id.area_click, v -> onFundDetailClick(item, v));
            ViewUtils.setChildOnClick(view, R.id.btn_action, v -> onFundActionClick(item, v));
            return view;
        }

        /**
         * The detail area and the action button both open the same fund detail page, keyed by the
         * fund's index.
         */
        private void onFundDetailClick(HomeCells.Item item, View v) {
            Navigator.startFromFragment(this,
                    Navigator.makeFundDetailIntent(getContext(), item.fund.index));
        }

        private void onFundActionClick(HomeCells.Item item, View v) {
            Navigator.startFromFragment(this,
                    Navigator.makeFundDetailIntent(getContext(), item.fund.index));
        }

        private static void replaceViews(LinearLayout parent, List<View> views) {
            // Old group cells are dropped before the new ones are added, so groups never appear
            // twice.
            parent.removeAllViewsInLayout();
            for (View view : views) {
                parent.addView(view);
            }
        }
    }

    /**
     * Trade page with two modes: a logged-in trader sees their own fund list in a child fragment,
     * and everyone else sees a banner with a grid of fund cells.
     */
    public static class TradeFragment extends BaseTabFragment {

        private AdvanceViewPager focusPager;

        private View applySection;
        private View createSection;
        private View reloadSection;
        private View loadingSection;
        private View listSection;

        private Subscription pendingSubscription;

        private SwipeRefreshLayout refreshLayout;

        private SwipeRefreshLayout focusRefreshLayout;

        private Subscription autoScrollSubscription;

        /**
         * True after the trader list or the page data loaded; while it is true, loadTradeContent
         * returns early unless forced, and list-change, badge and login events set it back to
         * false.
         */
        private boolean loaded = false;
        private CompositeSubscription subscriptions = new CompositeSubscription();

        /**
         * Skips the first resume after the view is built, in the same way as the home page.
         */
        private boolean resumedOnce = false;

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.frag_trade, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            resumedOnce = false;

            applySection = ViewUtils.findFragmentView(this, R.id.section_apply);
            createSection = ViewUtils.findFragmentView(this, R.id.section_create);
            listSection = ViewUtils.findFragmentView(this, R.id.section_list);
            reloadSection = ViewUtils.findFragmentView(this, R.id.section_reload);
            loadingSection = ViewUtils.findFragmentView(this, R.id.section_loading);

            focusPager = (AdvanceViewPager) ViewUtils.findChildView(applySection, R.id.pager_focus);
            // Pulling the list reloads the trader list without cache; applySection is itself the
            // banner page's refresh layout and reloads the page data.
            refreshLayout = (SwipeRefreshLayout) ViewUtils.findFragmentView(this, R.id.control_refresh_list);
            ViewUtils.setOnRefresh(refreshLayout, this::refreshAll);

            focusRefreshLayout = (SwipeRefreshLayout) applySection;
            ViewUtils.setOnRefresh(focusRefreshLayout, this::loadPageData);

            // Banner sized to full screen width and 40% of it in height, as on the home page.
            Rect rect = AppUtils.getScreenRect(this);
            ViewGroup.LayoutParams params = focusPager.getLayoutParams();
            params.width = rect.width();
            params.height = (int)(rect.width() * 0.4);
            focusPager.setLayoutParams(params);

            // The reload button hides itself, shows the loading section and forces a reload,
            // bypassing the loaded check and the cache.
            ViewUtils.setViewOnClick(reloadSection, v -> onReloadClick(v));

            ViewUtils.setFragmentOnClick(this, R.id.btn_create_fund, this::onCreateFundClick);

            f.a.a.c.a_2 shape = new f.a.a.c.a_2(AmountFormat.COLOR_FILL, ViewUtils.dp(2.0F))
                    .a(0xFFE8E8E8, ViewUtils.dp(2.0F));
            ViewUtils.findFragmentView(this, R.id.label_create_fund).setBackgroundDrawable(new ShapeDrawable(shape));

            focusPager.setOnInterceptTouchEventListener(this::handleFocusTouch);

            focusPager.setOnTouchListener(this::onFocusTouch);

            subscriptions.add(AppEvents.pagerSwipedSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::cancelPendingRequest));

            // These events only mark the page stale and show the loading section; the reload runs
            // on the next visibility change or resume.
            subscriptions.add(Observable.merge(AppEvents.fundListChangedSubject, AppEvents.accountBadgeSubject,
                    AppEvents.loginSuccessSubject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoadCompleted));

            // Initial state: only the loading section is visible until the first load decides
            // which mode to show.
            ViewUtils.hide(reloadSection);
            ViewUtils.hide(applySection);
            ViewUtils.hide(createSection);
            ViewUtils.hide(listSection);
            ViewUtils.show(loadingSection);
        }

        final void refreshAll() {
            loadTraderList(false);
        }

        private void onReloadClick(View v) {
            ViewUtils.hide(reloadSection);
            ViewUtils.show(loadingSection);
            loadTradeContent(true);
        }

        private void onCreateFundClick(View v) {
            AppUtils.createAlert(this,
                    "目前仅支持网页版创建操盘乐").show();
        }

        /**
         * Same lock-and-unlock rule as the home banner, but it disables the banner page's refresh
         * layout rather than the list's.
         */
        private void handleFocusTouch(MotionEvent event) {
            int action = event.getAction() & event.getActionMasked();

            if (action == MotionEvent.ACTION_DOWN) {
                focusRefreshLayout.setEnabled(false);

                pagerLockSubject.onNext(true);
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {

                focusRefreshLayout.setEnabled(true);

                pagerLockSubject.onNext(false);
                startAutoScroll();
            }
        }

        private boolean onFocusTouch(View v, MotionEvent event) {
            int action = event.getAction() & event.getActionMasked();

            if (action == MotionEvent.ACTION_DOWN) {
                focusRefreshLayout.setEnabled(false);

                pagerLockSubject.onNext(true);
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {

                focusRefreshLayout.setEnabled(true);

                pagerLockSubject.onNext(false);
                startAutoScroll();
            }
            return false;
        }

        private void cancelPendingRequest(Void v) {
            if (pendingSubscription != null) {
                pendingSubscription.unsubscribe();
                pendingSubscription = null;
            }
        }

        private void onLoadCompleted(Void v) {
            ViewUtils.show(loadingSection);
            loaded = false;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            loaded = false;
            subscriptions.clear();
        }

        @Override
        protected boolean hasTitleBar() {
            return false;
        }

        /**
         * Later resumes restart auto-scroll and call loadTradeContent without forcing, which does
         * nothing while the page is already loaded.
         */
        @Override
        public void onResume() {
            super.onResume();

            if (getView() != null && (resumedOnce)) {
                startAutoScroll();
                loadTradeContent(false);
            }
            resumedOnce = true;
        }

        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);

            if (visible && getView() != null) {
                startAutoScroll();
                loadTradeContent(false);
            } else {
                stopAutoScroll();
            }
        }

        // turns the banner one page further every six seconds
        private void startAutoScroll() {
            stopAutoScroll();
            autoScrollSubscription = Observable.interval(6L, 6L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(tick -> focusPager.getAdapter() != null)
                    .subscribe(tick -> {
                        int count = focusPager.getAdapter().getCount();
                        int next = focusPager.getCurrentItem() + 1;
                        if (next < count) {
                            focusPager.setCurrentItem(next);
                        }
                    });
            subscriptions.add(autoScrollSubscription);
        }

        private void stopAutoScroll() {
            if (autoScrollSubscription != null) {
                autoScrollSubscription.unsubscribe();
                autoScrollSubscription = null;
            }
        }

        /**
         * Both modes' views are cleared before choosing, so switching between a trader and another
         * user never leaves the other mode's content on screen. A logged-in trader gets the trader
         * list, using cache unless forced; for example, the reload button passes true and so
         * fetches without cache.
         */
        private void loadTradeContent(boolean forceReload) {
            if (loaded && !forceReload) {
                return;
            }

            clearFocusList();
            hideCreateSection();
            hideTradeList();

            ViewUtils.show(loadingSection);

            if (UserStore.getInstance().isLoggedIn()
                    && UserStore.getInstance().getUser().type == User.Type.Trader.getValue()) {
                loadTraderList(!forceReload);
            } else {
                loadPageData();
            }
        }

        private void hideCreateSection() {
            ViewUtils.hide(createSection);
        }

        private void clearFocusList() {
            ViewUtils.hide(applySection);
            LinearLayout group = (LinearLayout) ViewUtils.findChildView(applySection, R.id.list);
            group.removeAllViewsInLayout();
        }

        /**
         * Removes the child list fragment, found by its class's simple name as the tag, so a later
         * showTradeList starts from no list.
         */
        private void hideTradeList() {
            ViewUtils.hide(listSection);
            FragmentManager fm = getChildFragmentManager();
            Fragment frag = fm.findFragmentByTag(FundListFragment.class.getSimpleName());
            if (frag != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(frag);
                transaction.commit();
            }
        }

        /**
         * onErrorReturn turns a stream error into a failure result typed to FundMarket, so
         * onTraderListLoaded handles it like an API failure.
         */
        private void loadTraderList(boolean useCache) {
            cancelRequests();
            addSubscription(requestTraders(useCache)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(DataUtils.errorResultOf(FundMarket.class))
                    .subscribe(this::onTraderListLoaded));
        }

        /**
         * Success with a null or empty list shows the create section, with the user's name in its
         * label; a non-empty list shows the list fragment. A failure shows the reload section. The
         * spinner and loading section are cleared in every case.
         */
        private void onTraderListLoaded(ApiResult result) {
            if (result.success) {
                if (result.data == null || ((List) result.data).isEmpty()) {
                    clearFocusList();
                    hideTradeList();
                    ViewUtils.show(createSection);
                    ViewUtils.setFragmentText(this, R.id.label_create_fund,
                            getString(R.string.frag_trade_format_apply_label,
                                    new Object[] { UserStore.getInstance().getUser().getName() }));
                } else {
                    hideCreateSection();
                    clearFocusList();
                    showTradeList((List) result.data);
                    ViewUtils.show(listSection);
                    loaded = true;
                }
            } else {
                ViewUtils.show(reloadSection);
            }

            refreshLayout.setRefreshing(false);

            ViewUtils.hide(loadingSection);
        }

        /**
         * The first zipped source yields banner items and the second yields the cell list,
         * matching populateFocusAndList's argument order. doOnTerminate stops the spinner whether
         * the stream completes or fails.
         */
        final void loadPageData() {
            ViewUtils.hide(reloadSection);
            cancelRequests();
            addSubscription(Observable.zip(requestListItems(), requestFocusList(), TradeFragment::pairResults)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(this::stopRefreshing)
                    .subscribe(this::onPageDataLoaded));
        }

        private static ApiResult[] pairResults(ApiResult traderResult, ApiResult focusResult) {
            return new ApiResult[] { traderResult, focusResult };
        }

        final void stopRefreshing() {
            focusRefreshLayout.setRefreshing(false);
        }

        /**
         * A failure after an earlier success only shows a toast; before any success it shows the
         * reload section.
         */
        private void onPageDataLoaded(ApiResult[] results) {
            if (ResponseUtils.isAllSuccess(results)) {
                populateFocusAndList((List) results[0].data, (List) results[1].data);
                ViewUtils.show(applySection);
                loaded = true;
            } else {
                if (loaded) {
                    AppUtils.showFragmentToast(this, ResponseUtils.getErrorMessage(results));
                } else {
                    ViewUtils.show(reloadSection);
                }
            }
            ViewUtils.hide(loadingSection);
        }

        /**
         * Removes any existing list fragment and adds the new one in the same transaction, so only
         * one tagged instance exists at a time.
         */
        private void showTradeList(List<FundMarket> items) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            FragmentManager fm = getChildFragmentManager();
            Fragment frag = fm.findFragmentByTag(FundListFragment.class.getSimpleName());
            if (frag != null) {
                transaction.remove(frag);
            }
            transaction.add(R.id.frag_container, new FundListFragment()
                            .setFunds(items),
                    FundListFragment.class.getSimpleName());
            transaction.commit();
        }

        private void populateFocusAndList(List<FundPagerAdapter.Item> adData, List<TradeCells.Item> listData) {
            focusPager.setAdapter(new FundPagerAdapter(getChildFragmentManager(), adData));
            // The banner opens on its middle page, count / 2.
            focusPager.setCurrentItem(focusPager.getAdapter().getCount() / 2, false);
            LinearLayout group = (LinearLayout) ViewUtils.findChildView(applySection, R.id.list);
            group.removeAllViewsInLayout();

            // fund cells are laid out two per row; a row left with one fund gets a placeholder
            LinearLayout rowLayout = null;
            // Counts fund cells in the current row minus one: -1 for a new empty row, 0 for one
            // cell, 1 for a full row.
            int rowCount = -1;
            // type of the last added cell: -1 none, 1 header, 0 fund
            int lastType = -1;
            for (TradeCells.Item item : listData) {
                if (item.type == 1) {
                    // Before a header, a row left with a single fund is padded. For header, fund,
                    // fund, fund, header: the third fund starts a new row with rowCount 0, so the
                    // second header first adds a placeholder to that row.
                    if (lastType == 0 && rowCount < 1) {
                        rowLayout.addView(TradeCells.createPlaceholderCell(getActivity(), rowLayout));
                    }

                    View view = TradeCells.createHeaderCell(getActivity(), group, item);
                    ViewUtils.setChildOnClick(view, R.id.area_click, v -> onItemDetailClick(item, v));
                    ViewUtils.setChildOnClick(view, R.id.btn_action, v -> onItemActionClick(item, v));

                    group.addView(view);

                    rowLayout = null;
                    rowCount = 0;
                    lastType = 1;
                    continue;
                }
                if (item.type == 0) {
                    // A new row is started after a header, after a full row, or when a fund comes
                    // first with no row yet; items of any other type are skipped.
                    if (lastType == 1 || rowCount >= 1 || rowLayout == null) {
                        rowLayout = TradeCells.createRow(getActivity(), group);
                        group.addView(rowLayout);
                        rowCount = -1;
                    }

                    View view = TradeCells.createFundCell(getActivity(), rowLayout, item);
                    ViewUtils.setChildOnClick(view, R.id.area_click, v -> onItemInvestClick(item, v));
                    rowLayout.addView(view);

                    rowCount++;
                    lastType = 0;
                }
            }

            // The last row is padded the same way when the list ends on a row holding one fund.
            if (lastType == 0 && rowCount < 1) {
                rowLayout.addView(TradeCells.createPlaceholderCell(getActivity(), rowLayout));
            }
        }

        /**
         * The detail, action and invest handlers all open the trader fund page for the item's fund
         * index.
         */
        final void onItemDetailClick(TradeCells.Item data, View v) {
            Navigator.startFromFragment(this,
                    Navigator.makeTraderFundIntent(getContext(), data.fund.index));
        }

        private void onItemActionClick(TradeCells.Item data, View v) {
            Navigator.startFromFragment(this,
                    Navigator.makeTraderFundIntent(getContext(), data.fund.index));
        }

        private void onItemInvestClick(TradeCells.Item data, View v) {
            Navigator.startFromFragment(this,
                    Navigator.makeTraderFundIntent(getContext(), data.fund.index));
        }

        /**
         * useCache is passed straight to the store, which decides whether a cached list may
         * answer.
         */
        private static void fetchTraders(boolean useCache, Subscriber subscriber) {
            SettingStore.getInstance().fetchTraderFunds(useCache, DataUtils.toResultCallback(subscriber));
        }

        private static Observable<ApiResult<List<FundMarket>>> requestTraders(boolean useCache) {
            return Observable.create(subscriber -> fetchTraders(useCache, subscriber));
        }

        private static Observable<ApiResult<List<TradeCells.Item>>> requestFocusList() {
            return Observable.create(TradeFragment::fetchTradeFunds)
                    .map(result -> filterFundItems((ApiResult) result));
        }

        private static void fetchTradeFunds(Subscriber subscriber) {
            CacheStore.getInstance().fetchTradeFunds(DataUtils.toResultCallback(subscriber));
        }

        private static ApiResult<List<TradeCells.Item>> filterFundItems(ApiResult fundListResult) {
            return ResponseUtils.isSuccess(fundListResult) ?
                    ResponseUtils.copyWithData(fundListResult,
                            ListUtils.filter((List) fundListResult.data, item -> item != null)) :
                    ResponseUtils.copyAsFailure(fundListResult, TradeCells.Item.class);
        }

        private static Observable<ApiResult<List<FundPagerAdapter.Item>>> requestListItems() {
            return Observable.create(TradeFragment::fetchTradeFocus)
                    .map(result -> filterTraderItems((ApiResult) result));
        }

        private static void fetchTradeFocus(Subscriber subscriber) {
            CacheStore.getInstance().fetchTradeFocus(DataUtils.toResultCallback(subscriber));
        }

        private static ApiResult<List<FundPagerAdapter.Item>> filterTraderItems(ApiResult fundListResult) {
            return ResponseUtils.isSuccess(fundListResult) ?
                    ResponseUtils.copyWithData(fundListResult,
                            ListUtils.filter((List) fundListResult.data, item -> item != null))
                    : ResponseUtils.copyAsFailure(fundListResult, FundPagerAdapter.Item.class);
        }
    }

    /**
     * Account page: when logged in it shows the CN and HK account cells and a menu, and when
     * logged out it shows a question-and-answer list.
     */
    public static class MineFragment extends BaseFragment {

        private View loginSection;
        private View logoutSection;

        private SwipeRefreshLayout refreshLayout;

        private FundAccountCell cnAccountCell;
        private FundAccountCell hkAccountCell;

        private CompositeSubscription subscriptions = new CompositeSubscription();

        /**
         * Set true after a successful load and back to false by login, logout, refresh and badge
         * events or by onDestroyView. While it is true, visibility changes and resumes skip
         * reloading.
         */
        private boolean isLoading = false;

        private boolean resumedOnce = false;

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.frag_mine, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            resumedOnce = false;

            loginSection = ViewUtils.findFragmentView(this, R.id.section_login);
            logoutSection = ViewUtils.findFragmentView(this, R.id.section_logout);
            // The logged-in section is itself the refresh layout, so pulling it runs refreshData.
            refreshLayout = (SwipeRefreshLayout) loginSection;

            cnAccountCell = (FundAccountCell) ViewUtils.findFragmentView(this, R.id.cell_cn_account);
            hkAccountCell = (FundAccountCell) ViewUtils.findFragmentView(this, R.id.cell_hk_account);

            // Tapping a cell opens the fund account page for its market; its recharge button
            // starts a recharge for the same market.
            ViewUtils.setViewOnClick(cnAccountCell, this::onCnWithdrawClick);
            ViewUtils.setViewOnClick(cnAccountCell.getRechargeButton(), this::onCnRechargeClick);
            ViewUtils.setViewOnClick(hkAccountCell, this::onHkWithdrawClick);
            ViewUtils.setViewOnClick(hkAccountCell.getRechargeButton(), this::onHkRechargeClick);

            ViewUtils.setChildOnClick(logoutSection, R.id.section_header, this::onLogoutHeaderClick);
            ViewUtils.setChildOnClick(loginSection, R.id.section_header, this::onLoginHeaderClick);

            ViewUtils.setChildOnClick(loginSection, R.id.cell_cash_journal, this::onCashJournalClick);
            ViewUtils.setChildOnClick(loginSection, R.id.cell_award, this::onAwardClick);
            ViewUtils.setChildOnClick(loginSection, R.id.cell_question, this::onQuestionClick);
            ViewUtils.setChildOnClick(loginSection, R.id.cell_feedback, this::onFeedbackClick);
            ViewUtils.setChildOnClick(loginSection, R.id.cell_dev, this::onDevClick);

            ViewUtils.setChildOnClick(logoutSection, R.id.cell_dev, this::onGuestDevClick);

            ViewUtils.setOnRefresh(refreshLayout, this::refreshData);

            ViewUtils.setFragmentOnClick(this, R.id.section_reload, this::onRefreshClick);

            // Login, logout and content refresh events only mark the data stale; the next
            // visibility change or resume reloads.
            subscriptions.add(Observable.merge(AppEvents.loginSuccessSubject, AppEvents.logoutSubject,
                    AppEvents.contentRefreshSubject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRefreshDone));

            subscriptions.add(AppEvents.accountBadgeSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAccountBadgeChanged));

            // Initial state: both account sections are hidden and applySection serves as the
            // loading view.
            ViewUtils.hide(loginSection);
            ViewUtils.hide(logoutSection);
            ViewUtils.hide(createSection);
            ViewUtils.show(applySection);

            // The dev cell in each section follows DevMode; it is checked again on later resumes,
            // and on visibility changes for the logged-in section.
            ViewUtils.findChildView(loginSection, R.id.cell_dev).setVisibility(DevMode.isEnabled() ?
                    View.VISIBLE : View.GONE);

            ViewUtils.findChildView(logoutSection, R.id.cell_dev).setVisibility(DevMode.isEnabled() ?
                    View.VISIBLE : View.GONE);
        }

        final void onCnWithdrawClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeFundAccountIntent(FundMarket.Market.CN));
        }

        final void onCnRechargeClick(View v) {
            Transfers.startRecharge(getActivity(), FundMarket.Market.CN);
        }

        final void onHkWithdrawClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeFundAccountIntent(FundMarket.Market.HK));
        }

        final void onHkRechargeClick(View v) {
            Transfers.startRecharge(getActivity(), FundMarket.Market.HK);
        }

        private void onLogoutHeaderClick(View v) {
            Navigator.startWithTransition(this, Navigator.makeLoginIntent(),
                    BaseActivity.TransitionDirection.VERTICAL);
        }

        private void onLoginHeaderClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeUserInfoIntent());
        }

        private void onCashJournalClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeCashJournalIntent());
        }

        private void onAwardClick(View v) {
            // Unread award items are cleared before the page opens; the badge is redrawn on the
            // next visibility change.
            UnreadInfo unreadInfo = AccountStore.getInstance().unreadInfo;
            if (unreadInfo != null && unreadInfo.count > 0) {
                unreadInfo.clear();
            }
            Navigator.startFromFragment(this, Navigator.makeAwardIntent());
        }

        private void onQuestionClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeWebIntent(WebPages.questionUrl()));
        }

        private void onFeedbackClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeFeedbackIntent());
        }

        private void onDevClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeDevIntent());
        }

        private void onGuestDevClick(View v) {
            Navigator.startFromFragment(this, Navigator.makeDevIntent());
        }

        final void refreshData() {
            loadAccountData(false);
        }

        private void onRefreshClick(View v) {
            loadAccountData(true);
        }

        private void onAccountBadgeChanged(Void data) {
            isLoading = false;
        }

        private void onRefreshDone(Void data) {
            isLoading = false;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            subscriptions.clear();
            isLoading = false;
        }

        @Override
        protected boolean hasTitleBar() {
            return false;
        }

        /**
         * Later resumes reload only when the data is stale, loading account data when logged in
         * and the question list otherwise, both with the full loading section.
         */
        @Override
        public void onResume() {
            super.onResume();

            if (getView() != null && (resumedOnce)) {
                if (!isLoading) {
                    if (UserStore.getInstance().isLoggedIn()) {
                        loadAccountData(true);
                    } else {
                        loadUserInfo(true);
                    }
                }
                ViewUtils.findChildView(loginSection, R.id.cell_dev).setVisibility(DevMode.isEnabled() ?
                        View.VISIBLE : View.GONE);
                ViewUtils.findChildView(logoutSection, R.id.cell_dev).setVisibility(DevMode.isEnabled() ?
                        View.VISIBLE : View.GONE);
            }
            resumedOnce = true;
        }

        /**
         * Besides reloading stale data, this redraws the award cell's unread badge each time the
         * page becomes visible.
         */
        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);

            if (visible && getView() != null) {
                if (!isLoading) {
                    if (UserStore.getInstance().isLoggedIn()) {
                        loadAccountData(true);
                    } else {
                        loadUserInfo(true);
                    }
                }

                ViewUtils.findChildView(loginSection, R.id.cell_dev).setVisibility(DevMode.isEnabled() ?
                        View.VISIBLE : View.GONE);

                BasicCell awardCell = (BasicCell) ViewUtils.findFragmentView(this, R.id.cell_award);
                TextView extraTitleLabel = awardCell.getExtraTitleLabel();
                extraTitleLabel.setCompoundDrawablePadding(ViewUtils.dp(8.0F));
                UnreadInfo unreadInfo = AccountStore.getInstance().unreadInfo;
                // With unread items the label shows the count and a 6dp drawable to its right;
                // setCompoundDrawables needs explicit bounds, hence setBounds. Otherwise the text
                // and drawables are cleared.
                if (unreadInfo != null && unreadInfo.count > 0) {
                    // unread count with a small red dot
                    ViewUtils.setText(extraTitleLabel, unreadInfo.getCountText());
                    ShapeDrawable drawable = new ShapeDrawable(new f.a.a.c.a_2(0xFFEC1919, ViewUtils.dp(3.0F)));
                    drawable.setBounds(0, 0, ViewUtils.dp(6.0F), ViewUtils.dp(6.0F));
                    extraTitleLabel.setCompoundDrawables(null, null, drawable, null);
                } else {
                    ViewUtils.setText(extraTitleLabel, "");
                    extraTitleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        /**
         * zip waits for the user, account, CN and HK requests to all emit, but only the account
         * result decides success; applyAccountInfo then reads the CN and HK accounts from
         * AccountStore.
         */
        private void loadAccountData(boolean showLoading) {
            if (showLoading) {
                ViewUtils.hide(createSection);
                ViewUtils.hide(logoutSection);
                ViewUtils.hide(loginSection);
                ViewUtils.show(applySection);
            } else {
                refreshLayout.setRefreshing(true);
            }
            cancelRequests();
            addSubscription(Observable.zip(requestUserInfo(), requestAccountInfo(),
                    requestFundAccount(FundMarket.Market.CN), requestFundAccount(FundMarket.Market.HK),
                    MineFragment::pickAccount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyAccountInfo));
        }

        /**
         * Receives all four results only so zip can wait for every request; the user, CN and HK
         * results are dropped.
         */
        static ApiResult pickAccount(ApiResult userResult, ApiResult accountResult, ApiResult cnResult, ApiResult hkResult) {
            return accountResult;
        }

        /**
         * Success shows the logged-in section and marks the data loaded; failure shows the create
         * section. The loading section and spinner are cleared either way.
         */
        private void applyAccountInfo(ApiResult accountResult) {
            if (ResponseUtils.isSuccess(accountResult)) {
                updateAccountViews(AccountStore.getInstance().cnAccount, AccountStore.getInstance().hkAccount);

                isLoading = true;

                ViewUtils.show(loginSection);
            } else {
                ViewUtils.show(createSection);
            }
            ViewUtils.hide(applySection);

            refreshLayout.setRefreshing(false);
        }

        /**
         * Loads the question list for the logged-out view; with showLoading false the current
         * sections are left as they are.
         */
        private void loadUserInfo(boolean showLoading) {
            if (showLoading) {
                ViewUtils.hide(loginSection);
                ViewUtils.hide(logoutSection);
                ViewUtils.show(applySection);
            }
            cancelRequests();
            addSubscription(requestQuestions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showQaList));
        }

        /**
         * The list is emptied first, so a retry does not duplicate cells. On failure the
         * logged-out section shows with an empty list and isLoading stays false, so the next
         * visibility change retries.
         */
        private void showQaList(ApiResult result) {
            LinearLayout layoutContainerOfQaList = (LinearLayout) ViewUtils.findChildView(logoutSection, R.id.section_qa);

            layoutContainerOfQaList.removeAllViewsInLayout();

            if (ResponseUtils.isSuccess(result)) {
                Observable.from((Iterable) result.data)
                        .map(element -> (JsonObject) element)
                        .map(json -> createQuestionCell((JsonObject) json))
                        .subscribe(cell -> layoutContainerOfQaList.addView((View) cell));

                isLoading = true;
            }

            ViewUtils.show(logoutSection);
            ViewUtils.hide(applySection);
        }

        /**
         * Reads the "name" field as the question and "content" as the answer, and gives each cell
         * full width with a 16dp top margin.
         */
        private QaCell createQuestionCell(JsonObject json) {
            QaCell qa = new QaCell(getActivity());
            qa.setQuestion(json.get("name").getAsString());
            qa.setAnswer(json.get("content").getAsString());
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topParams.topMargin = ViewUtils.dp(16.0F);
            qa.setLayoutParams(topParams);
            return qa;
        }

        /**
         * Each request method wraps a store's callback into an observable through DataUtils, so
         * the results can be zipped.
         */
        private static Observable<ApiResult<User>> requestUserInfo() {
            return Observable.create(MineFragment::fetchUserInfo);
        }

        private static void fetchUserInfo(Subscriber subscriber) {
            UserStore.getInstance().fetchUser(DataUtils.toCallback(subscriber));
        }

        private static Observable<ApiResult<Void>> requestAccountInfo() {
            return Observable.create(MineFragment::fetchAccountInfo);
        }

        private static void fetchAccountInfo(Subscriber subscriber) {
            AccountStore.getInstance().fetchAccounts(DataUtils.toCallback(subscriber));
        }

        private static Observable<ApiResult<JsonArray>> requestQuestions() {
            return Observable.create(MineFragment::fetchQuestions);
        }

        private static void fetchQuestions(Subscriber subscriber) {
            NotificationStore.getInstance().fetchQuestions(DataUtils.toCallback(subscriber));
        }

        private static Observable<ApiResult<FundAccount>> requestFundAccount(FundMarket.Market market) {
            return Observable.create(subscriber -> fetchFundAccount(market, subscriber));
        }

        private static void fetchFundAccount(FundMarket.Market market, Subscriber subscriber) {
            FundAccountStore.getInstance().fetchFundAccount(market, DataUtils.toCallback(subscriber));
        }

        /**
         * Login state is checked again here, so a logout during the load shows the logged-out
         * section even though the account request succeeded.
         */
        private void updateAccountViews(AccountInfo cnInfo, AccountInfo hkInfo) {
            UserStore userStore = UserStore.getInstance();
            if (userStore.isLoggedIn()) {
                loginSection.setVisibility(View.VISIBLE);
                logoutSection.setVisibility(View.GONE);
                bindAccountCells(cnInfo, hkInfo);
            } else {
                clearQaList();
                loginSection.setVisibility(View.GONE);
                logoutSection.setVisibility(View.VISIBLE);
            }
        }

        private void clearQaList() {

        }

        /**
         * Fills the header with avatar, name and index, then each market's cell. A market with
         * capital shows its amounts; otherwise its state is 1 if the other market has capital and
         * 0 if neither has. For CN total 5000 and HK 0, CN shows amounts and HK gets state 1.
         */
        private void bindAccountCells(AccountInfo cnInfo, AccountInfo hkInfo) {
            UserStore userStore = UserStore.getInstance();
            UserInfo userInfo = userStore.getUser();

            View headerSection = ViewUtils.findFragmentView(this, R.id.section_header);
            ViewUtils.setImageUrl(headerSection, R.id.img_avatar, userInfo.getAvatarUrl());
            ViewUtils.setChildText(headerSection, R.id.label_user_name, userInfo.getName());
            ViewUtils.setChildText(headerSection, R.id.label_brief,
                    TextUtils.isEmpty(Integer.toString(userInfo.index)) ? "欢迎来到操盘侠" : "我的小金号：" + userInfo.index);

            FundAccountCell cnCell = (FundAccountCell) ViewUtils.findFragmentView(this, R.id.cell_cn_account);
            if (hasCapital(cnInfo)) {
                cnCell.setAmounts(cnInfo.totalCapital, cnInfo.income, cnInfo.cashBalance);
            } else {
                cnCell.setAccountState(hasCapital(cnInfo, hkInfo) ? 1 : 0);
            }

            FundAccountCell hkCell = (FundAccountCell) ViewUtils.findFragmentView(this, R.id.cell_hk_account);
            if (hasCapital(hkInfo)) {
                hkCell.setAmounts(hkInfo.totalCapital, hkInfo.income, hkInfo.cashBalance);
            } else {
                hkCell.setAccountState(hasCapital(cnInfo, hkInfo) ? 1 : 0);
            }
        }

        /**
         * True when any non-null item has a total capital above zero; a null or empty argument, or
         * all items null, gives false.
         */
        private boolean hasCapital(AccountInfo... items) {
            if (items == null || items.length == 0) {
                return false;
            }

            for (AccountInfo item : items) {
                if (item != null) {
                    if (item.totalCapital > 0.0) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
