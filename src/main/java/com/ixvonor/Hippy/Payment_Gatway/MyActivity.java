/*
 * Activity with no layout that runs the whole purchase inside onCreate: it takes a transaction id
 * from the payment gateway, then posts it with the user id and the plan extras to url, and
 * finishes on any reply. Subclasses reuse the flow by pointing url at another endpoint before
 * calling super.onCreate.
 */
package com.ixvonor.Hippy.Payment_Gatway;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PaymentGateway;

/**
 * Buys a recharge plan (extras id, diamond, amount) through the payment gateway. Unpaid: says so
 * and finishes, nothing is credited. Paid: the server credits the diamonds, then it finishes.
 */
public class MyActivity extends AppCompatActivity {
    /**
     * Field initializers run at construction, before onCreate, so AddGiftPayment's assignment
     * ahead of super.onCreate replaces this default.
     */
    protected String url = Variables.activateRechargePlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns synchronously here, and null is treated as an unpaid transaction.
        String txnid = PaymentGateway.pay(this, getIntent().getStringExtra("amount"));
        if (txnid == null) {
            Toast.makeText(this, "Transaction Canceled!!!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        JSONObject parameters = new JSONObject();
        try {
            // "" when no user id is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
            parameters.put("id", getIntent().getStringExtra("id"));
            parameters.put("diamond", getIntent().getStringExtra("diamond"));
            parameters.put("amount", getIntent().getStringExtra("amount"));
            // Android's JSONObject removes a key when given null, so room_id is left out when the
            // extra is absent, as for a plain recharge.
            parameters.put("room_id", getIntent().getStringExtra("room_id"));
            parameters.put("pay_u_tx_id", txnid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("responspayment", response.toString());
                // optInt gives 0 when status is missing, so such replies count as failed.
                if (response.optInt("status") == 200)
                    Toast.makeText(MyActivity.this, "Diamonds added", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MyActivity.this, "Failed!!!", Toast.LENGTH_SHORT).show();
                // Finishing in both callbacks returns the user to the calling screen.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyActivity.this, "Something wrong with Api", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // 120000 ms (two minutes) timeout with one retry and no backoff growth.
        request.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
}
