/*
 * Shows a user's cover-picture history as a grid and lets the user delete an entry.
 * onBindViewHolder loads each Datum's cover picture with Picasso and attaches a long-press
 * listener. A long press opens a popup menu, and its delete item calls deletePhoto. deletePhoto
 * posts the entry's cover_pic_history_id to Variables.cover_pic_delete. On a status of 200 it
 * removes that Datum from the list the adapter was built with and redraws every row. The row's
 * progress bar is visible for as long as the request is pending.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryGrid_Adapter extends RecyclerView.Adapter<GalleryGrid_Adapter.HolderView> {
    /**
     * The list passed to the constructor is kept as is, so a successful delete also removes the
     * entry from the caller's list.
     */
    private List<Datum> dataList;
    Context context;
    FragCall fragCall;
    RequestQueue requestQueue;

    public GalleryGrid_Adapter(Context context, List<Datum> dataList) {
        this.dataList = dataList;
        this.context = context;
        requestQueue = Variables.requestQueue(context);
    }

    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list, parent, false));
    }

    public void onBindViewHolder(final HolderView holder, final int position) {
        try {
            // The same placeholder drawable is used while loading and on error. If Picasso rejects
            // the path with IllegalArgumentException, the exception is swallowed and the image
            // view keeps whatever it showed before.
            Picasso.get().load(this.dataList.get(position).getCoverPic()).placeholder(R.drawable.gradient_placeholder).error(R.drawable.gradient_placeholder).into(holder.ivImage);
        } catch (IllegalArgumentException e) {
        }
        // The listener is set again on every bind and captures the position as it was at bind
        // time. notifyDataSetChanged after a delete rebinds the rows, so the captured positions
        // are renewed.
        holder.ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                showDeleteMenu(position, dataList.get(position).getCoverPicHistoryId(), holder.ivImage, holder.progress);
                return true;
            }
        });
    }

    public int getItemCount() {
        return this.dataList.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position reports its own view type, so a holder is only reused for the same position
     * and never shared across rows.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Only ivImage and progress are looked up from the gallery_list layout, so profile and rl stay
     * null.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        ImageView profile;
        RelativeLayout rl;
        ImageView ivImage;
        private ProgressBar progress;

        public HolderView(View itemView) {
            super(itemView);
            this.ivImage = itemView.findViewById(R.id.imagestorie_h);
            this.progress = itemView.findViewById(R.id.progress);
        }
    }

    public void showDeleteMenu(final int pos, final String id, ImageView v, final ProgressBar progress) {
        PopupMenu popupMenu = new PopupMenu(this.context, v);
        popupMenu.getMenuInflater().inflate(R.menu.delete_cover, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    deletePhoto(id, pos, progress);
                }
                // Returning true consumes the click for every menu item, not only delete.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The progress bar is made visible before the request is queued. Both the response and the
     * error callback hide it again.
     */
    private void deletePhoto(final String id, final int pos, final ProgressBar progress) {
        progress.setVisibility(View.VISIBLE);
        // The Datum is captured before the request goes out, and remove(item) then deletes by
        // identity rather than by index.
        final Datum item = dataList.get(pos);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Variables.cover_pic_delete, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("deleteresponsis", response);
                try {
                    // Only status 200 removes the row. Any other status leaves the list untouched,
                    // and a response that is not JSON is just printed by the catch block.
                    if (new JSONObject(response).getInt("status") == 200) {
                        dataList.remove(item);
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.d("errrrrespos", error.toString());
                progress.setVisibility(View.GONE);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cover_pic_history_id", id);
                return params;
            }
        };
        // The timeout is 600000 ms (ten minutes), with one retry and a backoff multiplier of 1.0.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
        requestQueue.add(postRequest);
    }
}
