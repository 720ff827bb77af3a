/*
 * Checks the native ad block on the downloads and gallery screens. adOf queues the ad that the
 * next load will deliver, starts the screen with type saved and returns its installAd view. With
 * no ad the block stays GONE. With an ad it shows the headline, hides a missing icon and leaves a
 * missing call-to-action INVISIBLE.
 */
package com.miravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.miravan.download.DownloadsActivity;
import com.miravan.gallary.GalleryActivity;

import org.junit.Test;

public class AdTest extends RobolectricCase {

    /**
     * The ad must be queued before start, because start runs the whole activity setup and idles
     * the main looper, so the load finishes inside that call.
     */
    private static View adOf(Class<? extends Activity> screen, UnifiedNativeAd ad) {
        AdLoader.queueAd(ad);
        return start(screen, new Intent().putExtra("type", "saved")).findViewById(R.id.installAd);
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void adStaysHiddenUntilOneLoadsThenShowsItsAssets() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(DownloadsActivity.class, GalleryActivity.class)) {
            assertEquals(View.GONE, adOf(screen, null).getVisibility());

            View ad = adOf(screen, new UnifiedNativeAd("A headline of 27 characters", null, null));
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals("A headline of 27 characters", text(ad, R.id.appinstall_headline));
            assertEquals(View.GONE, ad.findViewById(R.id.appinstall_app_icon).getVisibility());
            assertEquals(View.INVISIBLE, ad.findViewById(R.id.appinstall_call_to_action).getVisibility());

            ColorDrawable icon = new ColorDrawable(0xFF3F51B5);
            ad = adOf(screen, new UnifiedNativeAd("A headline of 28 characters.", "Install", icon));
            // Headlines of up to 27 characters show whole; this 28-character one is cut to its
            // first 24 characters plus three dots, 27 in all.
            assertEquals("A headline of 28 charact...", text(ad, R.id.appinstall_headline));
            assertSame(icon, ((ImageView) ad.findViewById(R.id.appinstall_app_icon)).getDrawable());
            assertEquals(View.VISIBLE, ad.findViewById(R.id.appinstall_call_to_action).getVisibility());
            assertEquals("Install", text(ad, R.id.appinstall_call_to_action));
        }
    }
}
