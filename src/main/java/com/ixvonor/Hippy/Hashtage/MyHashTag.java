/*
 * Fetches every hashtag with its count and shows them as a list with a back button. onCreateView
 * builds the views, attaches the inner adapter to an empty list and starts the request. The
 * response callback refills the shared list and notifies the adapter, while the progress bar is
 * shown for the request and hidden in both callbacks. The adapter has no copy of the data: it
 * reads the fragment's list on every bind and count.
 */
package com.ixvonor.Hippy.Hashtage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every hashtag with its count (get_hash with an empty keyword).
 */
public class MyHashTag extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView back;
    private RecyclerView recyclerView;
    private ProgressBar progress;
    /**
     * Shared by the response callback, which refills it, and by the adapter, which reads it; it
     * starts empty, so the list shows no rows until the response comes in.
     */
    private List<ModelHastage> list = new ArrayList<>();

    public MyHashTag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_hash_tag, container, false);
        back = view.findViewById(R.id.back);
        // The fragment itself handles clicks, and onClick acts only on the back button's id.
        back.setOnClickListener(this);
        progress = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new HashTagAdapter());
        getHashTags();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Posts an empty "keyword", which asks for every hashtag instead of a filtered set, and uses a
     * new request queue with its cache cleared so results are never stale.
     */
    private void getHashTags() {
        progress.setVisibility(View.VISIBLE);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("keyword", "");
        } catch (Exception e) {
        }
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.get_hash, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_hash", response.toString());
                progress.setVisibility(View.GONE);
                // The code is read through optString, so a numeric 200 and the string "200" both
                // match; a missing code gives an empty string and falls through to the toast.
                if (response.optString("code").equals("200")) {
                    JSONArray msg = response.optJSONArray("msg");
                    // Cleared before the array check, so a success with no "msg" array shows an
                    // empty list.
                    list.clear();
                    if (msg != null) {
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject obj = msg.optJSONObject(i);
                            ModelHastage model = new ModelHastage();
                            model.setDescription(obj.optString("description"));
                            // optString turns a numeric count into text, for example 12 becomes
                            // "12".
                            model.setLike(obj.optString("like"));
                            list.add(model);
                        }
                    }
                    // Runs only on success; on the toast branch the previous rows stay as they
                    // were.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Gives each try 60000 ms (one minute), with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_hastage, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(list.get(position).getDescription());
            // Adds the label to the raw count, so a like value of "12" shows as "12 view".
            holder.like.setText(list.get(position).getLike() + " view");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name, like;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                like = itemView.findViewById(R.id.like);
            }
        }
    }
}
