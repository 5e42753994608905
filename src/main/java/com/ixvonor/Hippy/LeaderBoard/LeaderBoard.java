/*
 * Shows two ranking pages in a ViewPager linked to a TabLayout: page 0 comes from
 * EvantLiveFragmnet and page 1 from EvantRoomFragmnet, each built with its index and a title. The
 * anonymous adapter uses the child fragment manager so the pages belong to this fragment, and its
 * getPageTitle gives the tab labels from titles.
 */
package com.ixvonor.Hippy.LeaderBoard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvonor.Hippy.Profile.EvantLiveFragmnet;
import com.ixvonor.Hippy.Profile.EvantRoomFragmnet;
import com.ixvonor.Hippy.R;

/**
 * Gift rankings: tab Live Event (EvantLiveFragmnet) and tab Room Event (EvantRoomFragmnet).
 */
public class LeaderBoard extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    String[] titles = {"Live Event", "Room Event"};

    public LeaderBoard() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leader_board, container, false);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tablayout_main);
        viewPager = view.findViewById(R.id.viewpager_id);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches resumed; a
        // neighbour kept by the pager stays started, so a page's onResume marks it as shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the room page; a getCount of 2 limits positions
                // to 0 and 1.
                if (position == 0) {
                    return EvantLiveFragmnet.getInstance(position, "Live Event");
                }
                return EvantRoomFragmnet.getInstance(position, "Room Evant");
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Runs after setAdapter so the tabs are built from the adapter's two page titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }
}
