package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Wallet.WalletTest.newUser;
import static com.ixvonor.Hippy.Wallet.WalletTest.paid;
import static com.ixvonor.Hippy.Wallet.WalletTest.saveProfile;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class GetVIPTest {

    /** A VIP plan paid at the gateway starts VIP (start_as_vip) and the profile shows the badge. */
    @Test
    public void paidPlanMakesVip() throws Exception {
        Host host = newUser();
        // Home asks for the location at the start; answered, so that the gateway's result reaches GetVIP.
        host.step("allow");
        host.step("tap tab_profile");
        host.step("tap edit_profile_btn");
        saveProfile(host, "9811122233");
        host.step("tap card_vip");
        host.step("tap three_month");
        paid(true);
        try {
            host.step("tap pay_now");
        } finally {
            paid(false);
        }
        assertEquals("1", Variables.sharedPreferences.getString(Variables.vip_status, ""));
        assertEquals("3", Variables.sharedPreferences.getString(Variables.duration, ""));
        host.step("back");
        assertEquals(View.VISIBLE, host.view("vip").getVisibility());
        assertEquals(View.GONE, host.view("card_vip").getVisibility());
    }

    /** Without a mobile the profile is incomplete; unpaid, the gateway cancels and nobody becomes VIP. */
    @Test
    public void needsMobileAndCancelsUnpaid() throws Exception {
        Host host = newUser();
        host.step("allow");
        host.step("tap tab_profile");
        host.step("tap card_vip");
        host.step("tap one_month");
        host.step("tap pay_now");
        assertEquals("Incomplete profile", ShadowToast.getTextOfLatestToast());

        host.step("back");
        host.step("tap edit_profile_btn");
        saveProfile(host, "9811122233");
        host.step("tap card_vip");
        host.step("tap one_month");
        host.step("tap pay_now");
        assertEquals("Transaction Canceled!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Variables.sharedPreferences.getString(Variables.vip_status, ""));
    }
}
