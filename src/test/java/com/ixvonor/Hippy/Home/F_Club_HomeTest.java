/*
 * Tests of the club screen opened from Home and of the live tabs it shares with the profile. The
 * club screen is found as the fragment in R.id.container. Its pages are the child fragments it
 * holds, collected by class name. FragmentLiveTest.shows checks the screen text.
 */
package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.ixvonor.Hippy.PlayLiveVideo.GoToLive;
import com.ixvonor.Hippy.Profile.LiveVideo;
import com.ixvonor.Hippy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class F_Club_HomeTest {

    /** Home's club tile: tabs FLive / FTalent / FClub; FLive holds the live tabs, go live and the back to the main menu. */
    @Test
    public void clubHomeTabs() throws Exception {
        Host host = Host.start();
        host.step("tap fclub");
        // The club screen is the fragment in the activity's container.
        F_Club_Home club = (F_Club_Home) screen(host);
        assertTrue(((ViewPager) host.view("club_pager")).getAdapter() instanceof MyAdapter);
        FragmentLiveTest.shows(host, "FLive | FTalent | FClub | Live | Popular | New | Live | ");
        FragmentLiveTest.shows(host, "Beach sunset live");
        host.step("taptext FClub");
        // After switching to FClub, both the ChatRooms and F_Talent pages are held by the child
        // fragment manager.
        assertTrue(pages(club).contains("ChatRooms") && pages(club).contains("F_Talent"));
        host.step("taptext FLive");
        assertTrue(pages(club).contains("F_livenew"));

        // The live button opens GoToLive; back returns to the club screen, and its back arrow
        // returns to Home in the main menu.
        host.step("tap live");
        assertTrue(host.activity() instanceof GoToLive);
        host.step("back");
        host.step("tap back");
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertTrue(screen(host) instanceof Home_F);
    }

    /** Profile's live-video button opens the same live tabs. */
    @Test
    public void profileLiveVideo() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap live_video");
        assertTrue(screen(host) instanceof LiveVideo);
        // The same live tab labels and broadcast appear here as under FLive.
        FragmentLiveTest.shows(host, "Popular | New | Live | ");
        FragmentLiveTest.shows(host, "Beach sunset live");
    }

    /**
     * The fragment currently shown in the activity's R.id.container.
     */
    private static Fragment screen(Host host) {
        return ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Simple class names of every child fragment the club screen holds, each followed by a space,
     * so contains can test for a page.
     */
    private static String pages(F_Club_Home club) {
        StringBuilder names = new StringBuilder();
        for (Fragment page : club.getChildFragmentManager().getFragments()) names.append(page.getClass().getSimpleName()).append(' ');
        return names.toString();
    }
}
