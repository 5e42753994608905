/*
 * Fills a grid of video cells, each showing a thumbnail, the poster's profile picture and the
 * video description from a shared list of Home_Get_Set items. Cells are sized from screen
 * dimensions kept in Variables, and images are fetched through Picasso with every cache bypassed.
 * Tapping a cell opens Fragment_Follow in the activity's container, passing the tapped position
 * and the type "follow" so that screen can locate the same item.
 */
package com.ixvonor.Hippy.Following;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Home.Fragment_Follow;
import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.Profile.Profile_F;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Following_Grid_Adapter extends RecyclerView.Adapter<Following_Grid_Adapter.HolderView> {
    Context context;
    private ArrayList<Home_Get_Set> dataList;
    FragCall fragCall;
    public Following_Grid_Adapter(Context context, ArrayList<Home_Get_Set> dataList) {
        this.dataList = dataList;
        this.context = context;
    }
    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_gird_list, parent, false);
        return new HolderView(view);

    }
    @Override
    public void onBindViewHolder(@NonNull final Following_Grid_Adapter.HolderView holder, final int position) {
        Log.d("fsdfef",dataList.get(position).thum);
        // Picasso throws IllegalArgumentException for an empty path. If the thumbnail URL is
        // empty, the avatar load is skipped as well, but the description below is still set.
        try {
            // Refreshes Profile_F's static picture URL from shared preferences on every bind. The
            // string "null" is stored when no picture is saved.
            Profile_F.pic_url= Variables.sharedPreferences.getString(Variables.u_pic, "null");
            // Both loads neither read nor write Picasso's memory cache or the HTTP cache, so every
            // bind downloads again. The thumbnail is scaled to 360x380 and the avatar to 30x30.
            Picasso.get()
                    .load(dataList.get(position).thum)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .placeholder(R.drawable.gradient_placeholder)
                    .resize(360, 380)
                    .into(holder.ivImage);

            Picasso.get()
                    .load(dataList.get(position).profile_pic)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .placeholder(R.drawable.profile_image_placeholder)
                    .resize(30, 30)
                    .into(holder.profile);

        } catch (IllegalArgumentException e) {
        }
        holder.description.setText(dataList.get(position).video_description);
        holder.rlimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Follow fragment_exp = new Fragment_Follow();

                Bundle bundle = new Bundle();
                // Fragment_Follow receives the index as a string under "pos", alongside the type
                // "follow".
                bundle.putString("pos", String.valueOf(position));
                bundle.putString("type","follow");
                fragment_exp.setArguments(bundle);

                Log.d("posssss", String.valueOf(position));
                // The adapter must be given an AppCompatActivity as its context, otherwise this
                // cast throws ClassCastException on tap.
                FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment_exp);
                // Adding to the back stack lets Back return to this grid instead of leaving the
                // activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public class HolderView extends RecyclerView.ViewHolder {
        ImageView ivImage;RelativeLayout rlimage;ImageView profile;private TextView description;
        public HolderView(@NonNull View itemView) {
            super(itemView);
            this.ivImage = itemView.findViewById(R.id.ivImage);
            this.rlimage = itemView.findViewById(R.id.rlimage);
            this.profile = itemView.findViewById(R.id.profile);
            this.description = itemView.findViewById(R.id.like);

            // Each cell takes half the screen width and a third of its height, so
            // Variables.screen_width and screen_height must be set before the first holder is
            // created. The description text goes into the view with id like.
            rlimage.getLayoutParams().width= (Variables.screen_width)/2;
            rlimage.getLayoutParams().height= (Variables.screen_height)/3;


        }
    }
}
