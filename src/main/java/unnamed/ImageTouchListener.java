package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view, two fingers pinch-scale it (and drag it by their midpoint).
 * Finger positions are taken in the view's untransformed frame, so they do not shift as the view
 * moves or scales under them.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private int fingers;
    private float startX, startY, startDistance, startScale, startTranslationX, startTranslationY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int count = Math.min(2, event.getPointerCount());
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || (action == MotionEvent.ACTION_MOVE && count != fingers)) {
            // A finger came or went: the gesture starts over from where the view is now.
            fingers = count;
            startX = frameX(view, event, count);
            startY = frameY(view, event, count);
            startDistance = distance(view, event, count);
            startScale = view.getScaleX();
            startTranslationX = view.getTranslationX();
            startTranslationY = view.getTranslationY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(startTranslationX + frameX(view, event, count) - startX);
            view.setTranslationY(startTranslationY + frameY(view, event, count) - startY);
            if (count == 2 && startDistance > 0) {
                float scale = startScale * distance(view, event, count) / startDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
        return true;
    }

    /** Midpoint of the first count fingers, x, in the view's untransformed frame. */
    private static float frameX(View view, MotionEvent event, int count) {
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += view.getPivotX() + (event.getX(i) - view.getPivotX()) * view.getScaleX() + view.getTranslationX();
        }
        return sum / count;
    }

    private static float frameY(View view, MotionEvent event, int count) {
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += view.getPivotY() + (event.getY(i) - view.getPivotY()) * view.getScaleY() + view.getTranslationY();
        }
        return sum / count;
    }

    /** Distance between the two fingers on screen, or 0 for one finger. */
    private static float distance(View view, MotionEvent event, int count) {
        if (count < 2) {
            return 0;
        }
        return (float) Math.hypot((event.getX(1) - event.getX(0)) * view.getScaleX(), (event.getY(1) - event.getY(0)) * view.getScaleY());
    }
}
