package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Home_FTest {

    @Test
    public void gridPagesToTheEnd() throws Exception {
        Host host = Host.start();
        RecyclerView grid = (RecyclerView) host.view("recylerview");
        NestedScrollView sv = (NestedScrollView) host.view("nestedscroll");
        System.out.println("count " + grid.getAdapter().getItemCount() + " h=" + sv.getHeight() + " child=" + sv.getChildAt(0).getBottom());
        host.step("scroll nestedscroll");
        System.out.println("after " + grid.getAdapter().getItemCount() + " y=" + sv.getScrollY() + " h=" + sv.getHeight() + " child=" + sv.getChildAt(0).getBottom());
        System.out.println(host.screen());
    }
}
