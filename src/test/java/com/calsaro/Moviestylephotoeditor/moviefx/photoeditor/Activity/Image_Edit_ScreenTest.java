/*
 * Robolectric tests of the effects screen built on a 40 x 30 captured picture: a tapped cell of
 * the overlay list puts its overlay over the preview, and each effect button copies its own colour
 * filter to the preview.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class Image_Edit_ScreenTest {

    private static Image_Edit_Screen screen() {
        AppConstants.capturedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Image_Edit_Screen screen = Robolectric.buildActivity(Image_Edit_Screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void tappedOverlayGoesOverThePicture() {
        Image_Edit_Screen screen = screen();
        screen.findViewById(R.id.open_overlay).performClick();
        ViewGroup list = screen.findViewById(R.id.list_effect);
        // The list's first child holds a single row of 16 cells; cell 3 shows thumbnail t3, and
        // tapping it sets overlay o_3 on overlayView.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals(16, row.getChildCount());
        ImageView cell = (ImageView) row.getChildAt(3);
        assertEquals(R.drawable.t3, shadowOf(cell.getDrawable()).getCreatedFromResId());
        cell.performClick();
        assertEquals(R.drawable.o_3, shadowOf(screen.overlayView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachEffectButtonShowsAndSetsItsOwnFilter() {
        Image_Edit_Screen screen = screen();
        int[] buttons = {R.id.ef1, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef13, R.id.ef14,
                R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20};
        Set<String> seen = new HashSet<>();
        for (int id : buttons) {
            ImageView button = screen.findViewById(id);
            button.performClick();
            // Each button shows its own filter as a preview and applies the identical matrix to
            // previewImage.
            assertArrayEquals(matrix(button), matrix(screen.previewImage), 0);
            // Set.add returns false for a repeat, so each of the 13 matrices must differ from all
            // earlier ones.
            assertTrue(seen.add(java.util.Arrays.toString(matrix(screen.previewImage))));
        }
        // The original button clears the preview's filter and carries none itself.
        screen.findViewById(R.id.ef_original).performClick();
        assertNull(screen.previewImage.getColorFilter());
        assertNull(((ImageView) screen.findViewById(R.id.ef_original)).getColorFilter());
    }
}
