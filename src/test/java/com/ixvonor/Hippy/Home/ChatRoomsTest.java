/*
 * Tests of the FClub tab's room list. Rooms.make writes a room into Firebase and Rooms.enter taps
 * its row. The first test then checks that the room activity gets the room's fields as intent
 * extras. The second checks that another user's locked room is refused and the user stays on the
 * main menu.
 */
package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvonor.Hippy.Chatroom.ChatRoomChatActivity;
import com.ixvonor.Hippy.Chatroom.Rooms;
import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomsTest {

    /** The FClub tab lists the rooms of Firebase ChatRoom; a tap opens the room with every extra it reads. */
    @Test
    public void tapOpensTheRoom() throws Exception {
        // The default user is not 101, so this opens someone else's unlocked room.
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        // Each extra comes from a field Rooms.make wrote: image_name is the room id + ".jpg", desc
        // is the name + " notes".
        Intent intent = host.activity().getIntent();
        assertEquals(room, intent.getStringExtra("room_id"));
        assertEquals("101", intent.getStringExtra("user_id"));
        assertEquals("no", intent.getStringExtra("room_lock"));
        assertEquals("Asha Lounge notes", intent.getStringExtra("desc"));
        assertEquals(room + ".jpg", intent.getStringExtra("image_name"));
        assertTrue(host.screen().contains("Asha Lounge | Room id:" + room));
        // Joining a room posts a join line in its chat under the device user's name.
        assertTrue(host.screen().contains("Device Owner Joined!!!"));
    }

    /** Another user's locked room does not open. */
    @Test
    public void lockedRoomStaysShut() throws Exception {
        Host host = Host.start();
        // Lock "yes" on a room whose owner is 102, not the device user.
        Rooms.make("102", "Ben Den", "yes");
        Rooms.enter(host);
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertTrue(host.screen().contains("[toast] Room locked!!!"));
    }
}
