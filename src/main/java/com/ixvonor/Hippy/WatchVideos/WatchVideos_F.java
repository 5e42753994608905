/*
 * Hosts one Fragment_Follow in R.id.container and passes the intent's video list and start
 * position as its arguments.
 */
package com.ixvonor.Hippy.WatchVideos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.Home.Fragment_Follow;
import com.ixvonor.Hippy.R;

/**
 * The video viewer as an Activity: extras "arraylist" (the videos) and "position".
 */
public class WatchVideos_F extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_videos);
        // Adds the fragment only on first creation. After a recreate the fragment manager restores
        // it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment_Follow fragment_follow = new Fragment_Follow();
            Bundle bundle = new Bundle();
            bundle.putSerializable("arraylist", getIntent().getSerializableExtra("arraylist"));
            // The int position is stored as a string under "pos": 3 becomes "3", and a missing
            // extra gives "0".
            bundle.putString("pos", String.valueOf(getIntent().getIntExtra("position", 0)));
            fragment_follow.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment_follow).commit();
        }
    }
}
