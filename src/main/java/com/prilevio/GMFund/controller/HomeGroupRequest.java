/*
 * Bridges the callback-based fetch of the home groups to an Observable. Each subscription starts
 * one fetch, which also updates the home group cache on success. The result goes to the callback
 * that DataUtils.toResultCallback builds for the subscriber.
 */
package com.prilevio.GMFund.controller;

import com.prilevio.GMFund.api.Api.ApiResult;
import com.prilevio.GMFund.controller.common.HomeCells;
import com.prilevio.GMFund.manager.cache.CacheStore;
import com.prilevio.GMFund.util.DataUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Fetches the home tab's fund groups for the subscriber.
 */
public class HomeGroupRequest implements Observable.OnSubscribe<ApiResult<List<HomeCells.Item>>> {

    @Override
    public void call(Subscriber<? super ApiResult<List<HomeCells.Item>>> subscriber) {
        CacheStore.getInstance().fetchHomeGroups(DataUtils.toResultCallback(subscriber));
    }
}
