/*
 * No-op implementation of both listener interfaces: every boolean callback returns false and every
 * void callback does nothing, so a subclass overrides only what it needs. Because it implements
 * DoubleTapListener, MotionGestureDetector also registers it for double taps.
 */
package unnamed;

import android.view.MotionEvent;

public class SimpleGestureListener implements DoubleTapListener, GestureListener {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent downEvent) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent downEvent) {
        return false;
    }

    @Override
    public void onLongPressEnd(MotionEvent downEvent) {
    }

    /**
     * The detector passes the up event here, whatever the parameter is called.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent downEvent) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent downEvent) {

    }

}
