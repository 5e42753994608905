/*
 * Checks going live. With a title typed, the golive button starts a broadcast, and the live list
 * at Variables.livedata lists it with the user's id as author. A second tap on golive ends the
 * broadcast and returns to the main menu. A signed-out user who taps live only gets a toast and
 * stays on the main menu. listed fetches the live list and finds an entry by its exact title.
 */
package com.ixvonor.Hippy.PlayLiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class GoToLiveTest {

    /** The live button starts a broadcast the list service lists with the user as author; ending it takes it off. */
    @Test
    public void goLiveIsListedUntilEnded() throws Exception {
        Host host = Host.start();
        host.step("tap flive");
        host.step("tap live");
        host.step("type live_title Device goes live");
        host.step("tap golive");
        assertTrue(host.screen().contains("You are live"));
        // The author field must equal the stored user id, which ties the broadcast to the
        // signed-in account.
        assertEquals(Variables.sharedPreferences.getString(Variables.u_id, ""), listed("Device goes live").getString("author"));

        // The same golive button ends the broadcast. listed returning null below shows that the
        // list service dropped it, not only the screen.
        host.step("tap golive");
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertEquals("Live ended", ShadowToast.getTextOfLatestToast());
        assertEquals(null, listed("Device goes live"));
    }

    /** Not signed in: the live button only says so. */
    @Test
    public void notSignedInCannotGoLive() throws Exception {
        Host host = Host.start();
        Variables.sharedPreferences.edit().putBoolean(Variables.islogin, false).commit();
        host.step("tap flive");
        host.step("tap live");
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertEquals("You are not  login", ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject listed(String title) throws Exception {
        // Each call makes a fresh request, so it sees the list as it stands at that moment. The \A
        // delimiter reads the whole response as one token.
        JSONArray results = new JSONObject(new Scanner(new URL(Variables.livedata).openStream()).useDelimiter("\\A").next()).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            if (results.getJSONObject(i).getString("title").equals(title)) return results.getJSONObject(i);
        }
        // null means no entry had exactly this title, and the check after ending the broadcast
        // relies on that.
        return null;
    }
}
