/*
 * Declares an interface that has no methods or constants.
 */
package com.ixvonor.Hippy.SimpleClasses;

public interface Fragment_Data_Send {
}
