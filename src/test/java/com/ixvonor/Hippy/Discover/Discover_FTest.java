/*
 * Tests of the search screen. Server state is arranged and checked through
 * Fragment_FollowTest.api, which posts straight to the backend, while the screen is driven with
 * Host.step. The first test goes from a search result row to following, then to a profile, then
 * back to the discover sections and into the viewer. The second test checks that a second follow
 * is refused.
 */
package com.ixvonor.Hippy.Discover;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.Profile.ViewUsersProfile;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Discover_FTest {

    /** Search a user, follow from the row, open the profile; a discover section opens the viewer. */
    @Test
    public void searchFollowOpenProfileAndSections() throws Exception {
        Host host = Host.start();
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        // Sets the follow relation to 103 with status 0 before searching; the row then starts at
        // Follow.
        api("make_following", "{\"fb_id\":\"" + me + "\",\"followed_fb_id\":\"103\",\"status\":\"0\"}");
        host.step("tap search");
        assertTrue(host.screen().contains("#dance"));
        host.step("type search_edit Chen");
        assertTrue(host.screen().contains("Chen Li | Follow"));
        host.step("tap fallow");
        assertEquals("Following", ((TextView) host.view("fallow")).getText().toString());
        // Code 200 from chack_following confirms that the tap reached the server, not only the
        // label.
        assertEquals("200", api("chack_following", "{\"fb_id\":\"" + me + "\",\"followed_fb_id\":\"103\"}").getString("code"));
        host.step("tap rl");
        // The profile fragment in the container carries the tapped user's id as its u_id argument.
        Object profile = ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("103", ((ViewUsersProfile) profile).getArguments().getString("u_id"));
        host.step("back");
        // An empty query brings back the discover sections, whose first item opens the #dance
        // section in the viewer.
        host.step("type search_edit");
        host.step("tapitem recylerview 0");
        assertTrue(host.activity() instanceof WatchVideos_F);
        assertTrue(host.screen().contains("#dance"));
    }

    /** Following someone already followed: the server's refusal shows. */
    @Test
    public void followingTwiceIsRefused() throws Exception {
        Host host = Host.start();
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        // Following 102 through the API first makes the tap a second follow; the latest toast then
        // carries the server's refusal text.
        api("make_following", "{\"fb_id\":\"" + me + "\",\"followed_fb_id\":\"102\"}");
        host.step("tap search");
        host.step("type search_edit Ben");
        host.step("tap fallow");
        assertEquals("Already following", ShadowToast.getTextOfLatestToast());
    }
}
