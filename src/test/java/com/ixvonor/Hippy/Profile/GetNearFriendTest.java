/*
 * Checks the nearby-users screen. After location permission and a GPS fix, the coordinates land in
 * Variables and the list shows users in order of distance. The test then taps Follow, which
 * changes its label, and taps a row, which opens ViewUsersProfile for that user.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Home.Fragment_FollowTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class GetNearFriendTest {

    /** Once location is allowed the service reads the GPS; nearby users come nearest first; follow; open one. */
    @Test
    public void nearbyUsersByDistance() throws Exception {
        Host host = Host.start();
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        // Seeds a following record for the current user on the server through
        // Fragment_FollowTest.api before any screen loads.
        api("make_following", "{\"fb_id\":\"" + me + "\",\"followed_fb_id\":\"104\",\"status\":\"0\"}");
        host.step("allow");
        // The fix's coordinates must reach Variables.latitude and Variables.longitude as these
        // same strings.
        host.step("location 12.9716 77.5946");
        assertEquals("12.9716", Variables.latitude);
        assertEquals("77.5946", Variables.longitude);
        host.step("tap tab_profile");
        host.step("tap find_friend");
        // The order of the names in the screen text is what checks the ordering by distance.
        assertTrue(host.screen().contains("Nearby | Dara Silva | Follow | Ben Okafor"));
        host.step("tap fallow");
        assertEquals("Following", ((TextView) host.view("fallow")).getText().toString());
        host.step("tap rl");
        Object profile = ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
        // The opened profile's u_id argument must be the id of the row that was tapped.
        assertEquals("104", ((ViewUsersProfile) profile).getArguments().getString("u_id"));
    }
}
