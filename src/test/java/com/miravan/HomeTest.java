/*
 * Tests the home screen: which views get click handlers, the install and storage-permission gates
 * in front of the status list, the loading and not-found states, saving the last day's statuses,
 * the 24-hour filter and the intents behind its buttons. Each test starts home() afresh after the
 * base class has cleared the storage and sharing flags. installTargetApp and the status files are
 * set up before start, because loading runs inside it.
 */
package com.miravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import app.media.StatusUtils;
import app.media.downloads.DownloadsAdapter;
import app.media.home.SaveAllClickListener;

import com.miravan.download.DownloadsActivity;
import com.miravan.home.MainActivity;
import com.miravan.home.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeTest extends RobolectricCase {

    private MainActivity home() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void startsWiredAndWithoutTheTargetAppAsksToInstallIt() {
        MainActivity home = home();
        for (int id : new int[] {R.id.tik, R.id.saveall, R.id.howtocard, R.id.share, R.id.rate, R.id.folder, R.id.setting}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
        assertEquals("", home.appNameView.getText().toString());
        // Without the target app installed, the screen only shows a toast and never asks for
        // storage; the later tests install the app first and then see request code 200.
        assertEquals("Install App first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void loadsTheStatusesNewestFirstBehindAProgressDialog() throws Exception {
        installTargetApp();
        StatusUtils.isStorageGranted = true;
        File older = status("a.jpg", 2 * HOUR);
        File newest = status("b.mp4", 0);
        MainActivity home = home();
        // AsyncTasks run inline in these tests, so the progress dialog is already closed by the
        // time start returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        DownloadsAdapter adapter = (DownloadsAdapter) home.statusGrid.getAdapter();
        // b.mp4 is new and a.jpg is two hours old, so the list is newest first.
        assertEquals(newest.getAbsolutePath(), adapter.items.get(0).path);
        assertEquals(older.getAbsolutePath(), adapter.items.get(1).path);
        // Unlike the downloads screen, status tiles hide the delete icon.
        assertEquals(View.GONE, adapter.getView(0, null, home.statusGrid).findViewById(R.id.imageDelte).getVisibility());
        assertEquals(View.GONE, home.notFoundView.getVisibility());
    }

    @Test
    public void permissionResultsSetTheFlagAndAnEmptyFolderShowsNotFound() {
        installTargetApp();
        MainActivity home = home();
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Grant results are checked for each permission, and one denial clears the flag.
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[] {0, PackageManager.PERMISSION_DENIED});
        assertFalse(StatusUtils.isStorageGranted);
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[] {0, 0});
        assertTrue(StatusUtils.isStorageGranted);
        // An empty results array, as after a cancelled request, counts as not granted.
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[0]);
        assertFalse(StatusUtils.isStorageGranted);
        // A result under any request code other than 200 does not set the flag.
        home.onRequestPermissionsResult(7, PERMISSIONS, new int[] {0, 0});
        assertFalse(StatusUtils.isStorageGranted);
        home.onRequestPermissionsResult(200, PERMISSIONS, new int[] {0, 0});
        assertTrue(StatusUtils.isStorageGranted);
        // No status files were written in this test, so once storage is granted the list is empty
        // and the not-found view replaces the grid.
        assertEquals(View.VISIBLE, home.notFoundView.getVisibility());
        assertEquals(View.GONE, home.statusGrid.getVisibility());
    }

    @Test
    public void unreadableFoldersShowNotFound() {
        installTargetApp();
        StatusUtils.isStorageGranted = true;
        StatusUtils.getStatusesFolder().mkdirs();
        StatusUtils.getStatusesFolder().setReadable(false, false);
        StatusUtils.getSavedFolder().setReadable(false, false);
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.notFoundView.getVisibility());
        // Saving all and clearing downloads over unreadable folders must not throw; the test has
        // no other assert for these calls.
        MainActivity.runSaveAll(home);
        DownloadsActivity downloads = start(DownloadsActivity.class, new Intent());
        assertEquals(View.VISIBLE, downloads.notFoundView.getVisibility());
        downloads.clearDownloads();
    }

    @Test
    public void saveAllCopiesTheLastDaysStatusesOnOk() throws Exception {
        status("new.jpg", HOUR);
        // One file is an hour old and one is 25 hours old, on either side of the 24-hour cut that
        // save-all applies.
        status("old.jpg", 25 * HOUR);
        MainActivity home = home();
        home.findViewById(R.id.saveall).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel copies nothing; only OK saves.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(saved("new.jpg").exists());
        home.findViewById(R.id.saveall).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(saved("new.jpg").exists());
        assertFalse(saved("old.jpg").exists());
        assertEquals("All items Saved in \"Pictures/miravan\" folder!", ShadowToast.getTextOfLatestToast());
        // A listener built with the share id and clicked directly leaves the saved folder at the
        // one copied file.
        new SaveAllClickListener(home, R.id.share).onClick(null, 0);
        assertEquals(1, StatusUtils.getSavedFolder().list().length);
    }

    @Test
    public void recentFilterKeepsExactlyTheLast24Hours() throws Exception {
        File file = status("x.jpg", 0);
        long day = 24 * HOUR;
        // The filter takes a reference time. A file exactly 24 hours older than it is kept, and
        // one a millisecond older is dropped, so the bound is inclusive.
        assertTrue(new MainActivity.RecentFileFilter(file.lastModified() + day).accept(file));
        assertFalse(new MainActivity.RecentFileFilter(file.lastModified() + day + 1).accept(file));
    }

    @Test
    public void tikOpensTheTargetAppOnlyWhenInstalled() {
        MainActivity home = home();
        home.findViewById(R.id.tik).performClick();
        assertEquals("Download the  App", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        installTargetApp();
        // Installing the package alone gives it no launcher activity, so one named Main with a
        // MAIN/LAUNCHER filter is registered here. The click then starts exactly that component in
        // a new task.
        ComponentName target = new ComponentName(StatusUtils.decrypt("SDWQMQrixTdmzShGvTEvkw=="), "Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(target, launcher);
        home.findViewById(R.id.tik).performClick();
        Intent intent = started(home);
        assertEquals(target, intent.getComponent());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void howToCardShowsTheHelpDialogUntilOk() {
        MainActivity home = home();
        home.findViewById(R.id.howtocard).performClick();
        assertTrue(home.infoDialog.isShowing());
        assertEquals("How to use", home.infoTitle.getText().toString());
        assertTrue(home.infoText.getText().toString().startsWith("Open  and view a status"));
        home.infoDialog.findViewById(R.id.ok).performClick();
        assertFalse(home.infoDialog.isShowing());
    }

    @Test
    public void shareRateFolderAndSettingsStartTheirIntents() {
        MainActivity home = home();
        home.findViewById(R.id.share).performClick();
        // started takes intents in the order they were started, so each click is read back before
        // the next click.
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.miravan"));
        home.findViewById(R.id.rate).performClick();
        Intent rate = started(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.miravan", rate.getDataString());
        home.findViewById(R.id.folder).performClick();
        assertEquals(DownloadsActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());
    }
}
