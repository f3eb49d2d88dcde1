/*
 * Robolectric tests of stickers on the effects screen, on a fixed 360 x 640 dp screen with a 40 x
 * 40 green captured picture set before each build. pick runs the sticker picker for request 100
 * and hands its result back, after which the new StickerImageView is the last child of main_frame;
 * typed text comes from TextDemoActivity for request 101. drag sends touches through the window's
 * decor view at window coordinates, so they reach whichever part of the sticker is at that point:
 * the centre moves it, the bottom-right corner resizes it and the top-left corner deletes it once
 * its controls are shown.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo.StickerImageView;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo.TextDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ImageEditScreenStickerTest {
    Image_Edit_Screen screen;
    FrameLayout frame;

    @Before
    public void setUp() {
        // Set before the build; the screen shows this picture.
        AppConstants.capturedBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        AppConstants.capturedBitmap.eraseColor(Color.GREEN);
        screen = Robolectric.buildActivity(Image_Edit_Screen.class).setup().get();
        idle();
        frame = screen.findViewById(R.id.main_frame);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Picks the third sticker on the stickers screen; returns it as it lands in main_frame.
    StickerImageView pick() {
        screen.findViewById(R.id.open_stickers).performClick();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The sticker picker is started with request code 100; the same intent builds
        // FrameActivity and later carries the result back.
        assertEquals(100, started.requestCode);
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, started.intent).setup().get();
        ((GridView) frames.findViewById(R.id.tattooGrid)).performItemClick(null, 2, 2);
        assertTrue(frames.isFinishing());
        // The picker's own result code is forwarded to the screen.
        shadowOf(screen).receiveResult(started.intent, shadowOf(frames).getResultCode(), null);
        idle();
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    // Touches v at (fx, fy), fractions of its size, moves the finger by (dx, dy) and lifts it.
    void drag(View v, float fx, float fy, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Fractions map to window pixels: .95 of a 100 px wide sticker placed at window x 50 gives
        // x 145.
        float x = at[0] + fx * v.getWidth(), y = at[1] + fy * v.getHeight();
        View root = screen.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void pickedStickerLandsAndIsMovedScaledAndDeleted() {
        StickerImageView sticker = pick();
        drag(sticker, .5f, .5f, 30, 10);
        // Dragging the centre by (30, 10) translates the sticker by that much, within half a
        // pixel.
        assertEquals(30, sticker.getTranslationX(), .5);
        assertEquals(10, sticker.getTranslationY(), .5);
        drag(sticker, .5f, .5f, 0, 0); // a tap shows the controls a drag hid
        int width = sticker.getWidth();
        // Dragging the bottom-right corner outward enlarges the sticker while its translation
        // stays 30.
        drag(sticker, .95f, .95f, 30, 30);
        assertTrue(sticker.getWidth() > width);
        assertEquals(30, sticker.getTranslationX(), .5);
        drag(sticker, .5f, .5f, 0, 0);
        // With the controls shown, a tap on the top-left corner removes the sticker from the
        // frame.
        drag(sticker, .05f, .05f, 0, 0);
        assertNull(sticker.getParent());
    }

    @Test
    public void pictureTapHidesControlsAndStickerTapShowsItsOwn() {
        StickerImageView older = pick();
        // Moved 80 px left so that corner taps on the older sticker do not land on the newer one.
        drag(older, .5f, .5f, -80, 0);
        drag(older, .5f, .5f, 0, 0);
        StickerImageView newer = pick();
        // A tap on the picture hides the controls of both stickers.
        frame.performClick();
        drag(older, .05f, .05f, 0, 0); // hidden: no delete, shows the controls
        assertSame(frame, older.getParent());
        drag(older, .05f, .05f, 0, 0);
        assertNull(older.getParent());
        assertSame(frame, newer.getParent());
    }

    @Test
    public void typedTextLandsAsSticker() {
        screen.findViewById(R.id.open_text).performClick();
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        TextDemoActivity text = Robolectric.buildActivity(TextDemoActivity.class, started.intent).setup().get();
        text.findViewById(R.id.text_done).performClick();
        assertFalse(text.isFinishing());
        // Done with empty input keeps the screen open and shows a toast.
        assertNotNull(ShadowToast.getLatestToast());
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap bitmap = TextDemoActivity.textBitmap;
        // The text bitmap is wider than tall, transparent at (0, 0) and has more than 50 fully
        // opaque pixels of ink.
        assertTrue(bitmap.getWidth() > bitmap.getHeight());
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int inked = 0;
        for (int p : pixels) inked += Color.alpha(p) == 255 ? 1 : 0;
        assertTrue(inked > 50);
        int count = frame.getChildCount();
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The text sticker is appended at index count and wraps the same Bitmap object as
        // textBitmap.
        StickerImageView sticker = (StickerImageView) frame.getChildAt(count);
        assertSame(bitmap, ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void saveCapturesStickersWithoutControls() {
        screen.findViewById(R.id.open_save).performClick();
        // editedBitmap is replaced on each save, so this reference keeps the picture without
        // stickers.
        Bitmap bare = Image_Edit_Screen.editedBitmap;
        pick();
        // A capture taken while the sticker's controls are still on screen, kept for comparison.
        Bitmap withControls = screen.captureView(frame);
        screen.findViewById(R.id.open_save).performClick();
        Bitmap saved = Image_Edit_Screen.editedBitmap;
        // The saved picture must differ from the bare one and from the capture with controls; the
        // test reads this as the sticker drawn without its controls.
        assertFalse(saved.sameAs(bare));
        assertFalse(saved.sameAs(withControls));
    }
}
