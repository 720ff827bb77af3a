/*
 * Lists the files in the folder returned by StatusUtils.getSavedFolder() in a grid, newest first,
 * and lets the user delete them all after a confirmation dialog. Each onResume and each
 * swipe-to-refresh starts LoadDownloadsTask. Its onPostExecute refills downloadedFiles through
 * loadFileList on the main thread and switches between the grid and notFoundView. The shared flag
 * StatusUtils.isStorageGranted decides whether files are shown or storage permissions are
 * requested, and onRequestPermissionsResult sets that flag from the user's answer. A native ad is
 * requested once in onCreate, and its view stays hidden until an ad arrives.
 */
package com.miravan.download;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.MediaItem;
import app.media.StatusUtils;
import app.media.downloads.DeleteAllClickListener;
import app.media.downloads.DismissDeleteDialogListener;
import app.media.downloads.DownloadsAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miravan.R;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DownloadsActivity  extends AppCompatActivity implements View.OnClickListener
{

    public GridView grid;
    /**
     * One reused list: loadFileList clears and refills it on each load, so it holds only the
     * latest scan of the saved folder.
     */
    public ArrayList<MediaItem> downloadedFiles = new ArrayList<MediaItem>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView notFoundView;

    /**
     * Hidden in onCreate and made visible only after an ad has loaded and its headline, icon and
     * call-to-action views are bound.
     */
    public UnifiedNativeAdView nativeAdView;
    /**
     * Deletes each file listed in the saved folder and ignores each delete result. It then shows
     * the empty view without rebuilding downloadedFiles or the grid's adapter; the grid is only
     * hidden.
     */
    public final void clearDownloads() {

        File thumbnailImages = StatusUtils.getSavedFolder();

        // A null, missing or non-directory folder skips deletion but still reaches the visibility
        // step below.
        if (thumbnailImages != null && thumbnailImages.exists()) {

            if (thumbnailImages.isDirectory()) {
                ArrayList<File> files = new ArrayList<File>(Arrays.asList(StatusUtils.listFiles(thumbnailImages)));
                for (File file : files) {
                    file.delete();
                }
            }
        }
        // Without the storage flag, storage permissions are requested instead of showing the empty
        // view.
        if (StatusUtils.isStorageGranted){
            notFoundView.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        } else {
            ActivityCompat.requestPermissions(this, StatusUtils.STORAGE_PERMISSIONS, StatusUtils.REQUEST_CODE);
        }

    }

    /**
     * Back closes the activity. Delete-all only opens a confirmation dialog:
     * DeleteAllClickListener receives this activity and the clicked id for the Ok button, and
     * DismissDeleteDialogListener handles Cancel.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.deleteall) {
            String msgDelAll = getResources().getString(R.string.deletemsgall);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msgDelAll);
            // The Builder's show() call below builds and shows its own dialog, so the buttons set
            // after this line still appear.
            builder.create();
            builder.setPositiveButton("Ok", new DeleteAllClickListener(DownloadsActivity.this, view.getId()));
            builder.setNegativeButton("Cancel", new DismissDeleteDialogListener(this));
            builder.show();
        }
    }

    /**
     * doInBackground does no work, so the folder scan and list building all run in onPostExecute
     * on the main thread.
     */
    public class LoadDownloadsTask extends AsyncTask<Void, Void, Void> {

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... voids) {
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (StatusUtils.isStorageGranted){
                // loadFileList runs here and again for the adapter. Each call clears and refills
                // downloadedFiles and returns that same object, so the adapter gets the same list
                // that was just checked.
                if (!loadFileList(downloadedFiles).isEmpty()) {
                    grid.setVisibility(View.VISIBLE);
                    getNotFoundView(DownloadsActivity.this).setVisibility(View.GONE);
                    DownloadsAdapter adapter = new DownloadsAdapter(DownloadsActivity.this, loadFileList(downloadedFiles), "saved");
                    grid.setAdapter(adapter);
                } else {
                    getNotFoundView(DownloadsActivity.this).setVisibility(View.VISIBLE);
                    grid.setVisibility(View.GONE);

                }
            } else {
                ActivityCompat.requestPermissions(DownloadsActivity.this, StatusUtils.STORAGE_PERMISSIONS, StatusUtils.REQUEST_CODE);
            }
            // Reached in every branch, including the permission request, so the refresh spinner
            // never stays on after a load.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Static helper that returns the activity's notFoundView; the inner task uses it to toggle the
     * empty view.
     */
    public static TextView getNotFoundView(DownloadsActivity downloadsActivity) {
        return downloadsActivity.notFoundView;
    }

    /**
     * Static entry point that runs clearDownloads on the given activity.
     */
    public static void runClearDownloads(DownloadsActivity downloadsActivity) {

        downloadsActivity.clearDownloads();

    }

    /**
     * Clears the given list, refills it with one MediaItem per file in the saved folder, and
     * returns the same list. Files are sorted by last-modified time, newest first: files modified
     * at times 10, 30 and 20 come out as 30, 20, 10. A null, missing or non-directory folder
     * yields an empty list.
     */
    public ArrayList<MediaItem> loadFileList(ArrayList<MediaItem> mediaItems) {

        mediaItems.clear();
        File thumbnailImages = StatusUtils.getSavedFolder();
        if (thumbnailImages != null && thumbnailImages.exists()) {
            if (thumbnailImages.isDirectory()) {
                ArrayList<File> files = new ArrayList<File>(Arrays.asList(StatusUtils.listFiles(thumbnailImages)));
                Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : files) {
                    // Each item gets type 2, the file's absolute path and its name.
                    mediaItems.add(new MediaItem(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
        return mediaItems;
    }

    /**
     * Only binds views and listeners here. The first list load comes from onResume, which runs
     * after onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        notFoundView = (TextView) findViewById(R.id.notfound);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        grid = findViewById(R.id.grid);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        // Allows the refresh gesture only when the first cell is at the very top, so pulling down
        // in the middle of the list scrolls instead of refreshing. With no child views, enable
        // stays false, but a grid with a count of 0 is re-enabled so an empty screen can still be
        // refreshed.
        this.grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (grid != null && grid.getChildCount() > 0) {
                    boolean firstItemVisible = grid.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = grid.getChildAt(0).getTop() == 0;
                    if (firstItemVisible && topOfFirstItemVisible) {
                        enable = true;
                    } else {
                        enable = false;
                    }
                }
                swipeRefreshLayout.setEnabled(enable);
                if (grid.getCount() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }

            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.deleteall).setOnClickListener(this);

        nativeAdView = findViewById(R.id.installAd);
        nativeAdView.setVisibility(View.GONE);
        loadNativeAd();

    }

    /**
     * Initializes Mobile Ads with the app id and requests one unified native ad. When it loads,
     * the listener binds the headline, icon and call-to-action views, then shows nativeAdView and
     * attaches the ad. The request marks two device ids as test devices.
     */
    public void loadNativeAd() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.appinstall_headline));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.appinstall_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.appinstall_app_icon));
                // A missing icon hides the icon view; otherwise the icon's drawable is set and the
                // view shown.
                if (unifiedNativeAd.getIcon() == null){
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                CharSequence heading = unifiedNativeAd.getHeadline();
                // A headline longer than 27 characters becomes its first 24 plus "...", which is 27
                // in all. Others are shown unchanged.
                if (heading.length() > 27){
                    heading = heading.subSequence(0,24).toString() + "...";
                }
                ((TextView) nativeAdView.getHeadlineView()).setText(heading);
                // A missing call to action makes the button INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if (unifiedNativeAd.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    Button button = (Button) nativeAdView.findViewById(R.id.appinstall_call_to_action);

                    // The background colour is set only on Lollipop and later; older versions keep
                    // the button's layout background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        button.setBackgroundColor(Color.parseColor("#FF5722"));
                    }
                }
                nativeAdView.setVisibility(View.VISIBLE);
                // The ad is attached only after every asset view has been registered and filled.
                nativeAdView.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().
                addTestDevice("11FA77CB3E2A4311399345457D88D27E").
                addTestDevice("066DAF3967297F81F31C793AB4D6051F").build());
    }

    /**
     * Reloads the list each time the activity comes back to the foreground, so files added or
     * deleted elsewhere show up.
     */
    public void onResume() {
        super.onResume();
        new LoadDownloadsTask().execute(new Void[0]);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // First set from the request code and result count alone; the check below lowers it if
        // either answer is not granted. No reload starts here.
        StatusUtils.isStorageGranted = requestCode == 200 && grantResults.length >= 2;
        // Results count only for request code 200 with at least two entries, and each must be 0
        // (granted). Any other code or a shorter result array, as from a cancelled prompt, leaves
        // isStorageGranted false.
        if (requestCode == 200 && grantResults.length >= 2) {
            boolean secondGranted = true;
            boolean firstGranted = grantResults[0] == 0;
            if (grantResults[1] != 0) {
                secondGranted = false;
            }
            if (!firstGranted || !secondGranted) {
                StatusUtils.isStorageGranted = false;
                // A denial shows the empty state in place of the grid.
                showAppMissingMessage();
            }
        }
    }

    /**
     * Shows a toast only when StatusUtils reports the target app as not installed; the toast's app
     * name comes from StatusUtils.decrypt. In every case it shows the empty view, hides the grid
     * and enables the refresh gesture so the user can pull to retry.
     */
    public void showAppMissingMessage() {
        if (!StatusUtils.isTargetAppInstalled(this)) {
            Toast.makeText(this, "Download " + StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==") + "App first", Toast.LENGTH_SHORT).show();
        }
        notFoundView.setVisibility(View.VISIBLE);
        grid.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Each pull-to-refresh starts a new LoadDownloadsTask, whose onPostExecute turns the spinner
     * off.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        public void onRefresh() {
            new LoadDownloadsTask().execute(new Void[0]);
        }
    }
}
