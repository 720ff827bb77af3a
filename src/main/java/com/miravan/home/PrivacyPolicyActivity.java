/*
 * Shows a privacy policy page bundled in the app's assets in a WebView. The WebView's client sends
 * every navigation except one asset URL out as a VIEW intent.
 */
package com.miravan.home;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miravan.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        this.webView = findViewById(R.id.privacy_web);
        this.webView.setWebViewClient(new PolicyWebViewClient());
        this.webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    public class PolicyWebViewClient extends WebViewClient {
        private PolicyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load this one URL itself. Returning true below
            // stops it from loading any other URL, which goes to whatever activity handles VIEW.
            if (url.equals("file:///android_asset/contact@mail.example")) {
                return false;
            }
            PrivacyPolicyActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        }
    }
}
