/*
 * Plays a vertical list of full-screen videos. readArguments, run from onCreate, picks the list
 * and the start index; onCreateView builds the list with PagerSnapHelper, so each swipe settles on
 * one row bound by VideoAdapter. Set_Player is the one place a video starts: it runs for the start
 * index, whenever a scroll makes another row fully visible, and so also when a finished video
 * scrolls the list on; the static PlayerStopPlayer.privious_player keeps a single live player
 * across screens. Pause, resume and view destruction pause, restart and release that player. The
 * comment panel works from comment_item and comment_item_txt, so Call_Api_For_PostComment needs
 * Open_Comments to have run first.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixvonor.Hippy.Comments.Comment_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SimpleClasses.ViewVideo_Updation;
import com.ixvonor.Hippy.SingleVideoDetails.LinearLayoutManagerWithSmoothScroller;
import com.ixvonor.Hippy.SingleVideoDetails.OpentGift;
import com.ixvonor.Hippy.SingleVideoDetails.ShowCommentList;
import com.ixvonor.Hippy.VideoList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video viewer: full-screen videos one under the other, starting at arg "pos" (a String) of
 * arg "arraylist" or else of VideoList.data_list. The video on screen plays and its view is
 * counted; each video can be liked, commented on and sent a gift.
 */
public class Fragment_Follow extends Fragment {
    View view;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Only readArguments assigns this list; VideoAdapter and Set_Player both index into it, so row
     * positions and player pages refer to the same items.
     */
    protected ArrayList<Home_Get_Set> data_list;
    protected int position;
    /**
     * -1 matches no row, so the first Set_Player call and the first scroll check always count as a
     * change of page.
     */
    int currentPage = -1;
    SimpleExoPlayer player;

    LinearLayout comment_screen;
    RecyclerView comment_list;
    EditText message_edit;
    ProgressBar send_progress;
    TextView comment_count_txt;
    /**
     * The item whose comment panel is open; the comment list request, the post request and the
     * local comment count all use it.
     */
    Home_Get_Set comment_item;
    TextView comment_item_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @SuppressWarnings("unchecked")
    protected void readArguments() {
        // With no arguments an empty bundle is used, which yields the shared VideoList.data_list
        // and start index 0.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        data_list = bundle.containsKey("arraylist") ? (ArrayList<Home_Get_Set>) bundle.getSerializable("arraylist") : VideoList.data_list;
        // "pos" is stored as a String, e.g. "3" gives 3; a non-numeric value makes parseInt throw
        // NumberFormatException during onCreate.
        position = Integer.parseInt(bundle.getString("pos", "0"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follow, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManagerWithSmoothScroller(context);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper snaps each fling onto exactly one row, so the list moves page by page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new VideoAdapter());
        // Before the first layout, scrollToPosition only records the target, so Set_Player runs
        // while no row view exists yet; the player reaches the screen later, when onBindViewHolder
        // binds the row whose position equals currentPage.
        recyclerView.scrollToPosition(position);
        Set_Player(position);
        // The video that fills the screen after a scroll starts playing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // In the middle of a swipe no row may be fully visible and NO_POSITION comes back;
                // onScrolled fires many times per swipe, and the currentPage check limits
                // Set_Player to one call per new page.
                int page = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (page != RecyclerView.NO_POSITION && page != currentPage) {
                    Set_Player(page);
                }
            }
        });

        comment_screen = view.findViewById(R.id.comment_screen);
        comment_list = view.findViewById(R.id.comment_list);
        comment_list.setLayoutManager(new LinearLayoutManager(context));
        message_edit = view.findViewById(R.id.message_edit);
        send_progress = view.findViewById(R.id.send_progress);
        comment_count_txt = view.findViewById(R.id.comment_count_txt);
        view.findViewById(R.id.close_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel; comment_item keeps pointing at the last opened
                // item.
                comment_screen.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call_Api_For_PostComment();
            }
        });
        return view;
    }

    /**
     * Plays the video at page, one player at a time: the previous one
     * (PlayerStopPlayer.privious_player) is released.
     */
    private void Set_Player(int page) {
        // currentPage is set first so the scroll listener and onBindViewHolder agree on which row
        // owns the player.
        currentPage = page;
        position = page;
        // page must be a valid index of data_list, and that includes the start index read from
        // "pos".
        Home_Get_Set item = data_list.get(page);
        if (PlayerStopPlayer.privious_player != null) {
            // The stored player may be this fragment's previous page or one left by another screen
            // using the same static field; releasing it stops its playback and frees its
            // resources.
            PlayerStopPlayer.privious_player.release();
        }
        player = new SimpleExoPlayer.Builder(context).build();
        player.setMediaItem(MediaItem.fromUri(item.video_url));
        // When a video ends, the next one scrolls into view and plays.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // page is the index captured for this player; on a list of 5, the video at page 4
                // ends with 5 < 5 false, so the last video just stops.
                if (state == Player.STATE_ENDED && page + 1 < data_list.size()) {
                    // The smooth scroll fires onScrolled, which calls Set_Player for the next row;
                    // this is how playback moves on by itself.
                    recyclerView.smoothScrollToPosition(page + 1);
                }
            }
        });
        player.prepare();
        player.setPlayWhenReady(true);
        PlayerStopPlayer.privious_player = player;
        // findViewByPosition returns null for a row that is not laid out yet; in that case the
        // bind path attaches the player.
        View itemView = layoutManager.findViewByPosition(page);
        if (itemView != null) {
            ((PlayerView) itemView.findViewById(R.id.playerview)).setPlayer(player);
        }
        // The view is reported every time a page becomes current, so scrolling back to a video
        // reports it again.
        new ViewVideo_Updation(context, item.video_id, Variables.sharedPreferences.getString(Variables.u_id, "0")).UpdateViewers();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field as well keeps a later Set_Player, on any screen, from
        // releasing this player a second time.
        if (player != null) {
            player.release();
            player = null;
            PlayerStopPlayer.privious_player = null;
        }
    }

    private void Set_Like(TextView like_txt, Home_Get_Set item) {
        // Only "1" counts as liked; any other value, null included, counts as not liked. Example:
        // liked "1" and like_count "12" show "Liked 12" in red; liked "0" shows "Like 12" in
        // white.
        boolean liked = "1".equals(item.liked);
        like_txt.setText((liked ? "Liked " : "Like ") + item.like_count);
        like_txt.setTextColor(getResources().getColor(liked ? R.color.red : R.color.white));
    }

    /**
     * Shared POST helper with the same 120 s timeout and one 240 s retry: a failure only shows a
     * toast and the listener runs only on a successful reply, so callers never learn of errors.
     */
    private void Call_Api(String url, JSONObject parameters, Response.Listener<JSONObject> listener) {
        Log.d("resp-follow", url + " " + parameters);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends action "1" to like or "0" to unlike; the count changes once the server agrees.
     */
    private void Call_Api_For_Like(final Home_Get_Set item, final TextView like_txt) {
        // The action follows the state at tap time: liked "1" sends "0" to unlike, any other value
        // sends "1".
        final String action = "1".equals(item.liked) ? "0" : "1";
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("video_id", item.video_id);
            parameters.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call_Api(Variables.likeDislikeVideo, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("code").equals("200")) {
                    item.liked = action;
                    // like_count must be an integer string: "12" becomes "13" after a like or "11"
                    // after an unlike; a non-numeric value makes parseInt throw inside the
                    // callback.
                    item.like_count = String.valueOf(Integer.parseInt(item.like_count) + (action.equals("1") ? 1 : -1));
                    Set_Like(like_txt, item);
                } else {
                    Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Open_Comments(Home_Get_Set item, TextView comment_txt) {
        // Stores the item and its row label so the later list and post calls know which video and
        // which label to update.
        comment_item = item;
        comment_item_txt = comment_txt;
        comment_screen.setVisibility(View.VISIBLE);
        Call_Api_For_Comments();
    }

    private void Call_Api_For_Comments() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("video_id", comment_item.video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call_Api(Variables.showVideoComments, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<Comment_Get_Set> comments = new ArrayList<>();
                JSONArray msg = response.optJSONArray("msg");
                // A non-200 code or a missing msg array leaves the list empty, so the panel shows
                // "0 comments" instead of an error.
                if (response.optString("code").equals("200") && msg != null) {
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject object = msg.optJSONObject(i);
                        // Each comment needs a user_info object; without one optJSONObject returns
                        // null and the next lines throw.
                        JSONObject user_info = object.optJSONObject("user_info");
                        Comment_Get_Set comment = new Comment_Get_Set();
                        comment.fb_id = object.optString("fb_id");
                        comment.video_id = object.optString("video_id");
                        comment.comments = object.optString("comments");
                        comment.created = object.optString("created");
                        comment.first_name = user_info.optString("first_name");
                        comment.last_name = user_info.optString("last_name");
                        comment.profile_pic = user_info.optString("profile_pic");
                        comments.add(comment);
                    }
                }
                // The panel's count is the number of fetched comments, separate from the row's
                // video_comment_count.
                comment_count_txt.setText(comments.size() + " comments");
                comment_list.setAdapter(new ShowCommentList(context, comments));
            }
        });
    }

    private void Call_Api_For_PostComment() {
        String comment = message_edit.getText().toString();
        // An empty box sends nothing, but text made only of spaces is still sent.
        if (comment.isEmpty()) {
            return;
        }
        send_progress.setVisibility(View.VISIBLE);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            // comment_item is set only by Open_Comments, so posting works only after a row's
            // comments were opened.
            parameters.put("video_id", comment_item.video_id);
            parameters.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call_Api(Variables.postComment, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                send_progress.setVisibility(View.GONE);
                if (response.optString("code").equals("200")) {
                    message_edit.setText("");
                    // The count is raised locally, e.g. "4" becomes "5", and written to the row
                    // label saved in comment_item_txt; then the list is fetched again so the new
                    // comment shows.
                    comment_item.video_comment_count = String.valueOf(Integer.parseInt(comment_item.video_comment_count) + 1);
                    comment_item_txt.setText("Comments " + comment_item.video_comment_count);
                    Call_Api_For_Comments();
                } else {
                    Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * OpentGift sends its "video_id" argument as the receiver (r_fb_id): the video's owner.
     */
    private void Open_Gift(Home_Get_Set item) {
        OpentGift opentGift = new OpentGift();
        Bundle bundle = new Bundle();
        bundle.putString("video_id", item.fb_id);
        opentGift.setArguments(bundle);
        // Replaces the activity's container with the gift screen and adds a back-stack entry, so
        // Back returns to the viewer.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, opentGift)
                .addToBackStack(null)
                .commit();
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.HolderView> {

        @NonNull
        @Override
        public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_follow, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final HolderView holder, int position) {
            // Reads the fragment's own data_list, so rows and Set_Player use the same index for
            // the same video.
            final Home_Get_Set item = data_list.get(position);
            holder.username.setText(item.first_name + " " + item.last_name);
            holder.desc_txt.setText(item.video_description);
            holder.comment_txt.setText("Comments " + item.video_comment_count);
            Set_Like(holder.like_txt, item);
            try {
                // An empty profile_pic makes Picasso throw IllegalArgumentException; it is
                // swallowed and the image view is left as it was.
                Picasso.get().load(item.profile_pic).placeholder(R.drawable.profile_image_placeholder).into(holder.user_pic);
            } catch (IllegalArgumentException e) {
            }
            // Only the current row gets the live player and every other row is cleared, so a
            // recycled view does not keep showing it; this is also how the first video gets
            // attached once its row is laid out.
            holder.playerview.setPlayer(position == currentPage ? player : null);
            // Listeners are set again on every bind so they act on the item this holder now shows.
            holder.like_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Call_Api_For_Like(item, holder.like_txt);
                }
            });
            holder.comment_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Open_Comments(item, holder.comment_txt);
                }
            });
            holder.gift_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Open_Gift(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data_list.size();
        }

        class HolderView extends RecyclerView.ViewHolder {
            PlayerView playerview;
            ImageView user_pic;
            TextView username, desc_txt, like_txt, comment_txt, gift_txt;

            HolderView(@NonNull View itemView) {
                super(itemView);
                playerview = itemView.findViewById(R.id.playerview);
                user_pic = itemView.findViewById(R.id.user_pic);
                username = itemView.findViewById(R.id.username);
                desc_txt = itemView.findViewById(R.id.desc_txt);
                like_txt = itemView.findViewById(R.id.like_txt);
                comment_txt = itemView.findViewById(R.id.comment_txt);
                gift_txt = itemView.findViewById(R.id.gift_txt);
            }
        }
    }
}
