/*
 * Checks the notification tab. Likes, comments and follows by other users on the device's own
 * video, story and profile must appear in the combined list and in the comments, likes, fans and
 * system lists. A signed-out user gets a toast and no list at all. Other users act through as,
 * which calls the backend API directly under a given fb_id, so the data exists before the tab
 * loads.
 */
package com.ixvonor.Hippy.Main_Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Others' like, comment and follow on the user's video, story and profile show in each list. */
    @Test
    public void othersActivityShows() throws Exception {
        // A per-run ANDROID_ID keeps this device's video, story and notifications apart from those
        // of other tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "n" + System.nanoTime());
        Host host = Host.start();
        // The id of the signed-in user, read after start, is the owner that every action below is
        // aimed at.
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        // The ids in the server's JSON tie the later like, comment and follow calls to these exact
        // items. uploadVideo nests its id under video, while uploadeStory returns it at the top
        // level.
        String video = as(me, "uploadVideo&description=Mine&video_base64=AAAAAA").getJSONObject("video").getString("id");
        String story = as(me, "uploadeStory&description=Trip").getString("id");
        // Each action is sent under its own fb_id, so each line expected below names a different
        // user.
        as("102", "likeDislikeVideo&action=1&video_id=" + video);
        as("103", "postComment&comment=Great+moves&video_id=" + video);
        as("104", "make_following&status=1&followed_fb_id=" + me);
        as("102", "mystorie_comment&comment=Nice+trip&story_id=" + story);

        host.step("tap tab_notification");
        // The list may not fit on one screen, so the text before and after one scroll is joined
        // and searched as a whole.
        String all = host.screen();
        host.step("scroll recycler_view");
        all += host.screen();
        assertTrue(all, all.contains("Ben Okafor | Liked Your video"));
        assertTrue(all, all.contains("Chen Li | Commented on your video: Great moves"));
        assertTrue(all, all.contains("Dara Silva | Followed you"));
        assertTrue(all, all.contains("Ben Okafor | Commented on your post: Nice trip"));
        host.step("tap comments");
        assertTrue(host.screen().contains("Chen Li | Commented on your video: Great moves"));
        // The comments list must also leave out likes, not only show the comment.
        assertFalse(host.screen().contains("Liked Your video"));
        host.step("back");
        host.step("tap likes");
        assertTrue(host.screen().contains("Ben Okafor | Liked Your video"));
        assertFalse(host.screen().contains("Commented"));
        host.step("back");
        host.step("tap fans");
        assertTrue(host.screen().contains("Dara Silva"));
        host.step("back");
        host.step("tap system");
        assertTrue(host.screen().contains("Welcome to Hippy, Device!"));
    }

    /** Not signed in, the screen says so and asks the server nothing. */
    @Test
    public void notSignedIn() throws Exception {
        Host host = Host.start();
        // commit writes synchronously, unlike apply, so the flag is already false when the tab
        // opens.
        Variables.sharedPreferences.edit().putBoolean(Variables.islogin, false).commit();
        host.step("tap tab_notification");
        assertEquals("You are not  login", ShadowToast.getTextOfLatestToast());
        // A null adapter shows the list was never filled.
        assertEquals(null, ((androidx.recyclerview.widget.RecyclerView) host.view("recycler_view")).getAdapter());
    }

    /** What another user does through the server, as their app would. */
    static JSONObject as(String fbId, String action) throws Exception {
        // fbId and action are appended without encoding, so callers pass action text that is
        // already URL-safe, such as Great+moves. try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(Host.backend().root() + "API/api.php?fb_id=" + fbId + "&p=" + action).openStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole response as one token, which is
            // parsed as one JSON object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
