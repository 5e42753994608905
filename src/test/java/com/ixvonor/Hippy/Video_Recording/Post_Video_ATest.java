/*
 * Walks the recording path from the profile tab: record, describe the video with a hashtag picked
 * from suggestions, post, then find the video on Home, on the profile and at the end of the
 * hashtag list. The first test sets its own device id, so the start signs up an account with no
 * videos. Its steps depend on the state each one leaves, so they cannot be reordered. The second
 * test shows that the recorder stays closed until permissions are allowed and the user is logged
 * in.
 */
package com.ixvonor.Hippy.Video_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Post_Video_ATest {

    @Test
    public void recordTagAndPostShowsOnHomeAndProfile() throws Exception {
        // A new device: the start signs up a user of its own (1000 diamonds, no videos, no expo).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "create-video");
        Host host = Host.start();
        host.step("tap tab_profile");
        // Permissions are granted before create_video is tapped; the second test shows the
        // recorder does not open without them.
        host.step("allow");
        host.step("tap create_video");
        host.step("tap record_image");
        assertTrue(host.activity() instanceof Post_Video_A);
        // A partial tag at the end of the description brings up matching tag suggestions, each
        // with its view count.
        host.step("type description_edit Morning jog #da");
        assertTrue(host.screen().contains("#dance | 2 view"));
        host.step("tapitem recylerview 0");
        // Picking a suggestion replaces the partial tag, so "Morning jog #da" becomes "Morning jog
        // #dance". The static field is read directly from the activity.
        assertEquals("Morning jog #dance", Post_Video_A.description_edit.getText().toString());
        host.step("type description_edit Harbour run #harbourrun");
        host.step("tap post_btn");
        assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof MainMenuActivity);
        host.step("tap tab_home");
        assertTrue(host.screen().contains("Harbour run #harbourrun"));
        host.step("tap tab_profile");
        // The new account started with no videos, so one post makes the count exactly 1.
        assertEquals("1", ((TextView) host.view("video_count_txt")).getText().toString());
        assertTrue(host.screen().contains("Harbour run #harbourrun"));
        // The hashtag list, most videos first: a tag of one new video comes last.
        host.step("tap hashtag");
        RecyclerView list = (RecyclerView) host.view("recycler_view");
        // The list is scrolled to its last item, and settle lets the rows be bound before the
        // screen text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        // The new tag has no views yet, so it is the last row, followed only by the bottom tab
        // labels.
        assertTrue(host.screen().endsWith("#harbourrun | 0 view | Home | Notifications | Profile"));
    }

    @Test
    public void recorderWaitsForPermissionsAndLogin() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap create_video");
        // Without the allow step the tap leaves the main menu in place.
        assertTrue(host.activity() instanceof MainMenuActivity);
        host.step("allow");
        // commit writes the flag synchronously, so the next tap already sees a logged-out user.
        Variables.sharedPreferences.edit().putBoolean(Variables.islogin, false).commit();
        host.step("tap create_video");
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertEquals("You have to login first!!!", ShadowToast.getTextOfLatestToast());
    }
}
