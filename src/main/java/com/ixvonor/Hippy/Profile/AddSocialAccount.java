/*
 * Shows a fixed list of five social networks together with the links the server returns for the
 * signed-in user. onCreate reads the stored user id and the arguments. onActivityCreated sets up
 * the vertical list and calls refresh. refresh posts the id, then Parse_data2 collects the
 * server's links into selected_list before socialList builds the five rows and hands both lists to
 * SocialList_Adapter. A swipe on the list reruns the same request, and the fragment passes itself
 * to the adapter as well.
 */
package com.ixvonor.Hippy.Profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixvonor.Hippy.Interface.Refresh;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSocialAccount extends Fragment implements View.OnClickListener,Refresh {

    /**
     * Rows for the five fixed networks; created in onActivityCreated and refilled by socialList,
     * so it must exist before the first reply arrives.
     */
    private List<SocialList> modelList;
    private RecyclerView recyclerView;
    private TextView link_now;
    String user_id=null;
    String social_json=null;
    /**
     * Links returned by the server, cleared at the start of each parse and handed to the adapter
     * alongside modelList.
     */
    private List<SocialList> selected_list;
    private View view;
    private SwipeRefreshLayout swiperefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "0" when no user id has been stored.
        user_id= Variables.sharedPreferences.getString(Variables.u_id,"0");
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        social_json=getArguments().getString("social_json");
        selected_list=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_add_social_account, container, false);
        recyclerView=view.findViewById(R.id.recyclerView);
        swiperefresh=view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The swipe spinner is stopped at once; refresh shows its own progress dialog
                // while the request runs.
                swiperefresh.setRefreshing(false);
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created here, before refresh(), because the reply handler clears and fills
        // it.
        modelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refresh();
    }

    /**
     * Posts the stored user id as "fb_id" to the profile endpoint and rebuilds the list from the
     * reply. The dialog is dismissed on both success and error. Each call goes through the
     * app's one RequestQueue.
     */
    @Override
    public void refresh() {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Wait...");
        pDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue jsonreq = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, Variables.userprofile, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                pDialog.dismiss();
                Log.d("getuserprofile- ", response.toString());
                Parse_data2(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }

        });
        // Timeout of 120000 ms, two minutes per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Empties the queue's response cache before the request is added.
        jsonreq.getCache().clear();
        jsonreq.add(jsonobj);
    }

    /**
     * Reads the status field, and only 200 leads to rows being built. Each element of
     * "socail_link" becomes a SocialList with its link id, name, base URL and image URL. A missing
     * key throws JSONException, which is printed; the shown list then stays as it was, and
     * selected_list may hold only the entries parsed so far.
     */
    private void Parse_data2(JSONObject response) {
        selected_list.clear();
        try {
            int status=response.getInt("status");
            if (status==200)
            {
                JSONArray ar=response.getJSONArray("socail_link");
                Log.d("esadsdsfsf",ar.toString());
                // The network list is rebuilt whether the array is empty or not; only the contents
                // of selected_list differ.
                if (ar.length()>0)
                {
                    for (int i=0;i<ar.length();i++)
                    {
                        JSONObject jsonObject=ar.getJSONObject(i);
                        SocialList socialList=new SocialList();
                        socialList.setLink_id(jsonObject.getString("sociallink_id"));
                        socialList.setName(jsonObject.getString("slname"));
                        socialList.setBaseUrl(jsonObject.getString("baseurl"));
                        socialList.setUrl(jsonObject.getString("imgurl"));
                        Log.d("namsisis",jsonObject.getString("slname"));
                        selected_list.add(socialList);

                    }
                     socialList();
                }else{
                    socialList();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the same five rows on every call: Facebook, Instagram, Twitter, Google+ and Youtube.
     * Each row gets an icon, a base URL, match 0, and an empty link id and image URL. A new
     * adapter is set each time, so a refresh replaces the previous adapter rather than updating
     * it.
     */
    private void socialList() {
        modelList.clear();
        // The index picks which network to fill; adding a network means raising the bound and
        // adding a branch, since an index without a branch adds nothing.
        for (int i=0;i<5;i++)
        {

            SocialList socialList=new SocialList();
            if (i==0)
            {
                socialList.setId(R.drawable.facebook);
                socialList.setName("Facebook");
                socialList.setMatch(0);
                socialList.setUrl("");
                socialList.setLink_id("");
                socialList.setBaseUrl("https://www.facebook.com/");
                modelList.add(socialList);
            } else if (i==1) {
                socialList.setId(R.drawable.instagram);
                socialList.setName("Instagram");
                socialList.setUrl("");
                socialList.setLink_id("");
                socialList.setBaseUrl("https://www.instagram.com/");
                socialList.setMatch(0);
                modelList.add(socialList);
            }
            else if (i==2) {
                socialList.setId(R.drawable.ic_twitter);
                socialList.setName("Twitter");
                socialList.setUrl("");
                socialList.setBaseUrl("https://twitter.com/");
                socialList.setMatch(0);
                socialList.setLink_id("");
                modelList.add(socialList);
            } else if (i==3) {
                socialList.setId(R.drawable.google_plus);
                socialList.setName("Google+");
                socialList.setUrl("");
                socialList.setLink_id("");
                socialList.setBaseUrl("https://myaccount.google.com/");
                socialList.setMatch(0);
                modelList.add(socialList);
            } else if (i==4) {
                socialList.setId(R.drawable.youtube2);
                socialList.setName("Youtube");
                socialList.setUrl("");
                socialList.setLink_id("");
                socialList.setBaseUrl("https://www.youtube.com/");
                socialList.setMatch(0);
                modelList.add(socialList);
            }

        }

        // selected_list must already hold the parsed links here; Parse_data2 fills it before
        // calling this method.
        SocialList_Adapter socialList_adapter= new SocialList_Adapter(getActivity(),modelList,selected_list,AddSocialAccount.this);

        recyclerView.setAdapter(socialList_adapter);
        socialList_adapter.notifyDataSetChanged();
    }

    /**
     * Posts the stored user id to the link endpoint with the shared loader shown. On status 200 it
     * shows "Saved" and goes back; any other status asks the user to try again. The loader is
     * cancelled after the reply is handled, or on a network error. A missing status field throws
     * JSONException, which is printed before the loader is cancelled.
     */
    private void linkSocialAccount() {
        Functions.Show_loader(getActivity(),false,false);
        JSONObject params = new JSONObject();
        try {
            params.put("fb_id",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("respwwdwwqwq", params.toString());
        RequestQueue jsonreq = Variables.requestQueue(getActivity());
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, Variables.link_social_account, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                Log.d("getuserprofile- ", response.toString());
                try {
                    int status=response.getInt("status");
                    if (status==200)
                    {
                        Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
                        Variables.sharedPreferences.edit();
                        getActivity().onBackPressed();
                    }else{
                        Toast.makeText(getActivity(), "Failed,please try again!!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Functions.cancel_loader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Functions.cancel_loader();
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
                Log.d("respo", error.toString());
            }

        });
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonreq.getCache().clear();
        jsonreq.add(jsonobj);
    }
}
