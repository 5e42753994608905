/*
 * Bare Fragment subclass adding nothing beyond a public no-argument constructor.
 */
package com.ixvonor.Hippy.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

public class RootFragment extends Fragment {

    public RootFragment() {
    }
}
