/*
 * Checks editing the profile. The form opens with the first name Device already filled in, and
 * saving with that field blank is refused. The saved names, gender and bio must then show on the
 * profile. newUser and text are shared from Profile_FTest.
 */
package com.ixvonor.Hippy.Profile;

import static com.ixvonor.Hippy.Profile.Profile_FTest.newUser;
import static com.ixvonor.Hippy.Profile.Profile_FTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Edit_Profile_FTest {

    /** The edit button opens the form; a first name is required; the saved names, gender and bio show on the profile. */
    @Test
    public void editedProfileShows() throws Exception {
        Host host = newUser();
        host.step("tap tab_profile");
        host.step("tap edit_profile_btn");
        assertEquals("Device", text(host, "firstname_edit"));
        // A type step with no text leaves the field empty, so save meets a blank first name.
        host.step("type firstname_edit");
        host.step("tap save");
        assertEquals("Enter first name", ShadowToast.getTextOfLatestToast());
        host.step("type firstname_edit Mira");
        host.step("type lastname_edit Patel");
        host.step("tap male_btn");
        host.step("type user_bio_edit Loves harbour runs");
        host.step("tap save");
        assertEquals("Mira Patel", text(host, "username"));
        assertEquals("Male", text(host, "gender"));
        assertEquals("Loves harbour runs", text(host, "bio"));
        // Tapping the bio reopens the form, which must now hold the saved first name instead of
        // Device.
        host.step("tap bio");
        assertEquals("Mira", text(host, "firstname_edit"));
    }
}
