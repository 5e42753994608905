package scratchnotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class DebugNotifyTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        long t = System.currentTimeMillis();
        Host host = Host.start();
        for (String s : new String[]{"tap tab_profile", "tap feedback", "tap creatfeedback", "type edit_text hi", "tap add_photo", "tap capture"}) {
            host.step(s);
            System.out.println("STEP " + s + " " + (System.currentTimeMillis() - t) + " " + host.screen());
            t = System.currentTimeMillis();
        }
        System.out.println("PHOTO " + host.view("photo").getVisibility());
        host.step("tap submit");
        System.out.println("STEP submit " + (System.currentTimeMillis() - t) + " " + host.screen());
    }
}
