/*
 * Robolectric tests of activation. A valid message at splash stores two URLs in the "jdapp"
 * preferences and in AppConstants, then changes the main drawer and the Pro screen. A message
 * missing fields stores nothing but still starts the main screen. Tapping activate while not
 * activated finishes the Pro screen without storing any URL.
 */
package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;

import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.ProActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.SplashActivity;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities on the JVM with shadowed framework classes, so toasts, started
 * intents and preferences can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void activationMessageActivatesTheApp() {
        // The splash is built with TestApp's prepared activation message.
        SplashActivity splash = TestApp.splash(TestApp.MESSAGE).get();
        assertEquals("Enjoy Wallpapers Pro!!!", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = splash.getSharedPreferences("jdapp", 0);
        assertEquals("http://localhost/pro", prefs.getString("url", null));
        assertEquals("http://localhost/pro1", prefs.getString("url1", null));
        // The stored value is also mirrored into the static AppConstants field for the running
        // process.
        assertEquals("http://localhost/pro1", AppConstants.url1);

        // The intent the splash started is fed into MainActivity so the check sees the state right
        // after activation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The first drawer entry is hidden once the app is activated.
        assertFalse(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().getItem(0).isVisible());
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        assertEquals("Activated", ((Button) pro.findViewById(R.id.activate)).getText().toString());
        // In the activated state the Pro screen's text view is invisible, while it is visible in
        // the unactivated test below.
        assertEquals(View.INVISIBLE, pro.findViewById(R.id.tv).getVisibility());
    }

    @Test
    public void malformedMessageStoresNothingAndTheAppStarts() {
        // A JSON message with only a "URL" field; the assertions check it is rejected without
        // blocking startup.
        SplashActivity splash = TestApp.splash("{\"URL\":\"http://localhost/pro\"}").get();
        assertFalse(splash.getSharedPreferences("jdapp", 0).contains("url"));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void activateSavesTheDeviceAndCloses() {
        // An unactivated start, so no URL is stored before the Pro screen opens.
        TestApp.start(false);
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.tv).getVisibility());
        pro.findViewById(R.id.activate).performClick();
        assertEquals("Now you will get Notification in just seconds.", ShadowToast.getTextOfLatestToast());
        assertTrue(pro.isFinishing());
        // Tapping activate only finishes the screen and shows a toast; the preferences stay empty.
        assertFalse(pro.getSharedPreferences("jdapp", 0).contains("url"));
    }
}
