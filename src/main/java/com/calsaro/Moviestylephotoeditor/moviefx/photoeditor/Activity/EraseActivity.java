/*
 * Hosts an erase screen that loads the bitmap in ImageEditActivity.sourceBitmap into two stacked
 * DrawingView layers, lets the user switch between zoom, manual, auto and restore tools, and
 * writes the edited result back to that same static field on save. Each tool button clears every
 * tool highlight and hides both seek-bar panels, then tints itself, sets the drawing view's mode
 * and touch handling, and shows the panel it uses. The seek-bar listeners push radius, offset and
 * threshold values into the drawingView field, so they act only after setupDrawingView has created
 * it. An interstitial ad is requested in onCreate and shown one second after save closes the
 * screen.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.subfile.DrawingView;

import unnamed.BitmapUtils;
import unnamed.ZoomTouchListener;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase1);
        // The ad request starts before the views are built, so it can finish loading while the
        // user edits; save shows it only if it has loaded by then.
        loadInterstitialAd();
        initViews();
    }

    /**
     * Save shows a loaded ad one second after finish(), so a loaded ad is left to that show and
     * destroyed once dismissed; any other is destroyed here.
     */
    @Override
    public void onDestroy() {
        if (!this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public final void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.saveButton.setOnClickListener(this);
        this.zoomLayout = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomLayout.setOnClickListener(this);
        this.restoreLayout = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreLayout.setOnClickListener(this);
        this.autoLayout = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoLayout.setOnClickListener(this);
        this.manualLayout = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualLayout.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.iv_Redo);
        this.redoButton.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.iv_Undo);
        this.undoButton.setOnClickListener(this);
        this.offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);
        // One listener instance serves both the manual/restore offset bar and the auto offset bar,
        // so either bar sets the same drawingView offset with the same progress mapping.
        OffsetSeekListener offsetSeekListener = new OffsetSeekListener();
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        // Deferred with post because in onCreate the layout has not been measured yet and
        // getWidth/getHeight would return zero; setupDrawingView sizes the bitmap from those
        // values.
        this.mainLayout.post(new BitmapLoadTask());
        this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener());
        this.thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());
        this.restoreIcon = (ImageView) findViewById(R.id.image_restore);
        this.restoreText = (TextView) findViewById(R.id.ttrestore);
        this.zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        this.zoomText = (TextView) findViewById(R.id.ttzoom);
        this.autoIcon = (ImageView) findViewById(R.id.image_auto);
        this.autoText = (TextView) findViewById(R.id.ttauto);
        this.manualIcon = (ImageView) findViewById(R.id.image_manual);
        this.manualText = (TextView) findViewById(R.id.tt_manual);
        // No tool is tinted at start; the drawing view is later created with drawing disabled and
        // mode 0, matching this neutral state.
        resetIconColors();
    }

    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(EraseActivity.this, getResources().getString(R.string.fbintertital1));
        InterstitialAdListener interstitialAdListener1 = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback: the ad that save showed is done with
                EraseActivity.getInterstitialAd(EraseActivity.this).destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Load an interstitial ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener1)
                        .build());
    }

    public static DrawingView getDrawingView(EraseActivity e) {
        return e.drawingView;
    }

    /**
     * Used by BitmapLoadTask to hand the shared source bitmap to setupDrawingView.
     */
    public static void displayEditedBitmap(EraseActivity activity, Bitmap bitmap) {
        activity.setupDrawingView(bitmap);
    }

    /**
     * Static accessors let the nested runnables and listeners reach activity fields;
     * getDrawingView returns null until setupDrawingView has run.
     */
    public static InterstitialAd getInterstitialAd(EraseActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * Each tool click calls this before tinting its own icon and label with custom_main, so at
     * most one tool shows as selected afterwards.
     */
    public final void resetIconColors() {
        this.manualIcon.setColorFilter(getResources().getColor(R.color.white));
        this.manualText.setTextColor(getResources().getColor(R.color.white));
        this.autoIcon.setColorFilter(getResources().getColor(R.color.white));
        this.autoText.setTextColor(getResources().getColor(R.color.white));
        this.restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        this.restoreText.setTextColor(getResources().getColor(R.color.white));
        this.zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Each tool shows at most one of these panels again, so hiding both first avoids leaving the
     * previous tool's panel on screen.
     */
    public final void hideSeekBarPanels() {
        this.offsetSeekLayout.setVisibility(View.GONE);
        this.thresholdSeekLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh pair of layers on every call, discarding any earlier ones, so undo history
     * held in the old drawingView does not carry over.
     */
    public final void setupDrawingView(Bitmap bitmap) {
        this.drawingView = new DrawingView(this);
        this.restoreView = new DrawingView(this);
        // The bitmap is scaled to the current size of mainLayout, which is why this must run after
        // layout rather than directly in onCreate.
        this.drawingView.setImageBitmap(BitmapUtils.resizeBitmap(bitmap, this.mainLayout.getWidth(), this.mainLayout.getHeight()));
        this.drawingView.setDrawingEnabled(false);
        this.drawingView.setMODE(0);
        this.drawingView.invalidate();
        // drawingView is assigned above before these calls, because each setProgress fires a
        // listener that dereferences it. Worked values: offset 500 gives setOffset(200), radius 18
        // gives setRadius(28), threshold 20 gives setThreshold(30).
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Pins the parent to its current pixel size so later scaling of mainLayout during zoom
        // does not change the parent's measured size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(relativeLayout.getWidth(), relativeLayout.getHeight());
        // Removing old children and resetting scale to 1 undoes any earlier zoom; restoreView is
        // added first so it is drawn beneath drawingView.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        this.mainLayout.addView(this.restoreView);
        this.mainLayout.addView(this.drawingView);
        relativeLayout.setLayoutParams(layoutParams);
        // restoreView sits under the editable layer in mode 5 with drawing off and stays hidden
        // until the restore tool makes it visible.
        this.restoreView.setMODE(5);
        this.restoreView.setDrawingEnabled(false);
        this.drawingView.invalidate();
        this.restoreView.setVisibility(View.GONE);
    }

    /**
     * new Handler() binds to the calling thread's looper, here the UI thread, so show() runs there
     * one second later, after finish() has already been called.
     */
    public final void showInterstitialAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows nothing if the ad failed to load or was invalidated; in those cases
                // onDestroy has already destroyed it, since isAdLoaded was false there.
                if (EraseActivity.getInterstitialAd(EraseActivity.this) != null && EraseActivity.getInterstitialAd(EraseActivity.this).isAdLoaded()) {
                    if (EraseActivity.getInterstitialAd(EraseActivity.this).isAdInvalidated()) {
                        return;
                    }
                    EraseActivity.getInterstitialAd(EraseActivity.this).show();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Mode numbers sent to drawingView: 0 for zoom and idle, 1 for manual, 2 for auto, 4 for
        // restore.
        switch (view.getId()) {
            case R.id.iv_Auto :
                resetIconColors();
                hideSeekBarPanels();
                this.autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.autoText.setTextColor(getResources().getColor(R.color.custom_main));
                this.restoreView.setVisibility(View.GONE);
                // Reverses the listener's mapping so the bar matches the current offset: an offset
                // of 200 becomes progress 500, and setting it re-applies the same value.
                this.autoOffsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                this.drawingView.setDrawingEnabled(true);
                // Clearing the touch listener removes any ZoomTouchListener left by the zoom tool,
                // so touches reach drawingView instead of panning or scaling the layout.
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(2);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Back :
                resetIconColors();
                hideSeekBarPanels();
                // Leaves without touching ImageEditActivity.sourceBitmap, so the edits made here
                // are dropped.
                this.restoreView.setVisibility(View.GONE);
                finish();
                return;
            case R.id.iv_Manual :
                resetIconColors();
                hideSeekBarPanels();
                this.manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.manualText.setTextColor(getResources().getColor(R.color.custom_main));
                this.restoreView.setVisibility(View.GONE);
                this.offsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.drawingView.setDrawingEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(1);
                this.drawingView.invalidate();
                this.offsetSeekLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.iv_Redo :
                // A non-cancelable dialog blocks further taps while redo runs and for half a
                // second afterwards.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public class UiThreadAction implements Runnable {
                        @Override
                        public void run() {
                            EraseActivity.getDrawingView(EraseActivity.this).redo();
                        }
                    }

                    @Override
                    public void run() {
                        try {
                            // redo is posted to the UI thread because DrawingView is a view; the
                            // worker thread only waits before dismissing the dialog.
                            EraseActivity.this.runOnUiThread(new UiThreadAction());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Restore :
                resetIconColors();
                hideSeekBarPanels();
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.restoreText.setTextColor(getResources().getColor(R.color.custom_main));
                // In restore mode the hidden lower layer is shown beneath the editable one.
                this.restoreView.setVisibility(View.VISIBLE);
                this.offsetSeekBar.setProgress(this.drawingView.getOffset() + 300);
                this.offsetSeekLayout.setVisibility(View.VISIBLE);
                this.drawingView.setDrawingEnabled(true);
                this.mainLayout.setOnTouchListener(null);
                this.drawingView.setMODE(4);
                this.drawingView.invalidate();
                return;
            case R.id.iv_Undo :
                final ProgressDialog progressDialog1 = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressDialog1.setCancelable(false);
                new Thread(new Runnable() {
                    public class UiThreadAction implements Runnable {
                        @Override
                        public void run() {
                            EraseActivity.getDrawingView(EraseActivity.this).undo();
                        }
                    }

                    @Override
                    public void run() {
                        try {
                            EraseActivity.this.runOnUiThread(new UiThreadAction());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog1.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Zoom :
                resetIconColors();
                hideSeekBarPanels();
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.zoomText.setTextColor(getResources().getColor(R.color.custom_main));
                this.restoreView.setVisibility(View.GONE);
                this.drawingView.setDrawingEnabled(false);
                // Zoom turns drawing off so touches are not taken as strokes; the listener is
                // attached to mainLayout, whose scale setupDrawingView resets to 1.
                this.mainLayout.setOnTouchListener(new ZoomTouchListener());
                this.drawingView.setMODE(0);
                this.drawingView.invalidate();
                return;
            case R.id.iv_save :
                resetIconColors();
                hideSeekBarPanels();
                // The result goes into the shared static field before finish(), so the calling
                // screen can read it when it resumes.
                ImageEditActivity.sourceBitmap = this.drawingView.getFinalBitmap();
                this.restoreView.setVisibility(View.GONE);
                finish();
                // Called after finish() on purpose; the one-second delay lets the activity close
                // before the ad appears.
                showInterstitialAd();
                return;
            default:
                return;
        }
    }

    /**
     * Runs once, from the post in initViews, passing the current shared source bitmap into a new
     * pair of drawing layers.
     */
    public class BitmapLoadTask implements Runnable {
        @Override
        public void run() {
            EraseActivity.displayEditedBitmap(EraseActivity.this, ImageEditActivity.sourceBitmap);
        }
    }

    /**
     * Both offset bars use this mapping; setupDrawingView's progress of 500 yields an offset of
     * 200.
     */
    public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // progress is the offset shifted by 300 so it stays non-negative
            EraseActivity.getDrawingView(EraseActivity.this).setOffset(progress - 300);
            EraseActivity.getDrawingView(EraseActivity.this).invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Adds 10 so the radius never drops below 10 even at progress 0; progress 18 gives
            // radius 28.
            EraseActivity.getDrawingView(EraseActivity.this).setRadius(progress + 10);
            EraseActivity.getDrawingView(EraseActivity.this).invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same +10 floor as the radius; progress 20 gives threshold 30. Unlike the other
            // listeners it does not redraw the view.
            EraseActivity.getDrawingView(EraseActivity.this).setThreshold(seekBar.getProgress() + 10);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public LinearLayout autoLayout;

    /**
     * Editable top layer; recreated by setupDrawingView and read by every listener through
     * getDrawingView.
     */
    public DrawingView drawingView;
    /**
     * Offset bar inside the threshold panel, shown only by the auto tool, and sharing its listener
     * with offsetSeekBar.
     */
    public SeekBar autoOffsetSeekBar;
    public LinearLayout restoreLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public TextView manualText;
    public SeekBar radiusSeekBar;
    public TextView autoText;
    public LinearLayout manualLayout;
    /**
     * Holds both drawing layers; zoom scales it through ZoomTouchListener and setupDrawingView
     * resets that scale.
     */
    public RelativeLayout mainLayout;
    public ImageView backButton;
    public SeekBar thresholdSeekBar;
    public TextView restoreText;
    public LinearLayout zoomLayout;
    /**
     * Panel shown only by the auto tool, holding the threshold bar and autoOffsetSeekBar.
     */
    public LinearLayout thresholdSeekLayout;
    /**
     * Panel shown by the manual and restore tools, holding offsetSeekBar.
     */
    public LinearLayout offsetSeekLayout;
    public TextView zoomText;
    public ImageView autoIcon;
    public ImageView manualIcon;
    /**
     * Lower layer shown only in restore mode, with drawing always disabled.
     */
    public DrawingView restoreView;
    /**
     * Progress is the drawing offset plus 300 and starts at 500 when the layers are built.
     */
    public SeekBar offsetSeekBar;
    public ImageView saveButton;
    public ImageView restoreIcon;
    public ImageView zoomIcon;
}
