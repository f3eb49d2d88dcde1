/*
 * Each public method builds a ColorMatrix from the saturation, scale and levels helpers and
 * installs it as the ImageView's colour filter. Some effects chain two helpers with then. Each
 * call replaces any earlier filter, so effects never stack, and applyOriginal removes the filter.
 * The matrix changes only how the view draws; the bitmap it shows is left as it is.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects: each sets its own colour matrix as the ImageView's colour filter.
 */
public class EffectFilter {

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect4(ImageView imageView) {
        // The picture is first turned grey, then green and blue are damped. A grey of 200 becomes
        // (200, 178, 142).
        apply(imageView, then(saturation(0f), scale(1f, 0.89f, 0.71f)));
    }

    /** Inverted. */
    public static void applyEffect5(ImageView imageView) {
        // With gain -1 and offset 255, each channel becomes 255 minus itself, so 200 becomes 55.
        apply(imageView, levels(-1f, 255f));
    }

    /** Warm. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, scale(1.2f, 1f, 0.8f));
    }

    /** Cool. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, scale(0.8f, 1f, 1.2f));
    }

    /** Faded. */
    public static void applyEffect13(ImageView imageView) {
        // Half saturation, then 0.8c + 40, lifts black to 40 and lowers white to 244.
        apply(imageView, then(saturation(0.5f), levels(0.8f, 40f)));
    }

    /** High contrast. */
    public static void applyEffect14(ImageView imageView) {
        // 1.5c - 64 keeps 128 at 128, pushes 200 up to 236 and 50 down to 11. Results outside 0 to
        // 255 are clamped.
        apply(imageView, levels(1.5f, -64f));
    }

    /** Bright. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, levels(1f, 50f));
    }

    /** Dark. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, levels(0.7f, 0f));
    }

    /** Vivid. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, saturation(2f));
    }

    /** Green tint. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.15f, 0.85f));
    }

    /** Purple tint. */
    public static void applyEffect19(ImageView imageView) {
        apply(imageView, scale(1.1f, 0.8f, 1.2f));
    }

    /** Black and white, hard contrast. */
    public static void applyEffect20(ImageView imageView) {
        // After greying, 1.6c - 80 sends 50 to 0 and 200 to 240.
        apply(imageView, then(saturation(0f), levels(1.6f, -80f)));
    }

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        // The alpha factor of 1 leaves transparency as it is.
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    /** Each colour channel becomes channel * gain + offset. */
    private static ColorMatrix levels(float gain, float offset) {
        // The matrix is laid out in rows of five: four channel weights plus an offset. The alpha
        // row is the identity.
        return new ColorMatrix(new float[]{
                gain, 0, 0, 0, offset,
                0, gain, 0, 0, offset,
                0, 0, gain, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
        // postConcat applies second after first. It mutates first, which is the matrix returned.
        first.postConcat(second);
        return first;
    }
}
