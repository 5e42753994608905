/*
 * Shows a user's profile, fetched from the server by the id passed in the arguments, and routes
 * taps to related screens. onCreateView reads the id and type from the arguments and binds the
 * views. onActivityCreated adjusts visibility by type and starts the request, and Parse_data fills
 * the labels from the first user_data entry. Type "0" allows bio editing and shows the gallery
 * row; any other type hides the edit icon and the gallery row. The tap handlers open the fans,
 * contribution, gallery or edit screens by replacing the container and pushing onto the back
 * stack.
 */
package com.ixvonor.Hippy.Profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check on fragment constructors is suppressed for the constructor with arguments; it
 * stores userid and userType as fragment arguments, so a recreated fragment reads them again.
 */
@SuppressLint("ValidFragment")
public class ViewProfile extends Fragment implements View.OnClickListener {


    private View view;

    LinearLayout ll_user;
    private TextView top_fans, contribute, count_gallery, name, bio, city, gender, fid;
    private RelativeLayout contribution, rl_top_fans, rl_gallery;
    /**
     * userid and userType are overwritten from the arguments in onCreateView; "0" is the type that
     * enables editing.
     */
    String userid = null;
    String userType = "0";


    public ViewProfile() {
    }

    public ViewProfile(String fbid, String type) {
        Bundle args = new Bundle();
        args.putString("id", fbid);
        args.putString("type", type);
        setArguments(args);
        Log.d("fbidiso", fbid);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must be present, so the fragment has to be built with the two-argument
        // constructor or be given arguments before it is shown.
        userid = getArguments().getString("id");
        userType = getArguments().getString("type");
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_view_profile, container, false);
        fid = view.findViewById(R.id.id);
        gender = view.findViewById(R.id.gender);

        bio = view.findViewById(R.id.bio);
        bio.setOnClickListener(this);

        city = view.findViewById(R.id.city);


        contribution = view.findViewById(R.id.contribution);
        contribution.setOnClickListener(this);

        rl_top_fans = view.findViewById(R.id.rl_top_fans);
        rl_top_fans.setOnClickListener(this);
        ll_user = view.findViewById(R.id.llfans);
        top_fans = view.findViewById(R.id.top_fans);
        contribute = view.findViewById(R.id.contribute);


        rl_gallery = view.findViewById(R.id.rl_gallery);
        rl_gallery.setOnClickListener(this);

        count_gallery = view.findViewById(R.id.count_gallery);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView edit = view.findViewById(R.id.edit);
        // Both branches show the fans section; only types other than "0" hide the edit icon and
        // the gallery row.
        if (userType.equals("0")) {
            ll_user.setVisibility(View.VISIBLE);
        } else {
            ll_user.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);

            rl_gallery.setVisibility(View.GONE);

        }
        // The request is started here because it takes the queue from getActivity(), which is
        // available once the activity exists.
        getUSerProfile();
    }


    @Override
    public void onClick(View v) {
        // A bio tap opens the editor only for type "0"; for any other type it does nothing.
        if (v.getId() == R.id.bio) {
            if (userType.equals("0")) {
                Open_Edit_profile();
            }
        } else if (v.getId() == R.id.rl_top_fans) {
            Open_Followers();
        } else if (v.getId() == R.id.contribution) {
            Open_Contribution();
        } else if (v.getId() == R.id.rl_gallery) {
            openGallery();
        }
    }

    /**
     * Opens Contribution with the id and from_where "following" in its arguments, replacing the
     * current fragment and adding it to the back stack.
     */
    public void Open_Following() {
        Contribution fragment3 = new Contribution(userid);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle args = new Bundle();
        args.putString("id", userid);
        args.putString("from_where", "following");
        fragment3.setArguments(args);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment3).commit();
    }


    /**
     * Sends the same userid under both my_fb_id and fb_id, with the response handed to Parse_data.
     */
    private void getUSerProfile() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("my_fb_id", userid);
            parameters.put("fb_id", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("respwwdwwqwq", parameters.toString());
        RequestQueue requestQueue = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Variables.userprofile, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getuserprofile- ", response.toString());
                Parse_data(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the fragment is no longer attached, getActivity() cannot supply a context for
                // the toast, so an error that arrives at that point returns early.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }
        });

        // Sets a 120-second timeout with one retry at the same timeout, then clears the shared
        // queue's cache before adding the request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                1,
                1.0f));
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Only status 200 updates the views; any other status leaves them as laid out. The counts are
     * shown as raw strings, and only element 0 of user_data is read. A missing key throws
     * JSONException, which is logged and stops the filling, so fields already set keep their new
     * values.
     */
    private void Parse_data(JSONObject response) {
        try {
            if (response.getInt("status") == 200) {
                top_fans.setText(response.getString("topfanscount"));
                contribute.setText(response.getString("topcontributioncount"));
                count_gallery.setText(response.getString("totalcoverpics"));
                JSONArray ar = response.getJSONArray("user_data");
                JSONObject obj = ar.getJSONObject(0);
                String f_id = obj.getString("fb_id");
                String first_name = obj.getString("first_name");
                String last_name = obj.getString("last_name");
                String gender_ = obj.getString("gender");


                String city_ = obj.getString("city");

                city.setText(city_);

                fid.setText(f_id);
                bio.setText(obj.getString("bio"));
                Log.d("gendersssssss", gender_);
                // "m" or "Male" shows Male; any other value, including an empty one, shows Female.
                if (gender_.equals("m") || gender_.equals("Male")) {
                    gender.setText("Male");
                } else {
                    gender.setText("Female");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the verification screen's editor, this replaces the profile. Popping back therefore
     * rebuilds the view and runs onActivityCreated again, which re-fetches the profile with the
     * same arguments.
     */
    public void Open_Edit_profile() {
        Edit_Profile_F fragment2 = new Edit_Profile_F();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment2).commit();
    }

    /**
     * Open_Followers and Open_Contribution differ only in the "type" argument, "fans" or "contri",
     * which TopFans_and_Contribution receives along with the id.
     */
    public void Open_Followers() {
        TopFans_and_Contribution fragment5 = new TopFans_and_Contribution();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle args = new Bundle();
        args.putString("id", userid);
        args.putString("type", "fans");
        fragment5.setArguments(args);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment5).commit();
    }

    public void Open_Contribution() {
        TopFans_and_Contribution fragment5 = new TopFans_and_Contribution();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle args = new Bundle();
        args.putString("id", userid);
        args.putString("type", "contri");
        fragment5.setArguments(args);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment5).commit();
    }

    /**
     * The gallery fragment also receives type "contri" alongside the id, and it is shown in place
     * of the profile with a back-stack entry.
     */
    public void openGallery() {
        GalleryCover_Photo fragment5 = new GalleryCover_Photo();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle args = new Bundle();
        args.putString("id", userid);
        args.putString("type", "contri");
        fragment5.setArguments(args);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, fragment5).commit();
    }


}
