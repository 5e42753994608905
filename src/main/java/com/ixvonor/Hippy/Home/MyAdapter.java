/*
 * Supplies the fragments for a pager: F_livenew, F_Talent and ChatRooms, with the page count set
 * by the caller. Building the chat page also stops Home_F's shared video player if it is playing.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    /**
     * Only positions 0 to 2 have fragments; any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new F_livenew();
            case 1:
                return new F_Talent();
            case 2:
                ChatRooms chatRooms = new ChatRooms();
                if (Home_F.videoView != null && Home_F.videoView.isPlaying()) {
                    Home_F.videoView.pause();
                    Home_F.videoView.stopPlayback();
                }
                return chatRooms;
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
}
