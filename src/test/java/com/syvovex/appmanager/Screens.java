package com.syvovex.appmanager;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.stronguninstall.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens as the manifest names them and reads what they show.
 */
public class Screens {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts pairs of key and value into the online settings store.
     */
    public static void online(String... pairs) {
        android.content.SharedPreferences.Editor store = OnlineConfigAgent.getStore(app()).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            store.putString(pairs[i], pairs[i + 1]);
        }
        store.commit();
    }

    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        idle();
        return main;
    }

    /**
     * Runs the main looper while the app's background tasks finish.
     */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets the background loads run: Picasso's batch of results waits on the app's clock, which
     * moves here by at most half a second.
     */
    public static Drawable awaitImage(ImageView view) {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        return view.getDrawable();
    }

    public static View row(MainActivity main, String pkg) {
        ViewGroup list = main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.package_name)).getText().toString().equals(pkg)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Each row as "label package".
     */
    public static List<String> rows(MainActivity main) {
        ViewGroup list = main.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.package_name)).getText());
        }
        return rows;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
