/*
 * Activity with no layout that pays the "amount" extra and at once returns the outcome to its
 * caller through setResult.
 */
package com.ixvonor.Hippy.Payment_Gatway;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PaymentGateway;

/**
 * Pays the "amount" extra through the payment gateway and finishes. Paid: RESULT_OK with
 * "result" = "1" and "json" = {"result":{"txnid","amount"}}; otherwise RESULT_CANCELED.
 */
public class MyGatway extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String amount = getIntent().getStringExtra("amount");
        String txnid = PaymentGateway.pay(this, amount);
        if (txnid != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("txnid", txnid);
                result.put("amount", amount);
                Intent intent = new Intent();
                intent.putExtra("result", "1");
                // E.g. txnid "T1" and amount "100" give {"result":{"txnid":"T1","amount":"100"}},
                // and the JSON travels as a string.
                intent.putExtra("json", new JSONObject().put("result", result).toString());
                setResult(RESULT_OK, intent);
            } catch (JSONException e) {
                // setResult is then never called, so the caller receives the default
                // RESULT_CANCELED.
                e.printStackTrace();
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes at once on every path, delivering the result.
        finish();
    }
}
