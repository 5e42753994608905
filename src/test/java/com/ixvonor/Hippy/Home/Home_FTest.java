/*
 * Drives the home screen under Robolectric and checks four things: its paged video grid, its
 * banner that moves by itself, the tiles that open other screens, and recovery after a page load
 * fails. Each test starts a fresh Host, gives it text steps such as taps, scrolls and waits, and
 * reads widgets back by their id names. count reads the size of the grid's adapter. screen returns
 * whichever fragment fills the container, so the checks compare item counts and fragment types.
 * The failure test changes the shared backend's failing value and restores it in a finally block.
 */
package com.ixvonor.Hippy.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvonor.Hippy.Discover.Discover_F;
import com.ixvonor.Hippy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Host;

@RunWith(RobolectricTestRunner.class)
public class Home_FTest {

    /** The grid shows the first 10 videos, the next page at the bottom, "End!!" after the last. */
    @Test
    public void gridLoadsPagesUntilTheEnd() throws Exception {
        Host host = Host.start();
        // A fresh start holds exactly one page of 10 items, so the later check for more than 10
        // proves that a second page arrived.
        assertEquals(10, count(host));
        assertEquals(View.GONE, host.view("progress").getVisibility());
        host.step("scroll nestedscroll");
        assertTrue(count(host) > 10);
        // Scrolls at most 10 more times and stops as soon as the end toast appears. The cap keeps
        // the test from looping forever if that toast never comes.
        for (int i = 0; i < 10 && !"End!!".equals(ShadowToast.getTextOfLatestToast()); i++) host.step("scroll nestedscroll");
        int all = count(host);
        // One more scroll past the end must only repeat the toast. The count taken before it must
        // stay the same, so nothing is fetched or appended again.
        host.step("scroll nestedscroll");
        assertEquals("End!!", ShadowToast.getTextOfLatestToast());
        assertEquals(all, count(host));
        assertEquals(View.GONE, host.view("progress").getVisibility());
    }

    /** The banner has 3 pictures and moves on by itself. */
    @Test
    public void bannerAdvancesByItself() throws Exception {
        Host host = Host.start();
        ViewPager banner = (ViewPager) host.view("viewpager");
        assertEquals(3, banner.getAdapter().getCount());
        int first = banner.getCurrentItem();
        // Waits up to 20 steps and stops at the first change of the current item. If the banner
        // never moves, the assertion below fails.
        for (int i = 0; i < 20 && banner.getCurrentItem() == first; i++) host.step("wait");
        assertNotEquals(first, banner.getCurrentItem());
    }

    /** The tiles open Talent, Live, Club and Search; the YouTube tile sends its view intent. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        Host host = Host.start();
        // Tile ids and expected fragment classes are parallel arrays matched by index, so a new
        // tile needs an entry at the same position in both.
        String[] tiles = {"talent", "flive", "fclub", "search"};
        Class<?>[] screens = {F_Talent.class, FragmentLive.class, F_Club_Home.class, Discover_F.class};
        for (int i = 0; i < tiles.length; i++) {
            host.step("tap " + tiles[i]);
            assertTrue(screens[i].isInstance(screen(host)));
            // Back must bring a Home fragment into the container before the next tile is tapped,
            // otherwise later taps would look up ids on the wrong screen.
            host.step("back");
            assertTrue(screen(host) instanceof Home_F);
        }
        // The video tile is clicked directly. Robolectric's shadow application records the started
        // intent instead of launching anything, so getNextStartedActivity returns it here.
        host.view("youtube").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://www.youtube.com/watch"));
    }

    private static int count(Host host) {
        // The adapter's item count is the number of videos loaded so far, not the number visible
        // on screen.
        return ((RecyclerView) host.view("recylerview")).getAdapter().getItemCount();
    }

    static Object screen(Host host) {
        // Package-visible so other tests here can share it. It returns null when no fragment holds
        // R.id.container, which makes any instanceof check fail.
        return ((AppCompatActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The banner of a Home that was left stands still; the Home seen again after Back moves its own. */
    @Test
    public void bannerStopsWhenHomeIsLeft() throws Exception {
        Host host = Host.start();
        // This reference stays tied to the first Home. After the tile tap that Home is no longer
        // shown, and four waits must leave its item unchanged.
        ViewPager left = (ViewPager) host.view("viewpager");
        host.step("tap talent");
        int item = left.getCurrentItem();
        for (int i = 0; i < 4; i++) host.step("wait");
        assertEquals(item, left.getCurrentItem());
        host.step("back");
        // Looked up again after Back, because the Home shown now may hold a different ViewPager
        // from the one kept in left.
        ViewPager banner = (ViewPager) host.view("viewpager");
        int first = banner.getCurrentItem();
        for (int i = 0; i < 20 && banner.getCurrentItem() == first; i++) host.step("wait");
        assertNotEquals(first, banner.getCurrentItem());
    }

    /** A page the server fails hides the progress bar and comes with the next scroll to the bottom. */
    @Test
    public void failedPageComesWithTheNextScroll() throws Exception {
        Host host = Host.start();
        try {
            // The error is set only around this one scroll and reset in finally, so the assertions
            // and the retry scroll below reach a working backend even if the step throws.
            Host.backend().failing = 500;
            host.step("scroll nestedscroll");
        } finally {
            Host.backend().failing = 0;
        }
        assertEquals("Something wrong with Api", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, host.view("progress").getVisibility());
        // The failed page adds nothing, so the count stays at 10. The next scroll must still fetch
        // that page, which shows the failure did not block further paging.
        assertEquals(10, count(host));
        host.step("scroll nestedscroll");
        assertTrue(count(host) > 10);
    }
}
