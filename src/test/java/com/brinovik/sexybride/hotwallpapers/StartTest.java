/*
 * Robolectric tests of startup and the main screen's chrome. SplashActivity animates its progress
 * bar, sets its own status bar colour, starts MainActivity with a nonzero colour extra and
 * finishes. MainActivity shows the Home and Recent tabs and keeps the static
 * AppConstants.themeColor and its toolbar background in step as tabs change. The drawer tests step
 * the drawer's animation through slide, because DrawerLayout only moves when computeScroll runs.
 */
package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;

import com.brinovik.sexybride.hotwallpapers.Activity.DownloadlistActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.FavouritelistActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.ProActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.SplashActivity;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMainScreenWithItsTabs() {
        SplashActivity splash = TestApp.splash(null).get();
        assertNotNull(splash.findViewById(R.id.progressBar1).getAnimation());
        assertNotEquals(0xFF37474F, splash.getWindow().getStatusBarColor()); // not the theme's own
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra answers the default 0 when the extra is missing, so a nonzero value proves
        // the splash passed a colour on.
        assertNotEquals(0, main.getIntExtra("color", 0));
        assertTrue(splash.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.detail_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Recent", tabs.getTabAt(1).getText());
        // The Home tab opens in the splash colour; the next tab selected takes a random one.
        View toolbar = activity.findViewById(R.id.collapsing_toolbar);
        // themeColor is static state shared with the app. MainActivity first sets it from the
        // colour extra, and every tab change replaces it.
        assertEquals(main.getIntExtra("color", 0), AppConstants.themeColor);
        assertEquals(AppConstants.themeColor, ((ColorDrawable) toolbar.getBackground()).getColor());
        tabs.getTabAt(1).select();
        assertNotEquals(main.getIntExtra("color", 0), AppConstants.themeColor);
        assertEquals(AppConstants.themeColor, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Clicking the home menu item stands for tapping the toolbar's home button, which opens
        // the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide, which moves as the drawer is drawn. */
    static void slide(DrawerLayout drawer) {
        // Twenty frames of 50 ms give one simulated second. Each computeScroll call moves the
        // drawer along its slide, so the open or closed state settles before it is asserted.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseIt() {
        // Started without activation, the first drawer item must still be visible.
        ActivityController<MainActivity> controller = TestApp.start(false);
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.detail_tabs);
        tabs.getTabAt(1).select();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.getItem(0).isVisible());
        // One entry per menu item index. Explicit intents are compared by their class name, and
        // the others by their action and data URI.
        String[] expected = {
                ProActivity.class.getName(), FavouritelistActivity.class.getName(), DownloadlistActivity.class.getName(),
                "android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.brinovik.sexybride.hotwallpapers",
                "android.intent.action.SEND null",
                "android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Brinovik"};
        for (int i = 0; i < expected.length; i++) {
            // Each item is chosen from an opened drawer, and the drawer must be closed once its
            // screen is started.
            drawer.openDrawer(GravityCompat.START);
            slide(drawer);
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i], started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction() + " " + started.getData());
            // Index 4 is the share item: its SEND intent has no data URI, so its text extra is
            // checked instead.
            if (i == 4) {
                assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get free  Wallpapers at here"));
            }
        }
        // Back from those screens, the main screen keeps the tab it showed.
        controller.pause().stop().restart().resume();
        // Stopping and restarting MainActivity must not reset the tab selected earlier, which is
        // position 1.
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
