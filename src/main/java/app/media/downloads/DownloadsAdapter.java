/*
 * Backs a list of media items. Each row shows a Glide-loaded preview that opens GalleryActivity
 * with the row position and the adapter's type string. When type is saved, a delete button asks
 * for confirmation, deletes the file, removes the item and refreshes. The list is held by
 * reference, so removals here also change the caller's list.
 */
package app.media.downloads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.media.MediaItem;

import com.bumptech.glide.Glide;

import com.miravan.R;
import com.miravan.gallary.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

public class DownloadsAdapter extends BaseAdapter {
    public ArrayList<MediaItem> items;

    public Context context;
    public LayoutInflater inflater;
    public String type;

    public DownloadsAdapter(Context context, ArrayList<MediaItem> items, String type) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View view = inflater.inflate(R.layout.item_download, parent, false);
        ImageView savedView = (ImageView) view.findViewById(R.id.imageSaved);
        CardView deleteButton = (CardView) view.findViewById(R.id.imageDelte);
        final MediaItem item = items.get(position);
        savedView.setOnClickListener(v -> {

            Intent showImage = new Intent(context, GalleryActivity.class);
            // Only the position and type are passed, not the item's path.
            showImage.putExtra("position", position);
            showImage.putExtra("type", type);
            context.startActivity(showImage);

        });
        // type must be non-null. A value other than saved or status leaves the delete button as
        // the layout defines it, without a click handler.
        if (type.equals("saved")) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> confirmDelete(item, this));
        } else if (type.equals("status"))
            deleteButton.setVisibility(View.GONE);
        Glide.with(context).load(item.path).into(savedView);
        return view;
    }


    /**
     * Ok deletes the backing file and, only if that file existed, removes the item and redraws;
     * Cancel only dismisses.
     */
    private void confirmDelete(final MediaItem item, final DownloadsAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.deletemsg));
        // The dialog made here is discarded; show() at the end builds the dialog that is
        // displayed.
        builder.create();
        builder.setPositiveButton(("Ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (item != null) {
                    File statusFile = new File(item.path);
                    // A file that is already gone leaves its item in the list. items.remove
                    // matches by equals, which MediaItem does not override, so only this exact
                    // instance is removed.
                    if (statusFile.exists()) {
                        statusFile.delete();
                        items.remove(item);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.setNegativeButton(("Cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        builder.show();
    }

}
