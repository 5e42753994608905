package com.ixvonor.Hippy.Level_And_Privileges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Level_PrivilegesTest {

    /** A new user is a Newcomer and sees the levels with their expo (a gift's rise: LeaderBoardTest). */
    @Test
    public void newUserIsNewcomerAndSeesTheLevels() throws Exception {
        // A new device: the start signs up a user of its own (1000 diamonds, no videos, no expo).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "create-levels");
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap level");
        assertEquals("Newcomer", ((TextView) host.view("level")).getText().toString());
        assertTrue(host.screen().contains("Rising | Expo: 100 | Star | Expo: 500"));
    }
}
