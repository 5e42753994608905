/*
 * Drives the app from Home's search into another user's profile and checks it against both the
 * screen text and the backend's own API answers. Each test first sets a new device id, so the
 * start signs up a separate account for it. The first test runs the profile's actions in a fixed
 * order, because later checks depend on earlier state: the follow must exist before the following
 * list is opened and before the final unfollow. The second test leaves the profile while an answer
 * is still pending. The third makes the backend fail while the profile loads, and resets the
 * shared failure switch in a finally block.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Discover.Discover_F;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class ViewUsersProfileTest {

    /** From Home's search to Asha's profile: header, counts, social link, her stories, follow / unfollow,
     *  block / unblock, her following list and back (the label stays); the back arrow returns to the search. */
    @Test
    public void anotherUsersProfile() throws Exception {
        // A device id built from the clock differs on every run, so the start always signs up a
        // new user instead of reusing one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p" + System.nanoTime());
        Host host = Host.start();
        // The JSON is left open after a trailing comma, so each check can append its own second
        // field and the closing brace. With u_id "55", the follow check sends
        // {"fb_id":"55","followed_fb_id":"101"}.
        String pair = "{\"fb_id\":\"" + Variables.sharedPreferences.getString(Variables.u_id, "") + "\",";
        host.step("tap search");
        host.step("type search_edit Asha");
        host.step("tap rl");
        String screen = host.screen();
        assertTrue(screen, screen.contains("Asha Rao | ID:101 | NONE | Follow | Message"));
        // The expected count comes from the backend rather than a fixed number, so the assertion
        // holds whatever user 101 follows at this point.
        int following = api("get_followings", "{\"fb_id\":\"101\"}").getJSONArray("msg").length();
        // In the screen text a count sits just before its label, so the fetched number is matched
        // in front of Following.
        assertTrue(screen, screen.contains(following + " | Following") && screen.contains("Fans | 3 | Videos"));
        assertTrue(screen, screen.contains("Beach day"));
        assertEquals(1, ((RecyclerView) host.view("recyclerview")).getAdapter().getItemCount());

        host.step("tap follow");
        assertEquals("UnFollow", ((TextView) host.view("follow")).getText().toString());
        // A code of "200" from the following check confirms on the server that the tap on follow
        // was stored.
        assertEquals("200", api("chack_following", pair + "\"followed_fb_id\":\"101\"}").getString("code"));

        host.step("tap setting_btn");
        host.step("menu Block");
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast());
        // The server is asked directly, so the block is shown to be stored and not only announced
        // by the toast.
        assertEquals("1", api("checkPersonForBlock", pair + "\"checked_fb_id\":\"101\"}").getJSONObject("data").getString("status"));
        host.step("tap setting_btn");
        host.step("menu Unblock");
        assertEquals("Unblock", ShadowToast.getTextOfLatestToast());

        // This runs while the follow is still in place, and the list is expected to show the
        // followed account.
        host.step("tap following_layout");
        assertTrue(host.screen().contains("Following | Dara Silva"));
        host.step("back");
        // Coming back from the list must keep the UnFollow label and the single story, not reload
        // the profile to an older state.
        assertEquals("UnFollow", ((TextView) host.view("follow")).getText().toString());
        assertEquals(1, ((RecyclerView) host.view("recyclerview")).getAdapter().getItemCount());
        host.step("tap follow");
        assertEquals("Follow", ((TextView) host.view("follow")).getText().toString());
        host.step("tap back");
        // The back arrow is expected to leave the container holding Discover_F, which is where the
        // search started.
        assertTrue(((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof Discover_F);
    }

    /** The level badge shows Asha's level; leaving her profile before the message check answers is safe. */
    @Test
    public void levelShownAndMessageAnsweredAfterLeaving() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p" + System.nanoTime());
        Host host = Host.start();
        host.step("tap search");
        host.step("type search_edit Asha");
        host.step("tap rl");
        assertEquals("3", ((TextView) host.view("userlevel")).getText().toString());
        assertEquals(View.VISIBLE, host.view("one").getVisibility());

        // The click is made on the view itself and back follows at once, so the profile is gone
        // before the answer to the message check arrives.
        host.view("message").performClick();
        host.step("back");
        assertTrue(((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof Discover_F);
    }

    /** When the server fails, the profile's wait dialog goes. */
    @Test
    public void failingServerLeavesNoWaitDialog() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p" + System.nanoTime());
        Host host = Host.start();
        host.step("tap search");
        host.step("type search_edit Asha");
        try {
            // The failure is switched on only around the tap that loads the profile. The finally
            // block sets it back to 0, so later steps and tests reach a working backend even if
            // the tap throws.
            Host.backend().failing = 500;
            host.step("tap rl");
        } finally {
            Host.backend().failing = 0;
        }
        // Every dialog shown in the test is checked, and a ProgressDialog still showing fails the
        // test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
