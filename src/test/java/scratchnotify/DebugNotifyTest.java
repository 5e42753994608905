package scratchnotify;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.net.URL;
import java.util.Scanner;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class DebugNotifyTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host host = Host.start();
        host.step("tap tab_profile");
        host.step("tap feedback");
        host.step("tap creatfeedback");
        System.out.println("VIEW0 " + host.view("recylerview"));
        host.step("type edit_text Hello there");
        long t = System.currentTimeMillis();
        host.step("tap submit");
        System.out.println("SUBMIT " + (System.currentTimeMillis() - t));
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments())
            System.out.println("FRAG " + f + " view=" + f.getView() + " added=" + f.isAdded() + (f.getView() == null ? "" : " rv=" + ((RecyclerView) f.getView().findViewById(com.ixvonor.Hippy.R.id.recylerview)).getAdapter() + " parent=" + f.getView().getParent() + " shown=" + f.getView().isShown()));
        RecyclerView rv = (RecyclerView) host.view("recylerview");
        System.out.println("RV " + rv + " adapter=" + rv.getAdapter() + " h=" + rv.getHeight() + " children=" + rv.getChildCount() + " shown=" + rv.isShown());
        host.step("pull refresh");
        rv = (RecyclerView) host.view("recylerview");
        System.out.println("RV2 " + rv + " adapter=" + rv.getAdapter() + " h=" + rv.getHeight() + " children=" + rv.getChildCount() + " shown=" + rv.isShown());
        String me = Variables.sharedPreferences.getString(Variables.u_id, "");
        System.out.println("SERVER " + new Scanner(new URL(Host.backend().root() + "API/api.php?fb_id=" + me + "&p=app_feedbackList").openStream()).useDelimiter("\\A").next());
        System.out.println("MIX " + new Scanner(new URL(Host.backend().root() + "API/api.php?fb_id=" + me + "&p=MyMixUp").openStream()).useDelimiter("\\A").next());
    }
}
