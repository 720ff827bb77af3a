/*
 * Drives the downloads screen over files written into the saved folder: the list order,
 * pull-to-refresh, the storage permission request, and deleting one item or all of them through
 * confirmation dialogs. answer acts on whichever alert dialog opened last, so each test clicks the
 * opening view first and answers afterwards.
 */
package com.miravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.StatusUtils;
import app.media.downloads.DeleteAllClickListener;
import app.media.downloads.DownloadsAdapter;

import com.miravan.download.DownloadsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class DownloadsTest extends RobolectricCase {

    private static DownloadsActivity downloads() {
        return start(DownloadsActivity.class, new Intent());
    }

    /**
     * Idling after the click runs whatever the click posted, including the dismissal, before the
     * test asserts that the dialog is gone.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsSavedFilesNewestFirstAndAPullReloads() throws Exception {
        StatusUtils.isStorageGranted = true;
        File older = savedFile("a.jpg", HOUR);
        savedFile("b.mp4", 0);
        DownloadsActivity downloads = downloads();
        DownloadsAdapter adapter = (DownloadsAdapter) downloads.grid.getAdapter();
        // a.jpg is an hour old and b.mp4 is new, so newest first puts a.jpg at index 1.
        assertEquals(older.getAbsolutePath(), adapter.items.get(1).path);
        // On this screen every tile shows its delete icon.
        assertEquals(View.VISIBLE, adapter.getView(0, null, downloads.grid).findViewById(R.id.imageDelte).getVisibility());

        savedFile("c.jpg", 0);
        // The refresh listener has no public getter, so it is read from the layout's private
        // mListener field. Refreshing is switched on first so the assert below shows that the
        // reload turns it off.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(downloads.swipeRefreshLayout, "mListener");
        downloads.swipeRefreshLayout.setRefreshing(true);
        pull.onRefresh();
        idle();
        assertEquals(3, downloads.grid.getAdapter().getCount());
        assertFalse(downloads.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void withoutTheFlagAsksForStorageAndADenialShowsNotFound() {
        DownloadsActivity downloads = downloads();
        // The storage flag is false after the reset, so the screen asks with request code 200.
        assertEquals(200, shadowOf(downloads).getLastRequestedPermission().requestCode);
        // A result of 0 means granted and -1 means denied. One denial clears the flag, shows the
        // toast and shows the not-found view; both granted sets the flag.
        downloads.onRequestPermissionsResult(200, PERMISSIONS, new int[] {0, -1});
        assertFalse(StatusUtils.isStorageGranted);
        assertEquals("Download App first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, downloads.notFoundView.getVisibility());
        downloads.onRequestPermissionsResult(200, PERMISSIONS, new int[] {0, 0});
        assertTrue(StatusUtils.isStorageGranted);
    }

    @Test
    public void deleteOneOnOkWhileTheFileStillExists() throws Exception {
        StatusUtils.isStorageGranted = true;
        File first = savedFile("a.jpg", 0);
        File second = savedFile("b.jpg", HOUR);
        DownloadsActivity downloads = downloads();
        DownloadsAdapter adapter = (DownloadsAdapter) downloads.grid.getAdapter();
        adapter.getView(0, null, downloads.grid).findViewById(R.id.imageDelte).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        adapter.getView(0, null, downloads.grid).findViewById(R.id.imageDelte).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, adapter.getCount());

        // a.jpg is gone, so index 0 is now b.jpg. Its file is deleted outside the adapter before
        // OK, and the count staying at 1 shows that OK removes an item only while its file still
        // exists.
        adapter.getView(0, null, downloads.grid).findViewById(R.id.imageDelte).performClick();
        second.delete();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void deleteAllEmptiesTheFolderOnOkOnly() throws Exception {
        StatusUtils.isStorageGranted = true;
        savedFile("a.jpg", 0);
        savedFile("b.jpg", 0);
        DownloadsActivity downloads = downloads();
        // A listener built with the back id and clicked directly leaves the folder alone: both
        // files are still there after the cancelled dialog below.
        new DeleteAllClickListener(downloads, R.id.back).onClick(null, 0);
        downloads.findViewById(R.id.deleteall).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, StatusUtils.getSavedFolder().list().length);
        downloads.findViewById(R.id.deleteall).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, StatusUtils.getSavedFolder().list().length);
        assertEquals(View.VISIBLE, downloads.notFoundView.getVisibility());
        assertEquals(View.GONE, downloads.grid.getVisibility());
        downloads.findViewById(R.id.back).performClick();
        assertTrue(downloads.isFinishing());
    }
}
