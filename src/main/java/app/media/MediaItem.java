/*
 * Plain holder for one media file's public path and integer type code; StatusGalleryAdapter treats
 * type 2 as video and 1 as image.
 */
package app.media;

public class MediaItem {
    public String path;
    public int type;

    public MediaItem() {
    }

    public MediaItem(int type, String path, String name) {
        this.type = type;
        this.path = path;
    }
}
