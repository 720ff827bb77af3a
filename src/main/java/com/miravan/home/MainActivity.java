/*
 * Home screen that lists status files in a grid and has buttons to open a target app, show usage
 * help, save recent statuses, share or rate the app, and open other screens. Loading the list
 * needs the app that StatusUtils.isTargetAppInstalled checks for, as well as
 * StatusUtils.isStorageGranted. When the flag is false, onResume requests storage permissions and
 * onRequestPermissionsResult fills the grid; otherwise StatusLoadTask fills it. Both paths show
 * notFoundView instead of the grid when the statuses folder yields nothing. saveAllStatuses copies
 * files changed within the last day, chosen by RecentFileFilter, into the saved folder, and
 * runSaveAll exposes it statically.
 */
package com.miravan.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.media.MediaItem;
import app.media.StatusUtils;
import app.media.downloads.DownloadsAdapter;
import app.media.home.DismissSaveDialogListener;
import app.media.home.SaveAllClickListener;

import com.miravan.R;
import com.miravan.download.DownloadsActivity;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView appNameView;

    public GridView statusGrid;
    public TextView notFoundView;

    /**
     * One dialog is built in onCreate and reused for usage help. Its ok button routes back to
     * onClick.
     */
    public Dialog infoDialog;
    public TextView infoTitle, infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        notFoundView = findViewById(R.id.notfound);
        statusGrid = findViewById(R.id.grid);

        // From Lollipop on, the dialog uses the light Material dialog theme. Older versions get
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.infoDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            this.infoDialog = new Dialog(this);
        }
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.infoDialog.requestWindowFeature(1);
        this.infoDialog.setContentView(R.layout.custom_dialog);
        Window window = this.infoDialog.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog takes full width and a
            // height that fits its content.
            window.setLayout(-1, -2);
        }
        this.infoText = this.infoDialog.findViewById(R.id.text);
        this.infoTitle = this.infoDialog.findViewById(R.id.title);
        this.infoDialog.findViewById(R.id.ok).setOnClickListener(this);
        this.appNameView = findViewById(R.id.sapptext);
        TextView textView = this.appNameView;

        // The label shows whatever string StatusUtils.decrypt returns for this value. The same
        // value feeds the toasts and messages below.
        textView.setText(StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q=="));

       findViewById(R.id.tik).setOnClickListener(this);
        findViewById(R.id.saveall).setOnClickListener(this);

        findViewById(R.id.howtocard).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.folder).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Assigned only in the cases that break out of the switch. Every other case returns before
        // startActivity.
        Intent intent;
        switch (v.getId()) {

            case R.id.tik:
                // Opens the launch intent for the package name that StatusUtils.decrypt yields. A
                // missing launch intent and an uninstalled target both end in the same toast.
                if (StatusUtils.isTargetAppInstalled(this)) {
                    Intent intent2 = getPackageManager().getLaunchIntentForPackage(StatusUtils.decrypt("SDWQMQrixTdmzShGvTEvkw=="));
                    if (intent2 != null) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = intent2;
                        break;
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Download the ");
                        stringBuilder.append(StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q=="));
                        stringBuilder.append(" App");
                        Toast.makeText(this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("Download the ");
                    stringBuilder3.append(StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q=="));
                    stringBuilder3.append(" App");
                    Toast.makeText(this, stringBuilder3.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

            case R.id.howtocard:
                infoTitle.setText(getResources().getString(R.string.howtouse));
                // The help text is two string resources with the decrypted name between them,
                // shown in the shared dialog.
                infoText.setText(getResources().getString(R.string.howtousemessage1)+" "+StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==")+" "+getResources().getString(R.string.howtousemessage2));
                infoDialog.show();
                return;

            case R.id.saveall:
                String message = getResources().getString(R.string.savemsg);
                android.app.AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(message);
                alertDialog.create();
                // Ok hands the activity and the button id to SaveAllClickListener. Cancel goes to
                // DismissSaveDialogListener.
                alertDialog.setPositiveButton("Ok", new SaveAllClickListener(MainActivity.this,R.id.saveall));
                alertDialog.setNegativeButton("Cancel",new DismissSaveDialogListener(MainActivity.this));
                alertDialog.show();
                return;


            case R.id.share:
                ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
                intentBuilder.setType("text/plain");
                intentBuilder.setChooserTitle("Chooser title");
                intentBuilder.setText(getResources().getString(R.string.app_share1)+StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==")+" Status "+" http://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser starts directly here, so this case returns without reaching
                // startActivity.
                intentBuilder.startChooser();
                return;
            case R.id.rate:
                // The rate, folder and setting cases each build intent and break to the shared
                // startActivity at the end.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                break;

            case R.id.folder:
                intent = new Intent(this, DownloadsActivity.class);
                break;

            case R.id.setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.ok:
                infoDialog.dismiss();
                return;

            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status list is loaded only once isStorageGranted is set. Otherwise STORAGE_PERMISSIONS and
        // REQUEST_CODE are handed on, and onRequestPermissionsResult below sets the flag.
        if (StatusUtils.isTargetAppInstalled(this)) {
            if (!StatusUtils.isStorageGranted) {
                ActivityCompat.requestPermissions(this, StatusUtils.STORAGE_PERMISSIONS, StatusUtils.REQUEST_CODE);
            } else {
                // Each resume starts a new task, so returning to this screen reloads the grid.
                new StatusLoadTask(this).execute(new Void[0]);
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Install ");
            stringBuilder.append(StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q=="));
            stringBuilder.append("App first");
            Toast.makeText(this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * doInBackground does nothing. The progress dialog is shown in onPreExecute and dismissed in
     * onPostExecute, and the folder is listed there on the main thread.
     */
    public class StatusLoadTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        public StatusLoadTask(Activity activity) {
            progressDialog = new ProgressDialog(activity, 0);
            progressDialog.setTitle("Loading statuses...");
            progressDialog.setMessage(activity.getResources().getString(R.string.progressmessage));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // isStorageGranted is checked again because it can change between scheduling and
            // completion.
            if (StatusUtils.isStorageGranted) {
                if (getStatusFiles().isEmpty()) {
                    notFoundView.setVisibility(View.VISIBLE);
                    statusGrid.setVisibility(View.GONE);
                } else {
                    statusGrid.setVisibility(View.VISIBLE);
                    notFoundView.setVisibility(View.GONE);
                    statusGrid.setAdapter(new DownloadsAdapter(MainActivity.this, getStatusFiles(), "status"));
                }
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * These static helpers let code holding a MainActivity reach notFoundView and saveAllStatuses.
     */
    public static TextView getNotFoundView(MainActivity activity) {
        return activity.notFoundView;
    }

    public static void runSaveAll(MainActivity activity) {
        activity.saveAllStatuses();
    }

    /**
     * Builds a new list from the statuses folder, newest first. Every entry gets type 2 whatever
     * the file is, unlike GalleryActivity.loadItems, which checks isVideoFile.
     */
    public ArrayList<MediaItem> getStatusFiles() {
        ArrayList<MediaItem> statuses = new ArrayList<>();
        File file = StatusUtils.getStatusesFolder();
        if (file.exists() && file.isDirectory()) {
            ArrayList<File> files = new ArrayList<>(Arrays.asList(StatusUtils.listFiles(file)));
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File f : files) {
                statuses.add(new MediaItem(2, f.getAbsolutePath(), f.getName()));
            }
        }
        return statuses;
    }

    public final void saveAllStatuses() {
        File file;
        // The time is read once, so every file is compared against the same moment.
        long currentTime = System.currentTimeMillis();
        try {
            file = StatusUtils.getStatusesFolder();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (file.exists() && file.isDirectory()) {
            // File.listFiles returns null when the directory can't be read, which is handled just
            // below.
            File[] recent = file.listFiles(new RecentFileFilter(currentTime));
            // A folder that can't be read saves nothing, so no toast says otherwise.
            if (recent == null) {
                return;
            }
            ArrayList<File> files = new ArrayList<>(Arrays.asList(recent));
            for (File f : files) {
                if (f.exists()) {
                    // The exists check skips files that vanished after the listing.
                    StatusUtils.copyToSavedFolder(f.getAbsolutePath());
                }
            }
            // The toast appears whenever the folder is read, even if the filter matched no files.
            Toast.makeText(this,"All items Saved in \"Pictures/miravan\" folder!", Toast.LENGTH_SHORT).show();
        }
    }

    // accepts files modified within the last 24 hours before startTime
    public static class RecentFileFilter implements FileFilter {
        public long startTime;

        public RecentFileFilter(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public boolean accept(File pathname) {
            // 86400000 ms is 24 hours. With startTime 100000000, a file modified at 20000000
            // differs by 80000000 and is accepted, while one at 10000000 differs by 90000000 and
            // is rejected. A file dated after startTime gives a negative difference and is
            // accepted. lastModified returns 0 for a missing file, which is rejected whenever
            // startTime is more than a day.
            return startTime - pathname.lastModified() <= 86400000L;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag is set only for request code 200 with at least two results. A cancelled prompt
        // gives none, and another code is not this request, so both leave it false.
        StatusUtils.isStorageGranted = requestCode == 200 && grantResults.length >= 2;
        if (requestCode == 200 && grantResults.length >= 2) {
            // 0 is PackageManager.PERMISSION_GRANTED. Both of the first two results must be
            // granted to keep isStorageGranted set.
            boolean writePermissionGranted = grantResults[0] == 0;
            boolean readPermissionGranted = grantResults[1] == 0;
            if (!(readPermissionGranted && writePermissionGranted)) {
                StatusUtils.isStorageGranted = false;
            } else if (StatusUtils.isTargetAppInstalled(this)) {
                // isStorageGranted was set just above and is not cleared in this branch, so this check
                // always passes here.
                if (StatusUtils.isStorageGranted) {
                    // The grid is filled the same way StatusLoadTask.onPostExecute fills it.
                    if (getStatusFiles().isEmpty()) {
                        statusGrid.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                    } else {
                        notFoundView.setVisibility(View.GONE);
                        statusGrid.setVisibility(View.VISIBLE);
                        statusGrid.setAdapter(new DownloadsAdapter(this, getStatusFiles(), "status"));
                    }
                }
            } else {
                // Granted permissions without the target app installed end in the same toast as
                // onResume.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Install ");
                stringBuilder.append(StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q=="));
                stringBuilder.append("App first");
                Toast.makeText(this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
