package com.syvovex.appmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.stronguninstall.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: Robolectric stands for Android. It starts the manifest's
 * launcher activity with the Application from the manifest, follows the activities it opens to
 * MainActivity and prints what the main screen shows, or names the screen it rests on. Arguments
 * key=value (split by spaces) are put into the online settings store first, e.g. rec=on rect=Games.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("launcher.settings", String.join("\n", String.join(" ", args).trim().split("\\s+")));
        Result result = new JUnitCore().run(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor store = OnlineConfigAgent.getStore(app).edit();
        for (String setting : System.getProperty("launcher.settings", "").split("\n")) {
            if (setting.contains("=")) {
                store.putString(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
            }
        }
        store.commit();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Up to a minute of the app's clock: the splash may count down before it opens MainActivity.
        for (int second = 0; second < 60 && !(activity instanceof MainActivity); second++) {
            if (intent != null) {
                System.out.println("start " + intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (!(activity instanceof MainActivity)) {
            System.out.println("rests on " + activity.getClass().getName());
            return;
        }
        // The icons load in the background.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView button = activity.findViewById(R.id.fun_btn);
        if (button != null && button.getVisibility() == View.VISIBLE) {
            System.out.println("[" + button.getText() + "]");
        }
        ViewGroup list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.app_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.package_name)).getText());
        }
    }
}
