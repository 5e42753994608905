/*
 * Turns five buttons into navigation: onCreateView routes every click to onClick, which picks a
 * fragment by view id and swaps it into the activity's container with a back-stack entry, while
 * back just defers to the activity. Whoever creates this fragment must set the social_json
 * argument, because it is forwarded to AddSocialAccount.
 */
package com.ixvonor.Hippy.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvonor.Hippy.R;

/**
 * The settings menu: social accounts, blocked users, earnings and verification.
 */
public class SettingProfileView extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_profile_view, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.social_account).setOnClickListener(this);
        view.findViewById(R.id.blocked_user).setOnClickListener(this);
        view.findViewById(R.id.earning).setOnClickListener(this);
        view.findViewById(R.id.verification).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        if (v.getId() == R.id.social_account) {
            fragment = new AddSocialAccount();
            Bundle args = new Bundle();
            // getArguments() must be non-null here, or tapping Social account throws before any
            // fragment is shown.
            args.putString("social_json", getArguments().getString("social_json"));
            fragment.setArguments(args);
        } else if (v.getId() == R.id.blocked_user) {
            fragment = new BlockedUser();
        } else if (v.getId() == R.id.earning) {
            fragment = new Earning();
        } else if (v.getId() == R.id.verification) {
            fragment = new Verification_Application();
        } else {
            // Only the back button reaches this branch, since it is the one registered view not
            // matched above; returning skips the transaction, so nothing is replaced.
            getActivity().onBackPressed();
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The back-stack entry lets the system back button return to this menu after the replace.
        transaction.addToBackStack(null);
        transaction.replace(R.id.container, fragment).commit();
    }
}
