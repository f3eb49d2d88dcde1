package unnamed;

/**
 * Pans and pinch-zooms the layout it is set on: the same gesture as ImageTouchListener.
 */
public class ZoomPanTouchListener extends ImageTouchListener {
}
