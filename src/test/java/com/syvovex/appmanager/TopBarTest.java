/*
 * Checks the recommend button of MainActivity against the online parameters rec, rect and recu,
 * which the Screens helpers write before MainActivity starts. A click must start SpreadActivity,
 * whose WebView then shows the page the parameters name.
 */
package com.syvovex.appmanager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.syvovex.stronguninstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvovex.appmanager.Screens.nextStarted;
import static com.syvovex.appmanager.Screens.online;
import static com.syvovex.appmanager.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

    /**
     * Clicks the button, builds SpreadActivity from the intent the click started, and returns the
     * URL its WebView last loaded. The WebView is taken as the first child of the content frame.
     */
    private static String pageOfRecommended(MainActivity main) {
        main.findViewById(R.id.fun_btn).performClick();
        Intent spread = nextStarted();
        assertEquals(SpreadActivity.class.getName(), spread.getComponent().getClassName());
        SpreadActivity page = Robolectric.buildActivity(SpreadActivity.class, spread).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void onlineSettingsShowTheButtonThatOpensThePage() {
        // rec turns the button on, rect gives its text and recu gives the page it opens.
        online("rec", "on", "rect", "Games", "recu", "http://127.0.0.1/games");
        MainActivity main = startMain().get();

        Button button = main.findViewById(R.id.fun_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Games", button.getText().toString());
        assertEquals("http://127.0.0.1/games", pageOfRecommended(main));
    }

    @Test
    public void absentTextAndUrlFallBackToDefaults() {
        // Without rect and recu, the button reads Recommend and opens a built-in address.
        online("rec", "on");
        MainActivity main = startMain().get();

        assertEquals("Recommend", ((Button) main.findViewById(R.id.fun_btn)).getText().toString());
        assertEquals("http://126.am/uaUOK2", pageOfRecommended(main));
    }

    @Test
    public void buttonIsHiddenUnlessRecIsOn() {
        // Only the value off is tried here.
        online("rec", "off");
        assertEquals(View.GONE, startMain().get().findViewById(R.id.fun_btn).getVisibility());
    }
}
