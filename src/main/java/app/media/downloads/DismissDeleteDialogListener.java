/*
 * Dialog button handler that only dismisses the dialog it is attached to; the activity passed to
 * the constructor is not kept.
 */
package app.media.downloads;

import android.content.DialogInterface;

import com.miravan.download.DownloadsActivity;

public class DismissDeleteDialogListener implements DialogInterface.OnClickListener {


    public DismissDeleteDialogListener(DownloadsActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
