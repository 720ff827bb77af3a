/*
 * Dialog button handler that calls MainActivity.runSaveAll only when built with the saveall view
 * id; with any other id, clicks do nothing. The which argument is ignored, so every button it is
 * attached to acts the same.
 */
package app.media.home;

import android.content.DialogInterface;

import com.miravan.R;
import com.miravan.home.MainActivity;

public class SaveAllClickListener implements DialogInterface.OnClickListener {
    public final int buttonId;
    public final MainActivity activity;


    public SaveAllClickListener(MainActivity activity, int buttonId) {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (buttonId == R.id.saveall) {
            MainActivity.runSaveAll(activity);

        }

    }
}
