/*
 * Shows a room's level progress from a JSON string passed as the fragment's "json" argument.
 * onCreateView binds the views and the back button. onActivityCreated resets the crossed-level
 * list and hands the argument to getLevel, which parses it and fills a RecyclerView with every
 * level, together with the ids of the levels the room has crossed. Tapping back removes this
 * fragment.
 */
package com.ixvonor.Hippy.Chatroom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.ixvonor.Hippy.Level_And_Privileges.LevelListadapter;
import com.ixvonor.Hippy.Level_And_Privileges.LevelModel;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomLevel_Details extends Fragment implements View.OnClickListener {
    private TextView level,likes;
    private ImageView back;
    private View view;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    private List<LevelModel> list;
    /**
     * Ids of the levels the room has crossed; the adapter gets it alongside the full level list.
     */
    private List<String> crossed_list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.room_level_details, container,false);
        level = view.findViewById(R.id.level);
        recyclerView = view.findViewById(R.id.recyclerView);
        likes = view.findViewById(R.id.likes);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        requestQueue = Variables.requestQueue(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        crossed_list = new ArrayList<>();
                // The fragment must be created with arguments holding a "json" string, because
                // getArguments() is dereferenced directly.
                getLevel(getArguments().getString("json"));

        }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }




    /**
     * Nothing is shown unless status is 200. A JSONException at any point skips setting the
     * adapter, though any crossed ids already read stay in crossed_list.
     */
    private void getLevel(String json){
        crossed_list.clear();
        // A new list is made on each call while crossed_list is cleared and reused, so each call
        // replaces earlier results.
        list = new ArrayList<>();
        Log.d("dsdsdsds-", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("status")==200) {
                Log.d("dsdsdsds-", "1");

                String url = jsonObject.getString("img_url");
                JSONArray crossed = jsonObject.getJSONArray("crossed_level_info");
                JSONArray all_level_info = jsonObject.getJSONArray("All_level_info");
                Log.d("dsdsdsds-", "2");

                // The level view is overwritten on each pass, so it ends with the last crossed
                // entry's title. With no crossed entries, it keeps its layout text.
                for (int i = 0; i < crossed.length(); i++) {
                    JSONObject obj = crossed.getJSONObject(i);
                    crossed_list.add(obj.getString("RoomlevelDecideGift_id"));
                    level.setText(obj.getString("title"));
                    Log.d("dsdsdsds-", "3");

                }
                Log.d("dsdsdsds-", "4");

                for (int i = 0; i < all_level_info.length(); i++) {
                    JSONObject level_info = all_level_info.getJSONObject(i);
                    LevelModel levelModel = new LevelModel();
                    levelModel.setLevel_id(level_info.getString("RoomlevelDecideGift_id"));
                    // Icon addresses are img_url joined directly to each icon name: img_url "A/"
                    // with icon "b.png" gives "A/b.png", so img_url must carry its own trailing
                    // separator.
                    levelModel.setIcon(url+ level_info.getString("icon"));
                    levelModel.setLevel_name(level_info.getString("title"));
                    levelModel.setExpo(level_info.getString("gift_count"));
                    levelModel.setDescription(level_info.getString("des"));
                    list.add(levelModel);
                    Log.d("dsdsdsds-", "5");

                }
                Log.d("dsdsdsds-", "6");

                LinearLayoutManager layoutManager1=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(layoutManager1);
                LevelListadapter levelListadapter = new LevelListadapter( getContext(), list, crossed_list,"Gift: ");
                recyclerView.setAdapter(levelListadapter);
                levelListadapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // commit() schedules the removal rather than running it at once.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }


    }
