/*
 * Shows a gift picker for a live room, built on the platform android.app.Fragment. It loads the
 * gift catalogue into a four-column grid and the user's diamond balance into a label, each through
 * its own asynchronous Volley POST. A tapped gift reaches senddGift through the SendGift interface
 * and is posted to the gift-history endpoint together with the room id, room name and action from
 * the fragment arguments. On a 200 status it refreshes the balance and writes two Firebase
 * Realtime Database entries: one under GiftUpdation/Gift keyed by the "id" argument, and one under
 * RefreshRoomGift keyed by the receiver id. Any other status opens AddGiftPayment for the same
 * gift and amount.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.Interface.SendGift;
import com.ixvonor.Hippy.Payment_Gatway.AddGiftPayment;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Fragment_Data_Send;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SendGift so that the OpenAdapter created in getGift can pass each tapped gift's id
 * and amount back to this fragment.
 */
public class OpentGiftFragmnet extends Fragment implements SendGift {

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
   * The platform recreates fragments through this public no-argument constructor, so after such a
   * re-creation fragment_data_send is null.
   */
  public OpentGiftFragmnet() {
  }

  public OpentGiftFragmnet(Fragment_Data_Send fragment_data_send) {
    this.fragment_data_send = fragment_data_send;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    view = inflater.inflate(R.layout.fragment_gift, container, false);
    progressBar = view.findViewById(R.id.progress);
    total_diamond = view.findViewById(R.id.total_diamond);
    // This is set before getGift, which takes its queue and shows toasts from this field.
    context = getActivity();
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
    // The two requests are independent and may complete in either order. Each callback writes only
    // its own view: the balance label or the grid adapter.
    getDiamon();
    getGift();


    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Posts an empty body to the gifts endpoint. When "code" equals "true", each "video" entry
   * becomes a Gift_Get_Set shown through OpenAdapter; otherwise the server's "msg" is toasted.
   * Network failures are only logged.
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
          if (response.optString("code").equals("true")) {

            // getJSONArray throws when "video" is absent, and the catch only prints the exception,
            // so the grid gets no adapter.
            JSONArray jsonArray = response.getJSONArray("video");
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject jsonObject = jsonArray.optJSONObject(i);


              Gift_Get_Set gift = new Gift_Get_Set();
              // optString yields "" for each missing key, so an incomplete entry still becomes a
              // gift with empty fields.
              gift.gifts_id = jsonObject.optString("gifts_id");
              gift.qty = jsonObject.optString("qty");
              gift.amt = jsonObject.optString("amt");
              gift.iconn = jsonObject.optString("iconn");
              gift.name = jsonObject.optString("title");

              datalist.add(gift);
            }
            // A new adapter, built over the local list, replaces any earlier one on each
            // successful load.
            recyclerView.setAdapter(new OpenAdapter(getActivity(), datalist, OpentGiftFragmnet.this));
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
        Log.d("respo", error.toString());
      }
    });
    // 30 000 ms initial timeout per attempt, with Volley's default retry count and back-off.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
      30000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Empties the queue's whole response cache, not only entries for this URL, before the request
    // is added.
    requestQueue.getCache().clear();
    requestQueue.add(jsonObjectRequest);

  }



  @Override
  public void senddGift(String id, String amount, String gift_url) {
    senddsendGift(id,amount);
  }
  private void alertDilaog(String id, String amount) {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)

      .setTitleText("Are you sure?")
      .setContentText("Do you want sent Gift?")
      .setConfirmText("Send!")
      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
          senddsendGift(id,amount);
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
   * Posts the gift with the room details from the arguments, so getArguments() must be non-null. A
   * key the bundle lacks yields null, and JSONObject.put drops a key whose value is null, so the
   * server does not receive that field.
   */
  public void senddsendGift(String id,String amount) {
    // Every branch of the response listener hides this again, including the JSONException path.
    progressBar.setVisibility(View.VISIBLE);
    Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null") + "");
    JSONObject parameters = new JSONObject();

    try {
      parameters.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
      parameters.put("r_fb_id", getArguments().getString("video_id"));
      parameters.put("s_fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
      parameters.put("diamond",amount);
      parameters.put("gift_id",id);
      parameters.put("room_id",getArguments().getString("room_id"));
      parameters.put("room_name",getArguments().getString("room_name"));
      parameters.put("action",getArguments().getString("action"));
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
          // getInt throws when "status" is missing or non-numeric; the catch then only hides the
          // progress bar and starts neither the Firebase writes nor the payment screen.
          if(response.getInt("status") ==200) {
            getDiamon();
            Toast.makeText(context, "Gift has been send!!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            // Both Firebase writes happen only after the server returns 200, so the realtime
            // entries exist only for gifts the server accepted.
            sendGiftOnFCM();
            updateGift();

          }else {
            // Every non-200 status, whatever its reason, shows the server's message and then opens
            // AddGiftPayment.
            Toast.makeText(context, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            // Fragment.startActivity throws when the fragment is not attached, so a late response
            // after the fragment is gone skips the payment screen.
            if (!isAdded()) return;
            Intent intent=new Intent(context, AddGiftPayment.class);
            intent.putExtra("id",id);
            // The "diamond" and "amount" extras carry the same value; for a gift whose amount is
            // "50", both extras are "50".
            intent.putExtra("diamond",amount);
            intent.putExtra("amount",amount);
            // Starts the payment screen in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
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
        // getActivity() returns null once the fragment is detached, so the toast is skipped then.
        if (!isAdded()) return;
        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
      }
    }) {
    };
    // 2 * 60 * 1000 = 120 000 ms initial timeout.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
      2 * 60 * 1000,
      DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.getCache().clear();
    requestQueue.add(jsonObjectRequest);


  }

  /**
   * Writes the sender's id, first name and picture, each "0" when unset in preferences, plus the
   * receiver id and the fixed message "LiveGift", to GiftUpdation/Gift/<"id" argument>. setValue
   * replaces whatever was stored at that child, so only the latest gift for that id is kept.
   */
  private void sendGiftOnFCM() {
    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("GiftUpdation");
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("sender", Variables.sharedPreferences.getString(Variables.u_id,"0"));
    hashMap.put("sender_name", Variables.sharedPreferences.getString(Variables.f_name,"0"));
    hashMap.put("pic", Variables.sharedPreferences.getString(Variables.u_pic,"0"));
    hashMap.put("receiver", getArguments().getString("video_id"));
    hashMap.put("message", "LiveGift");

    databaseReference.child("Gift").child(getArguments().getString("id")).setValue(hashMap);
  }
  /**
   * Replaces RefreshRoomGift/<video_id> with a map whose "sender" is "Gift", whose "sender_name"
   * holds the u_id preference, and whose "time" is the current time in milliseconds. Because
   * "time" is normally different on each call, two gifts in a row to the same receiver still write
   * different data.
   */
  private void updateGift() {


    String f_name = Variables.sharedPreferences.getString(Variables.f_name, "");
    String l_name = Variables.sharedPreferences.getString(Variables.l_name, "");
    long time = System.currentTimeMillis();
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference("RefreshRoomGift");
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("sender","Gift");
    hashMap.put("sender_name", Variables.sharedPreferences.getString(Variables.u_id,""));
    hashMap.put("receiver",getArguments().getString("video_id"));
    hashMap.put("time",time);
    ref.child(getArguments().getString("video_id")).setValue(hashMap);

    ref.addListenerForSingleValueEvent(new ValueEventListener() {

      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    });

  }
  /**
   * Fetches the user's wallet by fb_id and shows the "total_diamondd" value of the first
   * "user_data" element in total_diamond.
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
          // Reading "user_data" as a string and parsing it accepts either a real JSON array or one
          // encoded as text.
          JSONArray jsonArray = new JSONArray(response.getString("user_data"));

          // An empty array throws JSONException here, which is caught, so the label keeps its old
          // text.
          JSONObject jsonObject = jsonArray.getJSONObject(0);


          // The wallet request runs on create and again after each accepted gift, so this label is
          // rewritten each time.
          total_diamond.setText(jsonObject.getString("total_diamondd"));
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("dsdsd", error.toString());
        // Skips the toast after detachment, because getActivity() would then be null.
        if (!isAdded()) return;
        Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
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
