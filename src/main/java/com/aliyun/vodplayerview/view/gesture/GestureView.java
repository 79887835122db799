/*
 * A touch layer that feeds every event to a GestureDetector and reports what it finds through one
 * GestureListener. The first scroll of a drag fixes its direction: horizontal when the sideways
 * offset is at least the vertical one, otherwise left or right by the half of the view where the
 * finger went down. Every later scroll of that drag goes to the matching callback with the down
 * and current coordinates. When the finger lifts or the gesture is cancelled after a drag,
 * onGestureEnd fires once. Locking blocks drags and double taps but not single taps, and hide type
 * End keeps the view hidden until reset or setHideType.
 */
package com.aliyun.vodplayerview.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;

/**
 * Transparent layer over the picture that turns touches into player gestures: a horizontal drag
 * seeks, a vertical drag on the left half sets brightness and on the right half volume, a tap
 * toggles the controls. Distances are reported from where the finger went down.
 */
public class GestureView extends View implements ViewAction {

    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

    private enum Direction {
        None, Horizontal, Left, Right
    }

    private GestureListener gestureListener;
    private final GestureDetector detector;
    /**
     * None means no drag is in progress, and it also decides whether a lift reports onGestureEnd.
     */
    private Direction direction = Direction.None;
    private boolean screenLocked;
    private HideType hideType;

    public GestureView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch clears the direction, so every drag decides its direction afresh.
                direction = Direction.None;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent now, float dx, float dy) {
                // While locked, the direction stays None, so lifting the finger reports no gesture
                // end either.
                if (screenLocked || down == null || gestureListener == null) {
                    return false;
                }
                // The direction is fixed by the first move of a drag.
                if (direction == Direction.None) {
                    // Example: 30 px right and 10 px down gives Horizontal; 10 right and 30 down
                    // from x=100 in a 400 px wide view gives Left. A tie counts as horizontal.
                    if (Math.abs(now.getX() - down.getX()) >= Math.abs(now.getY() - down.getY())) {
                        direction = Direction.Horizontal;
                    } else {
                        direction = down.getX() < getWidth() / 2f ? Direction.Left : Direction.Right;
                    }
                }
                if (direction == Direction.Horizontal) {
                    // Absolute positions are passed rather than the per-event dx and dy, so the
                    // listener measures from the down point.
                    gestureListener.onHorizontalDistance(down.getX(), now.getX());
                } else if (direction == Direction.Left) {
                    gestureListener.onLeftVerticalDistance(down.getY(), now.getY());
                } else {
                    gestureListener.onRightVerticalDistance(down.getY(), now.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported even while the screen is locked.
                if (gestureListener != null) {
                    gestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null && !screenLocked) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a drag's last scroll is reported before the lift ends it
        // below.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Taps never set a direction, so they end without onGestureEnd.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && direction != Direction.None) {
            direction = Direction.None;
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        // Every event is consumed, so views beneath this layer receive no touches.
        return true;
    }

    public void setScreenLockStatus(boolean locked) {
        screenLocked = locked;
    }

    /**
     * Besides reset, the only way out of End.
     */
    public void setHideType(HideType type) {
        hideType = type;
    }

    @Override
    public void reset() {
        // Clearing the hide type lets show make the view visible again after End.
        hideType = null;
        direction = Direction.None;
    }

    @Override
    public void show() {
        // Under End, show does nothing.
        if (hideType != HideType.End) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide(HideType type) {
        // End is sticky: a later Normal hide does not replace it.
        if (hideType != HideType.End) {
            hideType = type;
        }
        setVisibility(GONE);
    }

    /**
     * Screen mode changes do not affect this view.
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode screenMode) {
    }
}
