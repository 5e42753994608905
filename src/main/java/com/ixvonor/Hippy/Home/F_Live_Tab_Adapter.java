/*
 * Supplies the pages of a live-tab pager: one FragmentLive per entry of titles, built from the
 * page index and its title, and the same title serves as the tab label.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Live tabs: one FragmentLive list per category.
 */
public class F_Live_Tab_Adapter extends FragmentPagerAdapter {
    /**
     * The order here fixes the page indexes: position 0 is "Popular", position 1 is "New".
     */
    String[] titles = {"Popular", "New"};

    public F_Live_Tab_Adapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentLive.getInstance(position, titles[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
