/*
 * Tests the gift flow of the single video viewer against the backend. The first test reads the
 * video owner's earnings through the API before and after a gift, and checks the sender's diamond
 * label. The second makes the backend fail while the gift panel opens, then goes back. The failure
 * switch is shared, so it is reset in a finally block.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.VideoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class OpentGiftTest {

    /** A Rose (10 diamonds) on a video: the sender's balance drops, the owner's earnings grow. */
    @Test
    public void giftMovesDiamondsToTheOwner() throws Exception {
        // A new device: the start signs up a user of its own (1000 diamonds).
        Host host = newUser();
        Home_Get_Set video = VideoList.data_list.get(0);
        // Earnings are read before any gift, so the check compares a difference rather than a
        // fixed total.
        double earned = earnings(video.fb_id);
        host.step("tapitem recylerview 0");
        host.step("tap gift_txt");
        // The balance is taken once the gift panel shows it, so the expected label after sending
        // is this number minus 10. On a new user, 1000 becomes 990.
        int balance = Integer.parseInt(((TextView) host.view("total_diamond")).getText().toString());
        // The first entry of the gift list is the 10-diamond gift the assertions count on.
        host.step("tapitem recylerview 0");
        host.step("taptext Send!");
        assertEquals("Gift has been send!!", ShadowToast.getTextOfLatestToast());
        assertEquals((balance - 10) + "", ((TextView) host.view("total_diamond")).getText().toString());
        assertEquals(earned + 10, earnings(video.fb_id), 0);
    }

    /** Back before the balance request fails: the viewer shows again and nothing crashes. */
    @Test
    public void backBeforeTheBalanceFails() throws Exception {
        Host host = Host.start();
        host.step("tapitem recylerview 0");
        Host.backend().failing = 500;
        try {
            host.view("gift_txt").performClick();
            ((FragmentActivity) host.activity()).getSupportFragmentManager().executePendingTransactions();
            host.step("back");
        } finally {
            Host.backend().failing = 0;
        }
        assertEquals("Gift", ((TextView) host.view("gift_txt")).getText().toString());
    }

    private static double earnings(String fb_id) throws Exception {
        return api("myEarningHistory", "{\"fb_id\":\"" + fb_id + "\"}").getDouble("total");
    }
}
