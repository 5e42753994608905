package com.ixvonor.Hippy.Discover;

import com.ixvonor.Hippy.Home.Home_Get_Set;

import java.util.ArrayList;

/**
 * One discover section: its name and its videos.
 */
public class Discover_Get_Set {
    public String section_name;
    public ArrayList<Home_Get_Set> videos;
}
