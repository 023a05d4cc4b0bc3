/*
 * Walks the launch path the way the device would. It starts the launcher activity, waits up to ten
 * seconds of looper time for it to start another activity or ask for permissions, then starts that
 * next activity. Each requested call is then replayed, and the looper settles after every one.
 * Progress lines, new toasts and all log output go to standard out.
 */
package com.yd.ljdm.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import stats.StatsServer;

/**
 * Starts the app as Android would and plays Unity's part: each entry of -Dcalls ("showAd reward1;exitGame")
 * calls that public MainActivity method with its String arguments. -Dgrant=false leaves the permissions
 * ungranted. It points this JVM's proxy at the stats stand-in (127.0.0.1, port -Dstats.port, 8765 if not given)
 * and trusts its certificate. Run by the README's start command; surefire's default pattern leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Prints every log line live to standard out instead of only collecting it.
        ShadowLog.stream = System.out;
        // The proxy properties and the default socket factory cover HttpsURLConnection across the
        // JVM, so they are set before the app sends its first request.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", System.getProperty("stats.port", "8765"));
        HttpsURLConnection.setDefaultSSLSocketFactory(StatsServer.tls().getSocketFactory());
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Anything but exactly "false" grants every permission the manifest requests.
        if (!"false".equals(System.getProperty("grant"))) {
            shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        System.out.println("RunApp: launching " + launch.getComponent().getClassName());
        Activity splash = start(launch);
        Intent next = null;
        // Runs up to 100 steps of 100 ms, ten seconds in all, stopping as soon as the splash
        // starts an activity or asks for a permission. idleFor advances the clock so delayed posts
        // run.
        for (int i = 0; i < 100 && next == null && shadowOf(splash).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Nothing here answers a permission request, so the run stops at one.
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            System.out.println("RunApp: the splash asks for "
                    + Arrays.toString(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
            return;
        }
        if (next == null) {
            System.out.println("RunApp: the splash did not move on");
            return;
        }
        System.out.println("RunApp: the splash started " + next.getComponent().getClassName());
        Activity main = start(next);
        // Lets the startup replies arrive first. The count it returns marks which toasts have
        // already been printed.
        int toasts = settle(0);
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            List<String> words = Arrays.asList(call.trim().split("\\s+"));
            // An empty entry is skipped, e.g. an empty -Dcalls or a trailing ";", because
            // splitting "" gives one empty word.
            if (words.get(0).isEmpty()) {
                continue;
            }
            System.out.println("RunApp: Unity calls " + call.trim());
            // The remaining words become String arguments. Methods are matched only by name and
            // argument count, the first match is invoked, and a call with no match does nothing.
            Object[] args = words.subList(1, words.size()).toArray();
            for (Method m : main.getClass().getMethods()) {
                if (m.getName().equals(words.get(0)) && m.getParameterCount() == args.length) {
                    m.invoke(main, args);
                    break;
                }
            }
            toasts = settle(toasts);
            if (main.isFinishing()) {
                System.out.println("RunApp: " + main.getClass().getSimpleName() + " is finishing");
            }
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Loads the class named in the intent's component. asSubclass throws ClassCastException
        // when that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until Volley's replies stop coming (at most 10 s), then prints new toasts. */
    private static int settle(int toastsSeen) throws InterruptedException {
        // logs starts at -1 so the first pass never counts as quiet.
        int logs = -1;
        for (int quiet = 0, i = 0; quiet < 10 && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // quiet counts back-to-back 100 ms steps with no new log lines. For example, sizes 8,
            // 8, 9 give 1 then 0. The loop ends after 10 quiet steps or 100 steps.
            quiet = ShadowLog.getLogs().size() == logs ? quiet + 1 : 0;
            logs = ShadowLog.getLogs().size();
            // A real sleep lets background threads deliver their replies, which the next idle then
            // runs.
            Thread.sleep(100);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Prints only the toasts shown since the count passed in, then returns the new total for
        // the next call.
        for (Toast toast : shown.subList(toastsSeen, shown.size())) {
            System.out.println("RunApp: toast " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        return shown.size();
    }
}
