package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

/**
 * Shows the picture that Image_Edit_Screen saved and shares its file.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Image_Edit_Screen.editedBitmap);
        findViewById(R.id.iv_Back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_Back) {
            finish();
            return;
        }
        // The saved JPEG lies under external storage; a content Uri from the FileProvider lets the
        // receiving app read it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", Image_Edit_Screen.savedFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share image"));
    }
}
