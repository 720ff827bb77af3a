/*
 * Shows a swipeable, endlessly repeating pager of image and video files, newest first. The files
 * come from the statuses folder, or from the saved folder when the intent extra "type" is "saved".
 * onCreate fills the shared items list, wraps it in an infinite adapter and scrolls to the
 * requested position, then registers the activity as its own scroll, item-change and click
 * listener. Item changes start the current holder's video through the single
 * VideoPreparedListener, and scroll starts stop it. Clicks map the pager's current position back
 * to an entry in items for sharing or copying, and a native ad fills a view that stays hidden
 * until the ad arrives.
 */
package com.miravan.gallary;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaItem;
import app.media.StatusUtils;
import app.media.gallery.StatusGalleryAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miravan.R;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class GalleryActivity extends AppCompatActivity implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, View.OnClickListener {

    /**
     * Backing list for the adapter. Index it only through adapter.getRealPosition, since pager
     * positions run past its size.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    public UnifiedNativeAdView installAdView;
    public InfiniteScrollAdapter adapter;
    public String type;
    public DiscreteScrollView pickerView;
    /**
     * Holds the one VideoView started most recently. It is created in onCreate before any
     * item-change callback can read it.
     */
    public VideoPreparedListener playbackListener;

    /**
     * Starts the stored videoView as soon as its media is prepared. videoView must be set before
     * this listener is attached, as onCurrentItemChanged does.
     */
    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        public VideoView videoView;

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoView.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        pickerView = findViewById(R.id.picker);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Any type other than "saved" takes this branch. So only "saved" reads the saved folder
        // and hides the download button.
        if (type.equals("status") || !type.equals("saved")) {
            items = loadItems(items);
            findViewById(R.id.download).setVisibility(View.VISIBLE);
        } else {
            items.clear();
            File file = StatusUtils.getSavedFolder();
            if (file != null && file.exists() && file.isDirectory()) {
                // The sorted copy puts the most recently modified file first.
                ArrayList<File> files = new ArrayList<>(Arrays.asList(StatusUtils.listFiles(file)));
                Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File f : files) {
                    // Files that StatusUtils.isVideoFile accepts get type 2 and all others get
                    // type 1. onCurrentItemChanged plays only type 2.
                    items.add((StatusUtils.isVideoFile(f.getAbsolutePath()) ? new MediaItem(2, f.getAbsolutePath(), f.getName()) :
                            new MediaItem(1, f.getAbsolutePath(), f.getName())));
                }
            }
            findViewById(R.id.download).setVisibility(View.GONE);
        }

        playbackListener = new VideoPreparedListener();
        // The wrapped adapter repeats items without end, so pager positions differ from indexes
        // into items.
        adapter = InfiniteScrollAdapter.wrap(new StatusGalleryAdapter(this, items));
        pickerView.setAdapter(adapter);
        pickerView.setOrientation(DSVOrientation.HORIZONTAL);
        pickerView.setItemTransitionTimeMillis(200);
        ScaleTransformer transformer = new ScaleTransformer.Builder().setMinScale(0.8f).build();
        pickerView.setItemTransformer(transformer);
        // A position of 0, which is the default, or an empty list leaves the pager where it starts
        // and skips the search below.
        int pos = intent.getIntExtra("position", 0);
        if (pos >= 1 && items.size() >= 1) {
            // A position at or past adapter.getRealItemCount() throws rather than scrolling.
            if (pos >= adapter.getRealItemCount()) {
                throw new IndexOutOfBoundsException(String.format(Locale.US,
                        "requested position is outside adapter's bounds: position=%d, size=%d", Integer.valueOf(pos),
                        Integer.valueOf(adapter.getRealItemCount())));
            }
            // the adapter repeats the items endlessly, so pick the copy of the item nearest to the current one
            int current = pickerView.getCurrentItem();
            int realCurrent = adapter.getRealPosition(current);
            int target = current;
            // When the requested entry is already current, target keeps current and no distance is
            // computed.
            if (pos != realCurrent) {
                int diff = pos - realCurrent;
                int forward = current + diff;
                // Example with adapter.getRealItemCount() = 5, current 100, realCurrent 0 and pos 4: diff is 4,
                // forward is 104 and wrapped is 4 - 5 + 100 = 99.
                int wrapped = (pos > realCurrent ? diff - adapter.getRealItemCount() : diff + adapter.getRealItemCount()) + current;
                // Continuing that example, forwardDistance is 4 and wrappedDistance is 1, so
                // target is 99. On a tie the larger of the two positions wins. With 4 items,
                // moving from real 2 to real 0 gives forward current - 2 and wrapped current + 2,
                // so wrapped is picked.
                int forwardDistance = Math.abs(current - forward);
                int wrappedDistance = Math.abs(current - wrapped);
                if (forwardDistance == wrappedDistance ? forward > current : forwardDistance < wrappedDistance) {
                    target = forward;
                } else {
                    target = wrapped;
                }
            }
            RecyclerView recyclerView = pickerView;
            recyclerView.scrollToPosition(target);
        }
        pickerView.addScrollStateChangeListener(this);
        pickerView.addOnItemChangedListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        // The ad view stays hidden until onUnifiedNativeAdLoaded fills and shows it. If no ad
        // loads, it stays gone.
        installAdView = findViewById(R.id.installAd);
        installAdView.setVisibility(View.GONE);
        loadNativeAd();
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // adapterPosition counts repeated copies, so getRealPosition folds it back into the range
        // of items before the lookup. Type 2 entries are videos.
        final int position = adapter.getRealPosition(adapterPosition);
        final MediaItem item = items.get(position);
        if (item.type == 2) {
            // One shared field holds the VideoView, so each call replaces the previous reference.
            // onScrollStart can then stop only the most recently started view.
            playbackListener.videoView = viewHolder.itemView.findViewById(R.id.video_view);
            playbackListener.videoView.setBackground(null);
            // The listener calls start again once the media is prepared, in addition to the direct
            // start below.
            playbackListener.videoView.setOnPreparedListener(playbackListener);
            playbackListener.videoView.setVideoURI(Uri.fromFile(new File(item.path)));
            playbackListener.videoView.start();
        }
    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(final RecyclerView.ViewHolder currentItemHolder, final int adapterPosition) {
        // videoView stays null until the first video becomes current. It is not cleared here, so a
        // later scroll stops the same view again.
        if (playbackListener.videoView != null) {
            playbackListener.videoView.stopPlayback();
        }

    }

    @Override
    public void onClick(View v) {
        // An empty list has no entry to share or download, so only back acts.
        if (items.isEmpty()) {
            if (v.getId() == R.id.back) {
                finish();
            }
            return;
        }
        // The current pager position is folded back into the range of items, as in
        // onCurrentItemChanged.
        final int position = adapter.getRealPosition(pickerView.getCurrentItem());
        final MediaItem item = items.get(position);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share: {
                String path = item.path;
                // ignore further share taps until the delayed task resets the flag
                if (!StatusUtils.isSharing) {
                    StatusUtils.isSharing = true;
                    new Handler().postDelayed(new StatusUtils.ShareResetRunnable(), 1000L);
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The MIME type follows StatusUtils.isVideoFile on the path, not the item's
                    // type field.
                    if (StatusUtils.isVideoFile(path)) {
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    // The text extra joins a string resource with a store link built from this
                    // app's package name.
                    intent.putExtra("android.intent.extra.TEXT",
                            getResources().getString(R.string.sharevideotext)
                                    + " https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra("android.intent.extra.TITLE",
                            "Video And Image Downloader for " + StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==") + "App");
                    try {
                        if (Build.VERSION.SDK_INT >= 24) {
                            // allow sharing a file:// Uri on newer Android versions
                            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                        }
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
                        startActivity(Intent.createChooser(intent, "Choose one..."));
                    } catch (Exception e) {
                        if (StatusUtils.toast != null) {
                            StatusUtils.toast.cancel();
                        }
                        StatusUtils.toast = Toast.makeText(GalleryActivity.this, "Not any app to handle this action",
                                Toast.LENGTH_SHORT);
                        StatusUtils.toast.show();
                    }
                }
                break;
            }
            case R.id.download:
                // The copy goes through StatusUtils, and the toast follows once that call returns.
                StatusUtils.copyToSavedFolder(item.path);
                Toast.makeText(GalleryActivity.this, "Downloaded successsfully", Toast.LENGTH_SHORT).show();
                break;


        }
    }

    /**
     * Clears the given list and refills that same list, which is also returned, with every file in
     * the statuses folder, most recently modified first. A missing or non-directory folder leaves
     * it empty. Types are set as in the saved branch of onCreate: 2 for videos and 1 otherwise.
     */
    public static ArrayList<MediaItem> loadItems(ArrayList<MediaItem> items) {
        items.clear();
        File file = StatusUtils.getStatusesFolder();
        if (file.exists() && file.isDirectory()) {
            ArrayList<File> files = new ArrayList<>(Arrays.asList(StatusUtils.listFiles(file)));
            Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File f : files) {
                items.add((StatusUtils.isVideoFile(f.getAbsolutePath()) ? new MediaItem(2, f.getAbsolutePath(), f.getName())
                        : new MediaItem(1, f.getAbsolutePath(), f.getName())));
            }
        }
        return items;
    }

    @Override
    public void onScroll(float scrollPosition, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the scroll-state listener is removed here. The item-changed listener added in
        // onCreate stays registered.
        pickerView.removeScrollStateChangeListener(this);
    }

    /**
     * Initializes the ads SDK with the app id resource, then requests one native ad for the ad
     * unit resource. The load listener registers the headline, call-to-action and icon views with
     * the ad view and fills them. Only after that does it show the view and call setNativeAd.
     */
    public void loadNativeAd() {

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        VideoController vc = unifiedNativeAd.getVideoController();
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });
						// Each asset view must be registered with the ad view before
						// getHeadlineView, getCallToActionView and getIconView below can return
						// it.
						installAdView.setHeadlineView(installAdView.findViewById(R.id.appinstall_headline));
                        installAdView.setCallToActionView(installAdView.findViewById(R.id.appinstall_call_to_action));
                        installAdView.setIconView(installAdView.findViewById(R.id.appinstall_app_icon));

                        // An ad without an icon hides the icon view with GONE, so the view takes
                        // no space.
                        if (unifiedNativeAd.getIcon() == null) {
                            installAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) installAdView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            installAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                        CharSequence headline = unifiedNativeAd.getHeadline();
                        CharSequence headlineText = headline;

                        // A headline longer than 27 characters keeps its first 24 plus "...", giving
                        // 27 in all. Others are shown unchanged.
                        if (headline.length() > 27) {
                            headlineText = headline.subSequence(0, 24).toString() + "...";
                        }
                        TextView tv = (TextView) installAdView.getHeadlineView();
                        tv.setText(headlineText);

                        // A missing call to action uses INVISIBLE, which keeps its space in the
                        // layout, unlike the icon's GONE.
                        if (unifiedNativeAd.getCallToAction() == null) {
                            installAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            installAdView.getCallToActionView().setVisibility(View.VISIBLE);

                            ((Button) installAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                            // btn is the same view just registered as the call-to-action view,
                            // looked up again by id.
                            Button btn = installAdView.findViewById(R.id.appinstall_call_to_action);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                btn.setBackgroundColor(Color.parseColor("#FF5722"));

                            }

                        }
                        installAdView.setVisibility(View.VISIBLE);
                        installAdView.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        // Requests from the two listed test devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("066DAF3967297F81F31C793AB4D6051F").build();

        adLoader.loadAd(adRequest);

    }
}
