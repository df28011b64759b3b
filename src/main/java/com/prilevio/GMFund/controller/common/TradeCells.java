/*
 * Creates the views of the trade grid: a horizontal row, a header cell, a fund cell and an empty
 * placeholder. None of these methods adds its view to the parent. Callers add cells to rows and
 * rows to the grid themselves. Item.type tells which cell an item needs.
 */
package com.prilevio.GMFund.controller.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.model.FundMarket;
import com.prilevio.GMFund.util.ViewUtils;

/**
 * The trade tab's grid: header cells, and rows of two fund cells.
 */
public final class TradeCells {

    public static class Item {
        /** 0 a fund, 1 a header. */
        public int type;
        public String title;
        public FundMarket fund;
    }

    public static LinearLayout createRow(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public static View createHeaderCell(Context context, ViewGroup parent, Item item) {
        View cell = LayoutInflater.from(context).inflate(R.layout.cell_fund_group, parent, false);
        ViewUtils.setChildText(cell, R.id.label_title, item.title);
        // A header item still needs a fund, because the fund's name is shown under the title.
        ViewUtils.setChildText(cell, R.id.label_name, item.fund.name);
        return cell;
    }

    public static View createFundCell(Context context, ViewGroup row, Item item) {
        // attachToRoot is false, so the cell gets layout params from the row but is not added to
        // it.
        View cell = LayoutInflater.from(context).inflate(R.layout.cell_trade_fund, row, false);
        ViewUtils.setChildText(cell, R.id.label_name, item.fund.name);
        return cell;
    }

    /** An empty cell that takes a fund cell's room. */
    public static View createPlaceholderCell(Context context, ViewGroup row) {
        View cell = new View(context);
        // Width 0 with weight 1 gives the placeholder one weighted share of the row's width, like
        // any cell with weight 1.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return cell;
    }
}
