/*
 * Tests the profile gallery. Pictures taken on the camera screen are uploaded as the profile or
 * cover picture, listed in the recylerview grid and deleted from a long-press menu, and the
 * gallery count then shows on the profile. newUser, container and text come from Profile_FTest, so
 * each test starts on a freshly signed-up device with an empty gallery. Photo counts come from the
 * grid's adapter. Server errors are simulated through Host.backend().failing, which is reset in
 * finally.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Profile.Profile_FTest.container;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.CameraActivity;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class GalleryCover_PhotoTest {

    /** A profile and a cover picture from the camera are uploaded and listed; long press deletes; back returns to the profile. */
    @Test
    public void cameraPicturesAreUploadedListedAndDeleted() throws Exception {
        Host host = newUser();
        host.step("allow");
        host.step("tap tab_profile");
        // These are the stored picture and cover values before any upload. Each capture must
        // change its value in Variables.sharedPreferences, which shows that the upload reached the
        // preferences.
        String pic = Variables.sharedPreferences.getString(Variables.u_pic, "");
        String cover = Variables.sharedPreferences.getString(Variables.cover_pic, "");
        host.step("tap rl_gallery");
        host.step("tap menu");
        host.step("menu Profile Picture");
        assertTrue(host.activity() instanceof CameraActivity);
        // Leaving the camera without capturing must upload nothing, so the grid still counts 0.
        host.step("tap back");
        assertEquals(0, photos(host));
        host.step("tap menu");
        host.step("menu Profile Picture");
        host.step("tap capture");
        assertEquals(1, photos(host));
        assertNotEquals(pic, Variables.sharedPreferences.getString(Variables.u_pic, ""));
        host.step("tap menu");
        host.step("menu Cover Picture");
        host.step("tap capture");
        assertEquals(2, photos(host));
        // After two uploads, each followed by a reload of the grid, exactly one item decoration is
        // expected on it.
        assertEquals(1, ((RecyclerView) host.view("recylerview")).getItemDecorationCount());
        assertNotEquals(cover, Variables.sharedPreferences.getString(Variables.cover_pic, ""));
        // Long-pressing a photo's image opens the popup whose Delete item takes the count from 2
        // to 1.
        host.step("longtap imagestorie_h");
        host.step("menu Delete");
        assertEquals(1, photos(host));
        host.step("tap back");
        // Back on the profile, count_gallery shows the one photo left.
        assertEquals("1", text(host, "count_gallery"));
    }

    /**
     * A grid with no adapter set counts as 0 photos, so this works before any list has been bound.
     */
    private static int photos(Host host) {
        RecyclerView grid = (RecyclerView) host.view("recylerview");
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Two photos deleted, the second before the first reply: both leave the grid. */
    @Test
    public void twoPhotosDeletedBeforeTheFirstReply() throws Exception {
        Host host = newUser();
        host.step("allow");
        host.step("tap tab_profile");
        host.step("tap rl_gallery");
        host.step("tap menu");
        host.step("menu Profile Picture");
        host.step("tap capture");
        host.step("tap menu");
        host.step("menu Cover Picture");
        host.step("tap capture");
        RecyclerView grid = (RecyclerView) host.view("recylerview");
        // Each pass long-presses the photo at position i and clicks the popup's first item through
        // its shadow listener, bypassing the Host steps.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagestorie_h).performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            // Sleeping passes time without running the main looper, so the first delete's reply is
            // still unhandled when the second delete is made.
            Thread.sleep(1000);
        }
        // settle then lets both replies through, and neither photo may remain.
        host.settle();
        assertEquals(0, photos(host));
    }

    /** With the server failing, the gallery and both uploads end without a spinner left up and add nothing. */
    @Test
    public void serverErrorsLeaveNoSpinner() throws Exception {
        Host host = newUser();
        host.step("allow");
        host.step("tap tab_profile");
        Host.backend().failing = 500;
        try {
            host.step("tap rl_gallery");
            // container returns the fragment in R.id.container, here the gallery, so its iosDialog
            // can be checked after each failing request.
            GalleryCover_Photo gallery = (GalleryCover_Photo) container(host);
            assertFalse(gallery.iosDialog.isShowing());
            host.step("tap menu");
            host.step("menu Profile Picture");
            host.step("tap capture");
            assertFalse(gallery.iosDialog.isShowing());
            host.step("tap menu");
            host.step("menu Cover Picture");
            host.step("tap capture");
            assertFalse(gallery.iosDialog.isShowing());
            // With every request failing, neither capture may add a photo.
            assertEquals(0, photos(host));
        } finally {
            Host.backend().failing = 0;
        }
    }

    /** Back from the gallery before its photos arrive returns to the profile. */
    @Test
    public void backBeforeThePhotosArrive() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        // Clicking the view and running only the pending fragment transactions puts the gallery in
        // place without waiting for its photo reply.
        host.view("rl_gallery").performClick();
        ((AppCompatActivity) host.activity()).getSupportFragmentManager().executePendingTransactions();
        host.step("back");
        // Back must land on Profile_F even though the gallery's reply was still pending.
        assertTrue(container(host) instanceof Profile_F);
    }
}
