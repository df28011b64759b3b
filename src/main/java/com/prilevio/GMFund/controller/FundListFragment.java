/*
 * Builds a vertical LinearLayout with one inflated row per fund, showing the fund's name. setFunds
 * must be called before the view is created. The list is read only at that point, so later changes
 * to it appear only when the view is rebuilt.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.util.ViewUtils;

import java.util.List;

/**
 * A trader's own funds, one row each.
 */
public class FundListFragment extends Fragment {

    private List<FundMarket> funds;

    public FundListFragment setFunds(List<FundMarket> funds) {
        this.funds = funds;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // A null list throws here; an empty list gives an empty layout.
        for (FundMarket fund : funds) {
            View row = inflater.inflate(R.layout.cell_trade_fund, list, false);
            ViewUtils.setChildText(row, R.id.label_name, fund.name);
            list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return list;
    }
}
