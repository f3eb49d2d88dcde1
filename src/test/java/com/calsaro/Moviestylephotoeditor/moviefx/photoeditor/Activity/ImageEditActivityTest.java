/*
 * Robolectric tests of two editor gestures on the photo built by AppFlowTest.editor: the
 * background colour dialog, and the drag and pinch that move the photo until a bike is chosen.
 * touch builds one multi-finger MotionEvent from x,y pairs, and find walks the view tree to reach
 * widgets inside the dialog.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    /** Sends one touch event with a finger at each x,y pair given. */
    private static void touch(View view, int action, float... xy) {
        // Pointer ids run from 0 in the order given; an odd trailing value is dropped by the
        // integer division.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the starting view
     * included, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedColourBecomesTheBackground() {
        ImageEditActivity editor = AppFlowTest.editor();
        editor.findViewById(R.id.backgrond_button).performClick();
        editor.findViewById(R.id.backgrond0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The picker and the hex field are found by type from the dialog window's decor view,
        // taking the first of each.
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        EditText hex = find(dialog.getWindow().getDecorView(), EditText.class);
        // The dialog opens on opaque white.
        assertEquals("FFFFFFFF", hex.getText().toString());
        // The right edge of the flower is its outermost ring at hue 0: pure red.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, picker.getHeight() / 2f);
        assertEquals("FFFF0000", hex.getText().toString());
        // Typed hex overrides the picked colour; lower case is accepted, and ff00ff00 is opaque
        // green, equal to Color.GREEN.
        hex.setText("ff00ff00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour is set as the background of backgroundImage, not as its image drawable.
        assertEquals(Color.GREEN, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());
    }

    @Test
    public void dragMovesThePhotoUntilTheBikeIsChosen() {
        ImageEditActivity editor = AppFlowTest.editor();
        View photo = editor.photoImage;
        View bike = editor.bikeImage;
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);
        // A one-finger drag from (10, 10) to (60, 40) translates the photo by (50, 30).
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 40, 80, 40);
        touch(photo, MotionEvent.ACTION_MOVE, 50, 40, 90, 40);
        // Fingers 20 px apart at x 60 and 80 move to 50 and 90, 40 px apart, giving scale 2; their
        // midpoint stays at 70, so the translation stays 50.
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(50, photo.getTranslationX(), 0.01);
        touch(photo, MotionEvent.ACTION_UP, 50, 40);

        editor.findViewById(R.id.bike1).performClick();
        // Once a bike is chosen, carradio turns drags to the bike: the bike moves 30 while the
        // photo ignores the drag and keeps translation 50.
        editor.findViewById(R.id.carradio).performClick();
        touch(bike, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bike, MotionEvent.ACTION_MOVE, 30, 0);
        assertEquals(30, bike.getTranslationX(), 0.01);
        touch(photo, MotionEvent.ACTION_DOWN, 0, 0);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals(50, photo.getTranslationX(), 0.01);
    }
}
