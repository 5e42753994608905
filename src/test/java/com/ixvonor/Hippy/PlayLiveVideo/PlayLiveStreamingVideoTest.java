/*
 * Checks gifts sent from the live player. A gift deducts its price and shows a gift line. Too few
 * diamonds leads to a refusal and the payment screen. Leaving before a failing balance request
 * returns leaves the player working. The gift test starts another user's broadcast through
 * FragmentLiveTest.broadcast so there is a stream to open, and stops it at the end. text reads a
 * TextView's current text by its id name.
 */
package com.ixvonor.Hippy.PlayLiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import com.ixvonor.Hippy.Home.FragmentLiveTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Broadcaster;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayLiveStreamingVideoTest {

    /** A gift in a live stream costs its diamonds and shows on the player. */
    @Test
    public void giftShowsOnThePlayer() throws Exception {
        Host host = Host.start();
        // Position 0 tapped below is expected to be a live stream, and this broadcast makes sure
        // one exists.
        Broadcaster other = FragmentLiveTest.broadcast(host, "Gift me live");
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        // The gift line starts empty, so the text checked later can only come from this gift.
        assertEquals("", text(host, "live_gift_text"));
        host.step("tap live_gift");
        int before = Integer.parseInt(text(host, "total_diamond"));
        host.step("tapitem recylerview 0");
        // The gift at position 0 costs 10 diamonds, seen as the drop in total_diamond.
        assertEquals(before - 10, Integer.parseInt(text(host, "total_diamond")));
        assertEquals("Device sent a gift", text(host, "live_gift_text"));
        // Stops the other broadcast and lets pending work finish before the test ends.
        other.stopBroadcast();
        host.settle();
    }

    /** Too few diamonds: the server refuses and the gift payment opens (unpaid here). */
    @Test
    public void tooFewDiamondsOpensGiftPayment() throws Exception {
        // A fresh ANDROID_ID gives a device with its own starting balance, which two gifts at
        // position 4 spend down to exactly 0.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "l" + System.nanoTime());
        Host host = Host.start();
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        host.step("tap live_gift");
        host.step("tapitem recylerview 4");
        host.step("tapitem recylerview 4");
        assertEquals("0", text(host, "total_diamond"));
        // showedToast matches any toast shown so far, not just the latest. That matters here
        // because the refusal and the cancelled payment both show a toast.
        host.step("tapitem recylerview 4");
        assertTrue(ShadowToast.showedToast("Insufficient diamonds"));
        assertTrue(ShadowToast.showedToast("Transaction Canceled!!!"));
    }

    /** Back before the balance request fails: the player shows again and nothing crashes. */
    @Test
    public void backBeforeTheBalanceFails() throws Exception {
        Host host = Host.start();
        host.step("tap flive");
        host.step("tapitem recylerview 0");
        // The click and executePendingTransactions open the gift panel at once, and back leaves it
        // before the failing balance answer is handled. failing is reset in finally.
        Host.backend().failing = 500;
        try {
            host.view("live_gift").performClick();
            host.activity().getFragmentManager().executePendingTransactions();
            host.step("back");
        } finally {
            Host.backend().failing = 0;
        }
        // live_gift still reading Send Gift shows that the player came back in a usable state.
        assertEquals("Send Gift", text(host, "live_gift"));
    }

    private static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
