/*
 * RecyclerView adapter that shows media items in item_gallery rows. Each holder has both a
 * VideoView and an ImageView, and binding makes one visible by item type: type 2 gets a video
 * thumbnail as the VideoView background, and type 1 loads the path into the ImageView with Glide.
 * The list is held by reference.
 */
package app.media.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaItem;

import com.bumptech.glide.Glide;

import com.miravan.R;

import java.util.List;

public class StatusGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<MediaItem> items;
    public Context context;

    public StatusGalleryAdapter(Context context, List<MediaItem> items) {
        this.items = items;
        this.context = context;
    }

    // Number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Id of the item at a position
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    // Creates a view holder for one item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    // Binds the item at a position: video thumbnail or image
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        final MediaItem item = items.get(position);
        // Other type values bind nothing, so a recycled holder keeps whatever it showed before.
        if (item.type == 2) {
            // MICRO_KIND asks for a small thumbnail. createVideoThumbnail may return null for an
            // unreadable file, leaving a drawable with no bitmap.
            @SuppressWarnings("deprecation") Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MICRO_KIND);
            Drawable drawable = new BitmapDrawable(thumb);
            holder.videoView.setBackground(drawable);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        } else if (item.type == 1) {
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.path).into(holder.imageView);
        }

    }


    /**
     * Looks up the two child views once per inflated row so binding can reuse them.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            this.videoView = (VideoView) itemView.findViewById(R.id.video_view);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

}
