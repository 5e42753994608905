/*
 * Tests the profile tab's header counts, team name, three tabs and video grid, its links and its
 * survival across recreation, and holds helpers the other profile tests import. newUser gives each
 * test its own ANDROID_ID so the app signs up a new user. server and other reach the backend
 * directly over HTTP as any user id, seeding follows, gifts, videos and links before the screen
 * loads. text, container, profile, thumb and find read the views that result. The tests that race
 * two deletes sleep with the looper idle and then call host.settle.
 */
package com.ixvonor.Hippy.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Home.Home_F;
import com.ixvonor.Hippy.Home.MyStories;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.See_Full_Image_F;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Profile_FTest {

    /** Counts, level (LevelUsingExpo, then level_to on refresh), the VIP card and the official badge (the VIP badge: GetVIPTest). */
    @Test
    public void headerShowsCountsLevelVipAndOfficial() throws Exception {
        // Lena follows me and two identical gift records from me to her are seeded. The header is
        // then expected to show 1 fan, 0 followed and 2 in text_one.
        Host host = newUser();
        String me = me(), fan = other("Lena", "Fox");
        server(fan, "make_following&followed_fb_id=" + me);
        server(me, "user_gift_history&s_fb_id=" + me + "&r_fb_id=" + fan + "&gift_id=3");
        server(me, "user_gift_history&s_fb_id=" + me + "&r_fb_id=" + fan + "&gift_id=3");
        host.step("tap tab_profile");
        assertEquals("Device Owner", text(host, "username"));
        assertEquals("1", text(host, "fan_count_txt"));
        assertEquals("0", text(host, "follow_count_txt"));
        assertEquals("2", text(host, "text_one"));
        // userlevel is checked only after refresh has reloaded the level.
        host.step("tap refresh");
        assertEquals("2", text(host, "userlevel"));
        assertEquals(View.VISIBLE, host.view("card_vip").getVisibility());
        assertEquals(View.GONE, host.view("official_text").getVisibility());

        // commit() finishes the write before the tab switch. Leaving and re-entering the tab
        // rebuilds the header, which must then read official from preferences.
        Variables.sharedPreferences.edit().putString(Variables.official, "1").commit();
        host.step("tap tab_home");
        host.step("tap tab_profile");
        assertEquals(View.VISIBLE, host.view("official_text").getVisibility());
    }

    /** An empty name is refused; a new one is sent (updateMyTeamName), shown and kept. */
    @Test
    public void teamNameIsChangedAndKept() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap teamname");
        host.step("taptext Update");
        assertEquals("Enter team name", ShadowToast.getTextOfLatestToast());
        host.step("tap teamname");
        // The team name is typed into the dialog field whose id is mobiileno.
        host.step("type mobiileno Blue Herons");
        host.step("taptext Update");
        assertEquals("Blue Herons", text(host, "teamname"));
        // Switching tabs and back reloads the header, so the name must come from the saved state
        // and not from the old view.
        host.step("tap tab_home");
        host.step("tap tab_profile");
        assertEquals("Blue Herons", text(host, "teamname"));
    }

    /** The three tabs, own and liked videos, the viewer, and the owner's delete (others' videos don't offer it). */
    @Test
    public void tabsShowProfileAndVideosAndOwnerDeletes() throws Exception {
        Host host = newUser();
        String me = me();
        host.step("allow");
        host.step("tap tab_profile");
        // A video is recorded and posted through the app's own screens, so it belongs to me and
        // offers Delete.
        host.step("tap create_video");
        host.step("tap record_image");
        host.step("type description_edit Harbour sunrise");
        host.step("tap post_btn");
        String omar = other("Omar", "Haddad");
        // Omar uploads a video directly. The id read from the reply's video object is then liked
        // by me, so his video shows on my profile.
        String video = new JSONObject(server(omar, "uploadVideo&description=Desert%20drive&video_base64=AAAAAAAA")).getJSONObject("video").getString("id");
        server(me, "likeDislikeVideo&video_id=" + video);
        // City and bio are set on the server, and tapping the profile tab again reloads them.
        server(me, "edit_profile&city=Pune&bio=Runner");
        host.step("tap tab_profile");

        // The pager adapter's titles and fragment types are checked in order at positions 0, 1 and
        // 2.
        MyAdapterProfile tabs = (MyAdapterProfile) profile(host).viewpager2.getAdapter();
        assertEquals("PROFILE MY STORIES F-ARTIST", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " " + tabs.getPageTitle(2));
        assertTrue(tabs.getItem(0) instanceof ViewProfile && tabs.getItem(1) instanceof MyStories && tabs.getItem(2) instanceof F_Artist);
        assertEquals(me, text(host, "id"));
        assertEquals("Pune", text(host, "city"));
        assertEquals("Runner", text(host, "bio"));
        // A freshly signed-up user has no gallery photos.
        assertEquals("0", text(host, "count_gallery"));
        assertTrue(host.screen().contains("Desert drive"));

        host.step("taptext Harbour sunrise");
        assertTrue(host.activity() instanceof WatchVideos_F);
        host.step("back");
        // The popup identity is kept so the next check can show that long-pressing another user's
        // video opens no new menu.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        thumb(host, "Desert drive").performLongClick();
        assertSame(before, ShadowPopupMenu.getLatestPopupMenu());
        thumb(host, "Harbour sunrise").performLongClick();
        // Delete is offered on my own video. After the toast, F-ARTIST is selected (pager item 2)
        // and the deleted description must be gone from the screen.
        host.step("menu Delete");
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        host.step("taptext F-ARTIST");
        assertEquals(2, profile(host).viewpager2.getCurrentItem());
        assertFalse(host.screen().contains("Harbour sunrise"));
    }

    /** The avatar opens full size, invite shares the logo picture, a social link opens. */
    @Test
    public void avatarInviteAndSocialLink() throws Exception {
        Host host = newUser();
        // The link is stored on the server before the tab is opened, so the header's link list
        // loads it.
        server(me(), "AddSocailLin&slname=Instagram&imgurl=https://www.instagram.com/mira");
        host.step("tap tab_profile");
        host.step("tap user_image");
        Fragment full = container(host);
        assertTrue(full instanceof See_Full_Image_F);
        // The full-size viewer must get the stored u_pic as its image_url argument.
        assertEquals(Variables.sharedPreferences.getString(Variables.u_pic, ""), full.getArguments().getString("image_url"));
        host.step("back");

        host.view("invite_friend").performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does. That
        // inner intent holds the picture type and stream.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
        // settle lets pending work finish before the link list is read.
        host.settle();

        RecyclerView links = (RecyclerView) host.view("recyclerview");
        // Clicking the image of the first link cell must start a VIEW intent for the stored URL.
        links.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.instagram.com/mira", link.getDataString());
    }

    /** The profile tab survives the phone recreating the screen (a rotation) and shows the same user. */
    @Test
    public void profileTabSurvivesRecreation() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        // recreate rebuilds the activity and settle runs its restart. The id shown must still be
        // this user's.
        host.activity().recreate();
        host.settle();
        assertEquals(me(), text(host, "id"));
    }

    /** Starts the app on a device of its own, so that it signs up a new user. */
    public static Host newUser() throws Exception {
        // "p" plus nanoTime gives a new ANDROID_ID on every call, so Host.start signs up a new
        // user instead of finding the last test's.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p" + System.nanoTime());
        return Host.start();
    }

    /**
     * Returns the signed-up user's id from preferences, or an empty string if none is stored.
     */
    public static String me() {
        return Variables.sharedPreferences.getString(Variables.u_id, "");
    }

    /** Sends an action to the server as user fbId (another device of theirs, or another user); returns the answer. */
    public static String server(String fbId, String action) throws Exception {
        // The action is appended unencoded with its own & parameters, so callers encode spaces as
        // %20 themselves. Only the first line of the reply is returned, and try-with-resources
        // closes the stream.
        try (Scanner in = new Scanner(new URL(Host.backend().root() + "API/api.php?fb_id=" + fbId + "&p=" + action).openStream())) {
            return in.nextLine();
        }
    }

    /** Another user, signed up on a phone of their own. */
    public static String other(String firstName, String lastName) throws Exception {
        // The "o" prefix keeps these ids apart from the "p"-prefixed device ids newUser sets.
        String id = "o" + System.nanoTime();
        server(id, "signup&first_name=" + firstName + "&last_name=" + lastName);
        return id;
    }

    /**
     * The view with that id must be a TextView, or the cast throws.
     */
    public static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Returns the fragment in R.id.container of the host's current activity, which must be an
     * AppCompatActivity.
     */
    static Fragment container(Host host) {
        return ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Profile_F profile(Host host) {
        return (Profile_F) container(host);
    }

    /** The thumbnail of the grid cell that shows the text. */
    static View thumb(Host host, String text) {
        // Finds the TextView showing the text and climbs its parents until one contains a
        // thumb_image. The text must sit inside such a cell.
        View cell = find(host.activity().getWindow().getDecorView(), text);
        while (cell.findViewById(R.id.thumb_image) == null) cell = (View) cell.getParent();
        return cell.findViewById(R.id.thumb_image);
    }

    /**
     * This is a depth-first search in child order that returns the first TextView whose content
     * equals the text, or null. contentEquals compares characters, so styled text still matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A social link stored without a scheme opens as a web link. */
    @Test
    public void socialLinkWithoutSchemeOpens() throws Exception {
        Host host = newUser();
        // The link is saved on the server without a scheme. The profile is visited, left and
        // reopened, so the reloaded header holds it.
        server(me(), "edit_profile&social_link=www.instagram.com/mira");
        host.step("tap tab_profile");
        host.step("tap tab_home");
        host.step("tap tab_profile");
        host.view("social_link").performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.instagram.com/mira", link.getDataString());
    }

    /** The owner deletes two videos, the second before the first reply; the third stays. */
    @Test
    public void twoVideosDeletedBeforeTheFirstReply() throws Exception {
        Host host = newUser();
        // Three videos are uploaded on the server before the profile first loads.
        for (String name : new String[]{"Alpha", "Bravo", "Charlie"}) server(me(), "uploadVideo&description=" + name + "&video_base64=AAAAAAAA");
        host.step("tap tab_profile");
        View cell = thumb(host, "Alpha");
        while (!(cell instanceof RecyclerView)) cell = (View) cell.getParent();
        // Climbing from Alpha's cell to the nearest RecyclerView gives the video grid.
        RecyclerView grid = (RecyclerView) cell;
        // The text at position 2 is kept before any delete, since positions 0 and 1 are the ones
        // removed.
        String kept = ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_txt)).getText().toString();
        // Each pass long-presses position i and clicks the first popup item directly, then sleeps
        // with the looper idle so the second delete starts before the first reply is handled.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumb_image).performLongClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
            Thread.sleep(1000);
        }
        host.settle();
        // After settle, one cell is left, and it must be the one that was at position 2.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(kept, ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_txt)).getText().toString());
    }

    /** Leaving the profile before its replies arrive. */
    @Test
    public void leavingBeforeTheRepliesArrive() throws Exception {
        Host host = newUser();
        // performClick without a step leaves the profile's requests pending when Home is tapped,
        // so their replies arrive after the profile has been left.
        host.view("tab_profile").performClick();
        host.step("tap tab_home");
        assertTrue(container(host) instanceof Home_F);
    }
}
