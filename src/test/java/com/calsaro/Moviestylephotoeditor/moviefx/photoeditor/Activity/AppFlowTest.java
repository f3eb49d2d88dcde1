/*
 * Robolectric tests, with native graphics so pixels can be read back, that build the editor from a
 * two-colour photo in the static AppConstants.bitmap and then follow each intent it starts: to the
 * effects screen, the share chooser, the erase screen and the gallery picker. Screens hand
 * pictures on through static fields (AppConstants.capturedBitmap and savedPath,
 * Image_Edit_Screen.editedBitmap and savedFile), so each test sets the inputs it relies on before
 * building an activity. Results that the system would deliver are fed back by hand with
 * receiveResult. The main looper is idled wherever posted work must run before an assertion.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.AppConstants;

/** The joins between the screens: editor, effects screen, share screen, gallery background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFlowTest {

    /** The editor with a photo whose left half is red and right half blue. */
    static ImageEditActivity editor() {
        // Set before the activity is built; the editor's photo view shows this picture, as
        // flipMirrorsThePhoto checks at pixel (0, 0).
        AppConstants.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        AppConstants.bitmap.eraseColor(Color.BLUE);
        // setPixels with a stride of 100 writes a 100 x 150 block at the origin, so columns 0 to
        // 99 turn red and columns 100 to 199 keep the blue from eraseColor.
        int[] red = new int[100 * 150];
        Arrays.fill(red, Color.RED);
        AppConstants.bitmap.setPixels(red, 0, 100, 0, 0, 100, 150);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        // Runs whatever the editor posted to the main looper during setup, so tests see its
        // finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Works only for views showing a BitmapDrawable; any other drawable makes the cast throw
     * ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void editorSaveLeadsToEffectsThenSaveToShare() throws Exception {
        ImageEditActivity editor = editor();
        editor.findViewById(R.id.save).performClick();
        // With no bike chosen, save only shows a toast and starts no activity.
        assertEquals("please select bike", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.bike1).performClick();
        editor.findViewById(R.id.save).performClick();
        Bitmap captured = AppConstants.capturedBitmap;
        // The picture kept in AppConstants.capturedBitmap must be exactly as wide as rootLayout.
        assertEquals(editor.rootLayout.getWidth(), captured.getWidth());
        // Both saves write JPEGs into the app's folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        // savedPath, set by the editor's save, must name a non-empty file directly inside that
        // folder.
        File first = new File(AppConstants.savedPath);
        assertEquals(folder, first.getParentFile());
        assertTrue(first.length() > 0);
        // The effects screen is built from the very intent the editor started, so it gets whatever
        // that intent carries.
        Image_Edit_Screen screen = Robolectric.buildActivity(Image_Edit_Screen.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity check: the preview shows the captured Bitmap object itself, not an equal copy.
        assertSame(captured, shown(screen.previewImage));

        screen.findViewById(R.id.open_save).performClick();
        File saved = Image_Edit_Screen.savedFile;
        assertEquals(folder, saved.getParentFile());
        // The saved bytes are decoded back to prove they form a readable image as wide as
        // editedBitmap.
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals(Image_Edit_Screen.editedBitmap.getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertSame(Image_Edit_Screen.editedBitmap, shown(share.findViewById(R.id.share_image)));

        // Sharing wraps an image/jpeg ACTION_SEND intent in a chooser; its stream Uri must end in
        // the saved file's name, tying the share to the file just written.
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(saved.getName()));
    }

    @Test
    public void savesThatFailAreToldAndNoShareOpens() throws Exception {
        ImageEditActivity editor = editor();
        editor.findViewById(R.id.bike1).performClick();
        // A plain file where the folder should be: neither save can write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "blocked").createNewFile());
        AppConstants.folderName = "blocked";
        // Cleared so that a path left from an earlier save cannot satisfy the assertNull below.
        AppConstants.savedPath = null;
        try {
            editor.findViewById(R.id.save).performClick();
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            assertNull(AppConstants.savedPath);
            // Even after the failed save, the test opens the effects screen with the editor's next
            // started intent.
            Image_Edit_Screen screen = Robolectric.buildActivity(Image_Edit_Screen.class,
                    shadowOf(editor).getNextStartedActivity()).setup().get();
            screen.findViewById(R.id.open_save).performClick();
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            // A failed save on the effects screen shows the same toast and opens no share screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            // folderName is a static shared by every test in the run; restoring it in finally
            // keeps later tests saving to the usual folder even when an assertion above fails.
            AppConstants.folderName = "PhotoEditor";
        }
    }

    @Test
    public void erasedPhotoReturnsToTheEditor() {
        ImageEditActivity editor = editor();
        editor.findViewById(R.id.eraser).performClick();
        // The eraser is started for a result with request code 1, and the test builds
        // EraseActivity from that same intent.
        ShadowActivity.IntentForResult erase = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, erase.requestCode);
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Auto mode, so a tap clears the connected area of the tapped colour rather than only the
        // brush disc.
        eraser.findViewById(R.id.iv_Auto).performClick();
        // A tap that clears the red half: the brush works 200 px above the finger.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A touch at y 205 puts the brush at y 5, for example (5, 5), inside the red left
            // half.
            eraser.drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 205, 0));
        }
        eraser.findViewById(R.id.iv_save).performClick();
        // Robolectric does not return results on its own, so RESULT_OK is delivered to the editor
        // by hand after the eraser saves.
        shadowOf(editor).receiveResult(erase.intent, Activity.RESULT_OK, null);
        Bitmap photo = shown(editor.photoImage);
        // The red half at (1, 1) is now transparent while the blue right edge is unchanged, so
        // only the connected red area was cleared.
        assertEquals(0, Color.alpha(photo.getPixel(1, 1)));
        assertEquals(Color.BLUE, photo.getPixel(photo.getWidth() - 1, 1));
    }

    @Test
    public void flipMirrorsThePhoto() {
        ImageEditActivity editor = editor();
        assertEquals(Color.RED, shown(editor.photoImage).getPixel(0, 0));
        // Flip mirrors horizontally: the blue right edge moves to x 0 and the red left edge to the
        // last column.
        editor.findViewById(R.id.flip).performClick();
        Bitmap flipped = shown(editor.photoImage);
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        assertEquals(Color.RED, flipped.getPixel(flipped.getWidth() - 1, 0));
    }

    @Test
    public void galleryPictureBecomesTheBackgroundOnlyWhenWide() {
        ImageEditActivity editor = editor();
        // Kept so identity checks can prove that a cancelled or refused pick leaves the background
        // drawable untouched.
        Drawable before = editor.backgroundImage.getDrawable();
        editor.findViewById(R.id.backgrond_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery pick uses request code 2 and an ACTION_GET_CONTENT intent.
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertSame(before, editor.backgroundImage.getDrawable());

        editor.findViewById(R.id.backgrond_gallery).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(MainActivityTest.picture(30, 60)));
        assertSame(before, editor.backgroundImage.getDrawable());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Incompatable Image"));

        editor.findViewById(R.id.backgrond_gallery).performClick();
        pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(MainActivityTest.picture(60, 30)));
        // With picture(60, 30) the background is replaced by a bitmap exactly screenWidth wide
        // whose top-left pixel is red.
        Bitmap background = shown(editor.backgroundImage);
        assertEquals(editor.screenWidth, background.getWidth());
        assertEquals(Color.RED, background.getPixel(0, 0));
    }
}
