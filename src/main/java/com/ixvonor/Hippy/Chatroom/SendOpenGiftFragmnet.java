/*
 * Shows the gift catalogue as a four-column grid next to the user's diamond balance, lets the user
 * pick an active room member, and transfers the chosen gift to that member over HTTP. The gift
 * adapter calls back into senddGift, which stores the gift's id, diamond cost and image URL in
 * fields and opens the member dialog. The dialog's spinner sets reciever_id and reciever_name, and
 * its Send button runs onClick, which checks the pick before senddsendGift posts the transfer. On
 * a 200 status the balance is reloaded, two Firebase records are written for the room and the
 * fragment removes itself; any other status opens AddGiftPayment instead. The room id and related
 * values come from the fragment's arguments, so they must be set before a gift is sent.
 */
package com.ixvonor.Hippy.Chatroom;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import com.ixvonor.Hippy.SingleVideoDetails.Gift_Get_Set;
import com.ixvonor.Hippy.SingleVideoDetails.OpenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOpenGiftFragmnet extends Fragment implements SendGift, View.OnClickListener {
    View view;
    RecyclerView recyclerView;
    TextView total_diamond;
    ArrayList<Gift_Get_Set> data_list;
    Context context;
    TextView comment_count_txt;
    FrameLayout comment_screen;
    public static int comment_count;
    /**
     * Every default is the string "0". When reciever_id is still "0", onClick treats it as no
     * member picked. id, diamond and gift_url only hold real values after senddGift has run.
     */
    private String id = "0", diamond = "0", reciever_id = "0", reciever_name = "0";

    Fragment_Data_Send fragment_data_send;

    ImageButton send_btn;

    EditText message_edit;
    ProgressBar send_progress;
    AlertDialog dialog; String video_id;
    private ProgressBar progressBar;

    /**
     * Spinner labels: the "Select Member" placeholder at index 0, then one "first last" entry per
     * active member.
     */
    List<String> list;
    // Members shown in the spinner, in the same order as the entries after "Select Member"
    List<GroupRoomModel> active_members;
    private String gift_url;


    public SendOpenGiftFragmnet(Fragment_Data_Send fragment_data_send) {
        this.fragment_data_send=fragment_data_send;
    }
public SendOpenGiftFragmnet(){

}
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        view=inflater.inflate(R.layout.fragment_gift, container, false);

        progressBar=view.findViewById(R.id.progress);




        total_diamond = view.findViewById(R.id.total_diamond);

        context = getActivity();


        // The back control takes this fragment off its manager with a remove transaction rather
        // than by popping the back stack.
        view.findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().remove(SendOpenGiftFragmnet.this).commit();
            }
        });


        recyclerView = view.findViewById(R.id.recylerview);
        // Four columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // Both requests are asynchronous, so total_diamond and the grid's adapter are filled in
        // later by their responses.
        getDiamon();


        getGift();

        // The list is recreated here before getUserlist appends to it, so each new view starts
        // with a single placeholder entry.
        list = new ArrayList<>();


        getUserlist();

        return view;
    }

    /**
     * Copies the active entries of GroupList.data_list into list (as labels) and active_members
     * (as models) in the same order, so spinner position p always matches active_members index p -
     * 1. A member whose status is anything but "active" is skipped. With no active members only
     * the placeholder remains, and Send then reports that no member was selected.
     */
    private void getUserlist() {
        list.add("Select Member");
        active_members = new ArrayList<>();

        for (int i = 0; i < GroupList.data_list.size(); i++) {
            if (GroupList.data_list.get(i).getStatus().equals("active")) {
                list.add(GroupList.data_list.get(i).getF_name() + " " + GroupList.data_list.get(i).getL_name());
                active_members.add(GroupList.data_list.get(i));
            }
        }

            }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Loads the gift catalogue with an empty POST body. The app's queue has its cache cleared
     * first, so the list is always fetched from the server.
     */
    private void getGift() {
        data_list = new ArrayList<>();

        JSONObject jsonBody = new JSONObject();
        Log.d("resp", jsonBody.toString());
        RequestQueue requestQueue = Variables.requestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.gifts, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("responce", response.toString());


                        ArrayList<Gift_Get_Set> al_menu = new ArrayList<>();
                        try {
                            // The server reports success as the string "true" in code. A missing
                            // code also falls to the toast branch, which then shows the msg text
                            // or an empty string.
                            if (response.optString("code").equals("true")) {

                                // Gift entries come under the key "video". Each entry's title
                                // becomes the gift name, and absent fields become empty strings.
                                JSONArray jsonArray = response.getJSONArray("video");

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                                    Gift_Get_Set getSet = new Gift_Get_Set();

                                    getSet.gifts_id = jsonObject1.optString("gifts_id");
                                    getSet.qty = jsonObject1.optString("qty");
                                    getSet.amt = jsonObject1.optString("amt");
                                    getSet.iconn = jsonObject1.optString("iconn");
                                    getSet.name = jsonObject1.optString("title");

                                    al_menu.add(getSet);
                                }

                                // A new adapter is built for each response and given this fragment
                                // as its SendGift callback, which is how a gift choice reaches
                                // senddGift.
                                RecyclerView.Adapter adapter = new OpenAdapter(getActivity(), al_menu, SendOpenGiftFragmnet.this );
                                recyclerView.setAdapter(adapter);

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
        // 30-second socket timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * SendGift callback: records the chosen gift so a later Send click can use it, then opens the
     * member picker. Nothing is sent here.
     */
    @Override
    public void senddGift(String id, String diamond, String gift_url) {
        this.id=id;
        this.diamond=diamond;
        this.gift_url=gift_url;

        alertUserlist();

    }

    /**
     * Confirmation dialog whose Send button transfers the given gift to whatever reciever_id holds
     * at that moment. It skips the empty-pick and self-gift checks that onClick makes.
     */
    private void alertDilaog(String id, String diamond) {


        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Do you want sent Gift?")

                .setConfirmText("Send!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        senddsendGift(id, diamond);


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
     * Builds a new member dialog on every call and stores it in dialog, so close, send and the
     * success path all act on the most recent one. Both buttons route to this fragment's onClick,
     * which tells them apart by view id.
     */
    private void alertUserlist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.myuserlist, null);

        LinearLayout close = view.findViewById(R.id.close);
        Spinner spinner = view.findViewById(R.id.spinner);
        close.setOnClickListener(this);

        Button send = view.findViewById(R.id.send);
        send.setOnClickListener(this);

        builder.setView(view);

        dialog = builder.create();



        // The spinner reads list as it was built when the view was created. Members who become
        // active later only appear after the fragment is recreated.
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, list));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder. Choosing it clears the chosen member.
                if (position != 0) {
                    // Example: with list ["Select Member", "X", "Y"], picking position 2 reads
                    // active_members.get(1), the model behind "Y".
                    reciever_name = active_members.get(position - 1).getF_name();
                    reciever_id = active_members.get(position - 1).getUser_id();
                    Log.d("reciever_name", reciever_id + "-" + reciever_name);
                } else {
                    // Going back to the placeholder resets only the id; reciever_name keeps the
                    // last chosen name. onClick still refuses to send while the id is "0".
                    reciever_id = "0";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dialog.show();


    }

    /**
     * Posts the gift transfer to Variables.giftTrnfrInRoom, with the stored reciever_id as r_fb_id
     * and the signed-in user's id from shared preferences as s_fb_id. The fragment's arguments
     * must hold room_id, action, room_name and room_profile, because getArguments() is
     * dereferenced here and again in the response paths.
     */
    public void senddsendGift(String id, String diamond) {
        // The bar stays visible until the response or error path hides it.
        progressBar.setVisibility(View.VISIBLE);
        Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
        JSONObject jsonObject = new JSONObject();
        try {
            // When no device token is stored, the literal "Null" is sent instead.
            jsonObject.put("token", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
            jsonObject.put("r_fb_id", reciever_id);
            jsonObject.put("s_fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
            jsonObject.put("diamond", diamond);
            jsonObject.put("gift_id", id);
            jsonObject.put("room_id", getArguments().getString("room_id"));
            jsonObject.put("action", getArguments().getString("action"));
            jsonObject.put("room_name", getArguments().getString("room_name"));
            jsonObject.put("room_profile", getArguments().getString("room_profile"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("sendgridtparameter", jsonObject.toString());

        final RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.giftTrnfrInRoom, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resppnssndgift", response.toString());
                try {
                    // Only status 200 counts as sent. The balance refreshes, the dialog closes,
                    // both Firebase records are written, and then the fragment is removed. The
                    // balance and the removal are skipped when the fragment was already closed.
                    if (response.getInt("status") == 200) {
                        // getDiamon builds its queue from getActivity(), which is null once the
                        // fragment is detached, so the reload runs only while the fragment is
                        // still added.
                        if (isAdded()) {
                            getDiamon();
                        }
                        Toast.makeText(context, "Gift has been send!!", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        dialog.dismiss();
                        updateSendMEssage();
                        updateGift();
                        // A detached fragment has no FragmentManager to remove it from, hence the
                        // second check.
                        if (isAdded()) {
                            getFragmentManager().beginTransaction().remove(SendOpenGiftFragmnet.this).commit();
                        }

                    } else {
                        // Any other status shows the server's msg and opens AddGiftPayment. It
                        // passes the gift's diamond cost as both diamond and amount, along with
                        // the gift id and the room id.
                        Toast.makeText(context, "" + response.getString("msg"), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);

                        Intent intent = new Intent(context, AddGiftPayment.class);
                        intent.putExtra("id", id);
                        intent.putExtra("diamond", diamond);
                        intent.putExtra("amount", diamond);
                        intent.putExtra("room_id", getArguments().getString("room_id"));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    // The bar is hidden again after either branch. A missing or non-numeric status
                    // throws JSONException instead, and the catch hides the bar.
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT)
                                .show();

                    }
                })

        {


        };
        // Two-minute timeout for the transfer, with Volley's default retry count and backoff.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // This clears the whole cache of the shared queue, not only this request's entry.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Pushes a new auto-keyed message under ChatRoomMessage/<room_id> announcing the gift to
     * reciever_id. The single-value listener attached afterwards does nothing with its result.
     */
    private void sendJoinMessage() {
        String full_name = Variables.sharedPreferences.getString(Variables.f_name, "") + " " +
                Variables.sharedPreferences.getString(Variables.l_name, "");
        long timeCurrent = System.currentTimeMillis();


        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage");
        Map<String, Object> map = new HashMap<>();
        map.put("sender", "Gift");
        map.put("sender_name", Variables.sharedPreferences.getString(Variables.u_id, ""));
        map.put("receiver", reciever_id);
        map.put("image", "");
        map.put("curr_chat_id", "");
        map.put("message", full_name + " Send Gift to " + reciever_name);
        map.put("time", timeCurrent);


        reference.child(getArguments().getString("room_id")).push().setValue(map);


        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Reads the room's ChatRoomMessage node once and, for every child found, merges the gift
     * fields into that child with updateChildren. The merged fields include gift_url and the room
     * id as receiver. Existing fields not in the map are kept, and a room with no messages gets no
     * write. full_name and the timestamp are captured before the read, so every child receives the
     * same values.
     */
    private void updateSendMEssage() {
        String full_name = Variables.sharedPreferences.getString(Variables.f_name, "") + " " +
                Variables.sharedPreferences.getString(Variables.l_name, "");
        long timeCurrent = System.currentTimeMillis();


        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("ChatRoomMessage")
                .child(getArguments().getString("room_id"));

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                for(DataSnapshot snapshot:dataSnapshot.getChildren()) {

                    String key= snapshot.getKey();

                    Log.d("keyiis", key);
                    String path = "/" + key;
                    Log.d("pathhhh", path);

                    Map<String, Object> map = new HashMap<>();
                    map.put("sender", "Gift");
                    map.put("sender_name", Variables.sharedPreferences.getString(Variables.u_id, ""));
                    map.put("receiver", getArguments().getString("room_id"));
                    map.put("image", "");
                    map.put("curr_chat_id", "");
                    map.put("message", full_name + " Send Gift to " + reciever_name);
                    map.put("time", timeCurrent);
                    map.put("gift_url", gift_url);

                        reference.child(path).updateChildren(map);

                }


            }

            @Override
            public void onCancelled(DatabaseError error) {

                Log.d("erroris",error.getMessage());

            }
        });
    }

    /**
     * Overwrites RefreshRoomGift/<room_id> with a single sender/receiver/time record via setValue.
     * Each room therefore holds only the record of its latest gift.
     */
    private void updateGift() {
        String full_name = Variables.sharedPreferences.getString(Variables.f_name, "") + " " +
                Variables.sharedPreferences.getString(Variables.l_name, "");
        long timeCurrent = System.currentTimeMillis();


        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("RefreshRoomGift");
        Map<String, Object> map = new HashMap<>();
        map.put("sender", "Gift");
        map.put("sender_name", Variables.sharedPreferences.getString(Variables.u_id, ""));
        map.put("receiver", reciever_id);
        map.put("time", timeCurrent);


        reference.child(getArguments().getString("room_id")).setValue(map);


        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Loads the user's wallet from Variables.my_wallet and shows total_diamondd from the first
     * element of user_data. user_data is read as a string and parsed again as a JSON array. An
     * empty array or a missing key throws JSONException, which is only printed, so the displayed
     * balance stays as it was.
     */
    public void getDiamon() {
        Log.d("respossss", Variables.sharedPreferences.getString(Variables.device_token, "Null"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("dsdsd-home", jsonObject.toString());
        Log.d("resp-home", Variables.singleVideo);


        final RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Variables.my_wallet, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("dsdsdswallet", response.toString());
                try {

                    JSONArray jsonArray = new JSONArray(response.getString("user_data"));
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);


                    total_diamond.setText(jsonObject1.getString("total_diamondd"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("dsdsd", error.toString());
                        Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT)
                                .show();

                    }
                })

        {


        };
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Handles both dialog buttons. Send goes ahead only when a member is picked (reciever_id is
     * not "0") and that member's id differs from the signed-in user's id; otherwise a toast says
     * why.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dialog.dismiss();
        } else if (v.getId() == R.id.send) {


            if (!reciever_id.equals("0")) {

                if (reciever_id.equals(Variables.sharedPreferences.getString(Variables.u_id, ""))) {

                    Toast.makeText(context, "You can't send gift self", Toast.LENGTH_LONG).show();

                } else {
                    senddsendGift(id, diamond);

                }

            } else {
                Toast.makeText(context, "Member not selected", Toast.LENGTH_LONG).show();
            }


        }
    }


}
