package com.ixvonor.Hippy.Home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class TmpLivePullTest {
    @Test
    public void pull() throws Exception {
        Host host = Host.start();
        host.step("tap flive");
        SwipeRefreshLayout s = (SwipeRefreshLayout) host.view("swiperefresh");
        System.out.println("H " + s.getHeight() + " W " + s.getWidth() + " enabled " + s.isEnabled() + " canup " + s.canChildScrollUp());
        FragmentLiveTest.broadcast(host, "Chen pull");
        host.step("pull swiperefresh");
        System.out.println("refreshing " + s.isRefreshing() + " unconsumed " + ReflectionHelpers.getField(s, "mTotalUnconsumed") + " nested " + ReflectionHelpers.getField(s, "mNestedScrollInProgress") + " dragged " + ReflectionHelpers.getField(s, "mIsBeingDragged"));
        android.view.View c = (android.view.View) ReflectionHelpers.getField(s, "mCircleView");
        android.view.animation.Animation a = c.getAnimation();
        System.out.println("anim " + a + " started " + (a == null ? "" : a.hasStarted() + " ended " + a.hasEnded()) + " vis " + c.getVisibility() + " notify " + ReflectionHelpers.getField(s, "mNotify") + " attached " + c.isAttachedToWindow()+ " w " + c.getWidth());
        Object ai = ReflectionHelpers.getField(c, "mAttachInfo");
        System.out.println("drawingTime " + ReflectionHelpers.getField(ai, "mDrawingTime") + " now " + android.os.SystemClock.uptimeMillis() + " anim now " + android.view.animation.AnimationUtils.currentAnimationTimeMillis() + " start " + a.getStartTime() + " dur " + a.getDuration());
        System.out.println(host.screen());
    }
}
