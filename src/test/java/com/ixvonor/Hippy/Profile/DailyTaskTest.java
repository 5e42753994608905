package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Wallet.WalletTest.newUser;
import static com.ixvonor.Hippy.Wallet.WalletTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {

    /** The week's tasks run Monday (0) to Sunday (6). */
    private static final int TODAY = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

    /** Claiming today's task shows "+N" and adds N to the balance and to the task earnings. */
    @Test
    public void claimingTodayCreditsTheReward() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap dailytask");
        double before = number(host, "balance");
        host.step("tapitem recyclerview " + TODAY);
        host.step("tap confirm_button");
        String reward = ((TextView) host.view("count_diamond")).getText().toString();
        assertTrue(reward.startsWith("+"));
        host.step("tap dismis");
        assertEquals(before + Double.parseDouble(reward), number(host, "balance"), 0.001);
        assertEquals(Double.parseDouble(reward), number(host, "total_diamond"), 0.001);
    }

    /** A claim of a task already claimed today (here from another device) is refused with the server's message. */
    @Test
    public void secondClaimIsRefused() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap dailytask");
        server("todayTaskhistory&day_id=" + (TODAY + 1));
        host.step("tapitem recyclerview " + TODAY);
        host.step("tap confirm_button");
        assertEquals("Task already completed", ShadowToast.getTextOfLatestToast());
    }

    private static double number(Host host, String id) {
        return Double.parseDouble(((TextView) host.view(id)).getText().toString());
    }

    /** On a phone in another language, today's task (named in English) can still be claimed. */
    @Test
    public void todayIsClaimedInAnotherLanguage() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap dailytask");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            host.step("tapitem recyclerview " + TODAY);
        } finally {
            Locale.setDefault(locale);
        }
        host.step("tap confirm_button");
        assertTrue(((TextView) host.view("count_diamond")).getText().toString().startsWith("+"));
    }

    /** A balance request that fails after the user has left the screen does not stop the app. */
    @Test
    public void balanceFailingAfterLeavingIsHarmless() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap dailytask");
        host.step("tapitem recyclerview " + TODAY);
        host.step("tap confirm_button");
        Host.backend().failing = 500;
        try {
            host.view("dismis").performClick();
            host.step("back");
        } finally {
            Host.backend().failing = 0;
        }
        assertTrue(host.screen().contains("Edit Profile"));
    }
}
