/*
 * Builds the club screen: a ViewPager filled by MyAdapter, whose page count is the length of
 * titles, linked to a TabLayout whose tab labels are then set from titles.
 */
package com.ixvonor.Hippy.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvonor.Hippy.R;

/**
 * Club home: tabs FLive / FTalent / FClub over MyAdapter.
 */
public class F_Club_Home extends Fragment {
    View view;
    String[] titles = {"FLive", "FTalent", "FClub"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_f_club_home, container, false);
        TabLayout tabLayout = view.findViewById(R.id.club_tabs);
        ViewPager viewPager = view.findViewById(R.id.club_pager);
        viewPager.setAdapter(new MyAdapter(getContext(), getChildFragmentManager(), titles.length));
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager has already made one tab per adapter page, labelled from the
        // adapter's page titles, so this loop runs afterwards to overwrite them; getTabAt returns
        // null, and this throws, if the adapter has fewer pages than titles.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        return view;
    }
}
