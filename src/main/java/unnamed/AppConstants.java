package unnamed;

import android.graphics.Bitmap;

/**
 * Values the screens hand on to each other.
 */
public class AppConstants {
    /** The photo the start hands to ImageEditActivity. */
    public static Bitmap bitmap;
    /** What ImageEditActivity's save captured; Image_Edit_Screen shows it. */
    public static Bitmap capturedBitmap;
    /** The folder under external storage that both saves write to. */
    public static String folderName = "PhotoEditor";
    /** The file ImageEditActivity's save wrote last. */
    public static String savedPath;
}
