package com.ixvonor.Hippy.LeaderBoard;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    @Test
    public void liveGiftRanksItsReceiver() throws Exception {
        Host host = Host.start();
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        host.step("tap live_gift");
        host.step("tapitem recylerview 0");
        host.step("back");
        host.step("back");
        host.step("tap tab_profile");
        host.step("tap leaderboard");
        String screen = host.screen();
        assertTrue(screen, screen.contains("Live Event | Room Event"));
        assertTrue(screen, screen.contains("Dara Silva"));
        assertTrue(screen, screen.contains("Ben Okafor"));
        host.step("tap room");
        assertTrue(host.screen().contains("Dara Silva"));
    }
}
