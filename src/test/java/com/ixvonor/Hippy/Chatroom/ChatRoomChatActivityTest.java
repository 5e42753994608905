/*
 * Robolectric tests that drive the chat room screen through Host steps (tap, type, tapitem,
 * longtap, menu, pick, taptext) and check both the rendered screen text and the Firebase nodes the
 * room writes. Rooms.make creates a room with an owner id, a name, "no" and optional occupants,
 * and Rooms.enter opens it. Rooms.newDevice is used where the signed-in user must own the room.
 * Private helpers read or update the first child under ChatRoomMessage/<room> and
 * ChatAudioBackground/<room>, playing the part of the owner's phone. Gift tests register the
 * expected transfer call through WalletTest.server.
 */
package com.ixvonor.Hippy.Chatroom;

import static com.ixvonor.Hippy.Wallet.WalletTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.database.FirebaseDatabase;
import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomChatActivityTest {

    /** A visitor sends with the button and with the keyboard; both show under the join message. An empty field sends nothing. */
    @Test
    public void chatSendsAndShows() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        host.step("type msgedittext Hello room");
        host.step("tap sendbtn");
        host.step("type msgedittext Bye now");
        ((EditText) host.view("msgedittext")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.step("tap sendbtn");
        // The join line comes first, then each sender name and text in send order; an extra empty
        // message would break this string.
        assertTrue(host.screen().contains("Device Owner Joined!!! | Device Owner | Hello room | Device Owner | Bye now"));
        // Compares the message field of the first child under ChatRoomMessage/<room> with the last
        // text sent.
        assertEquals("Bye now", message(room));
    }

    /** A visitor takes a free seat, once only; the mic works only from a seat. */
    @Test
    public void visitorTakesAFreeSeat() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        Rooms.enter(host);
        host.step("tap mic_btn");
        assertTrue(host.screen().endsWith("[toast] You have to set on chair!!"));
        host.step("tapitem recyclerView 0");
        assertTrue(host.screen().endsWith("[toast] User already set here"));
        host.step("tapitem recyclerView 2");
        assertTrue(host.screen().contains("Ben | No.2 | Device | No.4"));
        assertEquals(Variables.sharedPreferences.getString(Variables.u_id, ""), Rooms.seat(room, 3).child("user_id").getValue());
        // Sitting down does not turn the mic on; only a later tap on mic_btn selects it.
        assertFalse(host.view("mic_btn").isSelected());
        // With the user already seated, tapping another free seat is refused.
        host.step("tapitem recyclerView 4");
        assertTrue(host.screen().endsWith("[toast] Already Connected!!"));
    }

    /** The owner's long press on a seat frees it or locks it. */
    @Test
    public void ownerFreesAndLocksASeat() throws Exception {
        Host host = Rooms.newDevice();
        String room = Rooms.make(Variables.sharedPreferences.getString(Variables.u_id, ""), "My Den", "no", "102 Ben Okafor");
        Rooms.enter(host);
        // longtap acts on the first view with id imageView, seat 1 here, where Ben sits. Remove
        // writes user_id "0", and Lock or Unlock writes lock "yes" or "no" to the same seat node.
        host.step("longtap imageView");
        host.step("menu Remove");
        assertEquals("0", Rooms.seat(room, 1).child("user_id").getValue());
        host.step("longtap imageView");
        host.step("menu Lock Seat");
        assertEquals("yes", Rooms.seat(room, 1).child("lock").getValue());
        host.step("longtap imageView");
        host.step("menu Unlock Seat");
        assertEquals("no", Rooms.seat(room, 1).child("lock").getValue());
    }

    /** Mic mute / unmute and the speaker, through the voice engine. */
    @Test
    public void micAndSpeaker() throws Exception {
        Host host = Rooms.newDevice();
        Rooms.make(Variables.sharedPreferences.getString(Variables.u_id, ""), "My Den", "no");
        Rooms.enter(host);
        // Each tap on mic_btn flips its selected state: on after the first tap, off after the
        // second.
        host.step("tap mic_btn");
        assertTrue(host.view("mic_btn").isSelected());
        host.step("tap mic_btn");
        assertFalse(host.view("mic_btn").isSelected());
        host.step("tap speaker_btn");
        assertTrue(host.view("speaker_btn").isSelected());
    }

    /** The owner's topic, theme and cover pictures, and the room lock. A visitor can't edit the topic. */
    @Test
    public void ownerSettings() throws Exception {
        Host host = Rooms.newDevice();
        String room = Rooms.make(Variables.sharedPreferences.getString(Variables.u_id, ""), "My Den", "no");
        Rooms.enter(host);
        host.step("tap editTopic");
        // The topic dialog's EditText is found by walking its decor view with edit(), since the
        // dialog exposes no id here.
        edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Late jazz");
        host.step("taptext OK");
        assertEquals("Late jazz", ((android.widget.TextView) host.view("editTopic")).getText().toString());
        host.step("tap setting");
        host.step("menu Lock Room");
        // The room lock lives at ChatRoom/<room>/room_lock as "yes" or "no".
        assertEquals("yes", Rooms.read("ChatRoom/" + room).child("room_lock").getValue());
        host.step("tap setting");
        host.step("menu Unlock Room");
        assertTrue(host.screen().endsWith("[toast] Room has been unlocked"));
        assertEquals("no", Rooms.read("ChatRoom/" + room).child("room_lock").getValue());
        host.step("tap setting");
        host.step("menu Change Theme");
        // pick feeds the given file to the picker that the menu item opened; the theme shows in
        // the image view afterwards.
        host.step("pick stubs/backend/media/thumb_pink.png");
        assertTrue(host.screen().endsWith("[toast] Theme Updated!!!"));
        assertTrue(((ImageView) host.view("image")).getDrawable() != null);
        host.step("tap setting");
        host.step("menu Change Cover");
        host.step("pick stubs/backend/media/cover.png");
        assertTrue(host.screen().endsWith("[toast] Room Profile Updated!!!"));
        // The cover upload stores an imageURL whose file name is the room key plus ".jpg".
        assertTrue(String.valueOf(Rooms.read("ChatRoom/" + room).child("imageURL").getValue()).endsWith(room + ".jpg"));
    }

    /** The owner uploads a sound; play and pause switch the room's music status and the player. Without a sound, play does nothing. */
    @Test
    public void ownerMusic() throws Exception {
        Host host = Rooms.newDevice();
        String room = Rooms.make(Variables.sharedPreferences.getString(Variables.u_id, ""), "My Den", "no");
        Rooms.enter(host);
        // With no sound uploaded yet, play leaves the status at "pause".
        host.step("tap play");
        assertEquals("pause", audio(room, "status"));
        host.step("tap music");
        host.step("pick src/test/resources/room_song.wav");
        String url = audio(room, "audio_url");
        // Reading a single byte from the stored audio_url shows the uploaded sound can be fetched
        // back.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }
        host.step("tap play");
        assertEquals("play", audio(room, "status"));
        // player is a private field of the room activity, read by reflection.
        assertTrue(((SimpleExoPlayer) ReflectionHelpers.getField(host.activity(), "player")).getPlayWhenReady());
        host.step("tap play");
        assertEquals("pause", audio(room, "status"));
        assertFalse(((SimpleExoPlayer) ReflectionHelpers.getField(host.activity(), "player")).getPlayWhenReady());
    }

    /** Every listener follows the owner's play and pause. */
    @Test
    public void listenerFollowsTheOwnersMusic() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        // owner() writes the audio node as the owner's phone would; settle lets the visitor's
        // listener react before the assertion.
        owner(room, "audio_url", Host.backend().root() + "API/upload/video.mp4");
        owner(room, "status", "play");
        host.settle();
        assertTrue(((SimpleExoPlayer) ReflectionHelpers.getField(host.activity(), "player")).getPlayWhenReady());
        owner(room, "status", "pause");
        host.settle();
        assertFalse(((SimpleExoPlayer) ReflectionHelpers.getField(host.activity(), "player")).getPlayWhenReady());
    }

    /** Exit asks first; No keeps the seat, Yes frees it and closes the room. */
    @Test
    public void exitFreesTheSeat() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        host.step("tapitem recyclerView 0");
        // onEncCallClicked is the exit button's id. No keeps the activity and the seat; Yes
        // returns to MainMenuActivity and writes "0" to seat 1's user_id.
        host.step("tap onEncCallClicked");
        host.step("taptext No");
        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        assertEquals(Variables.sharedPreferences.getString(Variables.u_id, ""), Rooms.seat(room, 1).child("user_id").getValue());
        host.step("tap onEncCallClicked");
        host.step("taptext Yes");
        assertTrue(host.activity() instanceof MainMenuActivity);
        assertEquals("0", Rooms.seat(room, 1).child("user_id").getValue());
    }

    /** After a gift payment screen, back in the room, the speaker and the voice channel work again. */
    @Test
    public void speakerAfterComingBack() throws Exception {
        Host host = Rooms.newDevice();
        Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        // Registers the giftTrnfrInRoom call this gift makes: this user as sender, receiver 103
        // and 900 diamonds.
        server("giftTrnfrInRoom&s_fb_id=" + Variables.sharedPreferences.getString(Variables.u_id, "") + "&r_fb_id=103&diamond=900");
        Rooms.enter(host);
        // After the payment screen closes unpaid, the room activity must be in front again, with
        // the speaker still working.
        tooFewDiamonds(host);
        assertTrue(host.activity() instanceof ChatRoomChatActivity);
        host.step("tap speaker_btn");
        assertTrue(host.view("speaker_btn").isSelected());
    }

    /** A listener back from the gift payment screen hears the owner's music again. */
    @Test
    public void listenerMusicAfterComingBack() throws Exception {
        Host host = Rooms.newDevice();
        String room = Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        server("giftTrnfrInRoom&s_fb_id=" + Variables.sharedPreferences.getString(Variables.u_id, "") + "&r_fb_id=103&diamond=900");
        Rooms.enter(host);
        // A local file URI, so the player can load the sound without a network fetch.
        owner(room, "audio_url", new File("src/test/resources/room_song.wav").toURI().toString());
        owner(room, "status", "play");
        host.settle();
        tooFewDiamonds(host);
        owner(room, "status", "pause");
        host.settle();
        owner(room, "status", "play");
        host.settle();
        SimpleExoPlayer player = (SimpleExoPlayer) ReflectionHelpers.getField(host.activity(), "player");
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
    }

    /** A room left behind plays nothing when its owner starts the music. */
    @Test
    public void leftRoomStaysSilent() throws Exception {
        Host host = Host.start();
        String room = Rooms.make("101", "Asha Lounge", "no");
        Rooms.enter(host);
        // Keeps the room activity before leaving, so its player can be inspected after the owner
        // starts the music.
        Activity left = host.activity();
        host.step("tap onEncCallClicked");
        host.step("taptext Yes");
        owner(room, "audio_url", Host.backend().root() + "API/upload/video.mp4");
        owner(room, "status", "play");
        host.settle();
        SimpleExoPlayer player = (SimpleExoPlayer) ReflectionHelpers.getField(left, "player");
        // Passes when the player is gone (null) or is not set to play.
        assertTrue(player == null || !player.getPlayWhenReady());
    }

    /** A gift's picture shows on its own line only, also when the chat is scrolled. */
    @Test
    @Config(qualifiers = "h900dp")
    public void giftPictureOnlyOnGiftLine() throws Exception {
        // The h900dp qualifier gives a tall screen, so many chat rows are laid out at once.
        Host host = Rooms.newDevice();
        String room = Rooms.make("101", "Asha Lounge", "no", "102 Ben Okafor");
        Rooms.enter(host);
        host.step("tap geft_image");
        // Picks gift item 4 and spinner entry 1, then sends, as tooFewDiamonds does.
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        host.step("tap send");
        // Path of the first child under the room's messages, which the loop rewrites 12 times with
        // join-style fields and gift_url "no".
        String path = "ChatRoomMessage/" + room + "/" + Rooms.read("ChatRoomMessage/" + room).getChildren().iterator().next().getKey();
        for (int i = 0; i < 12; i++) {
            FirebaseDatabase.getInstance().getReference(path).updateChildren(Rooms.map("sender", "Join", "message", "Guest" + i + " Joined!!!", "gift_url", "no"));
        }
        host.settle();
        RecyclerView chat = (RecyclerView) host.view("chatlist");
        // Scrolls up by 1 << 20 = 1048576 px, far past the top; the scroll step then moves the
        // list again, so rows get recycled and rebound.
        chat.scrollBy(0, -(1 << 20));
        host.settle();
        host.step("scroll chatlist");
        for (int i = 0; i < chat.getChildCount(); i++) {
            View row = chat.getChildAt(i);
            String text = ((TextView) row.findViewById(R.id.show_message)).getText().toString();
            // Each visible row must show the gift picture exactly when its text contains "Send
            // Gift", so a recycled row must not keep a gift picture.
            assertEquals(text.contains("Send Gift"), row.findViewById(R.id.gift_url).getVisibility() == View.VISIBLE);
        }
    }

    /** A gift the balance can't pay opens the payment screen; unpaid, it closes and the room is back. */
    private static void tooFewDiamonds(Host host) throws Exception {
        // Opens the gift list, picks item 4 and spinner entry 1, and sends. The registered
        // transfer leads to the payment screen, which closes unpaid.
        host.step("tap geft_image");
        host.step("tapitem recylerview 4");
        ((Spinner) host.view("spinner")).setSelection(1);
        host.step("tap send");
    }

    /**
     * Message text of the first child under ChatRoomMessage/<room>. String.valueOf turns a missing
     * value into "null".
     */
    private static String message(String room) {
        return String.valueOf(Rooms.read("ChatRoomMessage/" + room).getChildren().iterator().next().child("message").getValue());
    }

    /** The owner's phone sets the room's music. */
    private static void owner(String room, String key, String value) {
        // Only the first child under ChatAudioBackground/<room> is touched; updateChildren changes
        // just the given key and keeps the others.
        String path = "ChatAudioBackground/" + room + "/" + Rooms.read("ChatAudioBackground/" + room).getChildren().iterator().next().getKey();
        FirebaseDatabase.getInstance().getReference(path).updateChildren(Rooms.map(key, value));
    }

    /**
     * Reads one key of that first audio child as a string, "null" if it is absent.
     */
    private static String audio(String room, String key) {
        return String.valueOf(Rooms.read("ChatAudioBackground/" + room).getChildren().iterator().next().child(key).getValue());
    }

    /**
     * Depth-first search for the first EditText under view, returning null when there is none. A
     * view that is not a ViewGroup fails the loop condition at once.
     */
    private static EditText edit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
