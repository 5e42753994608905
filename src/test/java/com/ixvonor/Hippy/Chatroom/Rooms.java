package com.ixvonor.Hippy.Chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import start.Host;

/** Test data: another user's voice room as CreateChatRoom writes it on that user's phone; and the way in from the start. */
public class Rooms {

    /** After Host.start: writes owner's room (seat i+1 taken by seated[i] = "fb_id First Last", the rest free); returns its id. */
    public static String make(String owner, String name, String lock, String... seated) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference room = db.getReference("ChatRoom").push();
        String id = room.getKey();
        room.setValue(map("room_id", id, "user_id", owner, "name", name, "imageURL", Host.backend().root() + "API/upload/cover.png", "image_name", id + ".jpg",
                "room_lock", lock, "topic", "Chat", "desc", name + " notes", "total_join", "0"));
        for (int i = 0; i < 8; i++) {
            String[] user = i < seated.length ? seated[i].split(" ") : new String[]{"0", "", ""};
            boolean free = user[0].equals("0");
            db.getReference("ChatRoomMember").child(id).push().setValue(map("position", String.valueOf(i + 1), "user_id", user[0],
                    "f_name", user[1], "l_name", user[2], "image", free ? "" : Host.backend().root() + "API/upload/avatar_blue.png",
                    "online", "Offline", "status", free ? "inactive" : "active", "lock", "no", "admin", owner));
        }
        db.getReference("ChatAudioBackground").child(id).push().setValue(map("audio_url", "no", "audio_name", "no", "status", "pause"));
        db.getReference("ChatMessageTheme").child(id).push().setValue(map("status", "active", "theme_url", "", "name", ""));
        db.getReference("ChatRoomMessage").child(id).push().setValue(map("sender", "Join", "sender_name", owner, "receiver", id,
                "image", "", "curr_chat_id", "", "message", name + " Created!!!", "time", 1L, "gift_url", "no"));
        return id;
    }

    /** The start on a device not seen before: it signs up a new user (1000 diamonds, no room). */
    public static Host newDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "room" + System.nanoTime());
        return Host.start();
    }

    /** From Home: the club tile, the FClub tab, then the newest room (the last row); the permissions asked are granted. */
    public static Host enter(Host host) throws Exception {
        host.step("tap fclub");
        host.step("taptext FClub");
        host.step("tapitem room_list " + (((RecyclerView) host.view("room_list")).getAdapter().getItemCount() - 1));
        host.step("allow");
        return host;
    }

    /** The value at path, as the app reads it. */
    public static DataSnapshot read(String path) {
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    /** The seat at position (1..8) of the room. */
    public static DataSnapshot seat(String room, int position) {
        for (DataSnapshot seat : read("ChatRoomMember/" + room).getChildren())
            if (seat.child("position").getValue().equals(String.valueOf(position))) return seat;
        return null;
    }

    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
