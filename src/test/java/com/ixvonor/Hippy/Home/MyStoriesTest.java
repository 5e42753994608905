/*
 * Drives the own-stories screen and checks posting, liking, the likes and comments lists,
 * unliking, deleting, and behaviour when the server fails. Most tests reach the screen from the
 * profile tab, and one reaches it through search. Some tests first write an ANDROID_ID built from
 * System.nanoTime. Another uses newUser, server and me from Profile_FTest to post stories through
 * the backend before the screen opens. The failure cases set the shared backend's failing value
 * around a single step and reset it in finally.
 */
package com.ixvonor.Hippy.Home;

import static com.ixvonor.Hippy.Profile.Profile_FTest.me;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class MyStoriesTest {

    /** Add a story with a picture (an empty one is refused), like it, see its likes, comment (an empty
     *  comment is refused), unlike it, delete it. */
    @Test
    public void ownStory() throws Exception {
        // A per-run ANDROID_ID made from System.nanoTime keeps this device apart from the devices
        // used by other tests, so the counts of 0 and 1 checked below belong to this story alone.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "s" + System.nanoTime());
        Host host = Host.start();
        host.step("allow"); // the home screen's location question, answered as a user would
        host.step("tap tab_profile");
        host.step("taptext MY STORIES");
        host.step("tap floating_action_button");
        assertEquals(View.GONE, host.view("mobile").getVisibility());
        // Submitting with no text must be refused with a toast before any photo is added.
        host.step("tap submit");
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        host.step("type edit_text Sunset walk");
        host.step("tap add_photo");
        host.step("tap capture");
        host.step("tap submit");
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
        // The screen text is passed as the failure message, so a mismatch prints the whole screen.
        // Both counts start at 0 and each reaches 1 after one like and one comment.
        assertTrue(host.screen(), host.screen().contains("Sunset walk | 0 | Like | 0"));
        // The description's parent is the story row. The RecyclerView nested in that row must hold
        // exactly the 1 picture captured above.
        View row = (View) host.view("desc").getParent();
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        host.step("tap img_like");
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        host.step("tap textlike");
        // The likes list names the device's own user, because the test liked its own story.
        assertTrue(host.screen(), host.screen().contains("Likes | Device Owner | Liked Your post"));
        host.step("tap back");
        host.step("tap ll_commnet");
        host.step("tap img_send");
        // An empty comment must be refused before anything is sent, shown by the toast.
        assertEquals("Comment are empty!!", ShadowToast.getTextOfLatestToast());
        host.step("type edit_comment Nice colours");
        host.step("tap img_send");
        assertTrue(host.screen(), host.screen().contains("Comments | Device Owner | Commented on your post: Nice colours"));
        host.step("tap back");
        // After one like and one comment both counts read 1, which checks that the row refreshed
        // after returning from the two lists.
        assertTrue(host.screen(), host.screen().contains("Sunset walk | 1 | Like | 1"));
        host.step("tap img_like");
        // A second tap on img_like undoes the like, shown by the UnLiked toast.
        assertEquals("UnLiked", ShadowToast.getTextOfLatestToast());
        host.step("tap delete");
        assertEquals("Story deleted", ShadowToast.getTextOfLatestToast());
        // The description must be gone from the whole screen, not just from the row that was
        // tapped.
        assertFalse(host.screen().contains("Sunset walk"));
    }

    /** A refresh the server fails leaves no loading box over the stories. */
    @Test
    public void failedRefreshClosesTheLoadingBox() throws Exception {
        Host host = Host.start();
        host.step("allow");
        host.step("tap tab_profile");
        host.step("taptext MY STORIES");
        try {
            // With the refresh failing, the check below passes only if no [dialog] text remains,
            // meaning the loading box was closed on the error path too.
            Host.backend().failing = 500;
            host.step("pull swiperefresh");
        } finally {
            Host.backend().failing = 0;
        }
        assertFalse(host.screen(), host.screen().contains("[dialog]"));
    }

    /** Two stories deleted one after the other, the second before the first answer: both go. */
    @Test
    public void twoStoriesDeletedBeforeTheFirstAnswer() throws Exception {
        Host host = newUser();
        // Both stories are posted straight through the server as this user, so they exist before
        // the stories screen first loads.
        server(me(), "uploadeStory&description=Morning%20run");
        server(me(), "uploadeStory&description=Evening%20swim");
        host.step("allow");
        host.step("tap tab_profile");
        host.step("taptext MY STORIES");
        // Going up two parents from the description reaches the stories list itself. Positions 0
        // and 1 are the two stories posted above.
        RecyclerView stories = (RecyclerView) ((View) host.view("desc").getParent()).getParent();
        // Both delete buttons are clicked before settle lets any answer come in, so the second
        // delete goes out while the first is still pending. A final count of 0 shows that neither
        // removal undid or skipped the other.
        stories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        stories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        host.settle();
        assertEquals(0, stories.getAdapter().getItemCount());
        assertFalse(host.screen().contains("Morning run"));
        assertFalse(host.screen().contains("Evening swim"));
    }

    /** When the comment list fails, its spinner goes and the user is told. */
    @Test
    public void failingCommentListIsTold() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "s" + System.nanoTime());
        Host host = Host.start();
        // Reaches a stories screen through search and the rl tap, so the comment list that fails
        // belongs to a searched profile rather than the device's own.
        host.step("tap search");
        host.step("type search_edit Asha");
        host.step("tap rl");
        host.step("taptext MY STORIES");
        try {
            Host.backend().failing = 500;
            host.step("tap ll_commnet");
        } finally {
            Host.backend().failing = 0;
        }
        // Both the spinner and the toast are checked, because an error path that only showed the
        // toast would leave progress_bar visible.
        assertEquals(View.GONE, host.view("progress_bar").getVisibility());
        assertEquals("Something wrong with Api", ShadowToast.getTextOfLatestToast());
    }
}
