/*
 * Seeds one gift to me from Lena and one from me to Omar on the backend. It then checks the
 * profile's top_fans and contribute counts and the two lists opened from them. The screen text of
 * each list gives its title, count, name and amount in that order.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Profile.Profile_FTest.me;
import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.other;
import static com.ixvonor.Hippy.Profile.Profile_FTest.server;
import static com.ixvonor.Hippy.Profile.Profile_FTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class TopFans_and_ContributionTest {

    /** Who gave me gifts (topfans) and whom I gave (myContributioNew), from the profile's counts. */
    @Test
    public void topFansAndContributions() throws Exception {
        Host host = newUser();
        String fan = other("Lena", "Fox"), star = other("Omar", "Haddad");
        server(fan, "user_gift_history&s_fb_id=" + fan + "&r_fb_id=" + me() + "&gift_id=2");
        server(me(), "user_gift_history&s_fb_id=" + me() + "&r_fb_id=" + star + "&gift_id=3");
        host.step("tap tab_profile");
        assertEquals("1", text(host, "top_fans"));
        assertEquals("1", text(host, "contribute"));
        host.step("tap rl_top_fans");
        // The giver's name is followed by the amount from the single seeded gift.
        assertTrue(host.screen().contains("Top Fans | 1 | Lena Fox | 20"));
        host.step("back");
        host.step("tap contribution");
        assertTrue(host.screen().contains("Contribution | 1 | Omar Haddad | 50"));
    }
}
