/*
 * Base class that every screen test extends. It runs under Robolectric and resets shared static
 * state before each test. It also offers helpers to start an activity and drain the main looper,
 * to read the next intent an activity started, to write files of a given age into the statuses or
 * saved folder, and to mark the target app installed.
 */
package com.miravan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.media.StatusUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the app's tests share: a phone with fresh flags, and files of a given age. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {
    static final long HOUR = 3_600_000L;
    static final String[] PERMISSIONS = StatusUtils.STORAGE_PERMISSIONS;

    @Before
    public void resetPhone() {
        // These flags are static, so they are cleared before each test to keep one test's value
        // from reaching the next.
        StatusUtils.isStorageGranted = false;
        StatusUtils.isSharing = false;
        // AsyncTasks run on the calling thread, so any work an activity starts during setup has
        // finished when start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static File file(File dir, String name, long age) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        // The age is subtracted from the current time: 0 gives a fresh file and HOUR gives a file
        // an hour old.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    static File status(String name, long age) throws IOException {
        return file(StatusUtils.getStatusesFolder(), name, age);
    }

    static File savedFile(String name, long age) throws IOException {
        return file(StatusUtils.getSavedFolder(), name, age);
    }

    static File saved(String name) {
        return new File(StatusUtils.getSavedFolder(), name);
    }

    /** Installs the target app under the name that decrypt gives. */
    static void installTargetApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = StatusUtils.decrypt("SDWQMQrixTdmzShGvTEvkw==");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
