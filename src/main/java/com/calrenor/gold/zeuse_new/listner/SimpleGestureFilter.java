/*
 * Wraps a GestureDetector that reports back to this same object. The owning activity feeds its
 * touches through onTouchEvent, and fling and double-tap events become SimpleGestureListener
 * calls.
 */
package com.calrenor.gold.zeuse_new.listner;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Turns touches into swipes (1 up, 2 down, 3 left, 4 right) and double taps for its listener. */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1, SWIPE_DOWN = 2, SWIPE_LEFT = 3, SWIPE_RIGHT = 4;
    /**
     * Thresholds in pixels of travel and pixels per second along the dominant axis; a shorter or
     * slower fling is not a swipe.
     */
    private static final int MIN_DISTANCE = 100, MIN_VELOCITY = 100;

    public interface SimpleGestureListener {
        void onSwipe(int direction);

        void onDoubleTap();
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity activity, SimpleGestureListener listener) {
        this.detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null start event; such a fling is ignored.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
        // The larger of dx and dy picks the axis: for example dx -150, dy 40 and velocityX -800
        // report SWIPE_LEFT.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) return false;
            listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
        } else {
            if (Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) return false;
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
