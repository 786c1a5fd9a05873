/*
 * Runs the detector's delayed show-press, long-press and tap-confirm messages on a looper. When
 * each message fires, it reads the detector's package-visible fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class GestureMessageHandler extends Handler {
    final MotionGestureDetector gestureDetector;

    /**
     * Takes the looper of the given handler, so the callbacks run on that handler's thread.
     */
    GestureMessageHandler(MotionGestureDetector gestureDetector, Handler handler) {
        super(handler.getLooper());
        this.gestureDetector = gestureDetector;
    }

    /**
     * Uses the calling thread's looper; the no-argument Handler constructor throws if that thread
     * has none.
     */
    GestureMessageHandler(MotionGestureDetector gestureDetector) {
        super();
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // show press
                gestureDetector.gestureListener.onShowPress(gestureDetector.currentDownEvent);
                break;
            case 2: // long press
                gestureDetector.dispatchLongPress();
                break;
            case 3: // tap confirm
                // A confirm that fires while the finger is still down is dropped, so a held press
                // does not report a confirmed single tap.
                if (gestureDetector.doubleTapListener == null || gestureDetector.stillDown) {
                    break;
                }
                gestureDetector.doubleTapListener.onSingleTapConfirmed(gestureDetector.currentDownEvent);
                break;
            default:
                throw new RuntimeException("Unknown message " + msg);
        }
    }
}
