/*
 * Screen with one button that toggles a Broadcaster: starting fills in author, custom data and
 * title from the stored user and the title field, and the broadcaster's callbacks then update the
 * status text or close the screen.
 */
package com.ixvonor.Hippy.PlayLiveVideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import standin.Broadcaster;

/**
 * Go live: the broadcast is listed (author = the user id, customData = the user's name) while the
 * user is live, and removed when the user ends it or leaves this screen.
 */
public class GoToLive extends AppCompatActivity implements Broadcaster.Observer {
    Broadcaster broadcaster;
    EditText live_title;
    TextView live_status;
    Button golive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_live);
        // Loaded here too so the stored user fields are readable even if this screen opens without
        // MainMenuActivity running first.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        // This activity is the observer, so start and stop arrive at onBroadcastStarted and
        // onBroadcastStopped.
        broadcaster = new Broadcaster(this, Variables.uploadlivedata, this);
        live_title = findViewById(R.id.live_title);
        live_status = findViewById(R.id.live_status);
        golive = findViewById(R.id.golive);
        golive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcaster.isBroadcasting()) {
                    broadcaster.stopBroadcast();
                } else {
                    // "0" when no user id is stored.
                    broadcaster.setAuthor(Variables.sharedPreferences.getString(Variables.u_id, "0"));
                    // E.g. "First" and "Last" give "First Last"; missing parts become "", leaving
                    // a stray space.
                    broadcaster.setCustomData(Variables.sharedPreferences.getString(Variables.f_name, "") + " "
                            + Variables.sharedPreferences.getString(Variables.l_name, ""));
                    broadcaster.setTitle(live_title.getText().toString());
                    broadcaster.startBroadcast();
                }
            }
        });
    }

    @Override
    public void onBroadcastStarted(String id) {
        live_status.setText("You are live");
        golive.setText("End Live");
    }

    @Override
    public void onBroadcastStopped() {
        Toast.makeText(this, "Live ended", Toast.LENGTH_SHORT).show();
        // Finishing leads to onDestroy, which calls stopBroadcast again.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the broadcast when the screen goes away by any route, including back.
        broadcaster.stopBroadcast();
    }
}
