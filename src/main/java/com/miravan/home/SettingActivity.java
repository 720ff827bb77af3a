/*
 * Routes taps on a settings screen's rows to store pages, a privacy screen, a share sheet, a toast
 * or a reusable message dialog. onCreate registers the activity itself as the one click listener
 * for every row, the back button and the dialog's ok button, and builds the dialog once. onClick
 * then dispatches on the tapped view's id. Both dialog rows share that single dialog and its two
 * text views, so onCreate must have run before any click arrives.
 */
package com.miravan.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.media.StatusUtils;

import com.miravan.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and reused by the two informational rows; its ok button also routes
     * through onClick to dismiss it.
     */
    public Dialog dialog;

    public TextView messageText,titleText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.aboutlayout).setOnClickListener(this);
        findViewById(R.id.privacylayout).setOnClickListener(this);
        findViewById(R.id.appnotlayout).setOnClickListener(this);
        findViewById(R.id.howuselayout).setOnClickListener(this);
        findViewById(R.id.ratelayout).setOnClickListener(this);
        findViewById(R.id.sahrelayout).setOnClickListener(this);
        findViewById(R.id.moreapplayout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // On API 21 and up the Material light dialog theme is used, while older versions get the
        // default dialog theme.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog);
        }
        else {
            dialog = new Dialog(SettingActivity.this);
        }
        // requestWindowFeature has to be called before setContentView, otherwise the framework
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // Fills the screen width while the height follows the dialog's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These lookups search the dialog's layout, not the activity's, so they only work after
        // the dialog's content view is set.
        messageText = (TextView) dialog.findViewById(R.id.text);
        titleText = (TextView) dialog.findViewById(R.id.title);
        dialog.findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case that navigates assigns this itself, and an id that matches no case does
        // nothing.
        Intent intent=null;
        switch (v.getId()){
            case R.id.moreapplayout:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);

                break;
            // Opens the store listing for this app, built from its own package name, so it follows
            // the package without edits.
            case R.id.ratelayout:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(intent);

                break;
            case R.id.privacylayout:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);

                break;
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                dialog.dismiss();
                break;

            // Lets the user pick a target app through a chooser and hands it plain text.
            case R.id.sahrelayout:
                ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
                builder.setType("text/plain");
                builder.setChooserTitle("Chooser title");
                // The shared text joins a string resource, the result of StatusUtils.decrypt and a
                // store link ending in this package name.
                builder.setText(getResources().getString(R.string.app_share1)+ StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==")+" Status  http://play.google.com/store/apps/details?id="+getPackageName());
                builder.startChooser();
                break;
            case R.id.aboutlayout:
                Toast.makeText(this,""+getResources().getString(R.string.version),Toast.LENGTH_SHORT).show();
                break;
            case R.id.appnotlayout:
                // Title and message are overwritten before every show because the one dialog keeps
                // whatever text was set last.
                titleText.setText(getResources().getString(R.string.appnotwork));
                messageText.setText(getResources().getString(R.string.appnotworkemessage));
                dialog.show();
                break;
            case R.id.howuselayout:
                titleText.setText(getResources().getString(R.string.howtouse));
                // Sits the decrypt result between two string resources with single spaces around
                // it.
                messageText.setText(getResources().getString(R.string.howtousemessage1)+" "+StatusUtils.decrypt("rDZgskSJsO1RhymXKhEj9Q==")+" "+getResources().getString(R.string.howtousemessage2));
                dialog.show();
                break;
        }
    }
}
