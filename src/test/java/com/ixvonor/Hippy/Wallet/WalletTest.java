package com.ixvonor.Hippy.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;

import standin.PaymentGateway;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** With a 10-digit mobile given in the profile form, a plan paid at the gateway credits its diamonds. */
    @Test
    public void paidPlanCreditsItsDiamonds() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap edit_profile_btn");
        saveProfile(host, "9811122233");
        host.step("tap wallet");
        int before = balance(host);
        paid(true);
        try {
            host.step("tapitem recylerview 1");
        } finally {
            paid(false);
        }
        assertEquals("Diamonds added", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 500, balance(host));
    }

    /** The profile check refuses a profile without a mobile, then a 5-digit mobile; unpaid, the gateway credits nothing. */
    @Test
    public void needsMobileAndCreditsNothingUnpaid() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap wallet");
        int before = balance(host);
        host.step("tapitem recylerview 0");
        assertEquals("Please Complete Profile,like name,email,and mobile", ShadowToast.getTextOfLatestToast());

        host.step("back");
        host.step("tap edit_profile_btn");
        saveProfile(host, "98111");
        host.step("tap wallet");
        host.step("tapitem recylerview 0");
        assertEquals("Invalid mobile number,remove country code or check mobile number", ShadowToast.getTextOfLatestToast());

        host.step("back");
        host.step("tap edit_profile_btn");
        saveProfile(host, "9811122233");
        host.step("tap wallet");
        host.step("tapitem recylerview 0");
        assertEquals("Transaction Canceled!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(host));
    }

    /** Back before the balance request fails: the profile shows again and nothing crashes. */
    @Test
    public void backBeforeTheBalanceFails() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        Host.backend().failing = 500;
        try {
            host.view("wallet").performClick();
            ((FragmentActivity) host.activity()).getSupportFragmentManager().executePendingTransactions();
            host.step("back");
        } finally {
            Host.backend().failing = 0;
        }
        assertTrue(host.view("wallet").isShown());
    }

    private static int balance(Host host) {
        return Integer.parseInt(((TextView) host.view("balance")).getText().toString());
    }

    /** Gives the mobile, city and state in the open edit profile form and saves it, as the user does. */
    public static void saveProfile(Host host, String mobile) throws Exception {
        host.step("type mobile_edit " + mobile);
        host.step("type city_edit Pune");
        host.step("type state_edit Maharashtra");
        host.step("tap save");
    }

    /** Starts the app on a device of its own, so that it signs up a new user (1000 diamonds). */
    public static Host newUser() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "m" + System.nanoTime());
        return Host.start();
    }

    /** Sends an action with parameters to the server for the signed-in user, as another device of theirs would. */
    public static void server(String action) throws Exception {
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        new URL(Host.backend().root() + "API/api.php?fb_id=" + me + "&user_id=" + me + "&p=" + action).openStream().close();
    }

    /** The payment gateway stand-in answers paid only while a test says so. */
    public static void paid(boolean paid) throws Exception {
        Field field = PaymentGateway.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }
}
