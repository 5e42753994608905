/*
 * Entry activity that first loads the shared preferences and screen size into Variables, which the
 * other screens read, then wires the bottom tabs. On a fresh start it opens Home if the islogin
 * flag is set; otherwise it posts the device account and push token to SignUp, stores the returned
 * user in preferences and only then opens Home. Every tab switch and the opening after signup go
 * through Open_Screen, which empties the back stack before replacing the container.
 */
package com.ixvonor.Hippy.Main_Menu;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Home.Home_F;
import com.ixvonor.Hippy.Profile.Profile_F;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PushToken;
import standin.SignIn;

/**
 * The launcher and the host of every screen: the three top screens (Home, Notifications,
 * Profile) are switched by the bottom bar, and the screens they open replace R.id.container.
 * When nobody is signed in it signs in with the device's account and the server's signup.
 */
public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Must run before any screen reads Variables.sharedPreferences, since fragments such as
        // Level_Privileges use it for the user id.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Saved as raw pixel counts in the shared Variables.
        Variables.screen_height = displayMetrics.heightPixels;
        Variables.screen_width = displayMetrics.widthPixels;

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_notification).setOnClickListener(this);
        findViewById(R.id.tab_profile).setOnClickListener(this);

        // On recreation the fragment manager restores the container itself, so nothing is opened
        // or requested again.
        if (savedInstanceState == null) {
            if (Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                Open_Screen(new Home_F());
            } else {
                Call_Api_For_Signup();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_home) {
            Open_Screen(new Home_F());
        } else if (view.getId() == R.id.tab_notification) {
            Open_Screen(new Notification());
        } else if (view.getId() == R.id.tab_profile) {
            Open_Screen(new Profile_F());
        }
    }

    /**
     * A top screen starts a new back stack.
     */
    public void Open_Screen(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so back from a top screen
        // leaves the activity.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so the top screen itself is never popped.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Sends the signed-in account and the push token to signup and keeps the user it answers.
     */
    private void Call_Api_For_Signup() {
        SignIn account = SignIn.account(this);
        String token = PushToken.get(this);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", account.id);
            parameters.put("first_name", account.first_name);
            parameters.put("last_name", account.last_name);
            parameters.put("profile_pic", account.picture);
            parameters.put("email", account.email);
            // Gender is sent empty and signup_type is always "gmail", whatever account is used.
            parameters.put("gender", "");
            parameters.put("signup_type", "gmail");
            parameters.put("version", Variables.app_version);
            parameters.put("device", Variables.device);
            parameters.put("device_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.SignUp, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp-signup", response.toString());
                // optString turns a numeric 200 into "200" too, so either form passes; a missing
                // code gives "" and shows msg as an error.
                if (!response.optString("code").equals("200")) {
                    Toast.makeText(MainMenuActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success msg holds an array whose first object is the user record.
                JSONObject user = response.optJSONArray("msg").optJSONObject(0);
                // apply writes asynchronously, and islogin true makes the next launch skip signup.
                Variables.sharedPreferences.edit()
                        .putString(Variables.u_id, user.optString("fb_id"))
                        .putString(Variables.f_name, user.optString("first_name"))
                        .putString(Variables.l_name, user.optString("last_name"))
                        .putString(Variables.u_pic, user.optString("profile_pic"))
                        .putString(Variables.official, user.optString("official"))
                        .putString(Variables.social_link, user.optString("social_link"))
                        .putString(Variables.device_token, token)
                        .putBoolean(Variables.islogin, true)
                        .apply();
                // Home opens only after success; on failure the container stays empty.
                Open_Screen(new Home_F());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainMenuActivity.this, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // 30-second timeout and one retry, with backoff 1.0 so the retry also waits 30 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }
}
