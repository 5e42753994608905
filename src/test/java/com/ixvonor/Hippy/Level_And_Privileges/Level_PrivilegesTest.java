package com.ixvonor.Hippy.Level_And_Privileges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Level_PrivilegesTest {

    @Test
    public void giftExpoRaisesTheLevel() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap level");
        assertEquals("Newcomer", ((TextView) host.view("level")).getText().toString());
        assertTrue(host.screen().contains("Rising | Expo: 100 | Star | Expo: 500"));
        host.step("tap tab_home");
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        host.step("tap live_gift");
        host.step("tapitem recylerview 3");
        host.step("back");
        host.step("back");
        host.step("tap tab_profile");
        host.step("tap level");
        assertEquals("Rising", ((TextView) host.view("level")).getText().toString());
    }
}
