/*
 * Merges each platform row with the user's saved links and sends add or remove requests.
 * onBindViewHolder copies url and link_id from any selected_list entry with the same name onto the
 * row model and sets match, which picks the Remove or Add label. A tap then posts sociallink_id
 * for deletion or opens openAddDialog. Both paths end in sendLink, which calls Refresh only on
 * status 200.
 */
package com.ixvonor.Hippy.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Interface.Refresh;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five platforms, each with the user's saved link (found in selected_list by name) or none.
 * "Add" asks for the link and saves it (AddSocailLin); "Remove" deletes it (DeleteSocailLink).
 * Either way the screen reloads through Refresh.
 */
public class SocialList_Adapter extends RecyclerView.Adapter<SocialList_Adapter.HolderView> {

    /**
     * Row models are changed in place while binding, so match, url and link_id persist across
     * rebinds of the same position.
     */
    private List<SocialList> dataList;
    private List<SocialList> selected_list;
    Context context;
    Refresh refresh;

    public SocialList_Adapter(Context context, List<SocialList> dataList, List<SocialList> selected_list, Refresh refresh) {
        this.context = context;
        this.dataList = dataList;
        this.selected_list = selected_list;
        this.refresh = refresh;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_list, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        final SocialList model = dataList.get(position);
        // Names must match exactly; the loop never breaks, so with duplicate names the last
        // selected entry's url and link_id win. Nothing here resets match to 0, so a row once
        // matched shows Remove until dataList holds new objects.
        for (SocialList selected : selected_list) {
            if (selected.getName().equals(model.getName())) {
                model.setMatch(1);
                model.setUrl(selected.getUrl());
                model.setLink_id(selected.getLink_id());
            }
        }
        holder.image.setImageResource(model.getId());
        holder.name.setText(model.getName());
        if (model.getMatch() == 1) {
            holder.url.setText(model.getUrl());
            holder.action.setText("Remove");
        } else {
            // Holders are recycled, so clearing the text keeps a previous row's link from showing
            // on an unmatched row.
            holder.url.setText("");
            holder.action.setText("Add");
        }
        // The listener captures this row's model, so a tap acts on the state set by the latest
        // bind.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getMatch() == 1) {
                    JSONObject params = new JSONObject();
                    try {
                        // Deletion needs only the saved link's id, taken from the matched selected
                        // entry.
                        params.put("sociallink_id", model.getLink_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendLink(Variables.DeleteSocailLink, params);
                } else {
                    openAddDialog(model);
                }
            }
        });
    }

    private void openAddDialog(final SocialList model) {
        final EditText editText = new EditText(context);
        editText.setId(R.id.url);
        // The field starts filled with the platform's base url; the edited text goes as imgurl
        // while the base url is also sent on its own as baseurl.
        editText.setText(model.getBaseUrl());
        new AlertDialog.Builder(context)
                .setTitle(model.getName())
                .setView(editText)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject params = new JSONObject();
                        try {
                            // Falls back to "0" when no user id is stored.
                            params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
                            params.put("slname", model.getName());
                            params.put("baseurl", model.getBaseUrl());
                            params.put("imgurl", editText.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendLink(Variables.AddSocailLin, params);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    private void sendLink(String url, JSONObject params) {
        Log.d("socialparams", params.toString());
        // A new RequestQueue is built on every call, so each add or remove runs in its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("socialresp", response.toString());
                // The server's msg is shown for success and failure alike; only status 200
                // reloads, so a refused save leaves the list unchanged.
                Toast.makeText(context, response.optString("msg"), Toast.LENGTH_SHORT).show();
                if (response.optInt("status") == 200) {
                    refresh.refresh();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only shows a toast and never calls refresh.
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt waits up to 120000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public int getItemCount() {
        // Rows come only from dataList; a selected_list entry whose name matches no row is never
        // shown.
        return dataList.size();
    }

    /**
     * Finds the four views once per inflated row, so binding only sets their contents.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, url, action;

        public HolderView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            url = itemView.findViewById(R.id.url);
            action = itemView.findViewById(R.id.action);
        }
    }
}
