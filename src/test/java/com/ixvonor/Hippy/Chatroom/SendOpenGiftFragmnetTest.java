/*
 * Tests of sending a gift from inside a voice room. Each test seats user 102 in seat 1 with
 * Rooms.make, so spinner index 1 picks that member. It opens the gift dialog with geft_image,
 * picks grid item 4 and sends. Results are checked on screen, in toasts and in the Firebase
 * RefreshRoomGift node. WalletTest.paid and WalletTest.server steer the payment and the stored
 * balance, and Host.backend().failing forces server errors. Each of these switches is reset in a
 * finally block so later tests start clean.
 */
package com.ixvonor.Hippy.Chatroom;

import static com.ixvonor.Hippy.Wallet.WalletTest.paid;
import static com.ixvonor.Hippy.Wallet.WalletTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class SendOpenGiftFragmnetTest {

    /** A gift to a seated member (giftTrnfrInRoom): the balance drops, the chat tells it, the room's gift total and level rise; a member chosen in a closed dialog is not kept. */
    @Test
    public void giftToASeatedMember() throws Exception {
        // A new device gives a new user with 1000 diamonds, the start value that the balances
        // below are traced from.
        Host host = Rooms.newDevice();
        String room = Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        Rooms.enter(host);
        host.step("tap geft_image");
        assertEquals("1000", text(host, "total_diamond"));
        // Grid position 4 is the gift costing 500, as the balance drop from 1000 to 500 at the end
        // shows.
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        // Closing the dialog after choosing a member must drop the choice, so the send after
        // reopening finds no member.
        host.step("tap close");
        host.step("tapitem recylerview 4");
        host.step("tap send");
        // Using endsWith checks that the refusal toast is the last thing shown.
        assertTrue(host.screen().endsWith("[toast] Member not selected"));
        ((Spinner) host.view("spinner")).setSelection(1);
        host.step("tap send");
        assertTrue(ShadowToast.showedToast("Gift has been send!!"));
        assertTrue(host.screen().contains("Device Owner Send Gift to Ben"));
        assertEquals("500", text(host, "total_gift"));
        // A room total of 500 gives level 3. RoomLevel_DetailsTest shows 100 giving level 2.
        assertEquals("Room Lv 3", text(host, "level"));
        // The room's RefreshRoomGift node names the receiver by user id, here the seated member
        // 102.
        assertEquals("102", Rooms.read("RefreshRoomGift/" + room).child("receiver").getValue());
        host.step("tap geft_image");
        // 1000 - 500 = 500 left after one gift.
        assertEquals("500", text(host, "total_diamond"));
    }

    /** Too few diamonds opens the gift payment: unpaid it credits nothing; paid, insertRoomPayment credits the gift's diamonds. */
    @Test
    public void tooFewDiamondsOpensGiftPayment() throws Exception {
        Host host = Rooms.newDevice();
        Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        // Sends 900 of the new user's 1000 diamonds to 103 first, leaving 100, fewer than the 500
        // the gift costs.
        server("giftTrnfrInRoom&s_fb_id=" + Variables.sharedPreferences.getString(Variables.u_id, "") + "&r_fb_id=103&diamond=900");
        Rooms.enter(host);
        host.step("tap geft_image");
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        host.step("tap send");
        // Unpaid, the payment flow reports the shortage and then its cancellation.
        assertTrue(ShadowToast.showedToast("Insufficient diamonds"));
        assertTrue(ShadowToast.showedToast("Transaction Canceled!!!"));
        // While paid is true the payment succeeds; the finally block switches it back so no later
        // test inherits it.
        paid(true);
        try {
            host.step("tap geft_image");
            host.step("tapitem recylerview 4");
            ((Spinner) host.view("spinner")).setSelection(1);
            host.step("tap send");
        } finally {
            paid(false);
        }
        assertTrue(ShadowToast.showedToast("Diamonds added"));
        host.step("tap geft_image");
        // 100 left + 500 credited for the gift = 600.
        assertEquals("600", text(host, "total_diamond"));
    }

    /** The gift screen closed before the server answers: the gift is still told in the chat and recorded. */
    @Test
    public void giftSentAfterClosing() throws Exception {
        Host host = Rooms.newDevice();
        String room = Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        Rooms.enter(host);
        host.step("tap geft_image");
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        // performClick runs no Host.step between send and close, so the server's answer arrives
        // only after the dialog is gone.
        host.view("send").performClick();
        host.view("close").performClick();
        // The back step lets the pending request finish before the checks.
        host.step("back");
        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        assertTrue(host.screen().contains("Device Owner Send Gift to Ben"));
        assertEquals("102", Rooms.read("RefreshRoomGift/" + room).child("receiver").getValue());
    }

    /** The gift screen closed before the server fails: the failure is still told. */
    @Test
    public void giftFailsAfterClosing() throws Exception {
        Host host = Rooms.newDevice();
        Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        Rooms.enter(host);
        host.step("tap geft_image");
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        // While failing is set, the backend answers with this status; it is reset in finally even
        // if a step throws.
        Host.backend().failing = 500;
        try {
            host.view("send").performClick();
            host.view("close").performClick();
            host.step("back");
        } finally {
            Host.backend().failing = 0;
        }
        // The error toast still appears after the dialog was closed.
        assertTrue(host.screen().endsWith("[toast] Something wrong with Api"));
    }

    /**
     * Reads a TextView's text by view id; RoomLevel_DetailsTest imports it too.
     */
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
