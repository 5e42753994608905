/*
 * Holds one app-wide list of GroupRoomModel entries in a static field.
 */
package com.ixvonor.Hippy.Chatroom;

import java.util.ArrayList;
import java.util.List;

public class GroupList {
   public static List<GroupRoomModel> data_list  = new ArrayList<>();

}
