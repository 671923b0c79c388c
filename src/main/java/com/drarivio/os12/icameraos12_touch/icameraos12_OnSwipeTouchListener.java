/*
 * Turns the touches on a view into four swipe callbacks and a tap callback. onTouch feeds every
 * event to one GestureDetector, which is built per listener around the inner GestureListener. A
 * fling compares its start and end points and picks the longer axis. If both the distance and the
 * speed along that axis pass their thresholds, the matching hook is called.
 */
package com.drarivio.os12.icameraos12_touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A fling calls one of the onSwipe methods by its main direction, and a single tap calls onClick.
 * The bodies here are empty; a caller overrides the ones it needs.
 */
public class icameraos12_OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * A swipe must travel more than 100 pixels along its main axis and move faster than 100 pixels
     * per second along it.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public icameraos12_OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned so that a claimed gesture keeps delivering its later
        // events to this view.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event is needed; otherwise the view stops sending the moves and
            // the up event, and no fling or tap is ever reported.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick(e);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start event can be null when the detector did not see the down event; such a
            // fling is left unhandled.
            if (e1 == null) return false;
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // The longer of the two moves decides the direction.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // Screen x grows to the right: a move from 100 to 260 gives diffX 160 and
                    // calls onSwipeRight.
                    if (diffX > 0) onSwipeRight();
                    else onSwipeLeft();
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                // Screen y grows downward: a move from 350 to 150 gives diffY -200 and calls
                // onSwipeUp.
                if (diffY > 0) onSwipeDown();
                else onSwipeUp();
                return true;
            }
            // A fling that is too short or too slow is reported as not handled.
            return false;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onClick(MotionEvent e) {
    }
}
