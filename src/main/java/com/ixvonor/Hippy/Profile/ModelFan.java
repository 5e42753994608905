package com.ixvonor.Hippy.Profile;

import com.ixvonor.Hippy.Following.Following_Get_Set;

/**
 * One row of Contribution's list: a contributor, shown by Following_Adapter.
 */
public class ModelFan extends Following_Get_Set {
}
