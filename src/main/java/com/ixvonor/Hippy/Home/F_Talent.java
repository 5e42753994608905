/*
 * Shows a two-column grid and, on creation, posts the user id and device token to the
 * showAllFollowers endpoint, with a spinner shown until a reply or an error arrives. Parse_data
 * turns a "200" reply's msg array into Home_Get_Set items through VideoList.parse, stores them in
 * the static VideoList.data_list and hands them to Following_Grid_Adapter. Any other code shows
 * the server's msg in a toast, and a network failure shows a fixed error toast.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Following.Following_Grid_Adapter;
import com.ixvonor.Hippy.Following.ItemDecorationAlbumColumns;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.VideoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talent: a two-column grid of the videos of the people the user follows. A tap opens the viewer.
 */
public class F_Talent extends Fragment {
    View view;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ArrayList<Home_Get_Set> data_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_f_talent, container, false);
        context = getContext();
        progressBar = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)));
        Call_Api_For_get_Allvideos();
        return view;
    }

    private void Call_Api_For_get_Allvideos() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject parameters = new JSONObject();
        try {
            // Missing preferences fall back to "0" for the id and the text "Null" for the token,
            // so the request is still sent before any sign-in data exists.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new RequestQueue is created for every call instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.showAllFollowers, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_talent", response.toString());
                progressBar.setVisibility(View.GONE);
                Parse_data(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout 120000 ms, one retry, backoff 1.0: Volley adds timeout times multiplier on each
        // retry, so the retry waits up to 240000 ms and an unreachable server takes about six
        // minutes before the error toast appears.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    public void Parse_data(JSONObject jsonObject) {
        try {
            // optString turns a numeric 200 into "200" as well, and gives "" for a missing code,
            // which falls through to the toast branch.
            if (jsonObject.optString("code").equals("200")) {
                // A "200" reply without a msg array throws here; the catch only logs it, so the
                // grid stays as it was and the spinner is already hidden.
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                data_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    data_list.add(VideoList.parse(jsonArray.optJSONObject(i)));
                }
                // Fragment_Follow falls back to this static list when it is opened without an
                // "arraylist" argument.
                VideoList.data_list = data_list;
                // Each successful load replaces any earlier adapter with a fresh one.
                recyclerView.setAdapter(new Following_Grid_Adapter(getActivity(), data_list));
            } else {
                Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
