package com.ixvonor.Hippy.Hashtage;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class MyHashTagTest {

    @Test
    public void listsTheTagOfAPostedVideo() throws Exception {
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("allow");
        host.step("tap create_video");
        host.step("tap record_image");
        host.step("type description_edit Kite day #kitefest");
        host.step("tap post_btn");
        host.step("tap hashtag");
        assertTrue(host.screen().startsWith("[MainMenuActivity] Hashtags | #"));
        // Most videos first: a tag of one new video comes last.
        RecyclerView list = (RecyclerView) host.view("recycler_view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        assertTrue(host.screen().endsWith("#kitefest | 0 view | Home | Notifications | Profile"));
    }
}
