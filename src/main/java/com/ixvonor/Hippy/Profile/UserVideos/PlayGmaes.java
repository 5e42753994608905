/*
 * Inflates the games layout and wires only its back arrow to the activity's back handling; it
 * loads no data and keeps no state.
 */
package com.ixvonor.Hippy.Profile.UserVideos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvonor.Hippy.R;

/**
 * The games screen: a title and a back arrow.
 */
public class PlayGmaes extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view.
        View view = inflater.inflate(R.layout.fragment_play_gmaes, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
