/*
 * Robolectric tests for the main app list. Each test seeds fake packages into the shadow package
 * manager with install(), starts MainActivity through Screens, and then reads rows, clicks dialog
 * items and checks the intents that were started. The app's own package shows up in the list, so
 * row counts include it. Package broadcasts go through the real sendBroadcast, and idle() then
 * lets the reload finish before any assert.
 */
package com.syvovex.appmanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.syvovex.stronguninstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.syvovex.appmanager.Screens.app;
import static com.syvovex.appmanager.Screens.awaitImage;
import static com.syvovex.appmanager.Screens.idle;
import static com.syvovex.appmanager.Screens.nextStarted;
import static com.syvovex.appmanager.Screens.row;
import static com.syvovex.appmanager.Screens.rows;
import static com.syvovex.appmanager.Screens.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private static final String OWN = "com.syvovex.stronguninstall";

    /**
     * Registers a package with a label. With launchable set, it also adds a MAIN/LAUNCHER activity
     * named pkg + ".Main", which is what getLaunchIntentForPackage resolves, so runApp has
     * something to start.
     */
    private static void install(String pkg, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * The data is a package: URI, the same form PackageReceiver takes apart with
     * getSchemeSpecificPart. idle() then drains the main looper so the list has reloaded before
     * the caller asserts.
     */
    private static void broadcast(String action, String pkg) {
        app().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        idle();
    }

    @Test
    public void listsEveryAppWithItsIcon() {
        install("org.example.alpha", "Alpha", true);
        install("org.example.beta", "Beta", false);
        MainActivity main = startMain().get();

        assertTrue(rows(main).containsAll(Arrays.asList("Strong Uninstall " + OWN,
                "Alpha org.example.alpha", "Beta org.example.beta")));
        // Exactly three rows: the app itself plus the two installed ones. Beta is listed even
        // though it has no launcher activity.
        assertEquals(3, rows(main).size());
        // Icons load in the background, so awaitImage polls until the drawable is set.
        assertNotNull(awaitImage((ImageView) row(main, "org.example.alpha").findViewById(R.id.icon)));
    }

    @Test
    public void rowOpensDetailsRunAndUninstall() {
        install("org.example.alpha", "Alpha", true);
        MainActivity main = startMain().get();

        // Dialog items 0, 1 and 2 lead to details, run and uninstall. The run intent is MAIN with
        // a component, so for item 1 the package is read from the component instead of the data
        // URI.
        String[] expected = { Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Intent.ACTION_MAIN, Intent.ACTION_DELETE };
        for (int item = 0; item < 3; item++) {
            // Each pass opens the row's dialog again and acts on the latest dialog shown.
            row(main, "org.example.alpha").findViewById(R.id.info_area).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent started = nextStarted();
            assertEquals(expected[item], started.getAction());
            assertEquals("org.example.alpha", item == 1 ? started.getComponent().getPackageName()
                    : started.getData().getSchemeSpecificPart());
        }

        // The uninstall area skips the dialog and starts the delete screen directly.
        row(main, "org.example.alpha").findViewById(R.id.uninstall_area).performClick();
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.alpha", uninstall.getDataString());
    }

    @Test
    public void runStartsNothingWithoutLaunchIntent() {
        install("org.example.beta", "Beta", false);
        MainActivity main = startMain().get();

        row(main, "org.example.beta").findViewById(R.id.info_area).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Beta has no launcher activity, so runApp gets a null launch intent and starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void packageBroadcastsReloadTheList() {
        MainActivity main = startMain().get();
        // Before any install, only the app's own row is listed.
        assertEquals(1, rows(main).size());

        install("org.example.gamma", "Gamma", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.gamma");
        assertTrue(rows(main).contains("Gamma org.example.gamma"));

        // The package is removed from the shadow manager before the broadcast, so the reload no
        // longer finds it.
        shadowOf(app().getPackageManager()).deletePackage("org.example.gamma");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.gamma");
        assertEquals(Arrays.asList("Strong Uninstall " + OWN), rows(main));
    }

    @Test
    public void searchKeepsMatchingPackagesOnly() {
        install("org.example.alpha", "Alpha", false);
        install("org.example.beta", "Beta", false);
        MainActivity main = startMain().get();

        // The query "alpha" leaves only the alpha row; the app's own row and beta both drop out.
        DataManager.getInstance().search(main, "alpha");
        idle();
        assertEquals(Arrays.asList("Alpha org.example.alpha"), rows(main));

        DataManager.getInstance().search(main, "nothing.matches");
        idle();
        // A query with no match leaves an empty list rather than the full one.
        assertEquals(0, rows(main).size());
    }

    /**
     * Counts live threads named like those from the default executor thread factory,
     * pool-N-thread-M.
     */
    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().matches("pool-\\d+-thread-\\d+")).count();
    }

    @Test
    public void iconsLoadOnOnePoolOfTwoThreads() {
        for (int i = 0; i < 6; i++) {
            install("org.example.app" + i, "App " + i, false);
        }
        // Counted before the start so that pool threads already alive are not charged to this
        // test.
        long before = poolThreads();
        MainActivity main = startMain().get();
        AbsListView list = main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotNull(awaitImage((ImageView) list.getChildAt(i).findViewById(R.id.icon)));
        }
        // Seven icons (six installed plus the app itself) add at most two pool threads.
        assertTrue(poolThreads() - before <= 2);
    }

    @Test
    public void flingPausesIconLoading() {
        MainActivity main = startMain().get();
        AbsListView list = main.findViewById(android.R.id.list);
        // The list's scroll listener is read from its field so the test can fake a fling without
        // touch events.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);

        install("org.example.delta", "Delta", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.delta");
        ImageView icon = row(main, "org.example.delta").findViewById(R.id.icon);
        // During a fling, the icon of a newly added row stays empty.
        assertNull(icon.getDrawable());

        // Back to idle, loading resumes and the pending icon arrives.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertNotNull(awaitImage(icon));
    }
}
