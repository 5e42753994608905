/*
 * Shows the live screen: a scrollable tab strip over a view pager of live categories, plus a live
 * button and a back button. onCreateView wires both buttons, checks location permissions, stores
 * the shared preferences in the static Variables field and attaches the tab adapter. The live
 * button reads the login flag from that static field, which is assigned before any tap can happen.
 * askPermission either starts LocationMonitoringService or asks for both location permissions,
 * using request code permissionCheck.
 */
package com.ixvonor.Hippy.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvonor.Hippy.CheckInternetConnection;
import com.ixvonor.Hippy.LocationMonitoringService;
import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.ixvonor.Hippy.PlayLiveVideo.GoToLive;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

public class F_livenew extends Fragment {

    //permission variable
    int permissionCheck = 11;
    ImageView live;
    ImageView back;
    Context context;


    View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    int swipe_count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_f__talent1, container, false);
        live = view.findViewById(R.id.live);
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("islogin", String.valueOf(Variables.sharedPreferences.getBoolean(Variables.islogin, false)) );

                // The listener only runs after onCreateView returns, so the code below has already set
                // the shared preferences and the context.
                if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {
                    Toast.makeText(context, "You are not  login", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getContext(), GoToLive.class);
                    // The intent carries FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }

            }
        });


        back = view.findViewById(R.id.back);
        // Opens the main menu, then finishes this activity and every activity below it with the
        // same affinity, so pressing back from the main menu cannot return here.
        back.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MainMenuActivity.class);
            startActivity(intent);
            getActivity().finish();
            getActivity().finishAffinity();
        });

        // Runs before context is assigned, so the activity is passed for both arguments.
        askPermission(getActivity(), getActivity());
        context = getContext();

        // This static field is what the live button's login check reads, so it must be set before
        // any click arrives.
        Variables.sharedPreferences = getActivity().getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);

        tabLayout = view.findViewById(R.id.tablayout_main);
        viewPager = view.findViewById(R.id.viewpager_id);

        // Set Tabs inside Toolbar
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        F_Live_Tab_Adapter adapter = new F_Live_Tab_Adapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // set the tab navigation listener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index, for example tab 2 shows page 2.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Both coarse and fine location must already be granted for the service to start, and even
     * then only while a network connection exists. Granted permissions with no network do nothing,
     * and nothing retries. If either permission is missing, both are requested together under
     * permissionCheck.
     */
    public void askPermission(Context mContext, Activity mActivity) {
        int locationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermission2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission == PackageManager.PERMISSION_GRANTED && locationPermission2 == PackageManager.PERMISSION_GRANTED) {
            if (CheckInternetConnection.isNetworkConnected(mContext)) {
                Log.i("RESPONSE_PERMISSION", "ALL_GRANTED");
                mContext.startService(new Intent(mContext, LocationMonitoringService.class));
            }


        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,}, permissionCheck);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // do nothing
        if (requestCode == permissionCheck) { // If request is cancelled, the result arrays are empty.
            // An empty array means the request was cancelled. Index 0 is coarse location, because
            // it comes first in the requested array.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }


}
