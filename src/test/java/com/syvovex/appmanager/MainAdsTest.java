/*
 * Tests MainActivity's ad views against images from ImageServer. Each test writes an ad config
 * into the online settings with online(), starts MainActivity, and then moves the main looper's
 * clock with after() to reach the moments when ads show, rotate or hide. slots() builds a config
 * with three image slots and their urls. Clicks are checked through the data of the activity they
 * start.
 */
package com.syvovex.appmanager;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovex.stronguninstall.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.syvovex.appmanager.Screens.nextStarted;
import static com.syvovex.appmanager.Screens.online;
import static com.syvovex.appmanager.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAdsTest {
    @Rule
    public ImageServer images = new ImageServer();

    /**
     * Moves the app's clock forward by millis and runs every task that falls due, so timed ad
     * steps fire without real waiting.
     */
    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the data string of the activity that the click starts.
     */
    private static String clickOpens(View view) {
        view.performClick();
        return nextStarted().getDataString();
    }

    private String slots(String ad2, String ad3) {
        return "{\"switch\":\"1\",\"AD1\":\"" + images.url("1.png") + "\",\"AD2\":\"" + ad2 + "\",\"AD3\":\"" + ad3
                + "\",\"url1\":\"example.org/1\",\"url2\":\"example.org/2\",\"url3\":\"\","
                + "\"beginTime\":\"1000\",\"endTime\":\"2000\"}";
    }

    @Test
    public void adManagerBannerShowsUntilTheEnd() {
        ActivityController<MainActivity> main = startMain();
        ViewGroup adLayout = main.get().findViewById(R.id.ad_layout);
        // With no online ad config, the ad layout holds one visible banner view.
        assertEquals(1, adLayout.getChildCount());
        assertEquals(View.VISIBLE, adLayout.getChildAt(0).getVisibility());

        main.pause().stop().destroy();
        // Destroying the activity empties the layout.
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void bottomBannerRotatesOpensAndCloses() {
        online("ad_switch", "true", "banner_under", slots(images.url("2.png"), ""));
        MainActivity main = startMain().get();
        ImageView banner = main.findViewById(R.id.bannerEndAd);
        // With an online banner configured, the ad layout stays empty and the bottom banner starts
        // hidden.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_layout)).getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        // After 1000 ms the banner shows AD1 and opens url1; 2000 ms later it has moved on to AD2
        // and opens url2.
        after(1000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(Screens.awaitImage(banner));
        assertEquals("http://example.org/1", clickOpens(banner));
        after(2000);
        assertEquals("http://example.org/2", clickOpens(banner));

        // The close switch hides both the banner and itself.
        main.findViewById(R.id.bannerEndSwitch).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerEndSwitch).getVisibility());
    }

    @Test
    public void bottomBannerHidesWhenTheNextSlotIsEmpty() {
        online("ad_switch", "true", "banner_under", slots("", ""));
        MainActivity main = startMain().get();
        after(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerEndAd).getVisibility());
        after(2000);
        // AD2 is empty, so the step to the next slot hides the banner instead of showing a blank
        // one.
        assertEquals(View.GONE, main.findViewById(R.id.bannerEndAd).getVisibility());
    }

    @Test
    public void switchedOffAdsStayHidden() {
        // Both configs have switch set to 0, so even after 5000 ms neither the banner nor the
        // dialog appears.
        online("ad_switch", "true", "banner_under", slots("", "").replace("\"switch\":\"1\"", "\"switch\":\"0\""),
                "insert_AD", slots("", "").replace("\"switch\":\"1\"", "\"switch\":\"0\""));
        MainActivity main = startMain().get();
        after(5000);
        assertEquals(View.GONE, main.findViewById(R.id.bannerEndAd).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void insertDialogCyclesOpensAndCloses() {
        online("ad_switch", "true", "insert_AD", slots(images.url("2.png"), ""));
        startMain();
        // The insert dialog waits for its begin time just as the banner does.
        assertNull(ShadowDialog.getLatestDialog());

        after(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ADDialog);
        assertTrue(dialog.isShowing());
        assertEquals("http://example.org/1", clickOpens(dialog.findViewById(R.id.insert_AD)));
        after(2000);
        assertEquals("http://example.org/2", clickOpens(dialog.findViewById(R.id.insert_AD)));

        dialog.findViewById(R.id.insertAdSwitch).performClick();
        // The close switch dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closedInsertDialogStopsRotating() {
        online("ad_switch", "true", "insert_AD", slots(images.url("2.png"), ""));
        startMain();
        after(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.insertAdSwitch).performClick();
        after(2000);
        // still on AD1: the rotation did not move on behind the closed dialog
        assertEquals("http://example.org/1", clickOpens(dialog.findViewById(R.id.insert_AD)));
    }

    @Test
    public void destroyedMainShowsNoMoreAds() {
        online("ad_switch", "true", "banner_under", slots(images.url("2.png"), ""));
        ActivityController<MainActivity> main = startMain();
        main.pause().stop().destroy();
        // After the activity is destroyed, passing the begin time must not bring up the banner.
        after(3000);
        assertEquals(View.GONE, main.get().findViewById(R.id.bannerEndAd).getVisibility());
    }

    @Test
    public void floatingAdShowsForItsTimeAndOpensItsUrl() {
        // The floating ad config has a single image and url instead of three slots.
        online("ad_switch", "true", "float_AD", "{\"switch\":\"1\",\"AD\":\"" + images.url("f.png")
                + "\",\"url\":\"example.org/f\",\"beginTime\":\"1000\",\"endTime\":\"3000\"}");
        MainActivity main = startMain().get();
        View floatAd = main.findViewById(R.id.floatAD);
        assertEquals(View.GONE, floatAd.getVisibility());

        after(1000);
        assertEquals(View.VISIBLE, floatAd.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.floatSwitch).getVisibility());
        after(3000);
        // performClick does not check visibility, so the hidden ad's click still shows which url
        // it opens.
        assertEquals(View.GONE, floatAd.getVisibility());
        assertEquals("http://example.org/f", clickOpens(floatAd));
    }
}
