package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Wallet.WalletTest.newUser;
import static com.ixvonor.Hippy.Wallet.WalletTest.paid;
import static com.ixvonor.Hippy.Wallet.WalletTest.server;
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

    /** J45: a VIP plan paid at the gateway starts VIP (start_as_vip) and the profile shows the badge. */
    @Test
    public void paidPlanMakesVip() throws Exception {
        Host host = newUser();
        // Home asks for the location at the start; answered, so that the gateway's result reaches GetVIP.
        host.step("allow");
        server("edit_profile&mobile=9876543210");
        host.step("tap tab_profile");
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
        long t0=System.currentTimeMillis(); Host host = newUser(); System.out.println("DBG start " + (System.currentTimeMillis()-t0));
        {long t=System.currentTimeMillis(); host.step("allow"); System.out.println("DBG " + "allow" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap tab_profile"); System.out.println("DBG " + "tap tab_profile" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap card_vip"); System.out.println("DBG " + "tap card_vip" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap one_month"); System.out.println("DBG " + "tap one_month" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap pay_now"); System.out.println("DBG " + "tap pay_now" + " " + (System.currentTimeMillis()-t));}
        assertEquals("Incomplete profile", ShadowToast.getTextOfLatestToast());

        server("edit_profile&mobile=9876543210");
        {long t=System.currentTimeMillis(); host.step("back"); System.out.println("DBG " + "back" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap card_vip"); System.out.println("DBG " + "tap card_vip" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap one_month"); System.out.println("DBG " + "tap one_month" + " " + (System.currentTimeMillis()-t));}
        {long t=System.currentTimeMillis(); host.step("tap pay_now"); System.out.println("DBG " + "tap pay_now" + " " + (System.currentTimeMillis()-t));}
        assertEquals("Transaction Canceled!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Variables.sharedPreferences.getString(Variables.vip_status, ""));
    }
}
