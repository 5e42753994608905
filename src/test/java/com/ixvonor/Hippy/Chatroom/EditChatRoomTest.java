/*
 * Robolectric tests of the room info screen opened from inside a voice room. Each test writes a
 * room into Firebase with Rooms.make, walks in from Home with Rooms.enter and drives the UI
 * through Host.step commands. The owner test then reads the stored room node back with Rooms.read,
 * so the edits are checked where they are kept and not only on screen.
 */
package com.ixvonor.Hippy.Chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class EditChatRoomTest {

    /** The owner edits name, topic and description (an empty name is refused); Done comes back to the room, not to the music picker. */
    @Test
    public void ownerEditsRoomInfo() throws Exception {
        // A fresh device signs up a new user, and the next line makes that user the owner of the
        // room; this ownership is what unlocks the edit fields.
        Host host = Rooms.newDevice();
        String room = Rooms.make(Variables.sharedPreferences.getString(Variables.u_id, ""), "My Den", "no");
        Rooms.enter(host);
        host.step("tap home");
        assertTrue(host.activity() instanceof EditChatRoom);
        // Typing with no text after the field id leaves the name empty, so the following update
        // must stop at the toast and write nothing.
        host.step("type editroom_name");
        host.step("tap update");
        assertTrue(host.screen().endsWith("[toast] Enter Room name"));
        host.step("type editroom_name Den Two");
        host.step("type edittopic Soul");
        host.step("type editAnnouncements Open mic");
        host.step("tap update");
        // The node is read only after update, so each field below shows what the screen wrote (the
        // description field is stored under "desc").
        DataSnapshot node = Rooms.read("ChatRoom/" + room);
        assertEquals("Den Two", node.child("name").getValue());
        assertEquals("Soul", node.child("topic").getValue());
        assertEquals("Open mic", node.child("desc").getValue());
        host.step("taptext < Back");
        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        assertTrue(host.screen().contains("| Soul |"));
        // No image-missing toast may appear anywhere in the flow, although no cover image was
        // picked.
        assertFalse(ShadowToast.showedToast("No image selected!!"));
    }

    /** A visitor reads the room's info, and can't edit the topic. */
    @Test
    public void visitorReadsRoomInfo() throws Exception {
        // Host.start keeps the default user, who is not 101, so this user is a visitor in the room
        // made next.
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        host.step("tap editTopic");
        assertFalse(host.screen().contains("Enter Topic here"));
        host.step("tap home");
        // The exact string fixes the order of the info screen: the name, the room id, level 1 for
        // a room without gifts, and the description Rooms.make writes (name + " notes").
        assertTrue(host.screen().contains("[EditChatRoom] < Back | Asha Lounge | " + room + " | Room Lv 1 | Announcements | Asha Lounge notes"));
    }
}
