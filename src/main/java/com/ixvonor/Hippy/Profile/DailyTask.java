/*
 * Shows the signed-in user's daily task screen: a wallet balance, the week's task list and the
 * total earned from tasks. onActivityCreated loads the task list, onResume loads the balance, and
 * a swipe refresh reloads both. getDailyTask fills two lists from the server and hands them to
 * DailyTask_Adapter, along with the image prefix and this fragment as a CallDailyTask. A tap on
 * today's row comes back through alertDilaog, which asks for confirmation and calls
 * requestCompleteTask. On success a congratulation dialog shows the amount won and, when closed,
 * reloads the list and the balance.
 */
package com.ixvonor.Hippy.Profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.CallDailyTask;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.Wallet.Model_Diamond;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTask extends Fragment implements View.OnClickListener, CallDailyTask {

    private View view;
    private String uid;
    private LinearLayout back;
    private TextView name;
    private SwipeRefreshLayout swiperefresh;
    private TextView balance;
    private ImageView profile_image;
    private RecyclerView recyclerview;
    /**
     * Task rows from the last getDailyTask response; each call replaces the list, and the adapter
     * built from it keeps that instance.
     */
    List<ModelDailyTask> model_Daily;
    /**
     * Completed-task records for the current week from the same response; the adapter matches them
     * to task rows by day_id.
     */
    List <ModelCompleteTask> model_complete_task;
    private TextView total_diamond;
    /**
     * Set in onCreate, so it exists before onActivityCreated first calls getDailyTask.
     */
    private RequestQueue requestQueue;
    private List<Model_Diamond> modelList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's one queue serves getDailyTask and requestCompleteTask; getBalance asks for it
        // on each call.
        requestQueue= Variables.requestQueue(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_daily_task, container, false);
        uid = Variables.sharedPreferences.getString(Variables.u_id, "Null");
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        name = view.findViewById(R.id.name);
        name.setText(Variables.sharedPreferences.getString(Variables.f_name, "N/A"));
        swiperefresh = view.findViewById(R.id.swiperefresh);
        balance = view.findViewById(R.id.balance);
        profile_image = view.findViewById(R.id.profile_image);
        recyclerview = view.findViewById(R.id.recyclerview);
        total_diamond = view.findViewById(R.id.total_diamond);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getBalance();
                getDailyTask();
                // Clears the spinner straight away, before either request has answered.
                swiperefresh.setRefreshing(false);
            }
        });
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per created view; the balance is left to onResume, which follows this call in
        // the fragment lifecycle.
        getDailyTask();

        // Any exception from building the load, such as a rejected path, is swallowed and the
        // image view keeps its layout picture.
        try {
            Picasso.get().load(Variables.sharedPreferences.getString(Variables.u_pic, "http://media.example/images/default_profile.png")).placeholder(R.drawable.profile_image_placeholder).into(profile_image);
        } catch (Exception e) {
        }
    }

    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance is fetched again after the user
        // leaves for another screen and comes back.
        getBalance();
    }

    /**
     * Posts the user id as JSON to the wallet endpoint and writes the first user_data entry's
     * total_diamondd to balance with two decimals, e.g. "7.5" shows as "7.50".
     */
    public void getBalance() {
        JSONObject params = new JSONObject();
        try {
            // An id that is not stored is sent as an empty string.
            params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("dsdsd-home",params.toString());
        Log.d("resp-home", Variables.singleVideo);

        RequestQueue queue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Variables.my_wallet, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.toString();
                    // Android's org.json getString also returns a nested array as its JSON text,
                    // so user_data may arrive either as an array or as a string holding one.
                    JSONArray jsonArrayUserData = new JSONArray(response.getString("user_data"));
                    // Only the first entry is read; an empty array throws JSONException, which is
                    // caught and leaves the balance as it was.
                    JSONObject jsonObjectUserData = jsonArrayUserData.getJSONObject(0);

                    double total_earning = Double.parseDouble(jsonObjectUserData.getString("total_diamondd"));
                    // String.format uses the device's default locale, so the decimal mark can
                    // differ from a dot.
                    String formatted = String.format("%.2f", total_earning);
                    balance.setText(formatted);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("dsdsd",error.toString());
                // The toast needs a context, so it is skipped once the fragment is no longer
                // attached.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // 120000 ms timeout (20000 * 6), with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000 * 6,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties the response cache of this queue before the request is added, discarding every
        // stored entry and not only this endpoint's.
        queue.getCache().clear();
        queue.add(jsonObjReq);
    }
    @Override
    public void onClick(View v) {
        // Only the back bar is handled; it passes control to the activity's back handling.
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Posts the user id as a form field to the today-task endpoint and, on status 200, rebuilds
     * the recycler from the data and user_current_week_data arrays and sets the task earnings
     * total. The loader is shown first and cancelled on each outcome: success, another status, a
     * JSON error or a network error.
     */
    private void getDailyTask() {
        // Fresh lists are made before the request, so the adapter from an earlier call keeps its
        // own instances and stays on screen until a new one is set.
        model_Daily = new ArrayList<>();
        model_complete_task = new ArrayList<>();

        Functions.Show_loader(getActivity(), true, true);
        String url = Variables.todayTaskList;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Any other status skips the rebuild; the recycler keeps its previous adapter
                    // and only the loader is closed.
                    if (jsonObject.getInt("status") == 200) {
                    // A missing data or user_current_week_data key throws JSONException here and
                    // ends the parse through the outer catch.
                    JSONArray getData=jsonObject.getJSONArray("data");
                    JSONArray getuserData=jsonObject.getJSONArray("user_current_week_data");
                        try {
                            // A value that is not a number, e.g. "abc", shows as 0.00; a missing
                            // key instead throws JSONException to the outer catch.
                            double total_earning = Double.parseDouble(jsonObject.getString("user_total_earning_from_task"));
                            String formatted = String.format("%.2f", total_earning);
                            total_diamond.setText(formatted);
                        } catch (NumberFormatException e) {
                            double total_earning = Double.parseDouble("0");
                            String formatted = String.format("%.2f", total_earning);
                            total_diamond.setText(formatted);
                        }

                    // Prefix that the adapter joins to each task icon name to form the image
                    // address.
                    String img_url=jsonObject.getString("img_url");

                    // Each entry becomes one task row; every field is read with getString and is
                    // required, so one missing field aborts the whole list.
                    for (int i = 0; i < getData.length(); i++) {
                        ModelDailyTask modeldailyTask = new ModelDailyTask();
                        JSONObject taskObj = getData.getJSONObject(i);

                        modeldailyTask.setDay_id(taskObj.getString("day_id"));
                        modeldailyTask.setName(taskObj.getString("name"));
                        modeldailyTask.setIcon(taskObj.getString("icon"));
                        modeldailyTask.setGift_id(taskObj.getString("gift_id"));
                        modeldailyTask.setGift_name(taskObj.getString("gift_name"));
                        modeldailyTask.setGift_icon(taskObj.getString("gift_icon"));

                        model_Daily.add(modeldailyTask);

                    }


                    if (getuserData.length() > 0) {
                        // Each entry records a finished day, with the amount received and the time
                        // that its row displays.
                        for (int i = 0; i < getuserData.length(); i++) {
                            ModelCompleteTask modelcompletetask = new ModelCompleteTask();
                            JSONObject taskObj = getuserData.getJSONObject(i);

                            modelcompletetask.setTodayTaskhistory_id(taskObj.getString("todayTaskhistory_id"));
                            modelcompletetask.setUser_id(taskObj.getString("user_id"));
                            modelcompletetask.setDay_id(taskObj.getString("day_id"));
                            modelcompletetask.setGift_id(taskObj.getString("gift_id"));
                            modelcompletetask.setGeted_amt(taskObj.getString("geted_amt"));
                            modelcompletetask.setToday_time(taskObj.getString("today_time"));

                            model_complete_task.add(modelcompletetask);
                        }
                    }
                    // A new layout manager and adapter are set on each successful load rather than
                    // updating the old adapter.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerview.setLayoutManager(linearLayoutManager);
                    // Passing this fragment as CallDailyTask lets a row tap reach alertDilaog.
                    DailyTask_Adapter dailyTask_adapter = new DailyTask_Adapter(getActivity(), model_Daily,model_complete_task,img_url, DailyTask.this);
                    recyclerview.setAdapter(dailyTask_adapter);
                    dailyTask_adapter.notifyDataSetChanged();

                }
                Functions.cancel_loader();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Functions.cancel_loader();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Sent as a form-encoded body; "0" is used when no id is stored.
                params.put("user_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));

                Log.d("paramsss", params.toString());
                return params;
            }
        };
        // 600000 ms (ten minute) timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    @Override
    public void alertDilaog(final String day_id, final String gift_id) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Do you want complate today task?")
                .setConfirmText("Yes!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The request is queued before the dialog closes; its loader and result
                        // arrive later through Volley callbacks.
                        requestCompleteTask(day_id, gift_id);
                        sDialog.dismissWithAnimation();
                    }
                }).setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();
    }

    /**
     * Posts the user id, day id, gift id and the fixed action text "Daily Task" to the
     * task-history endpoint. Status 200 opens the congratulation dialog with the first data
     * entry's geted_amt; any other status toasts the server's message.
     */
    private void requestCompleteTask(final String day_id, final String gift_id) {

        Functions.Show_loader(getActivity(), true, true);
        String url = Variables.todayTaskhistory;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("taskrespons",response.toString());
                // The loader is closed before parsing, so it is gone even when the JSON is
                // malformed.
                Functions.cancel_loader();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 200) {

                    JSONArray dataArray=jsonObject.getJSONArray("data");
                    // Only the first entry is read; an empty array throws JSONException, which is
                    // only logged.
                    JSONObject dataObj=dataArray.getJSONObject(0);

                        alertCongratulationDilkaog(dataObj.getString("geted_amt"));


                    } else {

                        // A response without a message key throws JSONException here, so no toast
                        // appears.
                        Toast.makeText(getActivity(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", Variables.sharedPreferences.getString(Variables.u_id ,"0"));
                params.put("day_id", day_id);
                params.put("gift_id", gift_id);
                params.put("action", "Daily Task");

                Log.d("paramssss", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(600000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Shows a non-cancelable dialog with the amount won, e.g. "25" appears as "+25" and in
     * "Congrats, You've got 25 Diamond".
     */
    private void alertCongratulationDilkaog(String diamond) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.transparent_alert);
        final LayoutInflater inflater = getLayoutInflater();
        // Back presses and outside taps do not close it, so the dismis view is the only way out.
        b.setCancelable(false);
        View dialoglayout = inflater.inflate(R.layout.alert_congratulatio, null);
        TextView dismis = dialoglayout.findViewById(R.id.dismis);
        TextView count_diamond = dialoglayout.findViewById(R.id.count_diamond);
        TextView tv_diamond = dialoglayout.findViewById(R.id.diamond);
        count_diamond.setText("+" + diamond);
        tv_diamond.setText("Congrats, You've got " + diamond + " Diamond");

        final AlertDialog alertDialog = b.create();
        alertDialog.setView(dialoglayout);

        dismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and balance are reloaded only when this view is tapped, not when the
                // reward response first arrives, so the finished row and new balance appear after
                // the dialog closes.
                getDailyTask();
                alertDialog.dismiss();
                getBalance();
            }
        });
        // getWindow is non-null once create has run; requireNonNull throws instead of skipping the
        // animation if it is not.
        Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
    }

}
