package com.ixvonor.Hippy.Chat;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Chat_ActivityTest {

    /** Message on Ben's profile opens the chat; the sent text shows there and in the Inbox, whose row opens it again. */
    @Test
    public void sentMessageShowsInChatAndInbox() throws Exception {
        Host host = start();
        host.step("tap message");
        String text = "Hello Ben " + System.nanoTime();
        host.step("type msgedittext " + text);
        host.step("tap sendbtn");
        assertTrue(host.screen(), host.screen().contains("Ben Okafor | " + text));
        host.step("tap tab_profile");
        host.step("tap message");
        assertTrue(host.screen(), host.screen().contains("Messages | Ben Okafor | " + text));
        host.step("taptext Ben Okafor");
        assertTrue(host.screen(), host.screen().contains("Ben Okafor | " + text));
    }

    /** A user who blocked the signed-in user can't be messaged. */
    @Test
    public void blockedByTheUser() throws Exception {
        Host host = start();
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        api("BlockedOtherPerson", "{\"blocker_fb_id\":\"102\",\"blocked_fb_id\":\"" + me + "\"}");
        host.step("tap message");
        assertEquals("You are blocked by user", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().contains("Ben Okafor | ID:102"));
    }

    /** A new user on Ben Okafor's profile, reached from Home's search. */
    static Host start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "c" + System.nanoTime());
        Host host = Host.start();
        host.step("tap search");
        host.step("type search_edit Ben");
        host.step("tap rl");
        return host;
    }
}
