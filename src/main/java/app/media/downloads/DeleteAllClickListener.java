package app.media.downloads;

import android.content.DialogInterface;

import com.miravan.R;
import com.miravan.download.DownloadsActivity;

/**
 * Clears the downloads only when built with the deleteall button id. With any other id, clicks do
 * nothing.
 */
public class DeleteAllClickListener implements DialogInterface.OnClickListener {
    public final int buttonId;
    public final DownloadsActivity activity;


    public DeleteAllClickListener(DownloadsActivity activity, int buttonId) {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (buttonId == R.id.deleteall) {
            DownloadsActivity.runClearDownloads(activity);

        }

    }
}
