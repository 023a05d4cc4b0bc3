/*
 * Robolectric tests for the helpers and for the shared AppFameData singleton. They check the
 * signed tracking query and its encrypted uuid file, the JsonHelper and JSONResultEntity round
 * trips, the RC4 self-check, channel caching and the install intent, and which settings
 * clearInstance keeps. The singleton is static and shared by every test, so tests that depend on
 * it set or clear it first.
 */
package com.norbetro.analysis.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.norbetro.analysis.common.AppFameData;
import com.norbetro.analysis.entity.JSONResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Splits the query on & and each pair at its first =, so a value that contains = stays whole,
     * e.g. "sign=ab&sid=x=y" gives sign→ab and sid→x=y. A pair with no = makes substring throw.
     */
    private Map<String, String> query() {
        Map<String, String> fields = new HashMap<>();
        for (String pair : HanderHelper.getUserAgent1(app).split("&")) {
            fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return fields;
    }

    @Test
    public void trackingQuerySignsItsTimestampAndKeepsItsUuidEncrypted() throws Exception {
        // The uuid file sits in the files folder reached through ActivityHelper's context, so init
        // must run before the first query.
        ActivityHelper.init(app);
        AppFameData.getInstance().setAppKey("key");
        // The file must be absent so the first query creates a new uuid instead of reading one
        // kept from before.
        File kept = new File(app.getFilesDir(), "norbetro_ua_uuid_ul");
        assertFalse(kept.exists());

        Map<String, String> first = query();
        // Checks the digest helper against a fixed known value before it is used to verify the
        // sign.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        // sign is md5 of the app key followed by the timestamp field, e.g. md5("key" + "123") when
        // timestamp=123.
        assertEquals(MD5.md5("key" + first.get("timestamp")), first.get("sign"));
        String uuid = first.get("sid");
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
        // The file holds the uuid only in RC4-encrypted form, and decrypting it gives back the sid
        // that was sent.
        assertEquals(uuid, RC4Encrypt.decrypt(new String(Files.readAllBytes(kept.toPath()))));
        assertNotEquals(uuid, new String(Files.readAllBytes(kept.toPath())));
        // A second query reuses the stored uuid and reports it as sid3.
        assertEquals(uuid, query().get("sid3"));
    }

    @Test
    public void jsonHelperAndResultEntityRoundTrip() throws Exception {
        String json = "{\"result\":1,\"desc\":\"ok\"}";
        assertEquals(json, JsonHelper.simpleDecodeWithoutRandom(JsonHelper.simpleEncode(json)));
        assertEquals(json, JsonHelper.simpleDecode(JsonHelper.simpleEncode("0", 3, json)));
        assertEquals(1, JsonHelper.simpleJsonDecode(JsonHelper.simpleEncode("0", 3, json)).getInt("result"));
        // replaceFirst alters the first "1" in the encoded text, and decoding that tampered text
        // gives null instead of throwing.
        assertNull(JsonHelper.simpleDecode("1", 3, JsonHelper.simpleEncode("1", 3, json).replaceFirst("1", "2")));

        JSONResultEntity ok = new JSONResultEntity(json);
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getDesc());
        assertEquals(json, ok.toJSON().toString());
        // Text that does not parse yields result 0 and no success rather than an exception.
        JSONResultEntity broken = new JSONResultEntity("not json");
        assertEquals(0, broken.getResult());
        assertFalse(broken.isSuccess());
    }

    @Test
    public void rc4DecryptsWhatItEncryptedAndItsSelfCheckSaysRight() {
        String secret = RC4Encrypt.encrypt("uuid-1234");
        assertNotEquals("uuid-1234", secret);
        assertEquals("uuid-1234", RC4Encrypt.decrypt(secret));

        // Swaps System.out so main's printout can be read, and restores it in finally even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            RC4Encrypt.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().trim().endsWith("Right"));
    }

    @Test
    public void projectHelperReadsChannelOnceDefaultsSkyChannelAndInstallsApk() {
        // Clearing first forces the channel to be read from the app. After setChannelID the cached
        // value wins, while readSkyChannelInfo still reads afresh.
        AppFameData.clearInstance();
        assertEquals("10000905", ProjectHelper.getChannelID(app));
        AppFameData.getInstance().setChannelID("cached");
        assertEquals("cached", ProjectHelper.getChannelID(app));
        assertEquals("10000905", ProjectHelper.readSkyChannelInfo(app));

        ProjectHelper.installApk("/sdcard/game.apk", app);
        // Robolectric records the intent instead of launching an installer.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("file:///sdcard/game.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void clearInstanceKeepsAppConfigAndLogShowSwitchesLogUtil() {
        // Every field is set before clearInstance, so the assertions below show which fields
        // survive it: app id, key, channel, the display flags and the IP. The per-session values
        // reset.
        AppFameData data = AppFameData.getInstance();
        data.setAppId(9);
        data.setAppKey("k");
        data.setChannel("c");
        data.setHiddenSwitchAccount(true);
        data.setShowLogoButon(true);
        data.setUserIP("1.2.3.4");
        data.setCanShowWelcomeToast(true);
        data.setUserId("u");
        data.setMissionId("m");
        data.setLoginTimes(5);
        data.setReadChannel(true);
        AppFameData.clearInstance();
        AppFameData kept = AppFameData.getInstance();
        assertEquals(9, kept.getAppId());
        assertEquals("k", kept.getAppKey());
        assertEquals("c", kept.getChannel());
        assertTrue(kept.isHiddenSwitchAccount() && kept.isShowLogoButon() && kept.isShowLog());
        assertEquals("1.2.3.4", kept.getUserIP());
        assertFalse(kept.isCanShowWelcomeToast() || kept.isReadChannel());
        assertNull(kept.getUserId());
        assertNull(kept.getMissionId());
        assertEquals(0, kept.getLoginTimes());

        LogUtil.e("Shown", "x");
        // Logging is switched back on before the assertions so that later tests still produce log
        // lines to check.
        com.norbetro.analysis.sdk.NorbetroKeyData.setLogShow(false);
        LogUtil.e("Hidden", "x");
        com.norbetro.analysis.sdk.NorbetroKeyData.setLogShow(true);
        assertEquals(1, ShadowLog.getLogsForTag("Shown").size());
        assertTrue(ShadowLog.getLogsForTag("Hidden").isEmpty());
    }
}
