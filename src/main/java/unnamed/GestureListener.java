package unnamed;

import android.view.MotionEvent;

/**
 * Required callbacks. onLongPress and onShowPress receive the stored down event, not the current
 * one; onSingleTapUp receives the up event.
 */
public interface GestureListener {
    boolean onDown(MotionEvent downEvent);

    boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY);

    void onLongPress(MotionEvent downEvent);

    void onShowPress(MotionEvent downEvent);

    boolean onSingleTapUp(MotionEvent upEvent);

    boolean onUp(MotionEvent downEvent);

    void onLongPressEnd(MotionEvent downEvent);
}
