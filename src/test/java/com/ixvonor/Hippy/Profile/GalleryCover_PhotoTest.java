package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.SimpleClasses.CameraActivity;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class GalleryCover_PhotoTest {

    /** J34: a profile and a cover picture from the camera are uploaded and listed; long press deletes; back returns to the profile. */
    @Test
    public void cameraPicturesAreUploadedListedAndDeleted() throws Exception {
        Host host = newUser();
        host.step("allow");
        host.step("tap tab_profile");
        String pic = Variables.sharedPreferences.getString(Variables.u_pic, "");
        String cover = Variables.sharedPreferences.getString(Variables.cover_pic, "");
        host.step("tap rl_gallery");
        host.step("tap menu");
        host.step("menu Profile Picture");
        assertTrue(host.activity() instanceof CameraActivity);
        host.step("tap back");
        assertEquals(0, photos(host));
        host.step("tap menu");
        host.step("menu Profile Picture");
        host.step("tap capture");
        assertEquals(1, photos(host));
        assertNotEquals(pic, Variables.sharedPreferences.getString(Variables.u_pic, ""));
        host.step("tap menu");
        host.step("menu Cover Picture");
        host.step("tap capture");
        assertEquals(2, photos(host));
        assertNotEquals(cover, Variables.sharedPreferences.getString(Variables.cover_pic, ""));
        host.step("longtap imagestorie_h");
        host.step("menu Delete");
        assertEquals(1, photos(host));
        host.step("tap back");
        assertEquals("1", text(host, "count_gallery"));
    }

    private static int photos(Host host) {
        RecyclerView grid = (RecyclerView) host.view("recylerview");
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }
}
