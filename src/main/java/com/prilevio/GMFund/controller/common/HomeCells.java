/*
 * Inflates a group cell and fills its title and its fund's name from one item, which must have a
 * fund.
 */
package com.prilevio.GMFund.controller.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.util.ViewUtils;

/**
 * The home tab's fund groups: a group title over its fund.
 */
public final class HomeCells {

    public static class Item {
        public String title;
        public FundMarket fund;
    }

    public static View createCell(Context context, ViewGroup parent, Item item, boolean attachToParent) {
        // When attachToParent is true, inflate returns parent rather than the new cell, and that
        // is what the method returns.
        View cell = LayoutInflater.from(context).inflate(R.layout.cell_fund_group, parent, attachToParent);
        ViewUtils.setChildText(cell, R.id.label_title, item.title);
        ViewUtils.setChildText(cell, R.id.label_name, item.fund.name);
        return cell;
    }
}
