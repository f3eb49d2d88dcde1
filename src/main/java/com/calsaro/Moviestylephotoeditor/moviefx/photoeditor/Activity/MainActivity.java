/*
 * Lets the user choose a picture and opens the editor with it. A click on the pick button starts a
 * content picker tagged with PICK_IMAGE. onActivityResult receives the answer, decodes the
 * returned Uri into a Bitmap, and puts it in the shared static AppConstants.bitmap before starting
 * ImageEditActivity. A cancelled pick or an undecodable file stops with a toast.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import java.io.InputStream;

import unnamed.AppConstants;

/**
 * The launcher: the user picks a picture, which becomes AppConstants.bitmap, and the editor opens
 * with it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes pass through untouched after super has seen them.
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // A cancelled picker, or one that returns no Uri, ends here before any stream is opened.
        if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            Toast.makeText(this, "No picture chosen", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources. Any failure to open or read it falls through
        // with bitmap still null.
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "That file is not a picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // This must be set before the editor starts, because the editor reads the picture from
        // this static field.
        AppConstants.bitmap = bitmap;
        startActivity(new Intent(this, ImageEditActivity.class));
    }
}
