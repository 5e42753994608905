package com.ixvonor.Hippy.Profile;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvonor.Hippy.Home.MyStories;

/**
 * The profile's three pages for one user: PROFILE, MY STORIES and F-ARTIST. type is "0" for the
 * signed-in user's own profile and "1" for another user's.
 */
public class MyAdapterProfile extends FragmentPagerAdapter {

    String userId, type;
    String[] titles = {"PROFILE", "MY STORIES", "F-ARTIST"};

    public MyAdapterProfile(Context context, FragmentManager fm, String userId, String type) {
        // The deprecated constructor keeps setUserVisibleHint calls, which F_Artist relies on.
        super(fm);
        this.userId = userId;
        this.type = type;
        // MyStories keeps its user in statics, and a page the FragmentManager restores skips
        // getItem, so they are set here as well.
        MyStories.userid = userId;
        MyStories.userType = type;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ViewProfile(userId, type);
        } else if (position == 1) {
            return new MyStories(userId, type);
        }
        return new F_Artist(userId);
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
