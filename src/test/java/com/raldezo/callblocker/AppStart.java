/*
 * Runs the app's launcher screen on the JVM under Robolectric and prints every country row with
 * its code and its blocked state. launch() asks the package manager for the package's launch
 * intent, and open() turns that intent's component class name into an Activity class and drives it
 * through setup(). start() then answers the permission prompt that the screen raised during setup,
 * so that the list adapter exists before its rows are read. ScreensTest reuses open and launch to
 * start each of its screens.
 */
package com.raldezo.callblocker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this host: `mvn -B test -Dtest=AppStart`. Opens the screen that the
 * manifest's launcher intent names, grants both permissions at its prompt, and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the activity that the intent names, as the system does. */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // Class.forName loads the class the component names; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume in one call, so the returned
        // controller holds a fully shown screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest has no MAIN/LAUNCHER entry, and
        // open then fails with a NullPointerException on getComponent().
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        Application app = RuntimeEnvironment.getApplication();

        // If setup never requested permissions this is null, and the next line fails.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The shadow application is granted the permissions before the callback runs, so any
        // permission check made inside the callback already sees them as granted.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result array has exactly two entries, one for each permission that the screen asks
        // for.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ListView list = activity.findViewById(R.id.lvCountryName);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for every position, so
            // off-screen rows are read as well.
            View row = adapter.getView(i, null, list);
            // A visible whitelist link is the row's only sign of a blocked country; ScreensTest
            // shows it turning INVISIBLE again on unblock.
            boolean blocked = row.findViewById(R.id.llWhiteList).getVisibility() == View.VISIBLE;
            // No separator is added because the code text already carries its own spaces, as in "
            // (+93) ".
            System.out.println(((TextView) row.findViewById(R.id.tvCountryName)).getText()
                    + ((TextView) row.findViewById(R.id.tvCountryCode)).getText().toString()
                    + (blocked ? "blocked" : "unblocked"));
        }
        System.out.println(adapter.getCount() + " countries");
    }
}
