/*
 * Tests of the video viewer opened from the Home grid. VideoList.data_list holds the grid's loaded
 * videos, and each test picks one by index and taps the matching row. server fetches that video
 * fresh from the backend, so likes, views and comment counts are checked on the server and in the
 * app. api posts a JSON body to the backend and parses the reply. Other test classes use it.
 */
package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.VideoList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Fragment_FollowTest {

    /** A tapped video opens in the viewer and plays, the next one plays after a swipe; each view is counted. */
    @Test
    public void viewerPlaysTheTappedVideoAndTheNext() throws Exception {
        Host host = Host.start();
        Home_Get_Set video = VideoList.data_list.get(2), next = VideoList.data_list.get(3);
        // Counts are read before the tap, so each check compares with the same video's earlier
        // value.
        int views = views(video), nextViews = views(next);
        host.step("tapitem recylerview 2");
        assertTrue(Home_FTest.screen(host) instanceof Fragment_Follow);
        assertTrue(host.screen().contains(video.video_description));
        // PlayerStopPlayer.privious_player holds the player currently in use, so its media item
        // shows which video plays.
        assertEquals(video.video_url, PlayerStopPlayer.privious_player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(PlayerStopPlayer.privious_player.getPlayWhenReady());
        assertEquals(views + 1, views(video));

        RecyclerView list = (RecyclerView) host.view("recylerview");
        // Scrolling by one list height brings the next video into place; settle lets the player
        // switch.
        list.scrollBy(0, list.getHeight());
        host.settle();
        assertEquals(next.video_url, PlayerStopPlayer.privious_player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(nextViews + 1, views(next));
    }

    /** Like then unlike: the count, the grid's data and the server follow. */
    @Test
    public void likeAndUnlike() throws Exception {
        Host host = Host.start();
        Home_Get_Set video = VideoList.data_list.get(0);
        host.step("tapitem recylerview 0");
        int likes = Integer.parseInt(video.like_count);
        boolean liked = "1".equals(video.liked);
        host.step("tap like_txt");
        // The tap flips the like: for example 5 likes not liked becomes 6, while 5 already liked
        // becomes 4.
        int now = likes + (liked ? -1 : 1);
        assertEquals(now + "", video.like_count);
        assertTrue(((TextView) host.view("like_txt")).getText().toString().endsWith(" " + now));
        assertEquals(now + "", server(video).getJSONObject("count").getString("like_count"));
        host.step("tap like_txt");
        // A second tap restores both the count and the server's liked flag.
        assertEquals(likes + "", video.like_count);
        assertEquals(liked ? "1" : "0", server(video).getString("liked"));
    }

    /** The comments list opens, and a posted comment joins it. */
    @Test
    public void postACommentIntoTheList() throws Exception {
        Host host = Host.start();
        Home_Get_Set video = VideoList.data_list.get(1);
        host.step("tapitem recylerview 1");
        host.step("tap comment_txt");
        int before = ((RecyclerView) host.view("comment_list")).getAdapter().getItemCount();
        // nanoTime makes the text unique, so the screen check cannot match an older comment.
        String text = "Nice one " + System.nanoTime();
        host.step("type message_edit " + text);
        host.step("tap send_btn");
        assertEquals(before + 1, ((RecyclerView) host.view("comment_list")).getAdapter().getItemCount());
        assertTrue(host.screen().contains("Device Owner | " + text));
        // The header count and the server count must both rise by one.
        assertEquals((before + 1) + " comments", ((TextView) host.view("comment_count_txt")).getText().toString());
        assertEquals(before + 1, Integer.parseInt(server(video).getJSONObject("count").getString("video_comment_count")));
    }

    /** An empty comment is not sent. */
    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Host host = Host.start();
        Home_Get_Set video = VideoList.data_list.get(1);
        host.step("tapitem recylerview 1");
        host.step("tap comment_txt");
        // The server count is read before the empty send and must not change.
        String count = server(video).getJSONObject("count").getString("video_comment_count");
        host.step("tap send_btn");
        assertEquals(count, server(video).getJSONObject("count").getString("video_comment_count"));
    }

    /**
     * The view count the server holds for the video now.
     */
    private static int views(Home_Get_Set video) throws Exception {
        return server(video).getJSONObject("count").getInt("view");
    }

    /** The video as the server has it now, seen by this device's user. */
    private static JSONObject server(Home_Get_Set video) throws Exception {
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        // Passing this device's user id makes the liked flag describe this user; the reply's first
        // msg entry is the video.
        return api("selected_videochane", "{\"video_id\":\"" + video.video_id + "\",\"fb_id\":\"" + me + "\"}").getJSONArray("msg").getJSONObject(0);
    }

    /** One request to the stub server. */
    public static JSONObject api(String action, String json) throws Exception {
        // The action goes in the p query parameter of index.php and the JSON goes in the request
        // body.
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.backend().root() + "API/index.php?p=" + action).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        connection.setDoOutput(true);
        // The body is written and its stream closed before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        // The delimiter \A makes Scanner return the whole reply body as one token, which is parsed
        // as a JSON object.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
