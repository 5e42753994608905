/*
 * Shows a list of stories, one row per Msg, with its description, date, like and comment counts,
 * and a nested horizontal strip of the story's images built by ListMystorisAdapter. Each row's
 * click listeners either open MystoryCommentList or send a Volley request. MystoryCommentList gets
 * a Bundle with the story owner id, the story id and an action of "comment" or "like". savedLike
 * toggles a like and updates the row's count and icon from the reply, and DeleteMyStory removes
 * the story from dataList on success. Both requests show the row's progress bar until the reply or
 * error arrives.
 */
package com.ixvonor.Hippy.Profile.MyStories;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.Home.MyStories;
import com.ixvonor.Hippy.Profile.MystoryCommentList;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListMyStories_Adapter extends RecyclerView.Adapter<ListMyStories_Adapter.HolderView> {

    /**
     * The list passed in is held by reference, not copied, so removals made by DeleteMyStory also
     * shrink the caller's list.
     */
    private List<Msg> dataList;
    /**
     * Reassigned on every bind to the bound story's images; it only carries that list to the
     * nested adapter created in the same bind.
     */
    private List<Image> gallaryList;
    /**
     * The click handlers cast this to AppCompatActivity, so the adapter must be built with such an
     * activity or a tap throws ClassCastException.
     */
    Context context;

    String image_url;
    private RequestQueue requestQueue;
    FragCall fragCall;
    public ListMyStories_Adapter(Context context, List<Msg> dataList) {
        // This field serves only DeleteMyStory. savedLike fetches the same app queue itself.
        requestQueue = Variables.requestQueue(context);
        this.dataList = dataList;
        this.context = context;
        this.gallaryList = new ArrayList<>();
        this.image_url = image_url;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_offeedback, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, final int position) {
        final Msg model = dataList.get(position);

        holder.desc.setText(model.getDescription());
        holder.date.setText(model.getDatetime());

        gallaryList = model.getImages();
        holder.likes.setText(model.getLike());
        holder.comments.setText(model.getComment());
        // A new horizontal layout manager and image adapter are set on every bind, so the strip
        // always shows the bound story's own images.
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(llm);

        ListMystorisAdapter listMystorisAdapter = new ListMystorisAdapter(context, gallaryList);
        holder.recyclerView.setAdapter(listMystorisAdapter);

        // A like_match of "1" means the current user has liked the story, giving a red icon; any
        // other value gives gray, and a null value would throw here.
        if (model.getLike_match().equals("1"))
            holder.img_like.setColorFilter(context.getResources().getColor(R.color.red));
        else
            holder.img_like.setColorFilter(context.getResources().getColor(R.color.gray));


        // Delete is offered only when the profile being shown, MyStories.userid, equals the stored
        // u_id; with no stored id the comparison is made against "0".
        if (MyStories.userid.equals(Variables.sharedPreferences.getString(Variables.u_id, "0"))) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        // Opens the list in comment mode in R.id.container and adds it to the back stack, so Back
        // returns to these stories.
        holder.ll_commnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MystoryCommentList myFragment = new MystoryCommentList();
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("id", model.getFbId());
                bundle.putString("story_id", model.getId());
                bundle.putString("action", "comment");
                myFragment.setArguments(bundle);
                ft.addToBackStack(null);
                ft.replace(R.id.container, myFragment).commit();
            }
        });
        // Same as the comment handler above, except that the action is "like".
        holder.textlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MystoryCommentList myFragment = new MystoryCommentList();
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("id", model.getFbId());
                bundle.putString("story_id", model.getId());
                bundle.putString("action", "like");
                myFragment.setArguments(bundle);
                ft.addToBackStack(null);
                ft.replace(R.id.container, myFragment).commit();
            }
        });
        // Tapping the count also opens the like list, but with slide animations and in
        // R.id.MainMenuFragment rather than R.id.container.
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MystoryCommentList myFragment = new MystoryCommentList();
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                Bundle bundle = new Bundle();
                bundle.putString("id", model.getFbId());
                bundle.putString("story_id", model.getId());
                bundle.putString("action", "like");
                myFragment.setArguments(bundle);
                ft.addToBackStack(null);
                ft.replace(R.id.MainMenuFragment, myFragment).commit();
            }
        });

        holder.img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own progress bar, icon and count view are passed along, so the reply
                // updates them directly without a rebind.
                savedLike(model.getFbId(), model.getId(), holder.progress, holder.img_like, holder.likes);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The story itself is passed, so the reply removes it wherever it is by then.
                DeleteMyStory(model.getId(), model, holder.progress);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Toggles a like. It posts the stored u_id as fb_id along with the story id. A status of 200
     * sets the shown count one lower with a gray icon; any other status sets it one higher with a
     * red icon. For example, a shown 5 becomes 4 or 6.
     */
    private void savedLike(String user_id, String story_id, final ProgressBar progressBar, final ImageView img_like, final TextView like_counttv) {
        // This is parsed before anything is sent, so the count view must hold a plain integer;
        // otherwise parseInt throws NumberFormatException and no request is made.
        final int count = Integer.parseInt(like_counttv.getText().toString());
        progressBar.setVisibility(View.VISIBLE);
        JSONObject info = new JSONObject();
        try {
            info.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            info.put("story_id", story_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respwwdwwqwq", info.toString());

        RequestQueue requestQueue = Variables.requestQueue(context);
        // JsonObjectRequest sends info as the JSON body of the POST.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Variables.mystorie_like, info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String responce = response.toString();
                Log.d("getuserprofile-", responce);
                try {
                    // A missing or non-integer status throws JSONException, which is only logged;
                    // the count and icon then stay unchanged, but the progress bar below is still
                    // hidden.
                    JSONObject res = new JSONObject(responce);
                    // Status 200 means the like was removed
                    if (res.getInt("status") == 200) {
                        like_counttv.setText((count - 1) + "");
                        Toast.makeText(context, "UnLiked", Toast.LENGTH_SHORT).show();
                        img_like.setColorFilter(context.getResources().getColor(R.color.gray));

                    } else {
                        like_counttv.setText((count + 1) + "");
                        img_like.setColorFilter(context.getResources().getColor(R.color.red));
                        Toast.makeText(context, "Liked", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the count and icon keep their old values.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });


        // 120000 ms gives a two-minute timeout per attempt, combined with Volley's default retry
        // count and backoff multiplier.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // This empties the whole cache of the queue, not only entries for this URL.
        requestQueue.getCache().clear();
        requestQueue.add(req);

    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when a story above it is deleted.
        return position;
    }

    /**
     * Row views are looked up once from list_offeedback when the holder is created;
     * onBindViewHolder fills them and attaches the listeners.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        TextView likes, comments, date;
        TextView desc;
        RecyclerView recyclerView;
        private ImageView img_like;
        private ImageView img_commnet;
        private ProgressBar progress;
        LinearLayout ll_commnet, ll_like;
        TextView textlike;
        private ImageView delete;
        public HolderView(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.desc);
            comments = itemView.findViewById(R.id.comments);
            likes = itemView.findViewById(R.id.likes);
            date = itemView.findViewById(R.id.date);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            img_like = itemView.findViewById(R.id.img_like);
            img_commnet = itemView.findViewById(R.id.img_comment);
            ll_commnet = itemView.findViewById(R.id.ll_commnet);
            ll_like = itemView.findViewById(R.id.ll_like);
            textlike = itemView.findViewById(R.id.textlike);
            progress = itemView.findViewById(R.id.progress);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Sends the story id as form field "id". On status 200 the story is removed from the list, and
     * the server's "msg" is shown either way. A network error only hides the progress bar.
     */
    public void DeleteMyStory(final String story_id, final Msg story, final ProgressBar progressBar) {
        {
            // The bar is hidden again by both the reply handler and the error handler.
            progressBar.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Deleting...", Toast.LENGTH_LONG).show();
            StringRequest strReq = new StringRequest(Request.Method.POST, Variables.DeleteMyStory, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("viewwersespso", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status 200 removes the row; any other status just shows the server
                        // message.
                        if (jsonObject.getInt("status") == 200) {

                            Toast.makeText(context, "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            // List.remove(Object) matches by equals and leaves the list unchanged
                            // if the story is already gone. notifyDataSetChanged then rebinds
                            // every row, which refreshes the position-based ids and view types.
                            dataList.remove(story);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks status or msg, is only logged;
                        // the progress bar was already hidden above.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("viewwersespsoErrr", error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", story_id);
                    Log.d("mapssp", params.toString());
                    return params;
                }

            };
            // 600000 ms gives a ten-minute timeout per attempt, with Volley's default retries and
            // backoff.
            int socketTimeout = 600000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            requestQueue.add(strReq);
        }

    }
}
