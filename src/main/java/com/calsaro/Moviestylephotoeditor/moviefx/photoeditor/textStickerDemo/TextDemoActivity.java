package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

/**
 * Started for result by Image_Edit_Screen. Done draws the typed text into textBitmap and returns
 * RESULT_OK; back leaves with the default RESULT_CANCELED.
 */
public class TextDemoActivity extends AppCompatActivity implements View.OnClickListener {

    /** Static so the calling screen can read the text after this activity finishes. */
    public static Bitmap textBitmap;
    public EditText textInput;
    public Button doneButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_demo);
        textInput = findViewById(R.id.text_input);
        doneButton = findViewById(R.id.text_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        textBitmap = drawText(text);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The bitmap is just large enough for the text, on a transparent background; a dark outline
     * keeps the white letters visible on light pictures too.
     */
    public final Bitmap drawText(String text) {
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48 * density);
        paint.setStrokeWidth(3 * density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int margin = Math.round(4 * density);
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * margin;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * margin;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float baseline = margin - metrics.ascent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, margin, baseline, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, margin, baseline, paint);
        return bitmap;
    }
}
