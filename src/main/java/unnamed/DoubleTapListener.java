/*
 * Double-tap callbacks that MotionGestureDetector calls when its listener implements them or one
 * is set.
 */
package unnamed;

import android.view.MotionEvent;

public interface DoubleTapListener {
    boolean onSingleTapConfirmed(MotionEvent event);

    boolean onDoubleTap(MotionEvent event);

    boolean onDoubleTapEvent(MotionEvent event);
}
