/*
 * Checks creating a chat room from the profile's My Room button on a device that has no room, and
 * then reopening it. The flow answers the permission question, types the form, and must see a
 * missing description refused before a picture is picked and the room is created. The new room's
 * Firebase nodes are then read through Rooms.read and Rooms.seat. Back and a second my_room tap
 * must open the same room, with the description and image name saved at creation.
 */
package com.ixvonor.Hippy.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.ixvonor.Hippy.Chatroom.ChatRoomChatActivity;
import com.ixvonor.Hippy.Chatroom.Rooms;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class CreateChatRoomTest {

    /** My Room without a room asks the permissions, then creates one with a picture: its Firebase nodes, the room; then My Room reopens it. */
    @Test
    public void createThenOpenMyRoom() throws Exception {
        Host host = Rooms.newDevice();
        host.step("tap tab_profile");
        host.step("tap my_room");
        host.step("allow");
        // After allow answers the permission question, my_room is tapped again to reach the form.
        host.step("tap my_room");
        host.step("type room_name Sunset Lounge");
        host.step("type topic Jazz");
        host.step("tap create");
        // endsWith makes sure this toast is the last thing on screen, so it came from this create
        // tap.
        assertTrue(host.screen().endsWith("[toast] Enter Description"));
        host.step("type desc Evening chat");
        host.step("tap room_image");
        host.step("pick stubs/backend/media/cover.png");
        host.step("tap create");

        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        // The room id comes from the intent that opened the chat activity, and it is the key for
        // every Firebase path read below.
        String room = host.activity().getIntent().getStringExtra("room_id");
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        DataSnapshot node = Rooms.read("ChatRoom/" + room);
        assertEquals(me, node.child("user_id").getValue());
        assertEquals("Jazz", node.child("topic").getValue());
        // The stored URL must end with uploads/ followed by the stored image name, which ties the
        // picture to the file that was uploaded.
        assertTrue(String.valueOf(node.child("imageURL").getValue()).endsWith("uploads/" + node.child("image_name").getValue()));
        // A new room gets 8 member seats, and the creator is the admin of seat 8.
        assertEquals(8, Rooms.read("ChatRoomMember/" + room).getChildrenCount());
        assertEquals(me, Rooms.seat(room, 8).child("admin").getValue());
        assertEquals("no", Rooms.read("ChatAudioBackground/" + room).getChildren().iterator().next().child("audio_url").getValue());
        assertEquals("active", Rooms.read("ChatMessageTheme/" + room).getChildren().iterator().next().child("status").getValue());
        assertTrue(host.screen().contains("Sunset Lounge | Room id:" + room + " | 0 | Room Lv 1 | 0 | Sunset Lounge | Jazz | No.1"));
        assertTrue(host.screen().contains("Device Owner Joined!!!"));

        host.step("back");
        host.step("tap my_room");
        // Reopening must reuse the stored room rather than make a new one, shown by the same
        // room_id, description and image name.
        Intent intent = host.activity().getIntent();
        assertEquals(room, intent.getStringExtra("room_id"));
        assertEquals("Evening chat", intent.getStringExtra("desc"));
        assertEquals(node.child("image_name").getValue(), intent.getStringExtra("image_name"));
    }
}
