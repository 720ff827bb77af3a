/*
 * Tests the settings screen, the privacy-policy page and one configuration factory. The settings
 * rows open a shared info dialog, show toasts or start intents. The privacy page's WebView keeps
 * links that resolve inside the bundled assets and hands other links to an outside viewer. The
 * factory test feeds a map-backed container and checks by identity that each dependency reaches
 * the built object.
 */
package com.miravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import b.d.c.m.i;
import b.d.c.m.s;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.miravan.home.PrivacyPolicyActivity;
import com.miravan.home.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SettingsTest extends RobolectricCase {

    @Test
    public void rowsShowDialogsToastsAndStartTheirIntents() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.aboutlayout).performClick();
        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());

        // Both help rows fill the same dialog's title and message, so the second click overwrites
        // what the first one set.
        settings.findViewById(R.id.appnotlayout).performClick();
        assertEquals("App not working?", settings.titleText.getText().toString());
        assertTrue(settings.messageText.getText().toString().startsWith("Allow storage access"));
        settings.findViewById(R.id.howuselayout).performClick();
        assertEquals("How to use", settings.titleText.getText().toString());
        assertTrue(settings.messageText.getText().toString().startsWith("Open  and view"));
        assertTrue(settings.dialog.isShowing());
        settings.dialog.findViewById(R.id.ok).performClick();
        assertFalse(settings.dialog.isShowing());

        settings.findViewById(R.id.privacylayout).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(settings).getComponent().getClassName());
        settings.findViewById(R.id.sahrelayout).performClick();
        // The share row starts a chooser, and the send intent it wraps is what carries the type.
        Intent send = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        settings.findViewById(R.id.ratelayout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.miravan", started(settings).getDataString());
        settings.findViewById(R.id.moreapplayout).performClick();
        Intent more = started(settings);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("/store/apps/developer?id="));
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPageKeepsOnlyTheContactLinkInside() throws Exception {
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, new Intent());
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(privacy.webView).getLastLoadedUrl());
        try (InputStream page = privacy.getAssets().open("privacy_policy.html")) {
            // The \A delimiter matches only at the start of input, so next() reads the whole
            // asset. This confirms the page holds the contact link that the next check uses.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("href=\"contact@mail.example\""));
        }
        WebViewClient client = shadowOf(privacy.webView).getWebViewClient();
        // That link has no scheme, so it resolves under the asset folder. Returning false keeps it
        // inside the WebView, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(privacy.webView, "file:///android_asset/contact@mail.example"));
        assertNull(started(privacy));
        // An outside https address returns true and is handed on as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(privacy.webView, "https://example.org/terms"));
        Intent view = started(privacy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/terms", view.getDataString());
    }

    @Test
    public void remoteConfigComponentIsBuiltFromTheContainer() {
        // Each type the factory asks for maps to one instance. The anonymous container below
        // answers from this map, and type.cast gives null for a type that is not in it.
        Map<Class<?>, Object> registered = new HashMap<>();
        registered.put(Context.class, RuntimeEnvironment.getApplication());
        registered.put(FirebaseApp.class, new FirebaseApp());
        registered.put(FirebaseInstanceId.class, new FirebaseInstanceId());
        registered.put(b.d.c.d.c.a_2.class, new b.d.c.d.c.a_2());
        // The interface has no methods, so an empty anonymous class gives a distinct object to
        // compare by identity.
        registered.put(b.d.c.e.a.a_2.class, new b.d.c.e.a.a_2() { });
        i config = (i) s.a.a(new b.d.c.f.a_2() {
            @Override
            public <T> T a(Class<T> type) {
                return type.cast(registered.get(type));
            }
        });
        // assertSame checks identity, so the built object must hold exactly the instances the
        // container gave.
        assertSame(registered.get(Context.class), config.context);
        assertSame(registered.get(FirebaseApp.class), config.app);
        assertSame(registered.get(FirebaseInstanceId.class), config.instanceId);
        assertEquals("frc", config.abTesting.origin);
        assertSame(registered.get(b.d.c.e.a.a_2.class), config.analytics);
    }
}
