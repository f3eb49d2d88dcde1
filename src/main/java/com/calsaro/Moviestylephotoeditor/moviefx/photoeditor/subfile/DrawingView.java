package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.subfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The eraser view of EraseActivity. It shows an editable copy of a bitmap at the bitmap's own size.
 * Mode 0 takes no touches (the parent zooms), 1 erases a round brush along the stroke, 2 clears the
 * connected area whose colours lie within the threshold of the touched colour, 4 paints the
 * original's pixels back, and 5 only shows the original of the last setImageBitmap, faded, as the
 * guide beneath a view in restore mode. The brush works offset pixels above the finger.
 */
public class DrawingView extends View {
    /** The original of the last setImageBitmap, which a mode-5 view shows. */
    private static Bitmap lastOriginal;

    private Bitmap original;
    private Bitmap edited;
    private int mode;
    private boolean drawingEnabled;
    private int offset;
    private int radius = 28;
    private int threshold = 30;

    /** Every finished stroke or fill; the first {@code done} of them are applied to edited. */
    private final List<Step> steps = new ArrayList<>();
    private int done;
    private Step current;
    private float brushX;
    private float brushY;

    private final Paint fadedPaint = new Paint();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawingView(Context context) {
        super(context);
        this.fadedPaint.setAlpha(110);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeWidth(3.0f);
        this.circlePaint.setColor(Color.RED);
    }

    /** One undoable step: a stroke in mode 1 or 4 along points, or a mode-2 fill at points[0..1]. */
    private static class Step {
        final int mode;
        /** The brush radius of a stroke, the threshold of a fill. */
        final int size;
        final List<Float> points = new ArrayList<>();

        Step(int mode, int size) {
            this.mode = mode;
            this.size = size;
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.original = bitmap;
        lastOriginal = bitmap;
        this.edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.steps.clear();
        this.done = 0;
        requestLayout();
        invalidate();
    }

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        if (this.done == 0) {
            return;
        }
        this.done--;
        this.edited = this.original.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < this.done; i++) {
            apply(this.steps.get(i));
        }
        invalidate();
    }

    public void redo() {
        if (this.done == this.steps.size()) {
            return;
        }
        apply(this.steps.get(this.done++));
        invalidate();
    }

    /** The edited picture, erased parts transparent, at the bitmap's size. */
    public Bitmap getFinalBitmap() {
        return this.edited.copy(Bitmap.Config.ARGB_8888, false);
    }

    private Bitmap shown() {
        return this.mode == 5 ? lastOriginal : this.edited;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = shown();
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = shown();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.mode == 5 ? this.fadedPaint : null);
        }
        if (this.current != null) {
            canvas.drawCircle(this.brushX, this.brushY, this.radius, this.circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.drawingEnabled || this.edited == null || (this.mode != 1 && this.mode != 2 && this.mode != 4)) {
            return false;
        }
        this.brushX = event.getX();
        this.brushY = event.getY() - this.offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.current = new Step(this.mode, this.mode == 2 ? this.threshold : this.radius);
                addPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.current != null && this.current.mode == 2) {
                    this.current.points.set(0, this.brushX);
                    this.current.points.set(1, this.brushY);
                } else if (this.current != null) {
                    addPoint();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.current != null) {
                    // A stroke is already drawn; a fill is made where the finger lifts.
                    if (this.current.mode == 2) {
                        apply(this.current);
                    }
                    this.steps.subList(this.done, this.steps.size()).clear();
                    this.steps.add(this.current);
                    this.done++;
                    this.current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the brush point to the current stroke and draws the new piece at once. */
    private void addPoint() {
        List<Float> points = this.current.points;
        points.add(this.brushX);
        points.add(this.brushY);
        if (this.current.mode != 2) {
            int n = points.size();
            drawStroke(this.current, n < 4 ? n - 2 : n - 4, n - 2);
        }
    }

    private void apply(Step step) {
        if (step.mode == 2) {
            floodClear(Math.round(step.points.get(0)), Math.round(step.points.get(1)), step.size);
        } else {
            drawStroke(step, 0, 0);
            for (int i = 2; i < step.points.size(); i += 2) {
                drawStroke(step, i - 2, i);
            }
        }
    }

    /** Draws the brush from point index a to index b: clearing in mode 1, the original in mode 4. */
    private void drawStroke(Step step, int a, int b) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(step.size * 2.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (step.mode == 4) {
            paint.setShader(new BitmapShader(this.original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        List<Float> p = step.points;
        Canvas canvas = new Canvas(this.edited);
        if (a == b) {
            canvas.drawPoint(p.get(a), p.get(a + 1), paint);
        } else {
            canvas.drawLine(p.get(a), p.get(a + 1), p.get(b), p.get(b + 1), paint);
        }
    }

    /** Clears the 4-connected area around (x, y) whose channels each lie within limit of its colour. */
    private void floodClear(int x, int y, int limit) {
        int w = this.edited.getWidth();
        int h = this.edited.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        this.edited.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        int[] queue = new int[w * h];
        int head = 0;
        int tail = 0;
        queue[tail++] = y * w + x;
        seen[y * w + x] = true;
        while (head < tail) {
            int i = queue[head++];
            int c = pixels[i];
            if (Math.abs(Color.alpha(c) - Color.alpha(target)) > limit || Math.abs(Color.red(c) - Color.red(target)) > limit
                    || Math.abs(Color.green(c) - Color.green(target)) > limit || Math.abs(Color.blue(c) - Color.blue(target)) > limit) {
                continue;
            }
            pixels[i] = Color.TRANSPARENT;
            int px = i % w;
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int j : next) {
                if (j >= 0 && j < w * h && !seen[j]) {
                    seen[j] = true;
                    queue[tail++] = j;
                }
            }
        }
        this.edited.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
