/*
 * Loads the image_url argument with Picasso into one ImageView, showing the profile placeholder
 * while loading, and closes through the activity's back handling.
 */
package com.ixvonor.Hippy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

/**
 * Shows the picture of the "image_url" argument over the whole screen.
 */
public class See_Full_Image_F extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_full_image, container, false);
        ImageView single_image = view.findViewById(R.id.single_image);
        try {
            // Picasso rejects an empty path with IllegalArgumentException, which the catch turns
            // into the placeholder; a null url does not throw and also leaves the placeholder.
            // getArguments() must be non-null.
            Picasso.get().load(getArguments().getString("image_url"))
                    .placeholder(R.drawable.profile_image_placeholder).into(single_image);
        } catch (IllegalArgumentException e) {
            single_image.setImageResource(R.drawable.profile_image_placeholder);
        }
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
