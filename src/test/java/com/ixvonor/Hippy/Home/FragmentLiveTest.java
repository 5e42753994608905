/*
 * Tests of the live broadcast list and player. FragmentLiveTest.broadcast makes another user go
 * live through a Broadcaster tied to the current activity. Each test stops that broadcast, and the
 * first test settles afterwards so it ends before the next test. shows is the screen-text check
 * that other classes reuse.
 */
package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixvonor.Hippy.PlayLiveVideo.PlayLiveStreamingVideo;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Broadcaster;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class FragmentLiveTest {

    /** Home's live tile lists the broadcasts, a pull brings a new one, a tap plays it; the back arrow returns Home. */
    @Test
    public void listsRefreshesAndPlaysBroadcasts() throws Exception {
        Host host = Host.start();
        host.step("tap flive");
        shows(host, "Evening live");
        // This broadcast starts after the list loaded, so it must not show until the pull refresh.
        Broadcaster other = broadcast(host, "Chen cooks live");
        assertFalse(host.screen().contains("Chen cooks live"));
        host.step("pull swiperefresh");
        shows(host, "Chen cooks live");

        host.step("tapitem recylerview 0");
        assertTrue(host.activity() instanceof PlayLiveStreamingVideo);
        shows(host, "Chen Li");
        PlayerView player = (PlayerView) host.view("live_player");
        // The player is given the backend's uploaded video URL built from Variables.base_url.
        assertEquals(Variables.base_url + "upload/video.mp4", player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        host.step("back");
        host.step("tap back");
        assertTrue(((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home_F);
        // Stopping the broadcast and settling ends it inside this test.
        other.stopBroadcast();
        host.settle();
    }

    /** A broadcast that ended after the list was loaded says so when tapped. */
    @Test
    public void endedBroadcastSaysSo() throws Exception {
        Host host = Host.start();
        // The broadcast starts before the list loads, so its row exists; it then stops before the
        // tap.
        Broadcaster other = broadcast(host, "Short live");
        host.step("tap flive");
        other.stopBroadcast();
        host.step("tapitem recylerview 0");
        assertEquals("This live has ended", ShadowToast.getTextOfLatestToast());
    }

    /** Another phone (Chen Li, 103) goes live through the broadcaster. */
    public static Broadcaster broadcast(Host host, String title) {
        // The observer callbacks do nothing; the test waits with host.settle instead.
        Broadcaster broadcaster = new Broadcaster(host.activity(), Variables.uploadlivedata, new Broadcaster.Observer() {
            public void onBroadcastStarted(String id) {
            }

            public void onBroadcastStopped() {
            }
        });
        // The author id and custom data are what the player screen shows as the broadcaster's
        // name.
        broadcaster.setAuthor("103");
        broadcaster.setCustomData("Chen Li");
        broadcaster.setTitle(title);
        broadcaster.startBroadcast();
        host.settle();
        return broadcaster;
    }

    /**
     * Passes the whole screen as the failure message, so a failed check shows what was there.
     */
    static void shows(Host host, String text) {
        String screen = host.screen();
        assertTrue(screen, screen.contains(text));
    }
}
