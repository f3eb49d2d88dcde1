package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker whose content is an image: a picked sticker's drawable or the rendered text.
 */
public class StickerImageView extends StickerView {

    public ImageView imageView;

    public StickerImageView(Context context, OnStickerTouchListener listener) {
        super(context, listener);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
