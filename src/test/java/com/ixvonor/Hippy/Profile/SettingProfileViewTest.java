/*
 * Drives the settings screens opened from the profile's setting_btn: social accounts, blocked
 * users, earnings with withdraw, and verification. Data is seeded through Profile_FTest.server and
 * other. The results are read from toasts, from host.screen() and from view text.
 * WalletTest.saveProfile stores a mobile number, which the verification checks count on. field
 * finds the first EditText in a dialog's view tree.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Profile.Profile_FTest.me;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.other;
import static com.ixvonor.Hippy.Profile.Profile_FTest.server;
import static com.ixvonor.Hippy.Profile.Profile_FTest.text;
import static com.ixvonor.Hippy.Wallet.WalletTest.saveProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingProfileViewTest {

    /** Social accounts: a link is added (AddSocailLin) and removed (DeleteSocailLink); the header lists it. */
    @Test
    public void socialLinksAreAddedAndRemoved() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap social_account");
        host.step("tapitem recyclerView 0");
        // With the url left empty, Save must be refused with the toast below.
        host.step("type url");
        host.step("taptext Save");
        assertEquals("Choose a platform and a link", ShadowToast.getTextOfLatestToast());
        host.step("tapitem recyclerView 1");
        host.step("type url https://www.instagram.com/mira");
        host.step("taptext Save");
        host.step("tapitem recyclerView 4");
        host.step("taptext Save");
        assertTrue(host.screen().contains("Instagram | https://www.instagram.com/mira | Remove"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Tapping list position 4 again now deletes the saved link, as the toast shows.
        host.step("tapitem recyclerView 4");
        assertEquals("Link deleted", ShadowToast.getTextOfLatestToast());
        host.step("back");
        host.step("back");
        assertEquals(1, ((RecyclerView) host.view("recyclerview")).getAdapter().getItemCount());
    }

    /** Blocked users (blocked_personLIST); unblock (BlockedOtherPerson) removes the row. */
    @Test
    public void blockedUserIsUnblocked() throws Exception {
        Host host = newUser();
        // The block is seeded on the server before the screen opens, so the blocked list loads it.
        server(me(), "BlockedOtherPerson&blocker_fb_id=" + me() + "&blocked_fb_id=102");
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap blocked_user");
        assertTrue(host.screen().contains("Ben Okafor"));
        // Tapping action_txt unblocks, and the row must leave the list at once.
        host.step("tap action_txt");
        assertEquals("Unblock", ShadowToast.getTextOfLatestToast());
        assertFalse(host.screen().contains("Ben Okafor"));
        // Reopening the list reloads it from the server, and the user must still be absent.
        host.step("back");
        host.step("tap blocked_user");
        assertFalse(host.screen().contains("Ben Okafor"));
    }

    /** Earnings (myEarningHistory): the gifts received and their total; the withdraw request clears them. */
    @Test
    public void earningsListedAndWithdrawn() throws Exception {
        Host host = newUser();
        String lena = other("Lena", "Fox"), omar = other("Omar", "Haddad");
        // Two other users each send me one gift with different gift ids, so the earnings list has
        // two entries.
        server(lena, "user_gift_history&s_fb_id=" + lena + "&r_fb_id=" + me() + "&gift_id=2");
        server(omar, "user_gift_history&s_fb_id=" + omar + "&r_fb_id=" + me() + "&gift_id=1");
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap earning");
        assertTrue(host.screen().contains("Lena Fox"));
        assertTrue(host.screen().contains("Omar Haddad"));
        // total_income is shown with two decimals.
        assertEquals("30.00", text(host, "total_income"));
        host.step("tap withdraw");
        // Request Now confirms the withdraw dialog.
        host.step("taptext Request Now");
        assertEquals("Withdraw request has been completed!!!", ShadowToast.getTextOfLatestToast());
        // Reopening earnings after the withdraw must show the received gifts gone.
        host.step("back");
        host.step("tap earning");
        assertFalse(host.screen().contains("Lena Fox"));
    }

    /** Verification: the four checks, a too short link refused, apply (save_verification_application), then 201 = already sent. */
    @Test
    public void verificationAppliesOnce() throws Exception {
        Host host = newUser();
        // Four videos are uploaded beforehand, so the shoot check already reads Done.
        for (int i = 0; i < 4; i++) server(me(), "uploadVideo&description=Clip&video_base64=AAAAAAAA");
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap verification");
        // The three status texts are joined with spaces so a single comparison checks them all.
        assertEquals("Incomplete Link Done", text(host, "info") + " " + text(host, "link_mobile") + " " + text(host, "shoot"));
        host.step("tap link_mobile");
        // After the mobile number is saved, pulling to refresh reloads the statuses, and info and
        // link_mobile must change.
        saveProfile(host, "9811122233");
        host.step("pull swiperefresh");
        assertEquals("Completed Linked Done", text(host, "info") + " " + text(host, "link_mobile") + " " + text(host, "shoot"));
        // Apply is refused while the social link requirement is still unmet.
        host.step("tap apply");
        assertEquals("Please complete all requirement details", ShadowToast.getTextOfLatestToast());
        host.step("tap followers");
        // The dialog's field is found by searching its window's views and filled directly.
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("insta/mira");
        host.step("taptext Attach Now");
        // A link like insta/mira is rejected with this toast.
        assertEquals("Invalid Social link!!!", ShadowToast.getTextOfLatestToast());
        host.step("tap followers");
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("https://www.instagram.com/mira");
        host.step("taptext Attach Now");
        host.step("tap apply");
        assertEquals("Request has been sent", ShadowToast.getTextOfLatestToast());
        // A second apply gets the already-sent toast. The settings list must still be on screen
        // afterwards.
        host.step("tap apply");
        assertEquals("Request aleardy send!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().contains("Settings | Social Accounts"));
    }

    /**
     * Returns the first EditText in a depth-first walk of the view tree, or null if there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** With no gifts received yet, the earnings screen says there is no data. */
    @Test
    public void noEarningsShowsNoData() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap earning");
        // A new user with no gifts gets the no-data message.
        assertTrue(host.screen().contains("No data"));
    }

    /** A withdraw reply that comes after the user has left the screen does not stop the app. */
    @Test
    public void withdrawReplyAfterLeavingIsHarmless() throws Exception {
        Host host = newUser();
        String lena = other("Lena", "Fox");
        server(lena, "user_gift_history&s_fb_id=" + lena + "&r_fb_id=" + me() + "&gift_id=2");
        host.step("tap tab_profile");
        host.step("tap setting_btn");
        host.step("tap earning");
        host.step("tap withdraw");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs a single queued main-thread task. The user then leaves before the
        // withdraw reply has been handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        host.step("back");
        host.step("tap earning");
        // The withdraw still went through on the server, so the gift is gone on reopening.
        assertFalse(host.screen().contains("Lena Fox"));
    }
}
