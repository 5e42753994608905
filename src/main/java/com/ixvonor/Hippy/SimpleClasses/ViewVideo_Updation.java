/*
 * Sends one video-view report to the server. The constructor stores a video id and a user id and
 * creates its own Volley queue; UpdateViewers then POSTs both ids as form fields to
 * Variables.viewVideo and only logs the reply or the error, so callers get no result back.
 */
package com.ixvonor.Hippy.SimpleClasses;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ViewVideo_Updation {

    private Context context;
    private String video_id, fb_id;
    private RequestQueue requestQueue;

    public ViewVideo_Updation(Context context, String id, String fb_id) {
        this.context = context;
        this.video_id = id;
        this.fb_id = fb_id;
        requestQueue = Volley.newRequestQueue(context);
    }


    public void UpdateViewers() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Variables.viewVideo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("viewwersespso", response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("viewwersespsoErrr", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("fb_id", fb_id);
                // Keys go out exactly as written, "videi_id" included; the server's parameter
                // names decide them.
                map.put("videi_id", video_id);


                return map;
            }
        };
        // The first attempt waits 600000 ms (10 minutes); with Volley's default of one retry and
        // backoff 1.0, the retry waits 600000 + 600000 × 1 = 1200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

}
