/*
 * Robolectric tests that drive SplashActivity from launch. With all three permissions granted it
 * must put one ad view in its container, then start MainActivity and finish once the ad SDK closes
 * the splash; with no network it must hand off at once. Without permissions it must ask for them
 * with code 1024, show the ad after a grant, and open the app's settings page and finish after a
 * denial. The main looper is advanced by hand, so timed callbacks fire only inside idleFor.
 */
package com.yd.ljdm.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Order matters: the request test compares this array with assertArrayEquals.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Counts the children of the first child of the activity's layout root, so 1 means an ad view
     * was added and 0 means none; the cast fails if that child is not a ViewGroup.
     */
    private static int splashViews(SplashActivity splash) {
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildCount();
    }

    @Test
    public void launchShowsSplashAdThenStartsMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplications);
        // Granting everything before setup lets the activity skip the request and go straight to
        // the ad.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, splashViews(splash));

        // 500 ms plus 3 s puts the clock 3.5 s past launch, beyond the 3000 ms after which the
        // stub DuoKuAdSDK posts onClick(1) to close the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stub SDK's init answers code -1 at once, and no idling
        // follows, so the hand-off must happen during setup.
        shadowOf(network).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.setupActivity(SplashActivity.class);
        next = shadowOf(offline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void withoutPermissionsSplashRequestsThemAndAGrantShowsTheAd() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(ALL, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, splashViews(splash));

        // 0 is PackageManager.PERMISSION_GRANTED for each of the three.
        splash.onRequestPermissionsResult(1024, ALL, new int[]{0, 0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, splashViews(splash));
    }

    @Test
    public void deniedPermissionsOpenAppSettingsAndCloseSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Drains any intent started during setup, so the next call returns the one caused by the
        // denial.
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(1024, ALL, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.TALROTRA.LJDM", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backKeyIsConsumedOnSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Returning true means the key was consumed, and the activity must stay open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }
}
