/*
 * Tests the services MainActivity sets off around the list: the one-time shortcut request, update
 * notices, feedback and lifecycle reports. Each test checks what Robolectric recorded, namely
 * broadcasts, toasts, started activities and log lines, rather than any outside service.
 */
package com.syvovex.appmanager;

import android.content.Context;
import android.content.Intent;

import com.syvovex.appmanager.app.BaseApplication;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.syvovex.appmanager.Screens.app;
import static com.syvovex.appmanager.Screens.nextStarted;
import static com.syvovex.appmanager.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * Filters every broadcast the application has sent down to the launcher's shortcut install
     * requests.
     */
    private static List<Intent> shortcutRequests() {
        List<Intent> requests = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                requests.add(intent);
            }
        }
        return requests;
    }

    @Test
    public void firstRunOnlyAsksForAShortcut() {
        startMain();
        assertEquals(1, shortcutRequests().size());
        Intent request = shortcutRequests().get(0);
        assertEquals("Strong Uninstall", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // A second start must not ask again, so the count stays at one.
        startMain();
        assertEquals(1, shortcutRequests().size());
    }

    @Test
    public void startSaysWhenANewerVersionExists() {
        // Seeding the update store with version code 2, ahead of the app's version 1, makes the
        // start-up check find a newer version and name "2.0".
        app().getSharedPreferences(UmengUpdateAgent.STORE, Context.MODE_PRIVATE).edit()
                .putInt(UmengUpdateAgent.VERSION_CODE, 2).putString(UmengUpdateAgent.VERSION_NAME, "2.0").commit();
        startMain();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2.0"));
    }

    @Test
    public void noNewerVersionIsSaidOnlyOnAManualUpdate() {
        MainActivity main = startMain().get();
        assertEquals(1, BaseApplication.versionCode);
        // The automatic check at start shows no toast when nothing newer exists.
        assertNull(ShadowToast.getLatestToast());

        AppManager.getInstance().manualUpdate(main);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1.0 is the newest"));
    }

    @Test
    public void feedbackOpensTheSendScreen() {
        FeedbackManager.getInstance().feedback(app());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void activitiesReportResumeAndPause() {
        ActivityController<MainActivity> main = startMain();
        main.pause();
        List<String> reports = new ArrayList<>();
        // Resume and pause reports are read back from the log lines under the MobclickAgent tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            reports.add(item.msg);
        }
        assertTrue(reports.contains("resume " + MainActivity.class.getName()));
        assertTrue(reports.contains("pause " + MainActivity.class.getName()));
    }
}
