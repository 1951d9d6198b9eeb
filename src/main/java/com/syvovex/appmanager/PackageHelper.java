package com.syvovex.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Reads the installed apps from the package manager and opens the system screens that act on one
 * of them.
 */
public class PackageHelper {

    public static List<ApplicationInfo> getAppsInfo(Context context) {
        return context.getPackageManager().getInstalledApplications(0);
    }

    public static void showAppDetails(Activity activity, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        activity.startActivity(intent);
    }

    /**
     * A package without a launch intent, such as a library or a service, starts nothing.
     */
    public static void runApp(Activity activity, String pkg) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void uninstallApp(Activity activity, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        activity.startActivity(intent);
    }
}
