/*
 * Shows the signed-in user's feedback entries, fetched from the server once the host activity
 * exists and again on each swipe-to-refresh. onCreate builds one spinner dialog. getFeedback shows
 * it before every request and closes it in every reply, error and failure branch. onCreateView
 * starts the list as a three-column grid and ties its nested scrolling to the profile screen's
 * shared scroll view. A successful reply swaps the grid for a vertical list bound to a new
 * adapter, and the create button stacks a new-feedback screen on top.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFragment extends Fragment implements View.OnClickListener {
    private LinearLayout back;
    String user_id;
    RecyclerView recyclerView;
    MyVideos_Adapter adapter;
    ArrayList<Home_Get_Set> data_list;
    public static int myvideo_count = 0;
    private SwipeRefreshLayout refreshLayout;
    Context context;
    View view;
    /**
     * Static, so it outlives this fragment; each successful fetch overwrites it with the reply's
     * url value, which is also handed to the list adapter.
     */
    public static String img_url = "";
    /**
     * Reset to an empty list at the start of each fetch and replaced by the reply's data on status
     * 200.
     */
    List<FeedbackList> feedbackLists;
    private ImageView creatfeedback;
    IOSDialog iosDialog;

    /**
     * The id is only stored; getFeedback reads the user id from shared preferences instead.
     */
    public FeedBackFragment(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The no-argument form lets the framework recreate the fragment; user_id is then null.
     */
    public FeedBackFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here so every fetch reuses the same dialog; it is not cancellable, so only
        // the request callbacks close it.
        iosDialog = new IOSDialog.Builder(getActivity())
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feed_back, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.recylerview);
        // The three-column grid only lasts until the first successful reply, which replaces it
        // with a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        back = view.findViewById(R.id.back);
        creatfeedback = view.findViewById(R.id.creatfeedback);
        creatfeedback.setOnClickListener(this);
        back.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh);
        // View.OnScrollChangeListener exists only from API 23, so older devices keep nested
        // scrolling on for good; newer ones start with it off and let the listener below switch
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canScrollVertically(1) is false once the outer view cannot scroll further down, and
            // the list then takes over scrolling. Setting the listener replaces any earlier one on
            // this shared static view.
            Profile_F.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!Profile_F.scrollView.canScrollVertically(1)) {
                        recyclerView.setNestedScrollingEnabled(true);
                        Log.d("resp", "scroll-end");
                    } else {
                        recyclerView.setNestedScrollingEnabled(false);
                        Log.d("resp", "scroll-left");
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here, after onCreateView, because the reply handler writes into recyclerView.
        getFeedback();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFeedback();
                // Runs right after the request is queued, not when it ends, so the pull indicator
                // hides at once and the spinner dialog shows progress instead.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reinstalls the listener whenever this page becomes visible, since another page may have
        // replaced it on the shared scroll view; the view check skips calls that come before
        // onCreateView.
        if (view != null && isVisibleToUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Profile_F.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!Profile_F.scrollView.canScrollVertically(1)) {
                        recyclerView.setNestedScrollingEnabled(true);
                        Log.d("resp", "scroll-end");
                    } else {
                        recyclerView.setNestedScrollingEnabled(false);
                        Log.d("resp", "scroll-left");
                    }
                }
            });
        }
    }

    private void getFeedback() {
        iosDialog.show();

        feedbackLists = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        // Sends {"fb_id": id}, with an empty id when none is stored.
        jsonObject.addProperty("fb_id", Variables.sharedPreferences.getString(Variables.u_id, ""));
        Call<ModelFeedback> call = Variables.retrofitInterface.app_feedbackList(jsonObject);
        Log.d("fbisis", jsonObject.toString());
        call.enqueue(new Callback<ModelFeedback>() {
            @Override
            public void onResponse(Call<ModelFeedback> call, Response<ModelFeedback> response) {

                try {
                    // The body is turned back into JSON only to read status; a null body
                    // serializes to null, which JSONObject rejects with a JSONException, so
                    // control lands in the catch below.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getInt("status") == 200) {
                        ModelFeedback feedback = response.body();
                        feedbackLists = feedback.getData();
                        img_url = feedback.getUrl();
                        // Each successful fetch builds a fresh layout manager and adapter, so
                        // refreshed data never reuses the old adapter.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        ListFeedback_Adapter listFeedback_adapter = new ListFeedback_Adapter(getActivity(), feedbackLists, img_url);
                        recyclerView.setAdapter(listFeedback_adapter);
                        listFeedback_adapter.notifyDataSetChanged();
                        iosDialog.dismiss();
                    } else {
                        // Any status other than 200 leaves the current list as it is.
                        Toast.makeText(context, "No Feedback", Toast.LENGTH_SHORT).show();
                        iosDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iosDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("error ", t.toString());
                iosDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back pops the back stack, so the profile shows again.
            getActivity().onBackPressed();

        } else if (v.getId() == R.id.creatfeedback) {
            // add, not replace, keeps this fragment alive under the new one in R.id.container, and
            // the back-stack entry lets back remove only the new screen.
            CreateFeedback fragment1 = new CreateFeedback();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, fragment1);
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
