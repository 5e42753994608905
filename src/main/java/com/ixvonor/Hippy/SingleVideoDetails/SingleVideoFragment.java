package com.ixvonor.Hippy.SingleVideoDetails;

import com.ixvonor.Hippy.Home.Fragment_Follow;

import java.util.ArrayList;

/**
 * The video viewer at one video: the one at arg "pos" (default the first) of the viewer's list.
 */
public class SingleVideoFragment extends Fragment_Follow {

    @Override
    protected void readArguments() {
        super.readArguments();
        data_list = new ArrayList<>(data_list.subList(position, position + 1));
        position = 0;
    }
}
