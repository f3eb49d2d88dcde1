/*
 * Shows a grid of drawable resource ids that the user picks from, grouped into five categories,
 * and hands the chosen id back to the screen that opened it. Each category button calls a loader
 * that replaces the shared frameIds list. The button handler then builds a fresh FrameAdapter from
 * that list, puts it on the grid and reattaches the item listener. A tap stores the id at the
 * tapped position in the static selectedFrame, sets RESULT_OK with no Intent data and finishes.
 * The caller therefore has to read the chosen frame from that static field.
 */
package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.R;

import java.util.ArrayList;

import unnamed.FrameAdapter;

/**
 * Acts as the click listener for the back button and the five category buttons, so one switch in
 * onClick handles every button press.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView btnBack;
    public LinearLayout smileyButton;
    public FrameAdapter adapter;
    public LinearLayout cakeButton;
    public LinearLayout cartoonButton;
    public LinearLayout loveButton;
    public LinearLayout comicButton;
    /**
     * Each loader assigns a brand new list instead of clearing this one, so the loaders never
     * change a list that an existing adapter was given.
     */
    public ArrayList<Integer> frameIds;
    public GridView gridView;
    /**
     * Static, so the chosen id is still readable after this activity has finished; it is null
     * until the first pick and nothing in this class ever resets it.
     */
    public static Integer selectedFrame;
    /**
     * Starts at 0 for each new activity instance and goes up by one on each grid tap before the
     * activity finishes.
     */
    public int pickCount = 0;

    /**
     * A GridView keeps a single item listener, so each call swaps in a new one. The listener holds
     * no state of its own, so replacing it after every adapter change is harmless.
     */
    public final void addListener() {

        this.gridView.setOnItemClickListener(new GridItemClickListener());
    }

    @Override
    public void onClick(View view) {
        FrameAdapter frameAdapter;
        // Each category case runs the same steps in a fixed order: load the list, build an adapter
        // from it, set it on the grid, reattach the listener. Ids with no case reach default and
        // change nothing.
        switch (view.getId()) {
            // The beard button loads the comic_ drawables, 27 ids in all.
            case R.id.beard:
                loadComicList();

                // The adapter is built only after the loader runs, because it is handed the list
                // the loader has just assigned to frameIds.
                frameAdapter = new FrameAdapter(this, frameIds);
                this.adapter = frameAdapter;
                this.gridView.setAdapter(frameAdapter);
                addListener();
                return;
            // Back finishes without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED and selectedFrame keeps its earlier value.
            case R.id.btnBack:
                finish();
                return;
            // The btntatto button loads the smiley drawables, the same category shown when the
            // screen opens.
            case R.id.btntatto:
                loadSmileyList();

                frameAdapter = new FrameAdapter(this, frameIds);
                this.adapter = frameAdapter;
                this.gridView.setAdapter(frameAdapter);
                addListener();
                return;
            // The goggle button loads the cake_ drawables, 18 ids in all.
            case R.id.goggle:
                loadCakeList();

                frameAdapter = new FrameAdapter(this, frameIds);
                this.adapter = frameAdapter;
                this.gridView.setAdapter(frameAdapter);
                addListener();
                return;
            // The mustache button loads the cartoon_ drawables.
            case R.id.mustache:
                loadCartoonList();

                frameAdapter = new FrameAdapter(this, frameIds);
                this.adapter = frameAdapter;
                this.gridView.setAdapter(frameAdapter);
                addListener();
                return;
            // The punjabi button loads the love_ drawables, 33 ids in all.
            case R.id.punjabi:
                loadLoveList();

                frameAdapter = new FrameAdapter(this, frameIds);
                this.adapter = frameAdapter;
                this.gridView.setAdapter(frameAdapter);
                addListener();
                return;

            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_frame);
        // setStatusBarColor only exists from API 21 on, and the system-bar-backgrounds flag must
        // be set before the window will paint the status bar in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The views must be found before the grid is used below; without this, gridView is still
        // null when setAdapter runs.
        findViewByIds();
        // Smiley is the starting category, so the grid has items to show before any button is
        // pressed.
        loadSmileyList();

        // Sets up the grid the same way as the category cases in onClick, so the first screen
        // behaves just like a later category switch.
        FrameAdapter frameAdapter = new FrameAdapter(this, this.frameIds);
        this.adapter = frameAdapter;
        this.gridView.setAdapter(frameAdapter);
        addListener();
    }

    /**
     * Looks up the six clickable views and the grid, then points every clickable view at this
     * activity's onClick. The ids are paired with fields as the layout names them, for example
     * btntatto with smileyButton.
     */
    public final void findViewByIds() {
        this.btnBack = findViewById(R.id.btnBack);
        this.smileyButton = findViewById(R.id.btntatto);
        this.cakeButton = findViewById(R.id.goggle);
        this.cartoonButton = findViewById(R.id.mustache);
        this.loveButton = findViewById(R.id.punjabi);
        this.comicButton = findViewById(R.id.beard);

        // The grid that every category list is shown in.
        this.gridView = findViewById(R.id.tattooGrid);
        this.btnBack.setOnClickListener(this);
        this.smileyButton.setOnClickListener(this);
        this.cakeButton.setOnClickListener(this);
        this.cartoonButton.setOnClickListener(this);
        this.loveButton.setOnClickListener(this);
        this.comicButton.setOnClickListener(this);
    }

    /**
     * Adds 21 ids in display order, so grid position 0 is smiley1 and position 20 is smiley21.
     */
    public final void loadSmileyList() {
        this.frameIds = new ArrayList<>();
        this.frameIds.add(Integer.valueOf(R.drawable.smiley1));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley2));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley3));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley4));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley5));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley6));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley7));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley8));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley9));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley10));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley11));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley12));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley13));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley14));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley15));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley16));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley17));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley18));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley19));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley20));
        this.frameIds.add(Integer.valueOf(R.drawable.smiley21));
    }

    /**
     * Adds 18 ids. The list jumps from cake_16 to cake_19, so grid position 16 is cake_19 and
     * position 17 is cake_20.
     */
    public final void loadCakeList() {
        this.frameIds = new ArrayList<>();
        this.frameIds.add(Integer.valueOf(R.drawable.cake_1));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_2));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_3));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_4));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_5));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_6));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_7));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_8));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_9));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_10));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_11));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_12));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_13));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_14));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_15));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_16));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_19));
        this.frameIds.add(Integer.valueOf(R.drawable.cake_20));
    }
    /**
     * Adds 18 ids, cartoon_1 to cartoon_18, so grid position n is cartoon_(n+1).
     */
    public final void loadCartoonList() {
        this.frameIds = new ArrayList<>();
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_1));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_2));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_3));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_4));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_5));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_6));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_7));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_8));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_9));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_10));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_11));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_12));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_13));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_14));
         this.frameIds.add(Integer.valueOf(R.drawable.cartoon_15));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_16));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_17));
        this.frameIds.add(Integer.valueOf(R.drawable.cartoon_18));


    }

    /**
     * Adds 33 ids, love_1 to love_33, in display order.
     */
    public final void loadLoveList() {
        this.frameIds = new ArrayList<>();
        this.frameIds.add(Integer.valueOf(R.drawable.love_1));
        this.frameIds.add(Integer.valueOf(R.drawable.love_2));
        this.frameIds.add(Integer.valueOf(R.drawable.love_3));
        this.frameIds.add(Integer.valueOf(R.drawable.love_4));
        this.frameIds.add(Integer.valueOf(R.drawable.love_5));
        this.frameIds.add(Integer.valueOf(R.drawable.love_6));
        this.frameIds.add(Integer.valueOf(R.drawable.love_7));
        this.frameIds.add(Integer.valueOf(R.drawable.love_8));
        this.frameIds.add(Integer.valueOf(R.drawable.love_9));
        this.frameIds.add(Integer.valueOf(R.drawable.love_10));
        this.frameIds.add(Integer.valueOf(R.drawable.love_11));
        this.frameIds.add(Integer.valueOf(R.drawable.love_12));
        this.frameIds.add(Integer.valueOf(R.drawable.love_13));
        this.frameIds.add(Integer.valueOf(R.drawable.love_14));
        this.frameIds.add(Integer.valueOf(R.drawable.love_15));
        this.frameIds.add(Integer.valueOf(R.drawable.love_16));
        this.frameIds.add(Integer.valueOf(R.drawable.love_17));
        this.frameIds.add(Integer.valueOf(R.drawable.love_18));
        this.frameIds.add(Integer.valueOf(R.drawable.love_19));
        this.frameIds.add(Integer.valueOf(R.drawable.love_20));
        this.frameIds.add(Integer.valueOf(R.drawable.love_21));
        this.frameIds.add(Integer.valueOf(R.drawable.love_22));
        this.frameIds.add(Integer.valueOf(R.drawable.love_23));
        this.frameIds.add(Integer.valueOf(R.drawable.love_24));
        this.frameIds.add(Integer.valueOf(R.drawable.love_25));
        this.frameIds.add(Integer.valueOf(R.drawable.love_26));
        this.frameIds.add(Integer.valueOf(R.drawable.love_27));
        this.frameIds.add(Integer.valueOf(R.drawable.love_28));
        this.frameIds.add(Integer.valueOf(R.drawable.love_29));
        this.frameIds.add(Integer.valueOf(R.drawable.love_30));
        this.frameIds.add(Integer.valueOf(R.drawable.love_31));
        this.frameIds.add(Integer.valueOf(R.drawable.love_32));
        this.frameIds.add(Integer.valueOf(R.drawable.love_33));
    }

    /**
     * Adds 27 ids. The list jumps from comic_24 to comic_26, so grid position 24 is comic_26 and
     * the last position, 26, is comic_28.
     */
    public final void loadComicList() {
        this.frameIds = new ArrayList<>();
        this.frameIds.add(Integer.valueOf(R.drawable.comic_1));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_2));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_3));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_4));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_5));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_6));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_7));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_8));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_9));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_10));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_11));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_12));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_13));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_14));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_15));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_16));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_17));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_18));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_19));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_20));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_21));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_22));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_23));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_24));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_26));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_27));
        this.frameIds.add(Integer.valueOf(R.drawable.comic_28));
    }

    /**
     * An inner (non-static) class, so it can read frameIds and call setResult and finish on the
     * activity that created it.
     */
    public class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes this.frameIds as it is at tap time, so it must be the same list
            // the grid's current adapter was built from.
            FrameActivity.selectedFrame = FrameActivity.this.frameIds.get(position);
            // The result code must be set before finish for the caller to receive RESULT_OK. No
            // data Intent is attached, so the picked id travels only through selectedFrame.
            FrameActivity.this.setResult(RESULT_OK);
            FrameActivity.this.pickCount++;
            // Closes the picker after one tap, so each visit to this screen picks at most one
            // frame.
            FrameActivity.this.finish();


        }
    }
}
