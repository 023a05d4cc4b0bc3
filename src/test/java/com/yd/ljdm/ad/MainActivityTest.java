/*
 * Robolectric tests of MainActivity covering its startup permission flow, ad SDK init, analytics
 * reports and the public methods the game calls into. Effects are read from ShadowLog after idling
 * the main looper, from ShadowToast, from the shadow's permission requests and started intents,
 * and from the reports received by stats.Reports. Permissions are granted or denied on the shadow
 * Application before or after the activity is built, to steer which branch runs.
 */
package com.yd.ljdm.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.norbetro.analysis.common.AppFameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stats.Reports;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * ALL and GRANTED are parallel arrays in the same order, as onRequestPermissionsResult
     * expects.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_GRANTED};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void statsServer() throws Exception {
        Reports.up();
    }

    /**
     * setup runs the activity through create, start and resume. Without granted, permissions stay
     * as the earlier steps left them.
     */
    private ActivityController<MainActivity> start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(ALL);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Idles the main looper first so that posted work has logged, then counts the lines under the
     * tag that start with msg.
     */
    private static long logs(String tag, String msg) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    @Test
    public void gameStartInitsAdsAndReportsRegistrationOnceAndLoginEveryStart() {
        start(true);
        assertEquals(1, logs("MainActivity", "init ad success"));
        assertNotNull(Reports.await("cn.stats-sdk.example /device", "app_id=5143", "channel=YOUR_CHANNEL_ID"));
        assertNotNull(Reports.await("/reg", "account_id=35"));
        assertNotNull(Reports.await("/login_out", "login_type=1"));

        // The second start reports the device and a login again, but the registration is logged
        // only once across both starts.
        start(true);
        assertNotNull(Reports.await("/device"));
        assertNotNull(Reports.await("/login_out", "login_type=1"));
        assertEquals(1, logs("MainActivity", "useRegEvent"));

        // With all three denied, the start requests them under code 1024. Granting and answering
        // brings the ad-init count to 3, one per start.
        shadowOf(app).denyPermissions(ALL);
        MainActivity main = start(false).get();
        assertEquals(1024, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(ALL, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(ALL);
        main.onRequestPermissionsResult(1024, ALL, GRANTED);
        assertEquals(3, logs("MainActivity", "init ad success"));
    }

    @Test
    public void videoAdsReportEachTagToUnity() {
        MainActivity main = start(true).get();
        main.showAd("reward1");
        main.showAd2("full1");
        // Each completed video ad is reported under the Unity tag with the tag it was shown with.
        assertEquals(1, logs("Unity", "Main Camera.onComplete(reward1)"));
        assertEquals(1, logs("Unity", "Main Camera.onComplete(full1)"));
    }

    @Test
    public void showAdBeforeInitOnlyToasts() {
        start(false).get().showAd("reward1");
        assertEquals(0, logs("Unity", ""));
        // Without permissions the ads were never initialized, so showAd only toasts and reports
        // nothing.
        assertEquals("广告初始化失败，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAdWithPermissionsMissingRequestsThemAndItsGrantReplaysTheAdWithItsTag() {
        MainActivity main = start(true).get();
        // Permissions are revoked after a successful start, so showAd asks again under code 1023
        // and reports nothing yet.
        shadowOf(app).denyPermissions(ALL);
        main.showAd("reward1");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1023, request.requestCode);
        assertArrayEquals(ALL, request.requestedPermissions);
        assertEquals(0, logs("Unity", ""));

        shadowOf(app).grantPermissions(ALL);
        // Answering 1023 with a grant replays the ad with its original tag.
        main.onRequestPermissionsResult(1023, ALL, GRANTED);
        assertEquals(1, logs("Unity", "Main Camera.onComplete(reward1)"));
    }

    @Test
    public void videoViewWithoutSeatOnlyLogsItsFailure() {
        // No seat is set for the video view, so only its failure is logged.
        start(true).get().getVideoView();
        assertEquals(1, logs("MainActivity", "Error:"));
        assertEquals(0, logs("Unity", ""));
    }

    @Test
    public void toastLogAndPauseFromUnity() {
        MainActivity main = start(true).get();
        main.showToast("hello");
        main.showLogE("note");
        main.stopGames();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("MainActivity", "desc: note"));
        assertEquals(1, logs("MainActivity", "stopGames: paramString: {\"function\":\"bdgamePause\"}"));
    }

    @Test
    public void exitGameAndBackKeyFinishThroughPlatformExit() {
        MainActivity main = start(true).get();
        main.exitGame();
        assertTrue(main.isFinishing());

        MainActivity other = start(true).get();
        // The back key is handled by returning false while the activity finishes, the same as
        // exitGame.
        assertFalse(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }

    @Test
    public void pauseAndResumeReachStatisticsAndEveryResumeRunsBdgameInit() {
        // setup resumes once and resume() once more, giving two resumes against one pause, and
        // each resume logs its onResume line.
        start(true).pause().resume();
        assertEquals(1, logs("DKPlatform", "pauseBaiduMobileStatistic"));
        assertEquals(2, logs("DKPlatform", "resumeBaiduMobileStatistic"));
        assertEquals(2, logs("MainActivity", "onResume paramString"));
    }

    @Test
    public void initAdSdkAsksForPhoneStateAndItsAnswerInitsOrOpensSettings() {
        MainActivity main = start(false).get();
        main.initADSDK();
        shadowOf(Looper.getMainLooper()).idle();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(phone, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // A denied answer opens the app's details settings page. The loop skips any intents
        // started earlier.
        main.onRequestPermissionsResult(1024, phone, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(main).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("package:com.TALROTRA.LJDM", settings.getDataString());

        shadowOf(app).grantPermissions(phone);
        // Once the permission is granted, the same request code initializes the ads.
        main.onRequestPermissionsResult(1024, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, logs("MainActivity", "init ad success"));
    }

    @Test
    public void userIdFallsBackToAndroidIdAndBuildDigitsAndBecomesTheAnalyticsUser() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        MainActivity main = start(true).get();
        // The id is "35", then the ANDROID_ID, then 12 digits, e.g. "35a1b2" followed by twelve
        // digits.
        assertTrue(main.getuserID().matches("35a1b2\\d{12}"));
        AppFameData.clearInstance();
        // After the singleton is cleared, refreshUserInfo sets that id as the analytics user
        // again.
        main.refreshUserInfo();
        assertEquals(main.getuserID(), AppFameData.getInstance().getUserId());
    }
}
