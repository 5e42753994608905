/*
 * Tests of the Talent grid. Following 103 is arranged through the API, the expected list is
 * fetched from showAllVideos_of_followers, and the grid is compared with it. Tapping the first
 * item opens the viewer.
 */
package com.ixvonor.Hippy.Home;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class F_TalentTest {

    /** Talent shows the videos of the people the user follows; a tap opens the viewer. */
    @Test
    public void gridOfFollowedPeoplesVideos() throws Exception {
        Host host = Host.start();
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        api("make_following", "{\"fb_id\":\"" + me + "\",\"followed_fb_id\":\"103\"}");
        // The expected rows come from the server's answer, so the count check below follows
        // whatever the backend holds.
        JSONArray followed = api("showAllVideos_of_followers", "{\"fb_id\":\"" + me + "\"}").getJSONArray("msg");
        host.step("tap talent");
        assertEquals(followed.length(), ((RecyclerView) host.view("recylerview")).getAdapter().getItemCount());
        assertTrue(host.screen().contains("Goalkeeper saves #sports"));
        host.step("tapitem recylerview 0");
        assertTrue(Home_FTest.screen(host) instanceof Fragment_Follow);
        // The viewer shows the description of the first video the server listed.
        assertTrue(host.screen().contains(followed.getJSONObject(0).getString("description")));
    }
}
