/*
 * Tests of the following and fans lists on the profile tab. The Profile_FTest helpers create users
 * (newUser, other), give the device user's id (me) and make server calls on behalf of a given user
 * (server). Follow links are made between these calls and the lists are read on screen.
 */
package com.ixvonor.Hippy.Following;

import static com.ixvonor.Hippy.Profile.Profile_FTest.me;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.other;
import static com.ixvonor.Hippy.Profile.Profile_FTest.server;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Following_FTest {

    /** The profile's following and fans lists (get_followings / get_followers); a row opens that profile. */
    @Test
    public void followingAndFansOpenProfiles() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap fans_layout");
        // A new user has no fans yet, so the list shows its empty text.
        assertTrue(host.screen().contains("Fans | No data"));
        host.step("back");

        String fan = other("Lena", "Fox"), star = other("Omar", "Haddad");
        // One user follows the device user and the device user follows another, giving one fan and
        // one followed person.
        server(fan, "make_following&followed_fb_id=" + me());
        server(me(), "make_following&followed_fb_id=" + star);
        host.step("tap following_layout");
        assertTrue(host.screen().contains("Following | Omar Haddad"));
        host.step("tapitem recylerview 0");
        assertTrue(host.screen().contains("Omar Haddad | ID:" + star));
        // Two backs leave the opened profile and then the following list before the fans list is
        // opened.
        host.step("back");
        host.step("back");
        host.step("tap fans_layout");
        assertTrue(host.screen().contains("Fans | Lena Fox"));
    }
}
