package com.calsaro.Moviestylephotoeditor.moviefx.photoeditor.textStickerDemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame of one sticker on the picture: its content, and over it the control items, a border,
 * a delete control at the top left and a handle at the bottom right whose drag scales and turns
 * the sticker about its centre. A drag anywhere else moves the sticker. Hidden controls draw
 * nothing and take no touches.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerTouchListener {
        void onStickerTouched();
    }

    public static final int MODE_MOVE = 0;
    public static final int MODE_DELETE = 1;
    public static final int MODE_SCALE = 2;

    public OnStickerTouchListener listener;
    public boolean controlsHidden;
    public int buttonSize, minSize, touchSlop, mode;
    public boolean moved;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float downX, downY, startX, startY, centreX, centreY, startDistance, startAngle, startRotation;
    public int startWidth, startHeight;

    public StickerView(Context context, OnStickerTouchListener listener) {
        super(context);
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        buttonSize = Math.round(24 * density);
        minSize = buttonSize * 3;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = Math.round(120 * density);
        // A new sticker sits at the centre of the frame; with centre gravity a change of size
        // keeps the centre where it is.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        controlPaint.setStrokeWidth(2 * density);
    }

    /** The content fills the border, inset by half a control so the controls sit on its corners. */
    protected final void setMainView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(buttonSize / 2, buttonSize / 2, buttonSize / 2, buttonSize / 2);
        addView(view, params);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlsHidden) {
            return;
        }
        float half = buttonSize / 2f;
        float right = getWidth() - half;
        float bottom = getHeight() - half;
        canvas.drawRect(half, half, right, bottom, borderPaint);
        // Delete: a red disc with a white cross.
        controlPaint.setColor(Color.RED);
        canvas.drawCircle(half, half, half, controlPaint);
        controlPaint.setColor(Color.WHITE);
        float arm = half / 2;
        canvas.drawLine(half - arm, half - arm, half + arm, half + arm, controlPaint);
        canvas.drawLine(half - arm, half + arm, half + arm, half - arm, controlPaint);
        // Scale and turn: a blue disc with a white dot.
        controlPaint.setColor(Color.BLUE);
        canvas.drawCircle(right, bottom, half, controlPaint);
        controlPaint.setColor(Color.WHITE);
        canvas.drawCircle(right, bottom, arm / 2, controlPaint);
    }

    /**
     * Moves are measured in screen coordinates, as the sticker itself moves, grows and turns
     * under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The control under the finger is chosen before the listener hides the controls.
                mode = MODE_MOVE;
                if (!controlsHidden && event.getX() < buttonSize && event.getY() < buttonSize) {
                    mode = MODE_DELETE;
                } else if (!controlsHidden && event.getX() > getWidth() - buttonSize
                        && event.getY() > getHeight() - buttonSize) {
                    mode = MODE_SCALE;
                }
                if (listener != null) {
                    listener.onStickerTouched();
                }
                moved = false;
                downX = x;
                downY = y;
                startX = getTranslationX();
                startY = getTranslationY();
                startWidth = getWidth();
                startHeight = getHeight();
                startRotation = getRotation();
                int[] parentOnScreen = new int[2];
                ((View) getParent()).getLocationOnScreen(parentOnScreen);
                centreX = parentOnScreen[0] + getLeft() + startX + startWidth / 2f;
                centreY = parentOnScreen[1] + getTop() + startY + startHeight / 2f;
                startDistance = (float) Math.hypot(x - centreX, y - centreY);
                startAngle = (float) Math.atan2(y - centreY, x - centreX);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) <= touchSlop) {
                    return true;
                }
                moved = true;
                if (mode == MODE_MOVE) {
                    setTranslationX(startX + x - downX);
                    setTranslationY(startY + y - downY);
                } else if (mode == MODE_SCALE && startDistance > 0) {
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / startDistance;
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = Math.max(minSize, Math.round(startWidth * scale));
                    params.height = Math.max(minSize, Math.round(startHeight * scale));
                    setLayoutParams(params);
                    setRotation(startRotation
                            + (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX) - startAngle));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && mode == MODE_DELETE) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
