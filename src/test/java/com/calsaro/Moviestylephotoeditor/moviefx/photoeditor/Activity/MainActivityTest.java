/*
 * Robolectric tests of the start screen: its pick button starts a GET_CONTENT image picker, and
 * the picked result either opens ImageEditActivity with the decoded picture or keeps the screen
 * open with a toast. Pictures are fed in as PNG bytes registered with the shadow ContentResolver
 * under content Uris, so the screen reads them as it would read a gallery file. NATIVE graphics
 * mode runs real bitmap encoding and decoding, so pixel colours can be checked. The pick helper
 * clicks the button and checks the picker intent, and the test answers that same intent with
 * receiveResult.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.AppConstants;

/** The start: pick a picture and the editor opens with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** A red PNG of the given size behind a content Uri, as a gallery hands it back. */
    static Uri picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixel comes back exactly as Color.RED, which the editor
        // test compares against.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return content("picture" + width + "x" + height, png.toByteArray());
    }

    static Uri content(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://gallery/" + name);
        // From here on, opening an input stream on this Uri through the app's ContentResolver
        // returns these bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    private static ShadowActivity.IntentForResult pick(MainActivity main) {
        main.findViewById(R.id.btn_pick).performClick();
        // This takes the recorded request off the shadow's queue; its intent is what receiveResult
        // must be given to match the request.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        return pick;
    }

    @Test
    public void pickedPictureOpensTheEditorWithIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is routed back by matching the intent the screen started for result, so it
        // must be the one pick returned.
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_OK, new Intent().setData(picture(60, 40)));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the very intent the start screen sent, so it gets whatever
        // picture data the start screen attached.
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, next).setup().get();
        // Pixel (1, 1) lies inside the 60 by 40 picture, so it must be the red fill.
        Bitmap shown = ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void cancelledPickOrNoPictureStaysWithAToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick carries no data intent, hence null.
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_CANCELED, null);
        assertEquals("No picture chosen", ShadowToast.getTextOfLatestToast());

        // The static is cleared first so the assertNull below shows the text file set nothing,
        // rather than passing or failing on a bitmap left by another test.
        AppConstants.bitmap = null;
        // These bytes do not decode as an image, which drives the not-a-picture branch even though
        // the result is RESULT_OK.
        Uri text = content("notes.txt", "not a picture".getBytes());
        shadowOf(main).receiveResult(pick(main).intent, Activity.RESULT_OK, new Intent().setData(text));
        assertEquals("That file is not a picture", ShadowToast.getTextOfLatestToast());
        assertNull(AppConstants.bitmap);
        // Every activity still left in the started queue must be a picker, which shows that
        // neither result opened the editor.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        }
    }
}
