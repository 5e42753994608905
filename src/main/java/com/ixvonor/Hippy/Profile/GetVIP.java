/*
 * Lets the user buy a VIP plan and records the purchase on the server. init fills the header from
 * Variables.sharedPreferences and reads the name, email and mobile fields needed for checkout.
 * Each of the four plan buttons sets plan and pla_price and opens a dialog. The dialog's pay
 * button routes back into the same onClick, which launches MyGatway for a result only when the
 * profile fields are filled. onActivityResult pulls the transaction id and amount from the
 * gateway's JSON and calls updateWallet. On success, updateWallet writes the returned VIP state
 * into the fragment's own preferences. plan must be set before paying because it is read again
 * after the gateway returns.
 */
package com.ixvonor.Hippy.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvonor.Hippy.Payment_Gatway.MyGatway;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVIP extends Fragment implements View.OnClickListener {
    /**
     * The same request code is used to launch MyGatway and to recognise its result in
     * onActivityResult.
     */
    public static int gatway_request_cod = 101;
    private BottomSheetDialog mBottomSheetDialog;
    private TextView one_month;
    private TextView one_year;
    private String pic_url;
    SharedPreferences sharedPreferences;
    private TextView six_month;
    private TextView three_month;
    private ImageView user_image;
    private TextView user_name;
    private View view;
    private String user_id = "";
    /**
     * plan counts months ("1", "3", "6" or "12") and is later sent as both diamond and duration. A
     * plan button click overwrites both defaults, with prices that have no decimals, such as "99".
     */
    private String plan = "1";
    private String pla_price = "99.00";
    private String txn_details = "";
    String first_name = "";
    String last_name = "";
    String email = "";
    String mobile = "";
    String profile_pic = "";
    String city = "";
    String state = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE. VIP results are written through this instance, while the profile
        // values are read through Variables.sharedPreferences.
        this.sharedPreferences = getActivity().getSharedPreferences(Variables.pref_name, 0);
        // If no id is stored, user_id becomes the literal string "null", and that is what is sent
        // as fb_id.
        this.user_id = Variables.sharedPreferences.getString(Variables.u_id, "null");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_get_vi, container, false);
        init(this.view);
        return this.view;
    }

    private void init(View rootView) {
        this.user_image = rootView.findViewById(R.id.user_image);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        this.user_name = rootView.findViewById(R.id.user_name);
        // Missing names show as empty text here. The checkout fields read further down default to
        // "N/A" instead, so the pay check can tell that they are missing.
        this.user_name.setText(Variables.sharedPreferences.getString(Variables.f_name, "") + " " + Variables.sharedPreferences.getString(Variables.l_name, ""));
        this.pic_url = Variables.sharedPreferences.getString(Variables.u_pic, "null");
        try {
            // The picture is resized to 150x150. Any exception from Picasso, for example one
            // caused by an empty path, is ignored and the view keeps its previous content.
            Picasso.get().load(this.pic_url).resize(150, 150).placeholder(R.drawable.profile_image_placeholder).into(this.user_image);
        } catch (Exception e) {
        }
        this.one_month = rootView.findViewById(R.id.one_month);
        this.one_month.setOnClickListener(this);
        this.three_month = rootView.findViewById(R.id.three_month);
        this.three_month.setOnClickListener(this);
        this.six_month = rootView.findViewById(R.id.six_month);
        this.six_month.setOnClickListener(this);
        this.one_year = rootView.findViewById(R.id.one_year);
        this.one_year.setOnClickListener(this);
        // The "N/A" defaults mark unset values for the pay_now check. City and state are read but
        // are not part of that check.
        this.first_name = Variables.sharedPreferences.getString(Variables.f_name, "N/A");
        this.last_name = Variables.sharedPreferences.getString(Variables.l_name, "N/A");
        this.email = Variables.sharedPreferences.getString(Variables.u_mail, "N/A");
        this.mobile = Variables.sharedPreferences.getString(Variables.mobile, "N/A");
        this.city = Variables.sharedPreferences.getString(Variables.city, "N/A");
        this.state = Variables.sharedPreferences.getString(Variables.state, "N/A");
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * This listener also receives the dialog's pay_now click, because alertCancelBooking registers
     * this fragment as that button's listener.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back pops the fragment back stack rather than finishing the activity.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.one_month) {
            // Each plan branch sets plan and pla_price before opening the dialog, so pay_now sends
            // the amount of the last plan picked. For example, tapping three_month sends "299",
            // and plan "3" is sent later.
            this.plan = "1";
            this.pla_price = "99";
            alertCancelBooking("99", "Rs 99.00/ Month");
        } else if (v.getId() == R.id.three_month) {
            this.plan = "3";
            this.pla_price = "299";
            alertCancelBooking("299", "Rs 299.00/3 Month");
        } else if (v.getId() == R.id.six_month) {
            this.plan = "6";
            this.pla_price = "499";
            alertCancelBooking("499", "Rs 499.00/6 Month");
        } else if (v.getId() == R.id.one_year) {
            this.plan = "12";
            this.pla_price = "999";
            alertCancelBooking("999", "Rs 999.00/ 1 Year");
        } else if (v.getId() == R.id.pay_now) {
            // Payment goes ahead only when first name, last name, email and mobile are each not
            // "N/A", not the literal "null" and not empty. For example, a stored empty mobile
            // makes the toast appear instead.
            if (!this.first_name.equals("N/A") && this.first_name != null && !this.first_name.equals("null") && !this.first_name.isEmpty() && !this.last_name.equals("N/A") && this.last_name != null && !this.last_name.equals("null") && !this.last_name.isEmpty() && !this.email.equals("N/A") && this.email != null && !this.email.equals("null") && !this.email.isEmpty() && !this.mobile.equals("N/A") && this.mobile != null && !this.mobile.equals("null") && !this.mobile.isEmpty()) {
                Intent intent = new Intent(getContext(), MyGatway.class);
                intent.putExtra("amount", this.pla_price);
                // Starting the activity from the fragment delivers the result to this fragment's
                // onActivityResult with gatway_request_cod.
                startActivityForResult(intent, gatway_request_cod);
                // Both animation ids are 0, so the switch to the gateway screen has no transition
                // animation.
                getActivity().overridePendingTransition(0, 0);
                return;
            }
            Toast.makeText(getActivity(), "Incomplete profile", Toast.LENGTH_SHORT).show();
        }
    }

    private void alertCancelBooking(String pri, String planText) {
        ViewGroup viewGroup = (ViewGroup) this.view.findViewById(android.R.id.content);
        // With attachToRoot false, the dialog layout is only inflated here and is added to the
        // screen by the AlertDialog below.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.plan)).setText(planText);
        ((TextView) dialogView.findViewById(R.id.user_name)).setText("Pay : Rs" + pri);
        ((TextView) dialogView.findViewById(R.id.plan_description)).setText("VIP is the special class in F-World.");
        ((Button) dialogView.findViewById(R.id.pay_now)).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.create().show();
    }

    /**
     * Results carrying other request codes are ignored after the call to super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != gatway_request_cod) {
            return;
        }
        Log.d("finished_page111", "Finished111");
        // -1 is Activity.RESULT_OK. Any other result code, and any result extra other than "1",
        // ends with the same cancelled toast.
        if (resultCode == -1) {
            if (data.getStringExtra("result").equals("1")) {
                this.txn_details = data.getStringExtra("json");
                try {
                    // The gateway JSON must contain a "result" object with txnid and amount. If
                    // either is missing, the error is only printed and no server update is made.
                    JSONObject result = new JSONObject(this.txn_details).getJSONObject("result");
                    String tx_id = result.getString("txnid");
                    String price = result.getString("amount");
                    Log.d("valueisss", this.txn_details);
                    // The raw gateway JSON is forwarded together with the current plan, which
                    // fills the diamond argument.
                    updateWallet(tx_id, price, this.plan, this.txn_details);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("finished_page-", this.txn_details);
                return;
            }
            Toast.makeText(getContext(), "Transaction Canceled!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), "Transaction Canceled!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the JSON body from the stored user id, the gateway's transaction id and amount, and
     * the raw gateway JSON. The plan is sent under both diamond and duration; for example, a
     * six-month purchase sends "6" for both. A JSONException while filling the body is only
     * printed, and the request is still sent.
     */
    private void updateWallet(String tx_id, String price, String diamond, String data) {
        JSONObject parameters = new JSONObject();
        try {
            Log.d("userid=", this.user_id);
            parameters.put("fb_id", this.user_id);
            parameters.put("pay_u_tx_id", tx_id);
            parameters.put("price", price);
            parameters.put("diamond", diamond);
            parameters.put("data", data);
            parameters.put("duration", this.plan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp-home", parameters.toString());
        // A new Volley queue is created for every update.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Method 1 is Volley's POST, and the parameters object is sent as the JSON body.
        JsonObjectRequest request = new JsonObjectRequest(1, Variables.start_as_vip, parameters, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                String postData = response.toString();
                Log.d("viresponsis", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(postData);
                    // Only status 200 stores new_data's vip_status, duration and expire_at and
                    // sets islogin. Any other status shows a failure toast, and a missing new_data
                    // key is only printed.
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject newData = jsonObject.getJSONObject("new_data");
                        SharedPreferences.Editor editor = GetVIP.this.sharedPreferences.edit();
                        editor.putString(Variables.vip_status, newData.getString("vip_status"));
                        editor.putString(Variables.duration, newData.getString("duration"));
                        editor.putString(Variables.expire_at, newData.getString("expire_at"));
                        editor.putBoolean(Variables.islogin, true);
                        // commit writes synchronously, so the new VIP state is on disk before the
                        // callback returns.
                        editor.commit();
                    } else {
                        Toast.makeText(GetVIP.this.getActivity(), "Failed!!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("responspayment", postData);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GetVIP.this.getContext(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // The timeout is 120000 ms (two minutes), with one retry and a backoff multiplier of 1.0.
        // The cache is cleared just before the request is queued.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
