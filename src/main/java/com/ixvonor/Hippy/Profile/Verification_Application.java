/*
 * Shows a checklist of verification requirements, read from shared preferences, and enables an
 * apply button only when every one is met. checkVerification reads the profile fields and counts
 * from preferences and sets each row's label (Completed/Incomplete, Linked/Link, Done/Shoot) and
 * the apply button's state and tint. It runs when the activity is created, on pull-to-refresh, and
 * after a social link is accepted. The rows lead to profile editing, video recording, or a dialog
 * that stores social_link in the fragment. The apply click checks the same four conditions again
 * from the current labels before it posts user_id and social_link to the server.
 */
package com.ixvonor.Hippy.Profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.Video_Recording.Video_Recoder_A;

import org.json.JSONException;
import org.json.JSONObject;

public class Verification_Application extends Fragment implements View.OnClickListener {
    private View view;
    private TextView info, apply, link_mobile, followers, shoot;
    private SwipeRefreshLayout swiperefresh;
    /**
     * countVideo and countFollowers default to "0" and are later parsed as integers; social_link
     * stays null until the dialog accepts a link longer than 20 characters, and it is held only by
     * this instance.
     */
    String countVideo = "0", countFollowers = "0", social_link = null, first_name, last_name, email, mobile, state, city, profile_pic, user_id = null;

    public Verification_Application() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These early reads give the counts values before the view exists, and checkVerification
        // reads them again each time it runs; user_id is read only here and falls back to "0" when
        // no id is stored.
        countVideo = Variables.sharedPreferences.getString(Variables.count_video, "0");
        countFollowers = Variables.sharedPreferences.getString(Variables.count_followers, "0");
        user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_verification__application, container, false);
        info = view.findViewById(R.id.info);
        info.setOnClickListener(this);

        apply = view.findViewById(R.id.apply);
        apply.setOnClickListener(this);

        link_mobile = view.findViewById(R.id.link_mobile);
        link_mobile.setOnClickListener(this);

        followers = view.findViewById(R.id.followers);
        followers.setOnClickListener(this);

        shoot = view.findViewById(R.id.shoot);
        shoot.setOnClickListener(this);

        swiperefresh = view.findViewById(R.id.swiperefresh);
        // A refresh re-reads preferences synchronously, so the spinner can be cleared as soon as
        // the labels are updated.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkVerification();
                swiperefresh.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so every view field that checkVerification touches is
        // already bound.
        checkVerification();
    }

    /**
     * All row states come from preferences plus social_link. The label text written here is read
     * back by the apply checks, so changing these strings means changing the comparisons that
     * follow and in onClick too.
     */
    private void checkVerification() {
        countVideo = Variables.sharedPreferences.getString(Variables.count_video, "0");
        countFollowers = Variables.sharedPreferences.getString(Variables.count_followers, "0");
        first_name = Variables.sharedPreferences.getString(Variables.f_name, "N/A");
        last_name = Variables.sharedPreferences.getString(Variables.l_name, "N/A");
        email = Variables.sharedPreferences.getString(Variables.u_mail, "N/A");
        mobile = Variables.sharedPreferences.getString(Variables.mobile, "N/A");
        city = Variables.sharedPreferences.getString(Variables.city, "N/A");
        state = Variables.sharedPreferences.getString(Variables.state, "N/A");

        // A missing key comes back as "N/A", and a stored literal "null" or an empty string counts
        // the same way, so any one of the six fields in that state marks the profile Incomplete.
        if (first_name.equals("N/A") || first_name == null || first_name.equals("null") || first_name.isEmpty() ||
                last_name.equals("N/A") || last_name == null || last_name.equals("null") || last_name.isEmpty() ||
                email.equals("N/A") || email == null || email.equals("null") || email.isEmpty() ||
                mobile.equals("N/A") || mobile == null || mobile.equals("null") || mobile.isEmpty() ||
                state.equals("N/A") || state == null || state.equals("null") || state.isEmpty() ||
                city.equals("N/A") || city == null || city.equals("null") || city.isEmpty()) {
            info.setText("Incomplete");
        } else {
            info.setText("Completed");
        }
        // An absent, empty or "null" mobile counts as unlinked, as in the "Incomplete" check above.
        if (!mobile.equals("N/A") && !mobile.equals("null") && !mobile.isEmpty()) {
            link_mobile.setText("Linked");
        } else {
            link_mobile.setText("Link");
        }
        // Video threshold: a stored "3" gives Done, while "2" gives Shoot.
        if (Integer.parseInt(countVideo) >= 3) {
            shoot.setText("Done");
        } else {
            shoot.setText("Shoot");
        }
        // All four must hold: a Completed profile, a Linked mobile, a non-null social_link and at
        // least 3 videos. countFollowers is read but plays no part in this condition. Otherwise
        // the button is disabled and tinted grey.
        if (info.getText().toString().equals("Completed") && link_mobile.getText().toString().equals("Linked") && social_link != null && Integer.parseInt(countVideo) >= 3) {
            apply.setEnabled(true);
            apply.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF1F46")));
        } else {
            apply.setEnabled(false);
            apply.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#95a5a6")));
        }

    }

    @Override
    public void onClick(View v) {
        // Both the info row and the mobile row open the profile editor, which is where the name,
        // contact and location fields are set.
        if (v.getId() == R.id.info) {
            Open_Edit_profile();

        } else if (v.getId() == R.id.link_mobile) {
            Open_Edit_profile();
        } else if (v.getId() == R.id.shoot) {
            shootVideo();
        } else if (v.getId() == R.id.followers) {
            alertDialog();
        } else if (v.getId() == R.id.apply) {
            // This repeats the enable condition from checkVerification, using the labels it last
            // set, so a request is sent only while the state that enabled the button still holds.
            if (info.getText().toString().equals("Completed") && link_mobile.getText().toString().equals("Linked") && social_link != null && Integer.parseInt(countVideo) >= 3) {
                //Send request
                saveVerificationApplication();
            } else {
                Toast.makeText(getActivity(), "Please complete all requirement details", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Recording starts only if every permission is already granted. If one is not,
     * check_permissions asks for it and this call does nothing more, so the user must tap again
     * after granting.
     */
    private void shootVideo() {
        if (check_permissions()) {
            boolean islogin = Variables.sharedPreferences.getBoolean(Variables.islogin, false);

            if (islogin) {
                Intent intent = new Intent(getActivity(), Video_Recoder_A.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

            } else {
                Toast.makeText(getActivity(), "You have to login first!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The editor is added on top of this fragment rather than replacing it, and it is pushed on
     * the back stack so that back returns here. The four animations cover enter, exit and the
     * reverse on pop.
     */
    public void Open_Edit_profile() {
        Edit_Profile_F fragment2 = new Edit_Profile_F();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.container, fragment2).commit();
    }

    /**
     * requestPermissions is called with request code 2, and this method returns false right away
     * without waiting for the user's answer.
     */
    public boolean check_permissions() {
        String[] PERMISSIONS = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA,
        };

        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            // do not have permissions
            requestPermissions(PERMISSIONS, 2);

            return false;
        } else {
            // permissions granted.
            return true;
        }
    }

    /**
     * Returns false at the first permission that is not granted; a null context, a null array or
     * an empty array skips the loop and yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The entered text is accepted only if it is longer than 20 characters. A 21-character link is
     * stored and the checklist is re-evaluated; a 15-character one shows an error and leaves
     * social_link unchanged.
     */
    private void alertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText edittext = new EditText(getActivity());
        builder.setMessage("Enter Over 100k Followers on FWorld or other social platforms");
        builder.setTitle("Enter Social link");

        builder.setView(edittext);

        builder.setPositiveButton("Attach Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                edittext.getText();
                if (edittext.getText().toString().length() > 20) {
                    social_link = edittext.getText().toString();
                    checkVerification();
                } else {
                    Toast.makeText(getActivity(), "Invalid Social link!!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // Remember, create doesn't show the dialog
        builder.show();

    }

    /**
     * Shows a blocking loader, posts fb_id and link as JSON, and cancels the loader on both the
     * success path and the error path.
     */
    private void saveVerificationApplication() {
        Functions.Show_loader(getActivity(), false, false);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", user_id);
            parameters.put("link", social_link);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respwwdwwqwq", parameters.toString());
        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.save_verification_application, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getuserprofile- ", response.toString());
                try {
                    // Status 201 means an application already exists and leaves the screen through
                    // back; 200 confirms the send and stays; any other status shows a failure
                    // message. A missing status key is caught and only logged, and the loader is
                    // still cancelled.
                    if (response.getInt("status") == 201) {
                        Toast.makeText(getActivity(), "Request aleardy send!!!", Toast.LENGTH_LONG).show();
                        getActivity().onBackPressed();
                    } else if (response.getInt("status") == 200) {
                        Toast.makeText(getActivity(), "Request has been sent", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Failed,please try again!!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Functions.cancel_loader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });

        // Sets a 120-second timeout with one retry; the backoff multiplier of 1.0 keeps the same
        // timeout for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                1,
                1.0f));

        // Clears every entry in the shared queue's cache before the request is added.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

}
