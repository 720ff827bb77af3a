/*
 * Tests the full-screen gallery opened over statuses or saved files with a type and a position. It
 * covers how the start position maps into a repeating pager, video playback on the current page,
 * downloading and sharing the shown file, and empty or unreadable folders. gallery builds the
 * launch intent directly, while the first test takes the intent that the home grid starts, so both
 * routes are exercised.
 */
package com.miravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import app.media.StatusUtils;
import app.media.downloads.DownloadsAdapter;

import com.miravan.gallary.GalleryActivity;
import com.miravan.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

public class GalleryTest extends RobolectricCase {

    private static GalleryActivity gallery(String type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        return start(GalleryActivity.class, intent.putExtra("type", type).putExtra("position", position));
    }

    @Test
    public void tappedStatusOpensCurrentAndItsVideoPlaysUntilASwipe() throws Exception {
        // Ages of 0, 1 and 2 hours list c.jpg, b.mp4 and a.png newest first, so tapping tile 1
        // picks the video.
        status("c.jpg", 0);
        status("b.mp4", HOUR);
        status("a.png", 2 * HOUR);
        installTargetApp();
        StatusUtils.isStorageGranted = true;
        MainActivity home = start(MainActivity.class, new Intent());
        DownloadsAdapter statuses = (DownloadsAdapter) home.statusGrid.getAdapter();
        statuses.getView(1, null, home.statusGrid).findViewById(R.id.imageSaved).performClick();
        // The home click only records its intent; starting that intent here is what opens the
        // gallery.
        GalleryActivity gallery = start(GalleryActivity.class, started(home));

        assertEquals(3, gallery.items.size());
        // By these asserts the image item has type 1 and the video has type 2.
        assertEquals(1, gallery.items.get(0).type);
        assertEquals(2, gallery.items.get(1).type);
        // The pager's page number is far from the item index; getRealPosition folds it back to
        // item 1.
        assertEquals(1, gallery.adapter.getRealPosition(gallery.pickerView.getCurrentItem()));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.download).getVisibility());
        VideoView video = gallery.playbackListener.videoView;
        ShadowVideoView shadow = shadowOf(video);
        assertSame(gallery.playbackListener, shadow.getOnPreparedListener());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Turning the page stops the video of the page that was left.
        swipe(gallery.pickerView);
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
    }

    /**
     * Sends a leftward drag at mid-height: down at x 250, then ten moves from 230 to 50 in steps
     * of 20, timed 20 to 200 ms after the down, then up at x 50 after 300 ms. That makes a
     * 200-pixel drag.
     */
    private static void swipe(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int x = 230; x >= 50; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 250 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void startPositionIsTheNearestCopyAndOnePastTheEndThrows() throws Exception {
        for (int i = 0; i < 5; i++) {
            status(i + ".jpg", i * HOUR);
        }
        GalleryActivity gallery = gallery("status", 4);
        // Integer.MAX_VALUE / 2 is 1073741823, which is 3 past a multiple of 5, so middle is
        // 1073741820, a page whose item index is 0 when there are five items.
        int middle = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % 5;
        // Item 4 can be reached at middle + 4 or middle - 1; the nearer one, 1073741819, is
        // chosen.
        assertEquals(middle - 1, gallery.pickerView.getCurrentItem());
        // Position 5 is one past the last of five items and throws, yet the empty folder in the
        // next test opens at position 0 without throwing.
        assertThrows(IndexOutOfBoundsException.class, () -> gallery("status", 5));
    }

    @Test
    public void anEmptyOrUnreadableFolderOpensAndOnlyBackActs() {
        StatusUtils.getStatusesFolder().mkdirs();
        // The folder is both empty and unreadable, and the gallery still opens at position 0.
        StatusUtils.getStatusesFolder().setReadable(false, false);
        GalleryActivity gallery = gallery("status", 0);
        gallery.findViewById(R.id.share).performClick();
        gallery.findViewById(R.id.download).performClick();
        // With no current file, neither share nor download starts an activity.
        assertNull(started(gallery));
        gallery.findViewById(R.id.back).performClick();
        assertTrue(gallery.isFinishing());
        StatusUtils.getSavedFolder().setReadable(false, false);
        assertTrue(gallery("saved", 0).items.isEmpty());
    }

    @Test
    public void downloadSavesTheCurrentStatus() throws Exception {
        status("new.jpg", 0);
        status("old.jpg", HOUR);
        // Newest first puts old.jpg at index 1, so that is the file the download must copy.
        GalleryActivity gallery = gallery("status", 1);
        gallery.findViewById(R.id.download).performClick();
        assertTrue(saved("old.jpg").exists());
        assertEquals(1, StatusUtils.getSavedFolder().list().length);
        assertEquals("Downloaded successsfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedItemsHideDownload() throws Exception {
        savedFile("kept.mp4", 0);
        GalleryActivity gallery = gallery("saved", 0);
        assertEquals(View.GONE, gallery.findViewById(R.id.download).getVisibility());
        assertEquals(2, gallery.items.get(0).type);
    }

    @Test
    public void shareSendsTheCurrentFileOncePerSecond() throws Exception {
        File picture = status("p.jpg", 0);
        GalleryActivity gallery = gallery("status", 0);
        View share = gallery.findViewById(R.id.share);
        share.performClick();
        // The share click starts a chooser; the send intent it wraps carries the file's own URI as
        // its stream.
        Intent send = started(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.miravan"));
        // A second click right away starts nothing; one second of main looper time has to pass
        // before sharing works again.
        share.performClick();
        assertNull(started(gallery));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        share.performClick();
        assertNotNull(started(gallery));

        // With activity checking on, starting an intent that no app resolves throws
        // ActivityNotFoundException, which the screen turns into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        share.performClick();
        assertEquals("Not any app to handle this action", ShadowToast.getTextOfLatestToast());
    }
}
