/*
 * Binds a list of ModelUser entries to discover_list rows, showing each user's name, picture,
 * follow label and, for type "2" users, a like count. Tapping a row opens ViewUsersProfile in
 * R.id.container, with the user's fields passed as Bundle arguments. Tapping the follow label
 * calls getFollow, which posts a JSON request through Volley and updates that row's label and
 * progress bar from the response. The context serves Glide, layout inflation and toasts, and is
 * cast to AppCompatActivity for fragment transactions, so it must be an activity.
 */
package com.ixvonor.Hippy.Discover;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.ixvonor.Hippy.Profile.ViewUsersProfile;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.List;

import org.json.JSONObject;

public class DiscoverSearchedAdapter extends RecyclerView.Adapter<DiscoverSearchedAdapter.ViewHolder> {

    private Context context;
    private List<ModelUser> list;

    public DiscoverSearchedAdapter(Context context, List<ModelUser> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.discover_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ModelUser user = list.get(position);

 holder.name.setText(user.getName());
            Glide.with(context).load(user.getImage())
                    .centerCrop()
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                    .into(holder.profile_image);

        // Any status other than 1 leaves the label as inflated.
        if (user.getFollow_status() == 1){
            holder.fallow.setText("Following");
        }
 // A null type makes equals throw, and the catch then leaves details untouched; for type "2" with
 // 15 likes the text is "15 Likes".
 try {
     if (user.getType().equals("2")){
         holder.details.setText(user.getLike_count()+" Likes");
     }else {
         holder.details.setText("");
     }
 }catch (NullPointerException e){
 }


        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUsersProfile fragment1 = new ViewUsersProfile();
                // These keys are the arguments handed to the profile fragment.
                Bundle args = new Bundle();
                args.putString("u_id", user.getUser_id());
                args.putString("name", user.getName());
                args.putString("id", user.getId());
                args.putString("image", user.getImage());
                args.putString("vip", user.getVip_status());
                args.putString("team_name", user.getTeam_name());
                args.putString("cover_pic", user.getCover_pic());
                args.putString("official", user.getOfficial());
                fragment1.setArguments(args);

                // The cast throws ClassCastException if the adapter was built with a non-activity
                // context; addToBackStack lets Back return to this list.
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.container, fragment1).commit();
            }
        });

        holder.fallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this holder's own views so the async callback updates the row that was
                // tapped.
                getFollow(user.getUser_id(),holder.progress,holder.fallow);
            }
        });

    }

    @Override
    public int getItemCount() { return list.size(); }

    @Override
    public long getItemId(int position) { return position; }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) { return position; }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, fallow, details;
       private ImageView profile_image;
       private ProgressBar progress;
        LinearLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
            rl = itemView.findViewById(R.id.rl);
            fallow  = itemView.findViewById(R.id.fallow);
           profile_image = itemView.findViewById(R.id.profile_image);
            progress = itemView.findViewById(R.id.progress);
        }
    }


    /**
     * Shows the spinner, posts the current user's id and the target id to Variables.Followeing,
     * and hides the spinner on both success and error.
     */
    private void getFollow(String followed_fb_id,ProgressBar progress,TextView fallow){

        progress.setVisibility(View.VISIBLE);
        JSONObject parameters = new JSONObject();
        try {
            // Falls back to "0" when no user id is stored.
            parameters.put("fb_id", Variables.sharedPreferences.getString(Variables.u_id, "0"));
            parameters.put("followed_fb_id",followed_fb_id);
        } catch (Exception e) {
        }
        Log.d("resp_home",parameters.toString());
        Log.d("resp_home",Variables.Followeing);
        RequestQueue requestQueue = Variables.requestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,Variables.Followeing,parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resp_fffff",response.toString());
                progress.setVisibility(View.GONE);
                // optString yields an empty string when "code" is absent, which takes the else
                // branch.
                String code = response.optString("code");
                if (code.equals("200")) {
                    // With code 200, the label changes only for this exact message; other 200
                    // messages change nothing and show no toast.
                    if (response.optString("msg").equals("Successfully Following")){
                        Toast.makeText(context, ""+response.optString("msg"), Toast.LENGTH_SHORT).show();
                        fallow.setText("Following");
                    }
                }else{
                    // Every non-200 code also sets the label to "Following" and shows the server's
                    // message.
                    fallow.setText("Following");
                    Toast.makeText(context, ""+response.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                // On a network or server error the label keeps its previous text.
                Toast.makeText(context, "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
        // Timeout in milliseconds (60 s), used with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Clears the queue's whole response cache before the request is added.
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }
}
