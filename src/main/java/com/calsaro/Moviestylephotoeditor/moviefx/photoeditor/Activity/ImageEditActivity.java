/*
 * Lets the user place a photo, taken from AppConstants.bitmap, over a background layer and a bike
 * overlay, then capture the whole layout, save it as a JPEG and open Image_Edit_Screen. onCreate
 * loads the ad, copies the photo into the static sourceBitmap, looks up the views, and builds
 * editedBitmap (the scaled photo) and mirroredBitmap (its mirror image). Later, onClick and
 * onActivityResult replace these bitmaps or the background after a flip, an erase or a gallery
 * pick. Most toolbar tabs follow one pattern: close the other panels, call resetIconColors, then
 * tint their own icon and label with custom_main. The static imageWidth and imageHeight are read
 * by scaleSourceBitmap and rewritten by captureView, so their values depend on whether a capture
 * has already happened.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConstants;
import unnamed.ColorDialogBuilder;
import unnamed.ColorPickerClickListener;
import unnamed.ColorSelectedListener;
import unnamed.ImageTouchListener;
import unnamed.ZoomPanTouchListener;

/**
 * Most state lives in public fields that findViews or onCreate set once. The three static fields
 * below are shared by every instance of the class, not held per screen.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Display size in pixels, read in onCreate. The gallery branch of onActivityResult shrinks a
     * picture until it fits within this size and uses screenWidth as the width of the new
     * background.
     */
    public int screenHeight;
    public int screenWidth;
    public LinearLayout backgroundsPanel;
    public ImageView closeZoomPanButton;
    /**
     * The color the picker opens with.
     */
    public int pickerColor = Color.WHITE;
    public LinearLayout colorsPanel;
    public RelativeLayout bikePanel;

    public LinearLayout eraserButton;
    public LinearLayout flipButton;
    /**
     * The scaled photo shown in photoImage. onCreate sets it, the flip tab mirrors it, and it is
     * rebuilt from sourceBitmap when EraseActivity returns; attachTouchFilter must run after each
     * change to display it.
     */
    public Bitmap editedBitmap;
    /**
     * Mirror image of editedBitmap. Every place that changes the pair keeps it mirrored: flip
     * mirrors both, and onCreate and the erase result derive it from the new editedBitmap.
     */
    public Bitmap mirroredBitmap;
    public ImageView photoImage;
    public ImageView bikeImage;
    public ImageView backgroundImage;
    /**
     * Stream for the picture picked from the gallery; onActivityResult opens it and BitmapFactory
     * reads it once.
     */
    public InputStream imageStream;
    public RelativeLayout rootLayout;
    /**
     * Static, so shared by all instances. onCreate sets these from sourceBitmap, then captureView
     * overwrites them with the captured layout's size; scaleSourceBitmap reads both.
     */
    public static int imageWidth;
    public static int imageHeight;
    /**
     * The incoming photo, copied from AppConstants.bitmap in onCreate; scaleSourceBitmap draws
     * from it each time the photo is rebuilt.
     */
    public static Bitmap sourceBitmap;
    public LinearLayout bottomBar;
    public RelativeLayout zoomPanLayout;
    public RelativeLayout radioBar;
    public TextView tvbike;
    /**
     * Becomes true once any listed overlay is chosen in setbike and is never set back to false
     * here; the save tab refuses to save while it is false.
     */
    public Boolean carSelected = false;
    public LinearLayout btnBackgrond;
    public ImageView backgroundIcon;
    public TextView backgroundLabel;
    public LinearLayout bike;
    public ImageView bikeIcon;
    public ImageView back;
    public ImageView saveButton;
    public TextView tv_erase;
    public TextView colorLabel;
    public TextView tv_flip;
    public ImageView iv_erase;
    public ImageView iv_flip;
    public ImageView iv_color;
    public LinearLayout btnColor;
    /**
     * Vertical slide from 200 px below to the resting place. onClick gives it a 500 ms duration
     * and fill-after when a panel opens.
     */
    public Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0);
    public RadioGroup myradiogrup;

    public InterstitialAd interstitialAd;


    /**
     * Must run after setContentView, because each lookup searches the inflated layout. It
     * registers this activity as the click handler for the tabs, save, back, the close button and
     * the background image, and starts with the bike tab tinted.
     */
    public final void findViews() {
        // This must run first, because tvbike and bikeIcon are used further down and are
        // assigned only in findToolbarViews.
        findToolbarViews();
            radioBar = findViewById(R.id.radiobar);

        myradiogrup = findViewById(R.id.myradiogrup);

        this.bikePanel = (RelativeLayout) findViewById(R.id.bike_thump);


        this.bottomBar = findViewById(R.id.ll);
        this.bikeImage = findViewById(R.id.image_bike);
        this.closeZoomPanButton = (ImageView) findViewById(R.id.close_zoom_pan);
        this.closeZoomPanButton.setOnClickListener(this);
        this.backgroundImage = (ImageView) findViewById(R.id.background);
        // Starting background, the same drawable SetBackground gives for backgrond30.
        this.backgroundImage.setImageResource(R.drawable.nt10);
        this.backgroundImage.setOnClickListener(this);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        this.zoomPanLayout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        // Touches on the zoom/pan container go to a listener of their own, separate from the drag
        // listeners on the photo and bike images.
        this.zoomPanLayout.setOnTouchListener(new ZoomPanTouchListener());
        this.backgroundsPanel = (LinearLayout) findViewById(R.id.backgrounds);
        this.colorsPanel = (LinearLayout) findViewById(R.id.colors);
        this.eraserButton = (LinearLayout) findViewById(R.id.eraser);
        this.eraserButton.setOnClickListener(this);
        this.flipButton = (LinearLayout) findViewById(R.id.flip);
        this.flipButton.setOnClickListener(this);
        this.btnBackgrond = (LinearLayout) findViewById(R.id.backgrond_button);
        this.btnBackgrond.setOnClickListener(this);
        this.btnColor = (LinearLayout) findViewById(R.id.color_button);
        this.btnColor.setOnClickListener(this);
        this.bike = (LinearLayout) findViewById(R.id.Bike);
        this.bike.setOnClickListener(this);
        this.tvbike.setTextColor(getResources().getColor(R.color.custom_main));
        this.bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        // The radio buttons choose which layer, photo or bike, receives drag touches.
        this.myradiogrup.setOnCheckedChangeListener( new RadioModeListener());
        this.photoImage = (ImageView) findViewById(R.id.imagef1_1);
        this.back = (ImageView) findViewById(R.id.iv_Back);
        this.back.setOnClickListener(this);
    }

    /**
     * Gives touch handling to exactly one of the two images: it first clears the other image's
     * listener, then attaches a new ImageTouchListener to the chosen one. Ids other than
     * photoradio and carradio leave both listeners as they are.
     */
    public class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.photoradio) {
                ImageEditActivity.getBikeImage(ImageEditActivity.this).setOnTouchListener(null);
                ImageEditActivity.getPhotoImage(ImageEditActivity.this).setOnTouchListener(new ImageTouchListener());
            } else if (checkedId == R.id.carradio) {
                ImageEditActivity.getPhotoImage(ImageEditActivity.this).setOnTouchListener(null);
                ImageEditActivity.getBikeImage(ImageEditActivity.this).setOnTouchListener(new ImageTouchListener());
            }
        }
    }

    /**
     * One ad instance is created per onCreate and destroyed in onDestroy. The listener callbacks
     * do nothing, so load errors have no visible effect.
     */
    public void loadInterstitialAd() {
        // The placement id comes from a string resource. Loading continues in the background;
        // showInterstitialDelayed checks isAdLoaded, so a show request made before loading
        // finishes is skipped.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbintertital4));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        })
                        .build());
    }

    /**
     * Draws sourceBitmap into a new ARGB_8888 canvas of 0.8 × imageWidth by 0.7 × imageHeight,
     * stretched to a 0.9 × 0.9 rectangle from the top-left, so the right and bottom edges fall
     * outside the canvas and are clipped. For 1000 × 800: the canvas is 800 × 560 and the image is
     * drawn at 900 × 720, so 100 px on the right and 160 px at the bottom are cut off.
     * createBitmap throws if either canvas side truncates to 0.
     */
    public final Bitmap scaleSourceBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap((int) (imageWidth * 0.8d), (int) (imageHeight * 0.7d), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (imageWidth * 0.9d), (int) (imageHeight * 0.9d)), new Paint());
        return createBitmap;
    }

    /**
     * Paints all five tab icons and labels white. The tab handlers call it first, and every one
     * except save then tints its own pair, so only one tab looks selected.
     */
    public final void resetIconColors() {
        this.backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        this.backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        this.bikeIcon.setColorFilter(getResources().getColor(R.color.white));
        this.tvbike.setTextColor(getResources().getColor(R.color.white));
        this.iv_flip.setColorFilter(getResources().getColor(R.color.white));
        this.tv_flip.setTextColor(getResources().getColor(R.color.white));
        this.iv_erase.setColorFilter(getResources().getColor(R.color.white));
        this.tv_erase.setTextColor(getResources().getColor(R.color.white));
        this.iv_color.setColorFilter(getResources().getColor(R.color.white));
        this.colorLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Fills the ten toolbar icon and label fields that resetIconColors and onClick tint;
     * colorLabel is taken from the ttsave view.
     */
    public final void findToolbarViews() {
        this.backgroundIcon = (ImageView) findViewById(R.id.iv_bg);
        this.backgroundLabel = (TextView) findViewById(R.id.ttbg);
        this.bikeIcon = (ImageView) findViewById(R.id.iv_bike);
        this.tvbike = (TextView) findViewById(R.id.tvbike);
        this.iv_flip = (ImageView) findViewById(R.id.iv_flip);
        this.tv_flip = (TextView) findViewById(R.id.ttflip);
        this.iv_erase = (ImageView) findViewById(R.id.iv_erase);
        this.tv_erase = (TextView) findViewById(R.id.tterase);
        this.iv_color = (ImageView) findViewById(R.id.iv_color);
        this.colorLabel = (TextView) findViewById(R.id.ttsave);
    }

    /**
     * Maps the tapped view's id to a background drawable. backgrond0 opens the color picker
     * instead, backgrond_gallery asks for a picture (request code 2, see onActivityResult), and
     * ivNone1 passes resource 0, which clears the image. Unlisted ids are ignored.
     */
    public void SetBackground(View view) {
        // The ids map to two drawable families. backgrond21 to backgrond39 pick nt1 to nt19 in
        // order, and each other numbered id picks the g drawable with the same number, for example
        // backgrond14 to g14.
        switch (view.getId()) {
            case R.id.backgrond0:
                showColorPicker();
                return;
            case R.id.backgrond1:
                this.backgroundImage.setImageResource(R.drawable.g1);
                return;
            case R.id.backgrond12:
                this.backgroundImage.setImageResource(R.drawable.g12);
                return;
            case R.id.backgrond14:
                this.backgroundImage.setImageResource(R.drawable.g14);
                return;
            case R.id.backgrond17:
                this.backgroundImage.setImageResource(R.drawable.g17);
                return;
            case R.id.backgrond2:
                this.backgroundImage.setImageResource(R.drawable.g2);
                return;
            case R.id.backgrond21:
                this.backgroundImage.setImageResource(R.drawable.nt1);
                return;
            case R.id.backgrond22:
                this.backgroundImage.setImageResource(R.drawable.nt2);
                return;
            case R.id.backgrond23:
                this.backgroundImage.setImageResource(R.drawable.nt3);
                return;
            case R.id.backgrond24:
                this.backgroundImage.setImageResource(R.drawable.nt4);
                return;
            case R.id.backgrond25:
                this.backgroundImage.setImageResource(R.drawable.nt5);
                return;
            case R.id.backgrond26:
                this.backgroundImage.setImageResource(R.drawable.nt6);
                return;
            case R.id.backgrond27:
                this.backgroundImage.setImageResource(R.drawable.nt7);
                return;
            case R.id.backgrond28:
                this.backgroundImage.setImageResource(R.drawable.nt8);
                return;
            case R.id.backgrond29:
                this.backgroundImage.setImageResource(R.drawable.nt9);
                return;
            case R.id.backgrond3:
                this.backgroundImage.setImageResource(R.drawable.g3);
                return;
            case R.id.backgrond30:
                this.backgroundImage.setImageResource(R.drawable.nt10);
                return;
            case R.id.backgrond31:
                this.backgroundImage.setImageResource(R.drawable.nt11);
                return;
            case R.id.backgrond32:
                this.backgroundImage.setImageResource(R.drawable.nt12);
                return;
            case R.id.backgrond33:
                this.backgroundImage.setImageResource(R.drawable.nt13);
                return;
            case R.id.backgrond34:
                this.backgroundImage.setImageResource(R.drawable.nt14);
                return;
            case R.id.backgrond35:
                this.backgroundImage.setImageResource(R.drawable.nt15);
                return;
            case R.id.backgrond36:
                this.backgroundImage.setImageResource(R.drawable.nt16);
                return;
            case R.id.backgrond37:
                this.backgroundImage.setImageResource(R.drawable.nt17);
                return;
            case R.id.backgrond38:
                this.backgroundImage.setImageResource(R.drawable.nt18);
                return;
            case R.id.backgrond39:
                this.backgroundImage.setImageResource(R.drawable.nt19);
                return;
            case R.id.backgrond4:
                this.backgroundImage.setImageResource(R.drawable.g4);
                return;
            case R.id.backgrond6:
                this.backgroundImage.setImageResource(R.drawable.g6);
                return;
            case R.id.backgrond7:
                this.backgroundImage.setImageResource(R.drawable.g7);
                return;
            case R.id.backgrond9:
                this.backgroundImage.setImageResource(R.drawable.g9);
                return;
            case R.id.ivNone1:
                this.backgroundImage.setImageResource(0);
                return;
            case R.id.backgrond_gallery:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                return;
            default:
                return;
        }
    }

    /**
     * Puts the chosen overlay drawable on bikeImage. Each listed id also sets carSelected, which
     * unlocks saving, and shows radioBar so the drag target can be switched to the overlay; an
     * unlisted id changes nothing.
     */
    public void setbike(View v) {

        // Each id maps to the b drawable with the same number, for example bike43 to b43; bike25
        // sets its image before the flag, which gives the same result.
        switch (v.getId()) {

            case R.id.bike1:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b1);
                break;

            case R.id.bike10:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b10);
                break;

            case R.id.bike11:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b11);
                break;
            case R.id.bike12:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b12);
                break;
            case R.id.bike16:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b16);
                break;

            case R.id.bike17:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b17);
                break;

            case R.id.bike2:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b2);
                break;

            case R.id.bike22:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b22);
                break;

            case R.id.bike23:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b23);
                break;

            case R.id.bike24:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b24);
                break;
            case R.id.bike25:
                this.bikeImage.setImageResource(R.drawable.b25);
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                break;
            case R.id.bike27:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b27);
                break;

            case R.id.bike3:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b3);
                break;
            case R.id.bike31:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b31);
                break;
            case R.id.bike33:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b33);
                break;

            case R.id.bike34:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b34);
                break;
            case R.id.bike38:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b38);
                break;
            case R.id.bike39:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b39);
                break;
            case R.id.bike4:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b4);
                break;
            case R.id.bike41:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b41);
                break;
            case R.id.bike43:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b43);

                break;
            case R.id.bike6:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b6);
                break;
            case R.id.bike7:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b7);
                break;

            case R.id.bike8:
                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b8);
                break;


            case R.id.bike9:

                this.carSelected = true;
                radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b9);
                break;

            default:

                break;
        }
    }

    /**
     * Opens the flower-wheel picker at pickerColor, with the color edit field shown in
     * colorPrimary text. Only OK changes anything: BackgroundColorListener applies the color,
     * while moving the wheel or pressing cancel does nothing.
     */
    public final void showColorPicker() {
        ColorDialogBuilder builder = ColorDialogBuilder.with(this);
        builder.initialColor(this.pickerColor);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setOnColorSelectedListener(new NoOpColorListener());
        builder.setPositiveButton("ok", new BackgroundColorListener());
        builder.setNegativeButton("cancel", new CancelClickListener());
        builder.showColorEdit(true);
        builder.setColorEditTextColor(getResources().getColor(R.color.colorPrimary));
        builder.build().show();
    }

    /**
     * Live selection on the wheel is ignored; a color takes effect only through the OK button.
     */
    public class NoOpColorListener implements ColorSelectedListener {
        @Override
        public void onColorSelected(int selectedColor) {
        }
    }

    /**
     * Clears the image drawable before setting the view's background color. An ImageView draws its
     * drawable over its background, so a picture left in place would hide the color. The chosen
     * color is not written back to pickerColor.
     */
    public class BackgroundColorListener implements ColorPickerClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
            ImageEditActivity.getBackgroundImage(ImageEditActivity.this).setImageBitmap(null);
            ImageEditActivity.getBackgroundImage(ImageEditActivity.this).setBackgroundColor(selectedColor);
        }
    }

    /**
     * Cancel leaves the background unchanged.
     */
    public class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
        }
    }

    /**
     * One click handler for every view registered in findViews, chosen by view id; unknown ids
     * reach default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bike tab: closes the background and color panels, shows the overlay panel and bottom
            // bar, and asks for an ad one second later.
            case R.id.Bike:
                this.backgroundsPanel.setVisibility(View.GONE);
                this.colorsPanel.setVisibility(View.GONE);
                resetIconColors();
                this.tvbike.setTextColor(getResources().getColor(R.color.custom_main));
                this.bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.bikePanel.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.VISIBLE);

                this.showInterstitialDelayed();

                return;
            // Tapping the background closes both panels and returns to the overlay panel without
            // changing the tab tints.
            case R.id.background:
                this.backgroundsPanel.setVisibility(View.GONE);
                this.colorsPanel.setVisibility(View.GONE);
                this.bikePanel.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.VISIBLE);
                return;
            // Background tab toggles its panel: GONE or INVISIBLE becomes VISIBLE and the color
            // panel closes, while VISIBLE becomes INVISIBLE. The tint moves to this tab in both
            // cases.
            case R.id.backgrond_button:
                this.bottomBar.setVisibility(View.GONE);
                this.bikePanel.setVisibility(View.GONE);
                resetIconColors();
                this.backgroundIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.backgroundLabel.setTextColor(getResources().getColor(R.color.custom_main));
                if (this.backgroundsPanel.getVisibility() == View.INVISIBLE || this.backgroundsPanel.getVisibility() == View.GONE) {
                    this.backgroundsPanel.setVisibility(View.VISIBLE);
                    this.colorsPanel.setVisibility(View.GONE);
                    this.animation.setDuration(500);
                    this.animation.setFillAfter(true);
                    return;
                } else if (this.backgroundsPanel.getVisibility() == View.VISIBLE) {
                    this.backgroundsPanel.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            // Brings back the overlay panel and hides the close button itself.
            case R.id.close_zoom_pan:
                this.bikePanel.setVisibility(View.VISIBLE);
                this.closeZoomPanButton.setVisibility(View.INVISIBLE);
                return;
            // Color tab works like the background tab: it opens its panel and closes the
            // background panel if its panel is hidden, otherwise it makes its panel INVISIBLE.
            case R.id.color_button:
                this.bottomBar.setVisibility(View.GONE);
                this.bikePanel.setVisibility(View.GONE);
                resetIconColors();
                this.iv_color.setColorFilter(getResources().getColor(R.color.custom_main));
                this.colorLabel.setTextColor(getResources().getColor(R.color.custom_main));
                if (this.colorsPanel.getVisibility() == View.GONE || this.colorsPanel.getVisibility() == View.INVISIBLE) {
                    this.colorsPanel.setVisibility(View.VISIBLE);
                    this.backgroundsPanel.setVisibility(View.GONE);
                    this.animation.setDuration(500);
                    this.animation.setFillAfter(true);
                    return;
                }
                this.colorsPanel.setVisibility(View.INVISIBLE);
                return;
            // Opens EraseActivity with request code 1, and onActivityResult rebuilds the photo
            // when it returns. The ad delay starts at this tap, not at the return.
            case R.id.eraser:
                this.bottomBar.setVisibility(View.GONE);
                this.colorsPanel.setVisibility(View.GONE);
                this.bikePanel.setVisibility(View.GONE);
                resetIconColors();
                this.iv_erase.setColorFilter(getResources().getColor(R.color.custom_main));
                this.tv_erase.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, EraseActivity.class), 1);

                this.showInterstitialDelayed();

                return;
            // Mirrors the photo left to right. Both bitmaps are mirrored so they stay a mirrored
            // pair, and flipping twice gives back the original pixels.
            case R.id.flip:
                this.backgroundsPanel.setVisibility(View.GONE);
                this.colorsPanel.setVisibility(View.GONE);
                this.bottomBar.setVisibility(View.VISIBLE);
                this.bikePanel.setVisibility(View.GONE);
                resetIconColors();
                this.iv_flip.setColorFilter(getResources().getColor(R.color.custom_main));
                this.tv_flip.setTextColor(getResources().getColor(R.color.custom_main));
                this.editedBitmap = mirrorBitmap(this.editedBitmap);
                this.mirroredBitmap = mirrorBitmap(this.mirroredBitmap);
                attachTouchFilter();
                return;
            case R.id.iv_Back:
                onBackPressed();
                return;
            // Save proceeds only once an overlay has been chosen. It hides the overlay and
            // background panels and clears the tab tints before the capture.
            case R.id.save:
                if (this.carSelected ) {
                    this.bikePanel.setVisibility(View.GONE);
                    this.backgroundsPanel.setVisibility(View.GONE);
                    resetIconColors();
                    saveAndOpenEditor();
                    return;
                }
                Toast.makeText(this, "please select bike", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * The capture goes into AppConstants.capturedBitmap before startActivity, so the shared field
     * is already set when the next screen starts. The same bitmap is written to storage first.
     */
    public final void saveAndOpenEditor() {
        this.saveBitmap(AppConstants.capturedBitmap = this.captureView(this.rootLayout));
        this.startActivity(new Intent(this, Image_Edit_Screen.class));

        this.showInterstitialDelayed();
    }

    /**
     * Renders the view and its children at the current laid-out size into a new ARGB_8888 bitmap.
     * It also rewrites the static imageWidth and imageHeight, so a later scaleSourceBitmap sizes
     * from the layout: a 1080 × 1500 root gives an 864 × 1050 canvas. A view not yet laid out has
     * size 0, and createBitmap throws.
     */
    public final Bitmap captureView(View view) {
        ImageEditActivity.imageWidth = view.getWidth();
        ImageEditActivity.imageHeight = view.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Order matters: setContentView runs before findViews, and sourceBitmap is assigned before its
     * size is read. AppConstants.bitmap must be non-null here, or getWidth fails.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_edit);
        this.loadInterstitialAd();
        sourceBitmap = AppConstants.bitmap;
        findViews();
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        // Screen size is used later only by the gallery branch of onActivityResult.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Must follow the imageWidth and imageHeight assignments, because scaleSourceBitmap reads
        // them.
        this.editedBitmap = this.scaleSourceBitmap();
        this.mirroredBitmap = mirrorBitmap(this.editedBitmap);
        this.attachTouchFilter();
        this.bikePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new bitmap mirrored left to right and leaves the input unchanged. preScale(-1, 1)
     * flips the x axis, and createBitmap moves the result back into positive coordinates so the
     * size stays width × height. Filtering is off because a pure mirror maps each pixel to exactly
     * one pixel.
     */
    public final Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The mdpi baseline density, so the bitmap is scaled as 1 px per dp wherever density
        // scaling applies.
        createBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return createBitmap;
    }

    /**
     * Replaces the displayed photo whenever editedBitmap changes and, unless the Bike radio button
     * is checked, gives it a fresh touch listener, so the photo and bike never move together.
     */
    public final void attachTouchFilter() {
        this.photoImage.setImageBitmap(this.editedBitmap);
        if (this.myradiogrup.getCheckedRadioButtonId() != R.id.carradio) {
            this.photoImage.setOnTouchListener(new ImageTouchListener());
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into AppConstants.folderName under external storage,
     * creating the folder if needed. A failure is caught and told in a toast; the next screen still
     * opens, as it shows AppConstants.capturedBitmap and not the file.
     */
    public final void saveBitmap(Bitmap bitmap) {
        File directory = Environment.getExternalStorageDirectory();
        // mkdirs also returns false when the folder already exists, so its result alone would not
        // mean failure. A real failure shows up when FileOutputStream throws and is caught below.
        File file = new File(new StringBuilder(directory.getAbsolutePath()).append("/").append(AppConstants.folderName).toString());
        file.mkdirs();
        // File names resolve only to the second. Two saves in the same second get the same name,
        // and the later one replaces the earlier because FileOutputStream truncates an existing
        // file.
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file2 = new File(file, format + ".jpeg");
        file2.renameTo(file2);
        String str = "file://" + directory.getAbsolutePath() + "/" + AppConstants.folderName + "/" + format + ".jpeg";
        try {
            OutputStream fileOutputStream = new FileOutputStream(file2);
            // JPEG has no alpha channel, so transparent parts of the capture lose their
            // transparency in the file; 100 is the encoder's highest quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // savedPath is set only once the file is written, so it always names a file on disk.
            AppConstants.savedPath = directory.getAbsolutePath() + "/" + AppConstants.folderName + "/" + format + ".jpeg";
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper, which is the main thread for the click
     * paths that call it. After one second it shows the ad only if it is loaded and not
     * invalidated; otherwise the request is dropped and not retried. The check runs even if
     * another screen opened in between, as happens after save.
     */
    public final void showInterstitialDelayed() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ImageEditActivity.getInterstitialAd(ImageEditActivity.this) != null
                        && ImageEditActivity.getInterstitialAd(ImageEditActivity.this).isAdLoaded()) {
                    if (ImageEditActivity.getInterstitialAd(ImageEditActivity.this).isAdInvalidated())
                        return;
                    else
                        ImageEditActivity.getInterstitialAd(ImageEditActivity.this).show();
                }
            }
        }, 1000);

    }

    /**
     * Shows the overlay panel each time the screen returns, for example from EraseActivity; panels
     * opened earlier are left as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.bikePanel.setVisibility(View.VISIBLE);
    }

    /**
     * The ad is released before the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        this.interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Static accessors that the inner listener classes and the delayed Runnable use to reach this
     * activity's fields.
     */
    public static ImageView getBikeImage(ImageEditActivity mainActivity) {
        return mainActivity.bikeImage;
    }

    public static ImageView getPhotoImage(ImageEditActivity mainActivity) {
        return mainActivity.photoImage;
    }

    public static ImageView getBackgroundImage(ImageEditActivity mainActivity) {
        return mainActivity.backgroundImage;
    }

    public static InterstitialAd getInterstitialAd(ImageEditActivity mainActivity) {
        return mainActivity.interstitialAd;
    }

    /**
     * Handles the two request codes this activity starts: 1 from the eraser tab and 2 from the
     * gallery pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Runs for any resultCode, so it also fires when the user backs out of EraseActivity.
            // The photo is rebuilt from sourceBitmap rather than from the current editedBitmap, so
            // an earlier flip on this screen is not reapplied.
            case 1:
                this.mirroredBitmap=  mirrorBitmap(editedBitmap = this.scaleSourceBitmap());
                attachTouchFilter();
                return;
            case 2:
                // A cancelled pick comes back with no intent and leaves the background as it is.
                if (resultCode != RESULT_OK) {
                    return;
                }
                try {
                    this.imageStream = getContentResolver().openInputStream(intent.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes the whole picture at its original size before any scaling.
                Bitmap bitmap = BitmapFactory.decodeStream(this.imageStream);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Only landscape pictures, with width greater than height, are used; square and
                // portrait ones get a toast and leave the background unchanged.
                if (width > height) {
                    // shrink the size by 10% steps until it fits on the screen
                    while (width > this.screenWidth || height > this.screenHeight) {
                        // Example: 3000 × 2000 on a 1080 × 1920 screen takes ten passes, 2700 ×
                        // 1800, 2430 × 1620, and so on down to 1044 × 695, the first size that
                        // fits.
                        width = (int) (width * 0.9d);
                        height = (int) (height * 0.9d);
                    }
                    // width / width and height / height are integer divisions equal to 1, so the
                    // bitmap is screenWidth by imageHeight whatever the loop computed. In the
                    // example above it is 1080 wide, not 1044. imageHeight here is the static
                    // field, not the picture's height.
                    this.backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, this.screenWidth * (width / width), imageHeight * (height / height), true));
                    return;
                }
                Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
