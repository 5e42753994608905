/*
 * Lists stories for either the signed-in user or another user, fetched with Retrofit and shown in
 * a vertical list. The static userType picks the mode. With "0", the signed-in user's id goes to
 * getstory and the add button shows. With any other value, the static userid goes to
 * getstory_for_other_user and the button is hidden. A blocking dialog shows while each request
 * runs, a swipe-to-refresh gesture repeats the request, and the add button opens CreateMyStories
 * in the main container.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvonor.Hippy.Profile.CreateMyStories;
import com.ixvonor.Hippy.Profile.MyStories.ListMyStories_Adapter;
import com.ixvonor.Hippy.Profile.MyStories.ModelMyStories;
import com.ixvonor.Hippy.Profile.MyStories.Msg;
import com.ixvonor.Hippy.Profile.StoriesGrid_Adapter;
import com.ixvonor.Hippy.Profile.StoriesModel;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyStories extends Fragment implements View.OnClickListener {


    View view;

    Context context;

    RecyclerView recyclerView;
    private DatabaseReference reference;
    StoriesGrid_Adapter adapter;
    ArrayList<StoriesModel> data_list;
    public static int width, height;

    public static String uid = "";
    private FloatingActionButton floating_action_button;
    Call callupload;
    IOSDialog iosDialog;
    /**
     * Static, so values set by the two-argument constructor are shared by every instance,
     * including ones the system makes again through the no-argument constructor.
     */
    public static String userid;
    public static String userType="0";
    int currentPage = -1;
    List<Msg> storyList;
    LinearLayoutManager layoutManager;
    ProgressBar p_bar;
    SwipeRefreshLayout swiperefresh;
    /**
     * A fixed range sent with every request; nothing in this class changes it, so there is no
     * paging.
     */
    int start = 0;
    int end = 10000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because getStories, first called from onCreateView, shows it; it
        // cannot be cancelled, so the screen stays blocked until a callback dismisses it.
        iosDialog = new IOSDialog.Builder(getActivity())
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_mynew_storey, container, false);
        context = getContext();

        recyclerView = view.findViewById(R.id.recylerview);

        recyclerView.setHasFixedSize(false);
        // The static uid is refreshed from the preferences each time the view is made.
        uid = Variables.sharedPreferences.getString(Variables.u_id, "0");

        floating_action_button = view.findViewById(R.id.floating_action_button);
        floating_action_button.setOnClickListener(this);



        swiperefresh = view.findViewById(R.id.swiperefresh);
        // The swipe spinner is stopped right after the request goes out, which leaves the dialog
        // as the only sign of progress.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStories();
                swiperefresh.setRefreshing(false);
            }
        });

        getStories();
        return view;
    }

    public MyStories() {
    }

    /**
     * Writes the static fields, so making any MyStories this way changes the mode for all
     * instances.
     */
    public MyStories(String userid, String userType) {
        MyStories.userid = userid;
        MyStories.userType = userType;
    }

    /**
     * Sends fb_id, my_fb_id and the start and end range. A status of 200 sets a new layout manager
     * and a ListMyStories_Adapter over the returned messages. Any other status shows a "No
     * Stories" toast. The dialog is dismissed on every path, a JSON error and a network failure
     * included.
     */
    private void getStories() {
        iosDialog.show();
        storyList = new ArrayList<>();
        JsonObject object = new JsonObject();
        if(userType.equals("0"))
            object.addProperty("fb_id", Variables.sharedPreferences.getString(Variables.u_id,""));
        else
            object.addProperty("fb_id", userid);
        object.addProperty("my_fb_id", Variables.sharedPreferences.getString(Variables.u_id,""));
        object.addProperty("start", String.valueOf(start));
        object.addProperty("end", String.valueOf(end));
        Log.d("fbisis", object.toString());

        if(userType.equals("0"))
            callupload = Variables.retrofitInterface.getstory(object);
        else
            callupload = Variables.retrofitInterface.getstory_for_other_user(object);

        callupload.enqueue(new Callback<ModelMyStories>() {

            @Override
            public void onResponse(Call<ModelMyStories> call, Response<ModelMyStories> response) {
                try {
                    // Turns the parsed body back into JSON with Gson so its "status" field can be
                    // read as an int.
                    JSONObject homeData = new JSONObject(new Gson().toJson(response.body()));
                    Log.d("responsis", new Gson().toJson(response.body()));
                    if (homeData.getInt("status") == 200) {

                        ModelMyStories model = response.body();
                        storyList = model.getMsg();

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        ListMyStories_Adapter as = new ListMyStories_Adapter(getActivity(), storyList);
                        recyclerView.setAdapter(as);
                        as.notifyDataSetChanged();
                        iosDialog.dismiss();
                    } else {
                        Toast.makeText(context, "No Stories",Toast.LENGTH_SHORT).show();
                        iosDialog.dismiss();
                    }
                } catch (JSONException e) {
                    iosDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ModelMyStories> call, Throwable t) {
                Log.d("error ", t.toString());
                iosDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.floating_action_button) {
            CreateMyStories createMyStories = new CreateMyStories();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, createMyStories);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set floating_action_button, so the button exists to show or
        // hide.
        if(userType.equals("0"))
            floating_action_button.setVisibility(View.VISIBLE);
        else
            floating_action_button.setVisibility(View.GONE);
    }
}
