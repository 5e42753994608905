/*
 * Drives the feedback screen, opened from the profile tab, through Host steps and checks the
 * results through Robolectric shadows: the latest toast, the screen text and the list's views. The
 * first test submits twice, first empty and then filled in. The second switches the shared backend
 * to failing only around the tap that loads the list.
 */
package com.ixvonor.Hippy.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {

    /** An empty feedback is refused; one with a mobile and a photo is posted and then shows in the list. */
    @Test
    public void postedFeedbackShowsInTheList() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap feedback");
        host.step("tap creatfeedback");
        host.step("tap submit");
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());

        // System.nanoTime() makes the text unique, so the screen check cannot match feedback left
        // by an earlier run against the same backend.
        String text = "Rooms need a search " + System.nanoTime();
        host.step("type edit_text " + text);
        host.step("type mobile 9800000009");
        host.step("tap add_photo");
        host.step("tap capture");
        host.step("tap submit");
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
        // Putting the separator on both sides requires the text to stand as its own entry, not
        // inside a longer one.
        assertTrue(host.screen().contains(" | " + text + " | "));
        // The first row of the list holds a nested recyclerView whose item count of 1 is the
        // single photo added through add_photo and capture.
        ViewGroup row = (ViewGroup) ((RecyclerView) host.view("recylerview")).getChildAt(0);
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** When the server fails, the feedback list's progress dialog goes away. */
    @Test
    public void failingListHidesTheProgress() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        // Failing is set only for the tap that opens the list. The finally block puts it back to 0
        // even if the step throws, so later tests see a working server.
        Host.backend().failing = 500;
        try {
            host.step("tap feedback");
        } finally {
            Host.backend().failing = 0;
        }
        // The latest dialog Robolectric saw is taken to be the list's progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
