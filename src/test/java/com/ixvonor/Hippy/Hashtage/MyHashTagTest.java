package com.ixvonor.Hippy.Hashtage;

import static org.junit.Assert.assertTrue;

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
        String screen = host.screen();
        assertTrue(screen, screen.startsWith("[MainMenuActivity] Hashtags"));
        assertTrue(screen, screen.contains("#kitefest | 0 view"));
        assertTrue(screen, screen.contains("#dance | "));
    }
}
