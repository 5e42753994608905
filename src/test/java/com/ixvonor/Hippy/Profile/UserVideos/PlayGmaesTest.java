/*
 * Checks that the profile tab's video control opens the main menu activity's Games screen and that
 * its back control returns to a screen that lists Leaderboard.
 */
package com.ixvonor.Hippy.Profile.UserVideos;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayGmaesTest {

    @Test
    public void gamesScreenOpensAndGoesBack() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap video");
        assertTrue(host.screen().startsWith("[MainMenuActivity] Games"));
        host.step("tap back");
        assertTrue(host.screen().contains("Leaderboard"));
    }
}
