/*
 * Robolectric tests that drive NorbetroKeyData's public calls and check the reports received by
 * the stats.Reports server, the SDK's log lines and the failed-report table read through SQLUtil.
 * Init sends a /device report, updateUserInfo sets the session user, each event reports to its own
 * path, and a report that fails is stored so postOldData can send it again. Each test begins with
 * the server answering and with AppFameData cleared, so no user from an earlier test leaks in.
 */
package com.norbetro.analysis.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.norbetro.analysis.common.AppFameData;
import com.norbetro.analysis.helper.SQLUtil;
import com.norbetro.analysis.helper.UserAgentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stats.Reports;

@RunWith(RobolectricTestRunner.class)
public class NorbetroKeyDataTest {
    private static final String KEY = "YOUR_APP_KEY";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void statsServer() throws Exception {
        Reports.up();
        // showLog is switched on before clearInstance because clearInstance keeps it, so refusals
        // reach the log where logged can find them.
        AppFameData.getInstance().setShowLog(true);
        AppFameData.clearInstance();
    }

    /**
     * True when any line under the NorbetroKeyData tag contains msg.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("NorbetroKeyData").stream().anyMatch(l -> l.msg.contains(msg));
    }

    /**
     * Waits for the /device report so that init has finished before the user is set.
     */
    private void initWithUser() {
        NorbetroKeyData.InitSDK(app, 5143, KEY, "c1");
        assertNotNull(Reports.await("/device"));
        NorbetroKeyData.updateUserInfo("acc", "role", "name", 3, 1, 2, "srv", 10, 20);
    }

    /** The app with a ChannelConfig.properties asset that has no channel key. */
    private Context withoutChannelKey() throws IOException {
        // Builds a temporary zip laid out as an APK that holds only a channel config without the
        // channel key. It is loaded into an AssetManager, and the wrapper returns those assets
        // while passing every other call to the app.
        File apk = File.createTempFile("nokey", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/ChannelConfig.properties"));
            zip.write("other=1\n".getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void initSdkReportsTheDeviceToTheHostOfItsAppIdAndRefusesAnEmptyChannel() throws Exception {
        // Each Reports.await names the host and the query fields the /device report must carry.
        // App ids 1000, 5001 and 5002 go to one host, while 5000 goes to the other.
        NorbetroKeyData.InitSDK(app, 1000, KEY, "10000905");
        assertNotNull(Reports.await("cn.stats-sdk.example /device", "app_id=1000", "channel=10000905"));
        NorbetroKeyData.InitSDK(app, 5001, KEY, "c1");
        assertNotNull(Reports.await("cn.stats-sdk.example /device", "app_id=5001", "channel=c1"));
        NorbetroKeyData.InitSDK(withoutChannelKey(), 5002, KEY, "10000905");
        assertNotNull(Reports.await("cn.stats-sdk.example /device", "app_id=5002", "channel=10000905"));
        NorbetroKeyData.InitSDK(app, 5000, KEY, "c1");
        assertNotNull(Reports.await("sg.stats-sdk.example /device", "app_id=5000"));

        // An empty channel is refused with a log line and leaves the previous app id 5000 in
        // place.
        NorbetroKeyData.InitSDK(app, 7, KEY, "");
        assertTrue(logged("Init NorbetroKeyData SDK failed"));
        assertEquals(5000, AppFameData.getInstance().getAppId());
    }

    @Test
    public void eventsReachTheServerWithTheirFieldsAndLogoutClearsTheSession() {
        initWithUser();
        assertEquals("acc", AppFameData.getInstance().getUserId());
        assertEquals("srv", AppFameData.getInstance().getServId());
        NorbetroKeyData.useRegEvent(app);
        assertNotNull(Reports.await("/reg", "account_id=acc"));
        NorbetroKeyData.userLoginEvent(app);
        assertNotNull(Reports.await("/login_out", "account_id=acc", "login_type=1"));
        // Each login adds to the stored login count.
        assertTrue(AppFameData.getInstance().getLoginTimes() > 0);
        NorbetroKeyData.missionInfo(app, "m1", "Main1", 2, 3, 60);
        assertNotNull(Reports.await("/mission", "mission_id=m1", "mission_type=Main1", "mission_result=2"));
        NorbetroKeyData.costracking(app, "a1", "buy", 5, 1);
        assertNotNull(Reports.await("/item", "action_id=a1", "action_name=buy", "change_count=5", "change_type=1"));

        // Logout reports login_type=2 and clears the user, but keeps the app id and channel set by
        // init.
        NorbetroKeyData.userLogoutEvent(app);
        assertNotNull(Reports.await("/login_out", "account_id=acc", "login_type=2"));
        assertNull(AppFameData.getInstance().getUserId());
        assertEquals(5143, AppFameData.getInstance().getAppId());
        assertEquals("c1", NorbetroKeyData.getChannel());
    }

    /**
     * Runs the call and checks for its refusal line. The field name is also the assertion message,
     * so a failure names the rule that did not fire.
     */
    private void refused(String field, Runnable call) {
        call.run();
        assertTrue(field, logged("parameters " + field + " is unqualified"));
    }

    @Test
    public void eachRuleRefusesItsBadFieldAndEventsNeedAUser() {
        // 101 x characters, long enough for roleId to be refused.
        String longText = new String(new char[101]).replace('\0', 'x');
        refused("accountId", () -> NorbetroKeyData.setUserInfo("", "r", "n", 1, "", 1, 0, 0, "s", "", 0, 0, 0));
        refused("roleId", () -> NorbetroKeyData.setUserInfo("a", longText, "n", 1, "", 1, 0, 0, "s", "", 0, 0, 0));
        refused("roleName", () -> NorbetroKeyData.setUserInfo("a", "r", "", 1, "", 1, 0, 0, "s", "", 0, 0, 0));
        refused("roleSex", () -> NorbetroKeyData.setUserInfo("a", "r", "n", 3, "", 1, 0, 0, "s", "", 0, 0, 0));
        refused("roleLevel", () -> NorbetroKeyData.setUserInfo("a", "r", "n", 1, "", -1, 0, 0, "s", "", 0, 0, 0));
        refused("vipLevel", () -> NorbetroKeyData.setUserInfo("a", "r", "n", 1, "", 1, -1, 0, "s", "", 0, 0, 0));
        refused("vipExp", () -> NorbetroKeyData.setUserInfo("a", "r", "n", 1, "", 1, 0, -1, "s", "", 0, 0, 0));
        refused("serverId", () -> NorbetroKeyData.updateUserInfo("a", "r", "n", 1, 0, 0, "", 0, 0));
        // None of the refused calls above stored a user.
        assertNull(AppFameData.getInstance().getUserId());
        // With no user set, the registration event is refused with the setUserInfo message instead
        // of being sent.
        NorbetroKeyData.useRegEvent(app);
        assertTrue(logged("NorbetroKeyData.setUserInfo() must be called before."));

        // "Side1" and "Main" are refused as mission types while "Main1" is accepted in the test
        // above. Status 3 is refused where 2 passes.
        refused("missionType", () -> NorbetroKeyData.missionInfo(app, "m", "Side1", 1, 0, 0));
        refused("missionType", () -> NorbetroKeyData.missionInfo(app, "m", "Main", 1, 0, 0));
        refused("missionStatu", () -> NorbetroKeyData.missionInfo(app, "m", "Main1", 3, 0, 0));
        // A negative count and change type 2 are refused, while count 5 with type 1 is accepted
        // above.
        refused("itemNumber", () -> NorbetroKeyData.costracking(app, "a", "d", -1, 0));
        refused("changeType", () -> NorbetroKeyData.costracking(app, "a", "d", 1, 2));
        assertNull(AppFameData.getInstance().getMissionId());
        assertNull(AppFameData.getInstance().getActionId());
    }

    /**
     * The first stored row whose report text contains the given text, or null when none does.
     */
    private static UserAgentData stored(String useragent) {
        return SQLUtil.selectDatabase().stream().filter(d -> d.getUserAgent().contains(useragent)).findFirst().orElse(null);
    }

    @Test
    public void failedReportsAreStoredAndTheLoopSendsThemAgain() throws Exception {
        // With a wrong key the /device report ends up in the table. That row is deleted so it
        // cannot match the lookups below.
        NorbetroKeyData.InitSDK(app, 5999, "WRONG_KEY", "c1");
        assertTrue(Reports.until(() -> stored("app_id=5999") != null));
        SQLUtil.deleteDatabase(stored("app_id=5999").getUserAgent());

        initWithUser();
        // With the server down, the registration report fails and is stored marked SUCCESS_NO.
        Reports.down();
        NorbetroKeyData.useRegEvent(app);
        // Clearing the session shows that the resend below uses the stored report text, not the
        // current user.
        AppFameData.clearInstance();
        assertTrue(Reports.until(() -> stored("account_id=acc") != null));
        assertEquals(SQLUtil.SUCCESS_NO, stored("account_id=acc").getSuccess());
        // A row already marked sent, which the resend pass must remove.
        SQLUtil.insertDatabase("http://cn.stats-sdk.example/reg", "sent=yes", "Sent", SQLUtil.SUCCESS_YES);

        Reports.up();
        // Sets the loop's private statics and calls postOldData directly, instead of waiting for
        // the loop to get there.
        ReflectionHelpers.setStaticField(NorbetroKeyData.class, "timedistance", 10);
        ReflectionHelpers.setStaticField(NorbetroKeyData.class, "isstartloop", true);
        ReflectionHelpers.callStaticMethod(NorbetroKeyData.class, "postOldData");
        assertNull(stored("sent=yes"));
        assertNotNull(Reports.await("/reg", "account_id=acc"));
        // The stored report is removed once the resend succeeds, which happens asynchronously,
        // hence until.
        assertTrue(Reports.until(() -> stored("account_id=acc") == null));
    }
}
