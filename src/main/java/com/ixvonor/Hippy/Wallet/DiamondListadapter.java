/*
 * Shows each recharge plan as a row with its coin count and INR price, and opens MyActivity for
 * the tapped plan. The row's click listener checks three things in order before launching:
 * checkVerification, then checkemailandMobileFormat, then isValidMobile. All three read the user's
 * stored profile from Variables.sharedPreferences. The first check that fails shows a toast and
 * stops the launch.
 */
package com.ixvonor.Hippy.Wallet;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Payment_Gatway.MyActivity;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.List;
import java.util.regex.Pattern;

public class DiamondListadapter extends  RecyclerView.Adapter<DiamondListadapter.ViewHolder>{
    private Context  context;
    private List<Model_Diamond>  list;
    /**
     * The adapter renders the list it is given and never copies or changes it, so the caller
     * decides what the rows show.
     */
    public DiamondListadapter(Context context, List<Model_Diamond> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public DiamondListadapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.diamong_list,parent,false);
        DiamondListadapter.ViewHolder viewHolder = new DiamondListadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DiamondListadapter.ViewHolder holder, int position) {
        // The plan is captured as final so the click listener launches with this row's id, coin
        // count and price.
        final Model_Diamond lists = list.get(position);
        holder.diamong.setText(lists.getDiamond());
        holder.rupee.setText("INR "+lists.getRupees());
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks are nested so only the first failing one shows its toast. For
                // example, a complete profile with an email of "abc" gets "Invalid email address"
                // and the mobile number is never checked.
                if (checkVerification()) {
                    if (checkemailandMobileFormat()) {
                        if (isValidMobile()) {
                            Intent intent =new Intent(context,MyActivity.class);
                            // MyActivity receives the plan as three string extras: "id", "diamond"
                            // (the coin count) and "amount" (the INR price).
                            intent.putExtra("id",lists.getId());
                            intent.putExtra("diamond",lists.getDiamond());
                            intent.putExtra("amount",lists.getRupees());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context
                            // passed in is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else
                            Toast.makeText(context, "Invalid mobile number,remove country code or check mobile number", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // A centred long toast is used here because the whole profile must be filled
                    // in, not just one field fixed.
                    Toast toast = Toast.makeText(context, "Please Complete Profile,like name,email,and mobile", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Holds the coin text, the price text and the LinearLayout rl, which is the tap target for the
     * whole row.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        public TextView diamong,rupee;
        LinearLayout rl;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            diamong = itemView.findViewById(R.id.diamond);
            rupee=itemView.findViewById(R.id.rupee);
            rl=itemView.findViewById(R.id.rl);
        }
    }

    /**
     * A field that was never stored comes back as the default "N/A" and fails the check. The same
     * happens for the literal text "null" or an empty string, so all four of first name, last
     * name, email and mobile must hold real text.
     */
    private boolean checkVerification(){
        String name = Variables.sharedPreferences.getString(Variables.f_name, "N/A");
        String l_name = Variables.sharedPreferences.getString(Variables.l_name, "N/A");
        String email = Variables.sharedPreferences.getString(Variables.u_mail, "N/A");
        String mobile = Variables.sharedPreferences.getString(Variables.mobile, "N/A");
        if (name.equals("N/A") || name == null || name.equals("null") || name.isEmpty()
                || l_name.equals("N/A") || l_name == null || l_name.equals("null") || l_name.isEmpty()
                || email.equals("N/A") || email == null || email.equals("null") || email.isEmpty()
                || mobile.equals("N/A") || mobile == null || mobile.equals("null") || mobile.isEmpty())
            return false;
        else
            return true;
    }
    private boolean checkemailandMobileFormat(){
        String email = Variables.sharedPreferences.getString(Variables.u_mail, "N/A");
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return false;
        else
            return  true;
    }
    /**
     * Accepts a value of exactly 10 digits. For example, "9876543210" passes, while
     * "+919876543210" (13 characters) fails, hence the toast about the country code.
     */
    private boolean isValidMobile(){
        // A number that was never stored reads as "N/A", which fails the digit pattern below.
        String mobile = Variables.sharedPreferences.getString(Variables.mobile, "N/A");
        // Pattern.matches must match the whole string, so a mixed value such as "98a" is rejected.
        if(Pattern.matches("[0-9]+", mobile)) {
            if (Variables.sharedPreferences.getString(Variables.mobile, "N/A").length() != 10)
                return false;
            else
                return true;
        }
        else
            return false;
    }
}
