package com.prilevio.GMFund.controller;

import android.os.Bundle;
import android.view.View;

import com.prilevio.GMFund.R;

/**
 * Looks up the sections a tab switches between. Requests added here end with cancelRequests or
 * with the view.
 */
public class BaseFragment extends android.support.v4.c.u {

    protected View listSection;
    protected View createSection;
    protected View applySection;

    private final f.a.a.b.a_2 requests = new f.a.a.b.a_2();

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        listSection = view.findViewById(R.id.section_list);
        createSection = view.findViewById(R.id.section_create);
        applySection = view.findViewById(R.id.section_apply);
    }

    @Override
    public void j() {
        super.j();
        cancelRequests();
    }

    protected boolean hasTitleBar() {
        return true;
    }

    public void addSubscription(d.bk subscription) {
        requests.a(subscription);
    }

    public void cancelRequests() {
        requests.b();
    }
}
