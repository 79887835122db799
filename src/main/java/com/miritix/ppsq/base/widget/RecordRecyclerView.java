/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may take over touch events.
 * On down it saves the touch point and blocks the parent. On each move it compares the distance
 * along each axis from that point. It keeps blocking only if the longer axis can still scroll that
 * way, or if setNoIntercept(true) was called. On up or cancel it frees the parent again.
 */
package com.miritix.ppsq.base.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RecordRecyclerView extends RecyclerView{

    //记录摁下的点
    private int startX;
    private int startY;

    /**
     * When true, every move keeps the parent from intercepting, whatever the scroll state.
     */
    private boolean isNoIntercept = false;

    public RecordRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoIntercept(boolean isNoIntercept){
        this.isNoIntercept = isNoIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) e.getX();
                startY = (int) e.getY();

                // Blocking at once stops the parent from taking the gesture before the first move
                // is checked.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) e.getX();
                int endY = (int) e.getY();

                // For example, start (100,200) and now (40,210): dx 60 beats dy 10, so the
                // horizontal branch asks canScrollHorizontally(60); if the list cannot scroll that
                // way, the parent may intercept. Equal distances fall to the vertical branch.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)){//左右
                    getParent().requestDisallowInterceptTouchEvent(isNoIntercept || canScrollHorizontally(startX - endX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(isNoIntercept || canScrollVertically(startY - endY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Clearing the flag lets the parent intercept freely when the next gesture starts.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event always reaches the normal RecyclerView handling, and its result is returned.
        return super.dispatchTouchEvent(e);
    }
}
