/*
 * Runs the photo editing screen: a preview image taken from a static bitmap at creation, a row of
 * effect buttons that filter the preview, a list of overlays shown in a separate image view, and
 * movable stickers added to mainFrame from the results of a frame picker and a text editor.
 * Stickers get random non-negative ids kept in stickerIds, so their controls can be hidden
 * together when the frame is tapped or before saving. Saving draws mainFrame into a bitmap, crops
 * it to its non-transparent bounds and writes it as a JPEG under external storage; on success it
 * starts ShareActivity, leaving the bitmap and file in static fields. An interstitial ad is loaded
 * at creation, shown a second after some button clicks if it is ready, and destroyed with the
 * activity.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo.StickerImageView;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo.StickerView;
import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo.TextDemoActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.EffectFilter;
import unnamed.OverlayAdapter;
import unnamed.OverlayItem;

/**
 * Every click listener set in initViews and bindEffectButtons is this activity, so onClick picks
 * the action by the clicked view's id.
 */
public class Image_Edit_Screen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ids of every sticker added, in order. Entries are never removed here, and
     * hideStickerControls looks each one up again in mainFrame.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<>();
    public InterstitialAd interstitialAd;
    /**
     * Id of the most recently added sticker, with a negative random value turned positive before
     * use.
     */
    public int currentStickerId;
    public HorizontalScrollView effectScrollView;
    public ImageView overlayView,previewImage,backButton,openEffectButton,openOverlayButton,openStickersButton,openTextButton,saveButton;
    public HListView overlayListView;
    public LinearLayout effectListLayout;
    public RelativeLayout effectsThumbnailLayout,overlayThumbnailLayout;
    public FrameLayout mainFrame;
    /**
     * Drawable resource read from FrameActivity.selectedFrame when a frame result arrives.
     */
    public Integer selectedStickerRes;
    /**
     * Rebuilt by populateOverlays. The index of each entry is the list position that
     * OverlayItemClickListener reads.
     */
    public ArrayList<OverlayItem> overlayItems;
    /**
     * Holds only the latest sticker; earlier stickers are reached through stickerIds.
     */
    public StickerImageView currentSticker;
    public ImageView originalEffectButton,effect1Button,effect4Button,effect5Button,effect6Button,effect7Button,effect13Button,effect14Button,effect15Button,effect16Button,effect17Button,effect18Button,effect19Button,effect20Button;

    public LinearLayout overlayShowLayout;
    /**
     * Static hand-off to ShareActivity, overwritten by each save.
     */
    public static Bitmap editedBitmap;
    /**
     * Set by saveBitmap before the write begins, so it names the new path even when writing fails.
     */
    public static File savedFile;

    /**
     * Handles taps in overlayListView. The position is an index into overlayItems, so the adapter
     * set in populateOverlays must be built from that same list.
     */
    public class OverlayItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            overlayView.setImageResource(overlayItems.get(position).getOverlayResId());
        }


    }
    /**
     * One listener is shared by every sticker. When any sticker calls onStickerTouched, controls
     * are hidden on all listed stickers.
     */
    public StickerView.OnStickerTouchListener stickerListener= new StickerView.OnStickerTouchListener() {
        @Override
        public void onStickerTouched() {
            hideStickerControls();
        }
    };

    // Crops the bitmap to the bounds of its non-transparent pixels; returns null if every pixel is transparent.
    public Bitmap cropToContent(Bitmap bitmap) {
        // left and top begin as the bitmap size and shrink to the leftmost opaque column and
        // topmost opaque row. right and bottom begin at -1 and grow to the rightmost opaque column
        // and the bottom opaque row.
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of an ARGB_8888 pixel int is its alpha. Shifting by 24 and masking
                // with 255 gives 0 to 255 whatever the sign of the int.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {   // pixel is not transparent
                    if (x < left)
                        left = x;
                    if (x > right)
                        right = x;
                    if (y < top)
                        top = y;
                    if (y > bottom)
                        bottom = y;
                }
            }
        }
        // If no pixel was opaque, right is still -1 and below left, so null is returned. Callers
        // must handle a null bitmap.
        if (right < left || bottom < top) {
            return null;
        }
        // Width and height are inclusive spans. For example, opaque pixels from x 3 to 7 and y 2
        // to 4 give a 5 by 3 bitmap whose origin is (3, 2).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1,
                bottom - top + 1);
    }
    /**
     * Creates the ad with the placement id from resources and starts loading it. Every listener
     * callback is empty, so readiness is checked only later, through isAdLoaded in
     * showInterstitialAdDelayed.
     */
    public void initInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbintertital3));
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override public void onInterstitialDisplayed(Ad ad) {
            }
            @Override public void onInterstitialDismissed(Ad ad) {
            }
            @Override public void onError(Ad ad, AdError adError) {
            }
            @Override public void onAdLoaded(Ad ad) {
            }
            @Override public void onAdClicked(Ad ad) {
            }
            @Override public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }
    /**
     * Runs after the frame picker returns OK for request 100. It reads the chosen drawable from
     * FrameActivity's static field and appends it to mainFrame as a new sticker after the earlier
     * ones.
     */
    public final void addStickerFromFrame() {
        currentSticker = new StickerImageView(this,stickerListener);
        selectedStickerRes=FrameActivity.selectedFrame;
        currentSticker.setImageResource(selectedStickerRes);
        Random rand = new Random();
        currentStickerId = rand.nextInt();
        // Subtracting twice a negative value negates it, so -5 becomes -5 - (-10) = 5.
        if (currentStickerId < 0) {
            currentStickerId -= currentStickerId * 2;
        }
        currentSticker.setId(currentStickerId);
        // Recording the id is what lets hideStickerControls find this sticker later.
        stickerIds.add(currentStickerId);
        // Tapping a sticker shows its own controls; tapping mainFrame hides the controls on all
        // stickers.
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerView) v).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(currentSticker);
    }
    /**
     * Runs after the text editor returns OK for request 101. It wraps the static
     * TextDemoActivity.textBitmap in a sticker and gives it the same id and tap handling as
     * addStickerFromFrame.
     */
    public final void addStickerFromBitmap() {
        currentSticker = new StickerImageView(getApplicationContext(),stickerListener);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);
        Random rand = new Random();
        currentStickerId = rand.nextInt();
        if (currentStickerId < 0) {
            currentStickerId -= currentStickerId * 2;
        }
        currentSticker.setId(currentStickerId);
        stickerIds.add(currentStickerId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerView) v).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(currentSticker);
    }

    /**
     * Binds the 14 effect buttons to this activity's onClick. It then passes each button to the
     * same EffectFilter method that its click later passes previewImage to, so the button and the
     * preview go through one call per effect.
     */
    public final void bindEffectButtons() {
        originalEffectButton= findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);

        effect1Button= findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);

        effect4Button= findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);

        effect5Button= findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);

        effect6Button= findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);

        effect7Button= findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);

        effect13Button= findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);

        effect14Button= findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);

        effect15Button= findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);

        effect16Button= findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);

        effect17Button= findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);

        effect18Button= findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);

        effect19Button= findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);

        effect20Button= findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);

        EffectFilter.applyOriginal(originalEffectButton);
        EffectFilter.applyEffect1(effect1Button);
        EffectFilter.applyEffect4(effect4Button);
        EffectFilter.applyEffect5(effect5Button);
        EffectFilter.applyEffect6(effect6Button);
        EffectFilter.applyEffect7(effect7Button);
        EffectFilter.applyEffect13(effect13Button);
        EffectFilter.applyEffect14(effect14Button);
        EffectFilter.applyEffect15(effect15Button);
        EffectFilter.applyEffect16(effect16Button);
        EffectFilter.applyEffect17(effect17Button);
        EffectFilter.applyEffect18(effect18Button);
        EffectFilter.applyEffect19(effect19Button);
        EffectFilter.applyEffect20(effect20Button);
    }

    /**
     * Looks up the toolbar buttons, the image views, the effect and overlay panels and mainFrame.
     * It must run after setContentView and before anything reads these fields, since each field
     * stays null until then.
     */
    public final void initViews() {

        openEffectButton= findViewById(R.id.open_effect);
        openEffectButton.setOnClickListener(this);

        openOverlayButton= findViewById(R.id.open_overlay);
        openOverlayButton.setOnClickListener(this);

        openStickersButton= findViewById(R.id.open_stickers);
        openStickersButton.setOnClickListener(this);

        openTextButton= findViewById(R.id.open_text);
        openTextButton.setOnClickListener(this);

        saveButton= findViewById(R.id.open_save);
        saveButton.setOnClickListener(this);

        // overlayView receives the overlay drawable picked in the list. previewImage receives the
        // effects and the starting bitmap.
        overlayView= findViewById(R.id.bike_view);
        previewImage= findViewById(R.id.image_view);

        backButton= findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        effectScrollView= findViewById(R.id.HL_Effact);
        overlayListView= findViewById(R.id.list_effect);
        effectListLayout= findViewById(R.id.ll_effect_list);
        overlayShowLayout= findViewById(R.id.overlay_show);
        effectsThumbnailLayout= findViewById(R.id.effects_thump);
        overlayThumbnailLayout= findViewById(R.id.overlay_thump);
        mainFrame= findViewById(R.id.main_frame);
        // A tap on an empty part of the frame reaches onClick with the id main_frame and hides the
        // sticker controls.
        mainFrame.setOnClickListener(this);
    }

    /**
     * The static editedBitmap and savedFile are filled before ShareActivity starts. If the capture
     * is fully transparent, editedBitmap is null, compress throws inside saveBitmap's try, and
     * ShareActivity does not start, as for any save that fails.
     */
    public final void shareImage() {
        editedBitmap = captureView(mainFrame);
        if (saveBitmap(editedBitmap)) {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    /**
     * Draws the view as it currently looks into a new ARGB_8888 bitmap of the view's size, then
     * crops away the transparent margins. The view must be laid out, since a zero width or height
     * makes createBitmap throw.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return cropToContent(bitmap);
    }

    /**
     * Finds each recorded id inside mainFrame. A sticker that is no longer there gives null, which
     * fails the instanceof test and is skipped.
     */
    public final void hideStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View sticker = mainFrame.findViewById(stickerIds.get(i));
            if (sticker instanceof StickerImageView) {
                ((StickerImageView) sticker).setControlItemsHidden(true);
            }
        }
    }

    /**
     * The file name has one-second resolution, e.g. 20240101_120000.jpeg, so two saves within the
     * same second write to the same file. Returns whether the file was written.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        // The target path is the external storage root, then AppConstants.folderName, then the
        // timestamp name. The result of mkdirs is not checked, so a folder that cannot be created
        // shows up only when the stream opens.
        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/" + AppConstants.folderName);

        String pattern = "yyyyMMdd_HHmmss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        String currentDateAndTime = simpleDateFormat.format(new Date()) + ".jpeg";
        myDir.mkdirs();
        File file = new File(myDir, currentDateAndTime);
        savedFile = file;
        file.renameTo(file);
        String string = "file://" + root.getAbsolutePath() + "/" + AppConstants.folderName + "/" + currentDateAndTime;

        // Writes a JPEG at quality 100. Any exception thrown here lands in the catch, which shows
        // a toast and returns false.
        try (OutputStream out = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file so it shows up in the device's media
            // listings.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(string))));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * The list is rebuilt on every open_overlay click. Positions in the list are what
     * OverlayItemClickListener indexes, so order matters. Entry 0 pairs the "none" thumbnail with a
     * transparent overlay.
     */
    public final void populateOverlays() {
        overlayItems = new ArrayList();
        overlayItems.add(new OverlayItem(R.drawable.none, R.drawable.trans));
        overlayItems.add(new OverlayItem(R.drawable.t1, R.drawable.o_1));
        overlayItems.add(new OverlayItem(R.drawable.t2, R.drawable.o_2));
        overlayItems.add(new OverlayItem(R.drawable.t3, R.drawable.o_3));
        overlayItems.add(new OverlayItem(R.drawable.t4, R.drawable.o_4));
        overlayItems.add(new OverlayItem(R.drawable.t5, R.drawable.o_5));
        overlayItems.add(new OverlayItem(R.drawable.t6, R.drawable.o_6));
        overlayItems.add(new OverlayItem(R.drawable.t7, R.drawable.o_7));
        overlayItems.add(new OverlayItem(R.drawable.t8, R.drawable.o_8));
        overlayItems.add(new OverlayItem(R.drawable.t9, R.drawable.o_9));
        overlayItems.add(new OverlayItem(R.drawable.t10, R.drawable.o_10));
        overlayItems.add(new OverlayItem(R.drawable.t11, R.drawable.o_11));
        overlayItems.add(new OverlayItem(R.drawable.t12, R.drawable.o_12));
        overlayItems.add(new OverlayItem(R.drawable.t13, R.drawable.o_13));
        overlayItems.add(new OverlayItem(R.drawable.t14, R.drawable.o_14));
        overlayItems.add(new OverlayItem(R.drawable.t15, R.drawable.o_15));
        // Each call installs a new adapter in place of the old one.
        overlayListView.setAdapter(new OverlayAdapter (this, overlayItems));
    }

    /**
     * Waits 1000 ms on the current thread's looper, then shows the ad only if it exists, has
     * finished loading and has not been invalidated. Otherwise nothing happens and no retry is
     * scheduled.
     */
    public final void showInterstitialAdDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        }, 1000);
    }
    /**
     * Request 100 adds a frame sticker, 101 adds a text sticker, and any other request or a
     * cancelled result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode != 100){
                if (requestCode == 101) {
                    addStickerFromBitmap();
                }
            } else  {
                addStickerFromFrame();
            }
        }
    }
    @Override
    public void onClick(View view) {

        // The panel buttons swap visibility between the effect panel and the overlay panel, so
        // after open_effect or open_overlay only one set is visible.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                return;
            case R.id.open_effect:
                this.effectScrollView.setVisibility(View.VISIBLE);
                this.effectListLayout.setVisibility(View.VISIBLE);
                this.effectsThumbnailLayout.setVisibility(View.VISIBLE);
                this.overlayShowLayout.setVisibility(View.GONE);
                this.overlayThumbnailLayout.setVisibility(View.GONE);
                this.overlayListView.setVisibility(View.GONE);
                showInterstitialAdDelayed();
                return;
            case R.id.ef1:
                EffectFilter.applyEffect1(this.previewImage);
                return;
            case R.id.ef13:
                EffectFilter.applyEffect13(this.previewImage);
                return;
            case R.id.ef14:
                EffectFilter.applyEffect14(this.previewImage);
                return;
            case R.id.ef15:
                EffectFilter.applyEffect15(this.previewImage);
                return;
            case R.id.ef16:
                EffectFilter.applyEffect16(this.previewImage);
                return;
            case R.id.ef17:
                EffectFilter.applyEffect17(this.previewImage);
                return;
            case R.id.ef18:
                EffectFilter.applyEffect18(this.previewImage);
                return;
            case R.id.ef19:
                EffectFilter.applyEffect19(this.previewImage);
                return;
            case R.id.ef20:
                EffectFilter.applyEffect20(this.previewImage);
                return;
            case R.id.ef4:
                EffectFilter.applyEffect4(this.previewImage);
                return;
            case R.id.ef5:
                EffectFilter.applyEffect5(this.previewImage);
                return;
            case R.id.ef6:
                EffectFilter.applyEffect6(this.previewImage);
                return;
            case R.id.ef7:
                EffectFilter.applyEffect7(this.previewImage);
                return;
            case R.id.ef_original:
                EffectFilter.applyOriginal(this.previewImage);
                return;
            case R.id.main_frame:
                 hideStickerControls();
                 return;
            case R.id.open_overlay:
                populateOverlays();
                this.overlayShowLayout.setVisibility(View.VISIBLE);
                this.overlayThumbnailLayout.setVisibility(View.VISIBLE);
                this.overlayListView.setVisibility(View.VISIBLE);
                this.effectScrollView.setVisibility(View.GONE);
                this.effectListLayout.setVisibility(View.GONE);
                this.effectsThumbnailLayout.setVisibility(View.GONE);
                 // The item listener is set again on each open. Before the first open_overlay the
                 // list has neither an adapter nor a listener.
                 this.overlayListView.setOnItemClickListener(new OverlayItemClickListener());
                return;
            case R.id.open_save:
                // Controls are hidden before shareImage so that mainFrame is drawn with them in
                // the hidden state.
                hideStickerControls();
                this.effectScrollView.setVisibility(View.GONE);
                this.effectListLayout.setVisibility(View.GONE);
                this.overlayShowLayout.setVisibility(View.GONE);
                shareImage();
                showInterstitialAdDelayed();
                return;
            case R.id.open_stickers:
                this.effectScrollView.setVisibility(View.GONE);
                this.effectListLayout.setVisibility(View.GONE);
                this.effectsThumbnailLayout.setVisibility(View.GONE);
                this.overlayShowLayout.setVisibility(View.GONE);
                this.overlayThumbnailLayout.setVisibility(View.GONE);
                this.overlayListView.setVisibility(View.GONE);
                // Request code 100 routes the result to addStickerFromFrame in onActivityResult.
                startActivityForResult(new Intent(this, FrameActivity.class), 100);
                showInterstitialAdDelayed();
                break;
            case R.id.open_text:
                // Request code 101 routes the result to addStickerFromBitmap. No ad is scheduled
                // for this button.
                startActivityForResult(new Intent(this, TextDemoActivity.class), 101);
                break;
            default:
                return;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__edit__screen);
        initInterstitialAd();
        initViews();
        bindEffectButtons();
        // AppConstants.capturedBitmap, set by ImageEditActivity's save just before it starts this
        // screen, is a static read at creation; whatever it holds at that moment becomes the preview.
        Bitmap backgroundBitmap = AppConstants.capturedBitmap;
        previewImage.setImageBitmap(backgroundBitmap);
    }

    @Override
    public void onDestroy() {
        this.interstitialAd.destroy();
        super.onDestroy();
    }

}
