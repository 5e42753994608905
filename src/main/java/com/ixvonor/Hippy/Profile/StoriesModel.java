package com.ixvonor.Hippy.Profile;

/**
 * Element type of MyStories' unused data_list.
 */
public class StoriesModel {
}
