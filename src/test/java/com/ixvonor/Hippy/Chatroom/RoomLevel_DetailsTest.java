package com.ixvonor.Hippy.Chatroom;

import static com.ixvonor.Hippy.Chatroom.SendOpenGiftFragmnetTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class RoomLevel_DetailsTest {

    /** The room's gift total and level (RoomlevelDecideGift) show in the room; Level lists the levels; the arrow closes it. */
    @Test
    public void roomLevelFromGifts() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        // Dara (104) gave the room a Crown (100 diamonds) from her phone.
        new URL(Host.backend().root() + "API/api.php?p=giftTrnfrInRoom&s_fb_id=104&r_fb_id=101&gift_id=4&action=RoomGift&room_id=" + room).openStream().close();
        Rooms.enter(host);
        assertEquals("100", text(host, "total_gift"));
        assertEquals("Room Lv 2", text(host, "level"));
        host.step("tap level");
        assertTrue(host.screen().contains("Room Level | Level  | Room Lv 2 | Room Lv 1 | Gift: 0 | A new room | Room Lv 2 | Gift: 100"));
        host.step("tap back");
        assertFalse(host.screen().contains("Room Level"));
    }
}
