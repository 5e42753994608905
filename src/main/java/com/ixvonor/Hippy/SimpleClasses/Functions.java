/*
 * Static helpers: a single shared progress dialog, a follow/unfollow POST that reports through
 * API_CallBack, and recursive deletion of the app's cache directory. The follow request shows the
 * loader, and both its response and error paths cancel it before calling back. Show_loader always
 * dismisses any loader already open, so the static field tracks at most one dialog.
 */
package com.ixvonor.Hippy.SimpleClasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.io.File;

public class Functions {

    static Dialog dialog;

    public static void Show_loader(Context context, boolean outside_touch, boolean cancelable) {
        // The previous loader is dismissed first; otherwise it would stay on screen with no
        // reference left to dismiss it.
        cancel_loader();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(outside_touch);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void cancel_loader() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void Call_Api_For_Follow_or_unFollow(Activity activity, String fb_id, String followed_fb_id,
                                                       String status, final API_CallBack api_callBack) {
        // Not cancelable by touch or back, so it stays until the response or error listener
        // cancels it.
        Show_loader(activity, false, false);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", fb_id);
            parameters.put("followed_fb_id", followed_fb_id);
            parameters.put("status", status);
        } catch (Exception e) {
        }
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.follow_users, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_follow", response.toString());
                cancel_loader();
                // Only the string "200" counts as success. Any other code, including a missing one
                // (optString gives ""), goes to OnFail with the body's msg.
                if (response.optString("code").equals("200")) {
                    api_callBack.OnSuccess(response.toString());
                } else {
                    api_callBack.OnFail(response.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancel_loader();
                api_callBack.OnFail(error.toString());
            }
        });
        // Each attempt may take up to 60000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Any exception from the deletion is caught, and the call simply returns.
     */
    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children depth-first and stops at the first child that fails. A plain file skips the
     * loop and is deleted directly. It returns true only when dir itself was removed, and false
     * for null.
     */
    static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
