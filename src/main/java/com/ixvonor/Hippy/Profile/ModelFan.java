package com.ixvonor.Hippy.Profile;

/**
 * One row of Contribution's list; that screen reads no field of it.
 */
public class ModelFan {
}
