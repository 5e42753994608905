/*
 * Shows the signed-in user's earning history and lets them request a withdrawal of the summed
 * amount. On creation the fragment wires the list, adapter and buttons, then posts to the
 * earning-history endpoint. The reply is parsed into datalist, and each row's total_earning is
 * added into total_amount, which the header and the withdraw button display. The withdraw click
 * reads that same total_amount, so it only reflects a successful parse. Each request shows the
 * shared loader first and cancels it on the handled response and error paths.
 */
package com.ixvonor.Hippy.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.Following.Following_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Earning extends Fragment implements View.OnClickListener {


    Context context;
    RecyclerView recyclerView;
    /**
     * Adapter built once over datalist; later parses change datalist in place and notify this
     * adapter instead of building a new one.
     */
    Earing_Adapter adapter;
    ArrayList<Following_Get_Set> datalist;
    RelativeLayout no_data_layout;

    View view;
    private RequestQueue requestQueue;
    TextView title_txt, total_income;
    String user_id;
    private Button withdraw;
 /**
  * Running sum of every parsed row's total_earning; reset to 0 at the start of each parse and
  * compared against 5 before a withdrawal dialog opens.
  */
 private double  total_amount=0;
    /**
     * Passed to the adapter as its mode string; never changed in this class.
     */
    String following_or_fan = "Followers";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_earning, container, false);
        context = getContext();
        withdraw=view.findViewById(R.id.withdraw);
        withdraw.setOnClickListener(this);
        // Shared Volley queue from Variables, used by all three request methods here.
        requestQueue = Variables.requestQueue(getActivity());
        title_txt = view.findViewById(R.id.title_txt);
        total_income = view.findViewById(R.id.total_income);

        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Row clicks do nothing; the empty listener only satisfies the adapter's constructor.
        adapter = new Earing_Adapter(context, following_or_fan, datalist, new Earing_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position, Following_Get_Set data) {
            }
        });
        recyclerView.setAdapter(adapter);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Runs after every view is bound, because the parse writes into total_income, withdraw,
        // no_data_layout and the adapter.
        getEarningHistory();
        return view;
    }

    /**
     * Posts the stored user id; the success listener hands the raw body to Parse_earning_data,
     * which is also where the loader is cancelled on that path.
     */
    private void getEarningHistory() {
        Functions.Show_loader(getActivity(), false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.myEarningHistory, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resssssadsff", response.toString());
                Parse_earning_data(response);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or server failure the loader is closed and the list stays as it was.
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();

                // User id from shared preferences under Variables.u_id; "0" is sent when nothing
                // is stored.
                params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id,"0"));


                Log.d("params",params.toString());
                return params;
            }

        };

        // 600000 ms per attempt, with at most one retry; the backoff multiplier grows the timeout
        // for the retry.
        int socketTimeout = 1000 * 60 * 10;// 10 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);




    }


/**
 * Expects {"status":200,"data":[...]}; any other status shows the server's msg as a toast.
 */
public void Parse_earning_data(String res) {
        // Clearing both the list and the sum first keeps a repeated call from duplicating rows or
        // double-counting money.
        datalist.clear();
        total_amount=0;

        try {
            JSONObject jsonObject = new JSONObject(res);

            if (jsonObject.getInt("status")==200) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        Following_Get_Set item = new Following_Get_Set();

                        item.setFb_id(jsonObject1.optString("fb_id"));
                        item.setFirst_name(jsonObject1.optString("first_name"));
                        item.setLast_name(jsonObject1.optString("last_name"));
                        item.setBio(jsonObject1.optString("bio"));
                        item.setUsername(jsonObject1.optString("username"));
                        item.setProfile_pic(jsonObject1.optString("profile_pic"));
                        // getString here, unlike the optString calls above, throws JSONException
                        // when the key is absent, so a row missing total_earning, toal_amount or
                        // date ends the whole parse in the catch below.
                        item.setTotal_earning(jsonObject1.getString("total_earning"));
                        item.setTotal_amount(jsonObject1.getString("toal_amount"));
                        item.setDate(jsonObject1.getString("date"));
                        datalist.add(item);
                            // The sum uses total_earning, not toal_amount. Example: rows with
                            // "3.25" and "2.5" give total_amount 5.75.
                            total_amount=total_amount+Double.parseDouble(jsonObject1.getString("total_earning"));
                    }
                    adapter.notifyDataSetChanged();
                    withdraw.setVisibility(View.VISIBLE);
                        // Two decimals in the default locale: 5.75 becomes "5.75" and 12.5 becomes
                        // "12.50", shown both on the button and in total_income.
                        String formatedTotalAmount = String.format("%.2f", total_amount);
                        withdraw.setText("Withdraw (" +formatedTotalAmount + " )");
                        total_income.setText("" +formatedTotalAmount);
                        Functions.cancel_loader();

                }
                else {
                    // An empty data array shows the placeholder; the withdraw button's visibility
                    // is left unchanged.
                    no_data_layout.setVisibility(View.VISIBLE);
                    Functions.cancel_loader();
                }
            }
            else {
                Functions.cancel_loader();
                Toast.makeText(context, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Functions.cancel_loader();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.withdraw){
            // Strictly greater than 5, so a total of exactly 5.00 gets the "Not Enough balance"
            // toast instead of the dialog.
            if(total_amount>5){
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("Do you want Withdraw request?");
                alert.setPositiveButton("Request Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // Sends the unformatted double, so 5.75 goes as "5.75" and 10 as "10.0", not
                      // the two-decimal text on the button.
                      withdraRequest(String.valueOf(total_amount));

                    }


                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                alert.show();
            }else{
                Toast.makeText(getContext(), "Not Enough balance", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the user id and amount; the success toast appears only for status 200, and the loader
     * is cancelled after the try block whatever the reply contains.
     */
    private void withdraRequest(String price) {
        Functions.Show_loader(getActivity(), false, true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.BlockedOtherPerson, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resssssdvdvd", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // isAdded guards against the fragment having been detached while the request
                    // was in flight, since getActivity would then be unusable for the toast.
                    if (status == 200 && isAdded()) {
                        Toast.makeText(getActivity(), "Withdraw request has been completed!!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the loader closes even when the body fails to parse.
                Functions.cancel_loader();
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();

                params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id,"0"));
                // price is already a String, so String.valueOf passes it through unchanged.
                params.put("amount", String.valueOf(price));

                Log.d("params",params.toString());
                return params;
            }

        };

        int socketTimeout = 1000 * 60 * 10;// 10 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);

    }

    /**
     * Sends the current user as blocker_fb_id and the given id as blocked_fb_id; the server's
     * block_code decides whether the row at pos is dropped.
     */
    private void setBlockandUnblock(String blocked_fb_id, int pos) {

        Functions.Show_loader(getActivity(), false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Variables.BlockedOtherPerson, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resssss", response.toString());

                try {
                    JSONObject jsonObject= new JSONObject(response);

                    int status=jsonObject.getInt("status");
                    if(status==200){
                        int block_code=jsonObject.getInt("block_code");
                        // A block_code of 0 is handled as an unblock: the row leaves the list. Any
                        // other code only shows "Blocked" and keeps the row.
                        if(block_code==0){
                            // pos must still index the same entry in datalist; a parse or removal
                            // in between would shift which row is removed.
                            datalist.remove(pos);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Unblock", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getActivity(), "Blocked", Toast.LENGTH_LONG).show();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Functions.cancel_loader();
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Log.d("resssss", error.toString());
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();

                params.put("blocker_fb_id", Variables.sharedPreferences.getString(Variables.u_id,"0"));
                params.put("blocked_fb_id", blocked_fb_id);


                Log.d("params",params.toString());
                return params;
            }

        };

        int socketTimeout = 1000 * 60 * 10;// 10 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);
    }


    }
