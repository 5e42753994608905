/*
 * Shows a user's uploaded videos as rows in a RecyclerView, each with an animated preview,
 * description and view count. onBindViewHolder fills a row from dataList and attaches three
 * handlers. A thumbnail tap opens WatchVideos_F with the whole list and the tapped index. A long
 * press lets the owner delete the video through deleteVideo. A tap elsewhere on the row goes to
 * the OnItemClickListener passed in. deleteVideo posts through the shared Volley queue and, on
 * success, edits the same dataList instance the caller handed in, so the caller's list shrinks
 * too.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.WatchVideos.WatchVideos_F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVideos_Adapter extends RecyclerView.Adapter<MyVideos_Adapter.CustomViewHolder> {
    public Context context;
    private ArrayList<Home_Get_Set> dataList;
    private RequestQueue requestQueue;
    private MyVideos_Adapter.OnItemClickListener listener;

    public MyVideos_Adapter(Context context, ArrayList<Home_Get_Set> dataList, OnItemClickListener listener) {
        this.context = context;
        // The app's one queue, used by every delete request this adapter sends.
        this.requestQueue = Variables.requestQueue(context);
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyVideos_Adapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are dropped; the next line
        // sets full width and wrapped height explicitly so the row still spans the list.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myvideo_layout, null);
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyVideos_Adapter.CustomViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyVideos_Adapter.CustomViewHolder holder, int position) {
        Home_Get_Set video = dataList.get(position);
        // Holders are kept out of the recycle pool, so each row keeps the listeners and Glide load
        // bound here instead of being reused for another position.
        holder.setIsRecyclable(false);
        holder.view_txt.setText(video.video_description);
        try {
            // Loads the animated GIF and shows the static thum image as a thumbnail until the GIF
            // is ready, with the placeholder before either arrives. Only the decoded resource is
            // kept on disk and the memory cache is skipped. Any exception here is swallowed,
            // leaving the row without an image.
            Glide.with(context)
                    .asGif()
                    .load(video.gif)
                    .skipMemoryCache(true)
                    .thumbnail((RequestBuilder) Glide.with(context).load(video.thum))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                            .centerCrop())
                    .into(holder.thumb_image);
        } catch (Exception e) {
        }
        holder.thumb_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full list is passed as a Serializable extra together with this row's index,
                // so the player can start at the tapped video within the same list.
                Intent intent = new Intent(context, WatchVideos_F.class);
                intent.putExtra("arraylist", dataList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        holder.thumb_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The delete menu appears only when the video's fb_id equals the stored user id;
                // if none is stored, the comparison is against "0". Returning true in either case
                // consumes the long press, so the tap listener does not also fire.
                if (video.fb_id.equals(Variables.sharedPreferences.getString(Variables.u_id, "0"))){
                PopupMenu popupMenu=new PopupMenu(context,v);
                popupMenu.getMenuInflater().inflate(R.menu.delete_f_artist,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        deleteVideo(video.video_id,position);
                        return true;
                    }
                });
                popupMenu.show();}
                return true;
            }
        });
        holder.views.setText(video.views);
        // Wires the row-level tap to the caller's listener; taps landing on the thumbnail are
        // taken by the thumbnail's own listener set above.
        holder.bind(position, dataList.get(position), listener);
    }

    /**
     * Posts a delete for the video. On status 200 it removes the item that was at poss and redraws
     * all rows; other statuses show the server's msg. Network errors are only logged.
     */
    public void deleteVideo(String video_id, int poss) {
        Toast.makeText(context, "Deleting...", Toast.LENGTH_LONG).show();
        // The item is looked up now, before the request is sent, and later removed by object
        // rather than by index. This drops the right entry even if positions have shifted while
        // the request was in flight.
        final Home_Get_Set item = dataList.get(poss);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Variables.deleteMyVideo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("viewwersespso", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 200) {
                                Toast.makeText(context, "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                dataList.remove(item);
                                // Every row is rebound, because all positions after the removed
                                // item shift down by one.
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks status or msg is only logged; the
                            // list is left unchanged.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("viewwersespsoErrr", error.toString());
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The delete is sent as a form-encoded POST whose only field is vid_id.
                Map<String, String> map = new HashMap<>();
                map.put("vid_id", video_id);
                Log.d("mapssp", map.toString());
                return map;
            }
        };
        // 600000 ms gives each attempt a ten-minute timeout, with Volley's default retry count and
        // backoff.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        600000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound position, that row's item and the tapped row view.
         */
        void onItemClick(int position, Home_Get_Set item, View view);
    }

    /**
     * Holds the thumbnail, description and view-count views of one row, looked up once per
     * inflation.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb_image;
        TextView view_txt, views;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb_image = itemView.findViewById(R.id.thumb_image);
            view_txt = itemView.findViewById(R.id.view_txt);
            views = itemView.findViewById(R.id.view);
        }

        public void bind(final int position, final Home_Get_Set item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, item, v);
                }
            });

        }

    }
}
