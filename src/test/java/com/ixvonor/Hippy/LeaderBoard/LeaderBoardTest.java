package com.ixvonor.Hippy.LeaderBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    /** A live gift (a Crown, 100 diamonds) ranks its receiver; its expo also raises the sender's level. */
    @Test
    public void liveGiftRanksItsReceiverAndRaisesTheLevel() throws Exception {
        // A new device: the start signs up a user of its own (1000 diamonds, no expo).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "create-leaderboard");
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap leaderboard");
        assertTrue(host.screen().contains("Leaderboard | Live Event | Room Event"));
        int before = liveDiamonds(host.screen(), "Dara Silva");
        host.step("tap tab_home");
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        host.step("tap live_gift");
        host.step("tapitem recylerview 3");
        host.step("back");
        host.step("back");
        host.step("tap tab_profile");
        host.step("tap leaderboard");
        assertEquals(before + 100, liveDiamonds(host.screen(), "Dara Silva"));
        host.step("tap room");
        assertTrue(host.screen().contains("Dara Silva"));
        host.step("tap tab_profile");
        host.step("tap level");
        assertEquals("Rising", ((TextView) host.view("level")).getText().toString());
    }

    /** The diamonds of a name on the Live Event page (the texts between its first two "Refresh"). */
    static int liveDiamonds(String screen, String name) {
        Matcher m = Pattern.compile(name + " \\| (\\d+)").matcher(screen.split("Refresh")[1]);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
