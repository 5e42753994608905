/*
 * Shows the purchasable recharge plans in a RecyclerView along with the user's current balance.
 * getDiamong runs in onCreate and on each swipe-to-refresh. It GETs Variables.rechargePlan, turns
 * each plan into a Model_Diamond and installs a new DiamondListadapter. getBalance runs on every
 * onResume and POSTs the user's id to Variables.my_wallet to fill the balance text. Both requests
 * go through Volley and update the views from their callbacks.
 */
package com.ixvonor.Hippy.Wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wallet extends Fragment implements View.OnClickListener{
    private View view;
    private RecyclerView recylerview;
    private String uid;
    private LinearLayout back;
    private SwipeRefreshLayout swiperefresh;
    private RequestQueue requestQueue;
    private TextView balance;
    private  List<Model_Diamond> modelList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_wallet, container, false);
        recylerview=view.findViewById(R.id.recylerview);
        uid=Variables.sharedPreferences.getString(Variables.u_id,"Null");
        back=view.findViewById(R.id.back);
        back.setOnClickListener(this);
        swiperefresh=view.findViewById(R.id.swiperefresh);
        balance=view.findViewById(R.id.balance);
        // A swipe reloads the plans. The spinner is turned off right away, and the progress dialog
        // that getDiamong shows marks the load instead.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDiamong();
                swiperefresh.setRefreshing(false);
            }
        });
        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plan list is requested from onCreate, so it loads once per fragment instance. The
        // balance is requested from onResume, so it refreshes each time the screen returns.
        getDiamong();
    }

    private void getDiamong() {
        // Each call starts a new list, so a refresh replaces the rows rather than adding
        // duplicates.
        modelList=new ArrayList<>();
        requestQueue= Variables.requestQueue(getActivity());
        String url= Variables.rechargePlan;
        // The dialog is dismissed on every exit path below: success, non-200 status, parse error
        // and network error.
        final ProgressDialog progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("wait...");
        progressDialog.create();
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responseeee", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The success test is the "status" field in the response body. Any other value
                    // leaves the adapter from the previous load in place.
                    if (jsonObject.getInt("status") == 200) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray = jsonObject.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            Model_Diamond model_diamond = new Model_Diamond();
                            // Server keys map as recharge_plan_id to id, coin to diamond and inr
                            // to rupees. A missing key throws JSONException, and then no adapter
                            // is set for that load.
                            model_diamond.setId(jsonObject1.getString("recharge_plan_id"));
                            model_diamond.setDiamond(jsonObject1.getString("coin"));
                            model_diamond.setRupees(jsonObject1.getString("inr"));
                            modelList.add(model_diamond);
                        }
                        // The layout manager and adapter are set only after every plan has parsed,
                        // so the list is never shown half-filled.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recylerview.setLayoutManager(layoutManager);
                        DiamondListadapter diamondListadapter = new DiamondListadapter(getContext(), modelList);
                        recylerview.setAdapter(diamondListadapter);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ererrrrr",error.toString());
                progressDialog.dismiss();
            }
        });
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBalance();
    }

    public void getBalance() {
        JSONObject parmas = new JSONObject();

        try {
            // The user id is sent as "fb_id". If no id is stored, it falls back to an empty
            // string.
            parmas.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("dsdsd-home", parmas.toString());
        Log.d("resp-home", Variables.singleVideo);
        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Variables.my_wallet, parmas,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("dsdsdswallet", response.toString());
                        try {
                            // "user_data" is read as a string and then parsed as an array, which
                            // works whether the server sends an array or a string holding one.
                            // Only the first element's "total_diamondd" is shown, and an empty
                            // array throws and leaves the balance unchanged.
                            JSONArray jsonArray = new JSONArray(response.getString("user_data"));
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            balance.setText(jsonObject.getString("total_diamondd"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("dsdsd", error.toString());
                // A response can arrive after the fragment is detached. Returning early here
                // avoids a toast with no context.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // The balance call allows twice the plan request's timeout, 120000 ms against 60000.
        int socketTimeout = 120000; // 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // This clears every cached response held by the queue from Variables.requestQueue, not
        // only those for this request.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjReq);

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, and it hands control to the
        // activity's back handling.
        switch (view.getId())
        {
            case  R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }
}
