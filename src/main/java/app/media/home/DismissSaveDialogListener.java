/*
 * Dialog button handler that only dismisses its dialog; the MainActivity argument is ignored.
 */
package app.media.home;

import android.content.DialogInterface;

import com.miravan.home.MainActivity;

public class DismissSaveDialogListener implements DialogInterface.OnClickListener {


    public DismissSaveDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
