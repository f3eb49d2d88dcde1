/*
 * Robolectric tests of the erase screen: before each test a fresh 800 x 400 photo goes into the
 * static ImageEditActivity.sourceBitmap and EraseActivity is built on it. Touches go straight to
 * drawingView with y raised by 200, since the brush acts 200 px above the finger. Results are read
 * from drawingView.getFinalBitmap in the fitted view's coordinates. Undo and redo finish on
 * another thread behind a dialog, so those clicks go through clickAndWait, which polls and idles
 * the main looper until the dialog closes.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Drives the erase screen on an 800x400 photo: red, a near red, then blue, a quarter, a quarter, a half. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {
    static final int RED = Color.RED, BLUE = Color.BLUE;
    EraseActivity activity;

    @Before
    public void start() {
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        Canvas canvas = new Canvas(photo);
        // clipRect intersects with the current clip, so the first fill covers x 0 to 399 and the
        // second, narrower clip keeps pure red to x 0 to 199, leaving x 200 to 399 at rgb(240, 10,
        // 0).
        canvas.clipRect(0, 0, 400, 400);
        canvas.drawColor(Color.rgb(240, 10, 0));
        canvas.clipRect(0, 0, 200, 400);
        canvas.drawColor(RED);
        ImageEditActivity.sourceBitmap = photo;
        // The photo must be in sourceBitmap before the build, since the activity takes its picture
        // from there.
        activity = Robolectric.buildActivity(EraseActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Undo and redo post from a thread: wait until its dialog is gone. */
    void clickAndWait(int id) throws InterruptedException {
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // At most 200 passes of 10 ms, about 2 s; each pass idles the looper so the thread's
        // posted result can land and close the dialog. The click is expected to have shown a
        // dialog.
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** A finger stroke from x1 to x2; the brush works the set offset (200) above the finger. */
    void stroke(float x1, float x2, float y) {
        for (int action : new int[] {ACTION_DOWN, ACTION_MOVE, ACTION_UP}) {
            // DOWN lands at x1 while MOVE and UP both land at x2, so equal x values give a tap in
            // place.
            float x = action == ACTION_DOWN ? x1 : x2;
            activity.drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + 200, 0));
        }
    }

    int pixel(int x, int y) {
        // Coordinates are in the fitted bitmap, not the 800 x 400 photo: at a fitted width of 320,
        // red is x below 80, the near red 80 to 159 and blue 160 on.
        return activity.drawingView.getFinalBitmap().getPixel(x, y);
    }

    @Test
    public void fitsPhotoInScreenAndPinchZooms() {
        Bitmap shown = activity.drawingView.getFinalBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        View main = activity.mainLayout;
        // The photo is scaled to fit mainLayout: it reaches at least one of its edges and keeps
        // the 2:1 ratio within 0.02.
        assertTrue(w <= main.getWidth() && h <= main.getHeight() && (w == main.getWidth() || h == main.getHeight()));
        assertEquals(2.0, (double) w / h, 0.02);
        assertEquals(w, activity.drawingView.getWidth());

        // In zoom mode touches on mainLayout pan and pinch the layout instead of erasing.
        click(R.id.iv_Zoom);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 140, 80, 0));
        // The second finger goes down 40 px from the first, around x 160; the moves spread them to
        // 100, 180 and 260 px apart, well past a 1.2 ratio.
        main.dispatchTouchEvent(pinch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 20));
        for (int d = 50; d <= 150; d += 40) {
            main.dispatchTouchEvent(pinch(ACTION_MOVE, d));
        }
        main.dispatchTouchEvent(pinch(ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 150));
        assertTrue(main.getScaleX() > 1.2f);
        // Zooming changes only the layout's scale; the bitmap at (240, 80) is still blue.
        assertEquals(BLUE, pixel(240, 80));
    }

    static MotionEvent pinch(int action, int half) {
        PointerProperties[] props = {new PointerProperties(), new PointerProperties()};
        props[1].id = 1;
        PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
        coords[0].x = 160 - half;
        coords[1].x = 160 + half;
        coords[0].y = coords[1].y = 80;
        // Two pointers with ids 0 and 1, both at y 80 and symmetric about x 160; the remaining
        // arguments are meta and button state 0, precision 1, and device, edge flags, source and
        // flags 0.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void manualEraseClearsBrushAboveFinger() {
        click(R.id.iv_Manual);
        stroke(30, 50, 60);
        // The brush clears a disc: (30, 60) on the path and (50, 40), 20 px above the stroke's
        // end, both go, while (40, 120) further down stays red and (240, 60) was never touched.
        assertEquals(0, Color.alpha(pixel(30, 60)));
        assertEquals(0, Color.alpha(pixel(50, 40)));
        assertEquals(RED, pixel(40, 120));
        assertEquals(BLUE, pixel(240, 60));
    }

    @Test
    public void autoEraseClearsConnectedColoursWithinThreshold() {
        click(R.id.iv_Auto);
        stroke(40, 40, 80);
        // One tap at (40, 80) clears the red band and the connected near-red band, for example
        // (130, 150), as their difference is within the threshold; blue stays.
        assertEquals(0, Color.alpha(pixel(5, 5)));
        assertEquals(0, Color.alpha(pixel(130, 150)));
        assertEquals(BLUE, pixel(170, 80));
        assertEquals(BLUE, pixel(310, 150));
    }

    @Test
    public void restoreShowsFadedGuideAndPaintsOriginalBack() {
        click(R.id.iv_Manual);
        stroke(40, 40, 60);
        assertEquals(View.GONE, activity.restoreView.getVisibility());
        click(R.id.iv_Restore);
        assertEquals(View.VISIBLE, activity.restoreView.getVisibility());
        // The guide sits at index 0 of mainLayout, behind the drawing view, and is drawn faded:
        // alpha between 20 and 235 over the erased spot, with blue still showing on the right.
        assertEquals(0, activity.mainLayout.indexOfChild(activity.restoreView));
        Bitmap guide = Bitmap.createBitmap(activity.drawingView.getWidth(), activity.drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.restoreView.draw(new Canvas(guide));
        int alpha = Color.alpha(guide.getPixel(40, 60));
        assertTrue(alpha > 20 && alpha < 235 && Color.blue(guide.getPixel(240, 60)) > 200);

        stroke(40, 40, 60);
        // In restore mode the same stroke paints the original red back.
        assertEquals(RED, pixel(40, 60));
        click(R.id.iv_Manual);
        assertEquals(View.GONE, activity.restoreView.getVisibility());
    }

    @Test
    public void undoAndRedoStepThroughStrokes() throws InterruptedException {
        // Undo with no strokes leaves the picture as it is.
        clickAndWait(R.id.iv_Undo);
        assertEquals(RED, pixel(40, 60));
        click(R.id.iv_Manual);
        stroke(40, 40, 60);
        stroke(240, 240, 60);
        clickAndWait(R.id.iv_Undo);
        assertEquals(BLUE, pixel(240, 60));
        assertEquals(0, Color.alpha(pixel(40, 60)));
        clickAndWait(R.id.iv_Redo);
        assertEquals(0, Color.alpha(pixel(240, 60)));
        clickAndWait(R.id.iv_Undo);
        // A new stroke after an undo drops the redo history: the next redo neither brings back the
        // stroke at 240 nor touches the new one at 280.
        stroke(280, 280, 120);
        clickAndWait(R.id.iv_Redo);
        assertEquals(BLUE, pixel(240, 60));
        assertEquals(0, Color.alpha(pixel(280, 120)));
        // Undo now removes the stroke at 280, leaving only the first stroke at 40 erased.
        clickAndWait(R.id.iv_Undo);
        assertEquals(BLUE, pixel(240, 60));
        assertEquals(BLUE, pixel(280, 120));
        assertEquals(0, Color.alpha(pixel(40, 60)));
    }

    @Test
    public void saveHandsErasedPhotoToEditor() {
        click(R.id.iv_Auto);
        // Auto-erases the blue half with a tap at (300, 80).
        stroke(300, 300, 80);
        click(R.id.iv_save);
        // Saving replaces sourceBitmap with the edited picture at drawing-view size and finishes
        // the activity.
        Bitmap saved = ImageEditActivity.sourceBitmap;
        assertEquals(activity.drawingView.getWidth(), saved.getWidth());
        assertEquals(0, Color.alpha(saved.getPixel(250, 100)));
        assertEquals(RED, saved.getPixel(20, 100));
        assertTrue(activity.isFinishing());
    }
}
