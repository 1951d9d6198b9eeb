/*
 * Drives the launcher screen FullActivity under Robolectric. Before each launch the test writes
 * the two online parameters into the OnlineConfigAgent store, then reads which activities the
 * screen started. launch fills the store and builds the activity, start unwraps it, and
 * nextStarted pops the next started intent. The ad parameter is JSON with switch, AD, endTime and
 * url fields. With the switch off, or the config absent, broken or unknown, MainActivity opens at
 * once; otherwise a countdown runs on the main looper, whose clock the tests move by hand.
 */
package com.syvovex.appmanager;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.stronguninstall.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Supplies the address of full.png for the AD field of the countdown test.
     */
    @Rule
    public ImageServer images = new ImageServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private FullActivity start(String fullSwitch, String fullAd) {
        return launch(fullSwitch, fullAd).get();
    }

    private ActivityController<FullActivity> launch(String fullSwitch, String fullAd) {
        // commit writes synchronously, so the values are in place before the activity reads them.
        // A null argument removes the key, which is how start(null, null) leaves both parameters
        // absent.
        OnlineConfigAgent.getStore(app).edit().putString("full_switch", fullSwitch).putString("full_AD", fullAd).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the manifest makes FullActivity the launcher entry, so these tests
        // cover the screen a user opens first.
        assertEquals(FullActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FullActivity.class, launch).setup();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call takes one intent off Robolectric's list of started activities. An explicit
        // intent gives its class name, an implicit one such as the ad link gives its data string,
        // and an empty list gives null.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void switchOffOpensMainAtOnce() {
        FullActivity full = start(null, null);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(full.isFinishing());
    }

    @Test
    public void adCountsDownThenOpensMain() {
        // endTime is in milliseconds: 3000 shows as "3s" and drops by one for each second of
        // looper time.
        FullActivity full = start("true", "{\"switch\":\"1\",\"AD\":\"" + images.url("full.png")
                + "\",\"endTime\":\"3000\",\"url\":\"example.org\"}");
        TextView second = full.findViewById(R.id.fullSecond);
        assertEquals("3s", second.getText().toString());
        ImageView ad = full.findViewById(R.id.fullAd);
        // The ad view must receive the picture from the image rule before the clock is moved.
        assertNotNull(Screens.awaitImage(ad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", second.getText().toString());
        // After one second of three, MainActivity must not have opened yet.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds reach the 3000 ms, so the counter hides, MainActivity opens and
        // FullActivity finishes.
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(full.isFinishing());
    }

    @Test
    public void adClickOpensMainThenTheLink() {
        FullActivity full = start("true", "{\"switch\":\"1\",\"AD\":\"file:///none.png\",\"endTime\":\"3000\",\"url\":\"example.org\"}");
        ImageView ad = full.findViewById(R.id.fullAd);
        ad.performClick();
        // newest first: the link stands above MainActivity
        assertEquals("http://example.org", nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
        // the countdown is stopped, so MainActivity opens once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
    }

    @Test
    public void adSwitchZeroOpensMain() {
        // Switch 0 needs no other field to go straight to MainActivity.
        start("true", "{\"switch\":\"0\"}");
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void brokenOrUnknownAdConfigOpensMain() {
        // Covers text that is not JSON, a switch value other than 0 or 1, and an empty string.
        // Each config is passed as the assertion message so a failure names it, and each pass
        // launches a fresh FullActivity over the same store.
        for (String config : new String[] { "not json", "{\"switch\":\"2\"}", "" }) {
            FullActivity full = start("true", config);
            assertEquals(config, MainActivity.class.getName(), nextStarted());
            assertTrue(full.isFinishing());
        }
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        // The controller is kept so the test can run the remaining lifecycle steps after back.
        ActivityController<FullActivity> full = launch("true", "{\"switch\":\"1\",\"AD\":\"file:///none.png\",\"endTime\":\"3000\"}");
        full.get().onBackPressed();
        assertTrue(full.get().isFinishing());
        full.pause().stop().destroy();
        // Five seconds pass the 3000 ms endTime, so a countdown still running would start
        // MainActivity here. A null result shows that back starts nothing and that the timer has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
    }
}
