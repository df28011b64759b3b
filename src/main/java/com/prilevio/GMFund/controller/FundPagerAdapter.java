/*
 * Feeds a ViewPager with a new PageFragment for each position, each showing its item's title and
 * image. The adapter holds the item list by reference, so its size and contents at each call
 * decide the pages. Changing the list requires notifying the adapter.
 */
package com.prilevio.GMFund.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.util.ViewUtils;

import java.util.List;

/**
 * A banner: one page per item.
 */
public class FundPagerAdapter extends FragmentStatePagerAdapter {

    public static class Item {
        public String title;
        public String imageUrl;
    }

    private final List<Item> items;

    public FundPagerAdapter(FragmentManager fragmentManager, List<Item> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only for a position that has no fragment yet;
        // position runs from 0 to getCount minus one.
        PageFragment page = new PageFragment();
        page.item = items.get(position);
        return page;
    }

    public static class PageFragment extends Fragment {
        Item item;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.page_fund_focus, container, false);
            // item must be set before the view is created, as getItem does.
            ViewUtils.setChildText(view, R.id.label_title, item.title);
            ViewUtils.setImageUrl(view, R.id.img_focus, item.imageUrl);
            return view;
        }
    }
}
