package com.ixvonor.Hippy.Profile;

import com.ixvonor.Hippy.Home.F_livenew;

/**
 * Profile's live videos: the same live tabs as F_livenew.
 */
public class LiveVideo extends F_livenew {
}
