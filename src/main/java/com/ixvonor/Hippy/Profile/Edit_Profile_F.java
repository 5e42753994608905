/*
 * Loads the user's current profile into a form, checks it and posts the changes. When the view is
 * created, getUserProfile asks userprofile for the data and fills the fields. On save,
 * Call_Api_For_Edit posts the edited values to edit_profile. On status 200 it copies them into the
 * prefs and goes back. Both requests go through send, which builds a new Volley queue for each
 * call and reports any network error with a toast.
 */
package com.ixvonor.Hippy.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's names, gender, bio, mobile, city and state (edit_profile); all but
 * the bio are also kept in the prefs.
 */
public class Edit_Profile_F extends Fragment implements View.OnClickListener {

    View view;
    EditText firstname_edit, lastname_edit, user_bio_edit, mobile_edit, city_edit, state_edit;
    RadioButton male_btn, female_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        firstname_edit = view.findViewById(R.id.firstname_edit);
        lastname_edit = view.findViewById(R.id.lastname_edit);
        user_bio_edit = view.findViewById(R.id.user_bio_edit);
        mobile_edit = view.findViewById(R.id.mobile_edit);
        city_edit = view.findViewById(R.id.city_edit);
        state_edit = view.findViewById(R.id.state_edit);
        male_btn = view.findViewById(R.id.male_btn);
        female_btn = view.findViewById(R.id.female_btn);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);

        // The load starts as soon as the form is built; its answer replaces anything typed into
        // the fields before it arrives.
        getUserProfile();
        return view;
    }

    /**
     * Fills the form with the user's current names, gender, bio, mobile, city and state.
     */
    private void getUserProfile() {
        JSONObject parameters = new JSONObject();
        try {
            // The user's id is sent as fb_id, with "0" if none is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Variables.userprofile, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject user = response.optJSONArray("user_data").optJSONObject(0);
                firstname_edit.setText(user.optString("first_name"));
                lastname_edit.setText(user.optString("last_name"));
                user_bio_edit.setText(user.optString("bio"));
                mobile_edit.setText(user.optString("mobile"));
                city_edit.setText(user.optString("city"));
                state_edit.setText(user.optString("state"));
                String gender = user.optString("gender");
                // The same reading as ViewProfile: "m" or "Male" is male, anything else female.
                if (gender.equals("m") || gender.equals("Male")) {
                    male_btn.setChecked(true);
                } else {
                    female_btn.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.save) {
            // Only the first name is required; every other field may be sent empty.
            if (firstname_edit.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Enter first name", Toast.LENGTH_SHORT).show();
            } else {
                Call_Api_For_Edit();
            }
        }
    }

    private void Call_Api_For_Edit() {
        final String first_name = firstname_edit.getText().toString().trim();
        final String last_name = lastname_edit.getText().toString().trim();
        final String bio = user_bio_edit.getText().toString().trim();
        // Sends "f" only when female is checked; otherwise "m" is sent, even when neither button
        // is checked.
        final String gender = female_btn.isChecked() ? "f" : "m";
        final String mobile = mobile_edit.getText().toString().trim();
        final String city = city_edit.getText().toString().trim();
        final String state = state_edit.getText().toString().trim();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("first_name", first_name);
            parameters.put("last_name", last_name);
            parameters.put("gender", gender);
            parameters.put("bio", bio);
            parameters.put("mobile", mobile);
            parameters.put("city", city);
            parameters.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(Variables.edit_profile, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 200) {
                    // commit() writes at once, so the prefs already hold the new values before the
                    // screen goes back.
                    Variables.sharedPreferences.edit()
                            .putString(Variables.f_name, first_name)
                            .putString(Variables.l_name, last_name)
                            .putString(Variables.gender, gender)
                            .putString(Variables.mobile, mobile)
                            .putString(Variables.city, city)
                            .putString(Variables.state, state)
                            .commit();
                    Toast.makeText(getActivity(), "Profile Updated", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), "" + response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void send(String url, JSONObject parameters, Response.Listener<JSONObject> listener) {
        Log.d("editprofile", url + " " + parameters.toString());
        // A new queue is created for each request rather than shared across calls.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // The first try waits 120000 ms (120 s) with one retry; Volley grows the timeout by itself
        // times 1.0, so the retry waits 120 + 120 × 1.0 = 240 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));
        // Clears this new queue's cache before the request is added.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }
}
