/*
 * Robolectric test of the sticker picker: choosing the goggle category fills tattooGrid with 18
 * square cells, and tapping one stores its drawable id in the static FrameActivity.selectedFrame
 * and finishes with RESULT_OK.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Test
    public void tappedStickerOfTheChosenCategoryIsReturned() {
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        frames.findViewById(R.id.goggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = frames.findViewById(R.id.tattooGrid);
        assertEquals(18, grid.getAdapter().getCount());
        View cell = grid.getChildAt(2);
        assertEquals(cell.getWidth(), cell.getHeight());
        // getCreatedFromResId gives the resource the third cell's drawable came from; in this
        // category it is cake_3.
        assertEquals(R.drawable.cake_3, shadowOf(((ImageView) cell).getDrawable()).getCreatedFromResId());
        grid.performItemClick(cell, 2, grid.getItemIdAtPosition(2));
        assertEquals(Integer.valueOf(R.drawable.cake_3), FrameActivity.selectedFrame);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertTrue(frames.isFinishing());
    }
}
