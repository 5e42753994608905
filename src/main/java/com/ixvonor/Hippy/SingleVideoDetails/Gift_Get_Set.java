/*
 * Plain holder for one gift's fields, all strings, which OpenAdapter reads to display and send
 * gifts.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

public class Gift_Get_Set {
    public String name, gifts_id, amt, iconn, qty;
}
