/*
 * Checks that starting through Host signs the device in and opens on the main menu. It reads the
 * stored login values from Variables.sharedPreferences and the fragment shown in R.id.container.
 * Taps on the bottom bar must then swap that fragment for the notification screen and the profile
 * screen.
 */
package com.ixvonor.Hippy.Main_Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.Home.Home_F;
import com.ixvonor.Hippy.Profile.Profile_F;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /** The app signs in through signup, opens on Home, and the bottom bar reaches the other top screens. */
    @Test
    public void startsSignedInOnHomeAndSwitchesScreens() throws Exception {
        Host host = Host.start();
        SharedPreferences preferences = Variables.sharedPreferences;
        // Sign-in must have stored the login flag, the first name Device, and a non-empty user id
        // and device token. The empty-string defaults make any missing value fail its length
        // check.
        assertTrue(preferences.getBoolean(Variables.islogin, false));
        assertEquals("Device", preferences.getString(Variables.f_name, ""));
        assertTrue(preferences.getString(Variables.u_id, "").length() > 0);
        assertTrue(preferences.getString(Variables.device_token, "").length() > 0);
        assertTrue(screen(host) instanceof Home_F);

        host.step("tap tab_notification");
        assertTrue(screen(host) instanceof Notification);
        host.step("tap tab_profile");
        assertTrue(screen(host) instanceof Profile_F);
    }

    /**
     * Returns null when the container is empty, so each instanceof check fails rather than
     * throwing.
     */
    private static Object screen(Host host) {
        return ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
