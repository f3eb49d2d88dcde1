package unnamed;

/**
 * One entry of the overlays list: the thumbnail it shows and the overlay it puts on the picture.
 */
public class OverlayItem {
    public int thumbnailResId;
    public int overlayResId;

    public OverlayItem(int thumbnailResId, int overlayResId) {
        this.thumbnailResId = thumbnailResId;
        this.overlayResId = overlayResId;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}
