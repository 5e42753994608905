package com.ixvonor.Hippy.Profile;

/**
 * Type of MyStories' unused adapter field; the stories list uses ListMyStories_Adapter.
 */
public class StoriesGrid_Adapter {
}
