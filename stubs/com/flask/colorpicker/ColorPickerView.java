/*
 * Stand-in for the colour picker library's ColorPickerView: a round field of colour dots drawn as
 * a flower, hue going round and saturation going outwards in density rings. A touch picks the
 * nearest dot; the picked dot is ringed.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * The library's WHEEL_TYPE also has CIRCLE; this stub has only FLOWER.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private OnColorPickedListener onColorPickedListener;

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3);
        markPaint.setColor(Color.BLACK);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.onColorPickedListener = listener;
    }

    /** Ring 0 is the white centre; each ring further out has six more dots. */
    private int sectors(int ring) {
        return Math.max(1, ring * 6);
    }

    private int colorAt(int ring, int sector) {
        return Color.HSVToColor(new float[]{360f * sector / sectors(ring), ring / (float) (density - 1), 1f});
    }

    private float ringStep() {
        return Math.min(getWidth(), getHeight()) / (2f * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = ringStep();
        for (int ring = 0; ring < density; ring++) {
            for (int sector = 0; sector < sectors(ring); sector++) {
                double angle = 2 * Math.PI * sector / sectors(ring);
                float x = getWidth() / 2f + (float) (Math.cos(angle) * ring * step);
                float y = getHeight() / 2f - (float) (Math.sin(angle) * ring * step);
                int color = colorAt(ring, sector);
                dotPaint.setColor(color);
                canvas.drawCircle(x, y, step * 0.45f, dotPaint);
                if (color == selectedColor) {
                    canvas.drawCircle(x, y, step * 0.5f, markPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringStep()));
        double turn = (Math.atan2(dy, dx) / (2 * Math.PI) + 1) % 1;
        int sector = (int) Math.round(turn * sectors(ring)) % sectors(ring);
        setSelectedColor(colorAt(ring, sector));
        if (onColorPickedListener != null) {
            onColorPickedListener.onColorPicked(selectedColor);
        }
        return true;
    }
}
