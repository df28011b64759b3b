/*
 * Finds the three section views by id when the view is created. Request subscriptions are held in
 * a composite that is cleared when the view is destroyed. cancelRequests can stop them earlier,
 * and the composite still accepts new ones afterwards.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prilevio.GMFund.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Looks up the sections a tab switches between. Requests added here end with cancelRequests or
 * with the view.
 */
public class BaseFragment extends Fragment {

    protected View listSection;
    protected View createSection;
    protected View applySection;

    private final CompositeSubscription requests = new CompositeSubscription();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById gives null for a section the layout does not have, so any of these fields
        // may be null.
        listSection = view.findViewById(R.id.section_list);
        createSection = view.findViewById(R.id.section_create);
        applySection = view.findViewById(R.id.section_apply);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests end with the view, not the fragment, so a fragment that outlives its view can
        // add requests for its next view.
        cancelRequests();
    }

    protected boolean hasTitleBar() {
        return true;
    }

    public void addSubscription(Subscription subscription) {
        requests.add(subscription);
    }

    public void cancelRequests() {
        requests.clear();
    }
}
