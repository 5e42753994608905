/*
 * Shows a gift picker for a video. It loads the gift catalogue into a four-column grid and the
 * user's diamond balance into a label, each through a Volley POST whose response arrives
 * asynchronously. Tapping a gift in the grid calls senddGift through the SendGift interface, which
 * opens a confirmation dialog. Confirming posts the gift to the gift-history endpoint, taking the
 * receiver from the fragment's "video_id" argument. A 200 status calls getDiamon again so the
 * label shows the balance after the spend. The response callbacks use views and the context field
 * that onCreateView assigns, so that method must run before any request is made.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.Interface.SendGift;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Fragment_Data_Send;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SendGift so that the OpenAdapter created in getGift can pass each tapped gift's id
 * and amount back to this fragment.
 */
public class OpentGift extends Fragment implements SendGift {

  View view;
  Context context;
  RecyclerView recyclerView;
  TextView total_diamond;
  ArrayList<Gift_Get_Set> data_list;
  private ProgressBar progressBar;
  Fragment_Data_Send fragment_data_send;
  EditText message_edit;
  ProgressBar send_progress;
  FrameLayout comment_screen;
  ImageButton send_btn;
  String video_id;
  TextView comment_count_txt;
  public static int comment_count = 0;

  /**
   * Android recreates fragments through this public no-argument constructor, so after such a
   * re-creation fragment_data_send is null.
   */
  public OpentGift() {
  }

  public OpentGift(Fragment_Data_Send fragment_data_send) {
    this.fragment_data_send = fragment_data_send;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    view = inflater.inflate(R.layout.fragment_gift, container, false);
    progressBar = view.findViewById(R.id.progress);
    total_diamond = view.findViewById(R.id.total_diamond);
    // This must be set before getGift runs, because getGift takes its request queue and shows
    // toasts from this field.
    context = getContext();
    view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    recyclerView = view.findViewById(R.id.recylerview);


    // The grid has 4 columns, vertical scrolling, and is not reversed.
    GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(mgr);
    // getDiamon and getGift each enqueue an independent request. Their responses can arrive in
    // either order, and each one updates only its own view: the balance label or the grid adapter.
    getDiamon();
    getGift();

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Posts an empty JSON body to the gifts endpoint. When the reply's "code" field is the string
   * "true", it builds one Gift_Get_Set per entry of the "video" array and installs a new
   * OpenAdapter on the grid. A missing "video" array raises JSONException, which is only printed,
   * so the grid stays empty and no message is shown.
   */
  private void getGift() {
    data_list = new ArrayList<>();
    final JSONObject parameters = new JSONObject();
    Log.d("resp", parameters.toString());
    RequestQueue requestQueue = Variables.requestQueue(context);

    final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.gifts, parameters, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        Log.d("responce", response.toString());
        ArrayList<Gift_Get_Set> datalist = new ArrayList<>();
        try {
          // optString returns an empty string for a missing "code", so a reply without that key
          // takes the else branch and toasts its "msg", which is empty text when "msg" is missing
          // too.
          if (response.optString("code").equals("true")) {

            JSONArray jsonArray = response.getJSONArray("video");
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject jsonObject = jsonArray.optJSONObject(i);


              Gift_Get_Set gift = new Gift_Get_Set();
              // optString yields "" for each missing key, so a partial entry still produces a gift
              // with empty fields instead of failing the whole list.
              gift.gifts_id = jsonObject.optString("gifts_id");
              gift.qty = jsonObject.optString("qty");
              gift.amt = jsonObject.optString("amt");
              gift.iconn = jsonObject.optString("iconn");
              gift.name = jsonObject.optString("title");

              datalist.add(gift);
            }
            // The adapter receives the local list built above, with this fragment as its SendGift
            // callback. Each successful load replaces any earlier adapter.
            recyclerView.setAdapter(new OpenAdapter(getActivity(), datalist, OpentGift.this));
          } else {
            Toast.makeText(context, "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network failures are only logged, leaving the grid as it was and showing the user
        // nothing.
        Log.d("respo", error.toString());
      }
    });
    // 30 000 ms is the initial timeout for an attempt; the retry count and back-off use Volley's
    // defaults.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Empties the response cache of the queue returned by Variables.requestQueue before adding the
    // request, which drops stored entries for every URL, not just this one.
    requestQueue.getCache().clear();
    requestQueue.add(jsonObjectRequest);

  }

  /**
   * OpenAdapter calls this for a tapped gift. The gift_url is not used here.
   */
  @Override
  public void senddGift(String giftId,String amt, String gift_url) {
    alertDilaog(giftId,amt);
  }

  /**
   * Asks for confirmation before spending. Only the confirm button calls senddsendGift; both
   * buttons dismiss the dialog, so cancelling sends nothing.
   */
  private void alertDilaog(String giftId,String amt) {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)

      .setTitleText("Are you sure?")
      .setContentText("Do you want sent Gift?")
      .setConfirmText("Send!")
      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
          // The request is enqueued before the dialog closes, and its result arrives later through
          // the response listener in senddsendGift.
          senddsendGift(giftId,amt);
          sDialog.dismissWithAnimation();
        }
      })
      .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
          sDialog.dismissWithAnimation();
        }
      })
      .show();
  }
  /**
   * Posts the sender id, device token, amount and gift id to the gift-history endpoint.
   * getArguments() must be non-null because the receiver is read from its "video_id" entry. If
   * that entry is missing, null is put, and JSONObject.put removes a key whose value is null.
   */
  public void senddsendGift(String giftId,String amt) {
    // Shown here and hidden again in every branch of the response listener, including the
    // JSONException path.
    progressBar.setVisibility(View.VISIBLE);
    Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null") + "");
    JSONObject parameters = new JSONObject();

    try {
      // "Null" is the literal fallback string used when no device token has been stored.
      parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
      parameters.put("r_fb_id", getArguments().getString("video_id"));
      parameters.put("s_fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
      parameters.put("diamond",amt);
      parameters.put("gift_id",giftId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Log.d("resp-home", parameters.toString());
    Log.d("resp-home", Variables.singleVideo);
    RequestQueue requestQueue = Variables.requestQueue(getActivity());

    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.user_gift_history, parameters, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        Log.d("resppnssndgift", response.toString());
        try {
          // getInt throws JSONException when "status" is missing or not numeric, which sends
          // control to the catch. Any other number, for example 400, takes the else branch and
          // shows the server's "msg".
          if(response.getInt("status") ==200) {
            // Requests the wallet again so total_diamond reflects the balance after this gift.
            getDiamon();
            Toast.makeText(context, "Gift has been send!!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);


          }else {
            Toast.makeText(context, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
          }
          progressBar.setVisibility(View.GONE);
        }catch (JSONException exxx){
          progressBar.setVisibility(View.GONE);
          exxx.printStackTrace();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // A detached fragment has no context, so the toast is skipped rather than built from null.
        if (!isAdded()) return;
        Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
      }
    }) {
    };
    // Initial timeout of 2 * 60 * 1000 = 120 000 ms, four times the one used for the gift list.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
      2 * 60 * 1000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.getCache().clear();
    requestQueue.add(jsonObjectRequest);


  }

  /**
   * Fetches the current user's wallet by fb_id and writes the "total_diamondd" value of the first
   * "user_data" element into total_diamond.
   */
  public void getDiamon() {
    Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null") + "");
    JSONObject parameters = new JSONObject();

    try {
      parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Log.d("dsdsd-home", parameters.toString());
    Log.d("resp-home", Variables.singleVideo);
    RequestQueue requestQueue = Variables.requestQueue(getActivity());

    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.my_wallet, parameters, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        Log.d("dsdsdswallet", response.toString());
        try {
          // "user_data" is read as a string and then parsed, which works whether the server sends
          // the array itself or the array encoded as text.
          JSONArray jsonArray = new JSONArray(response.getString("user_data"));

          // An empty array makes getJSONObject(0) throw JSONException, which is caught below, so
          // the label keeps its previous text.
          JSONObject jsonObject = jsonArray.getJSONObject(0);


          total_diamond.setText(jsonObject.getString("total_diamondd"));
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("dsdsd", error.toString());
        if (!isAdded()) return;
        Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
      }
    }) {
    };
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
      2 * 60 * 1000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.getCache().clear();
    requestQueue.add(jsonObjectRequest);


  }


}
