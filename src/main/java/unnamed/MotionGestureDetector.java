/*
 * Turns MotionEvents into tap, scroll, long-press and double-tap callbacks on a GestureListener
 * and an optional DoubleTapListener. A down schedules show-press, long-press and tap-confirm
 * messages on a GestureMessageHandler. A move past the touch slop cancels them. An up finishes a
 * double tap, ends a long press, or reports a single tap. When a delayed message fires, the
 * handler reads currentDownEvent, stillDown and the listeners directly from this object.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MotionGestureDetector {
	/**
	 * Used both as the wait before a tap is confirmed and as the longest gap from the previous up
	 * to a new down that still counts as a double tap.
	 */
	private static final int DOUBLE_TAP_TIMEOUT_MS = 200;
	private static final int SHOW_PRESS_DELAY_MS = 100;
	/**
	 * Added to longPressTimeout: with the default 500, a long press fires 600 ms after the down.
	 */
	private static final int LONG_PRESS_DELAY_MS = 100;
	private static final int DOUBLE_TAP_SLOP_DP = 18;
	final GestureListener gestureListener;
	DoubleTapListener doubleTapListener;
	private final Handler handler;
	/**
	 * Owned copy of the latest down, recycled when replaced.
	 */
	MotionEvent currentDownEvent;
	/**
	 * Owned copy of the latest up, compared with the next down to detect a double tap.
	 */
	private MotionEvent previousUpEvent;
	boolean stillDown;
	/**
	 * True from a down until the finger moves past the touch slop. An up while it is still true
	 * reports onSingleTapUp.
	 */
	private boolean alwaysInTapRegion;
	private boolean inLongPress;
	private boolean inDoubleTap;
	/**
	 * Cleared once movement exceeds minTapDistanceSquare, which stops the next down from forming a
	 * double tap with this tap.
	 */
	private boolean isDoubleTapCandidate;
	private float lastMotionY;
	private float lastMotionX;
	/**
	 * These three hold squared pixel distances and are compared with squared deltas, so no square
	 * root is needed.
	 */
	private int touchSlopSquare;
	private int doubleTapSlopSquare;
	private int minTapDistanceSquare;
	private int longPressTimeout = 500;
	private boolean isLongpressEnabled;
	/**
	 * When true, a second pointer resets the gesture and moves made with several pointers are
	 * skipped.
	 */
	private boolean ignoreMultiTouch;

	private static final int MSG_SHOW_PRESS = 1;
	private static final int MSG_LONG_PRESS = 2;
	private static final int MSG_TAP_CONFIRM = 3;

	public MotionGestureDetector(Context context, GestureListener gestureListener) {
		this(context, gestureListener, null);
	}

	public MotionGestureDetector(Context context, GestureListener gestureListener, Handler handler) {
		// Multi-touch is ignored only when a context is given and the app targets Froyo or later.
		this(context, gestureListener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.FROYO);
	}

	public MotionGestureDetector(Context context, GestureListener gestureListener, Handler handler, boolean ignoreMultiTouch) {
		if (handler != null) {
			this.handler = new GestureMessageHandler(this, handler);
		} else {
			this.handler = new GestureMessageHandler(this);
		}
		this.gestureListener = gestureListener;
		// A listener that implements both interfaces also gets the double-tap callbacks without a
		// separate setter call.
		if (gestureListener instanceof DoubleTapListener) {
			this.setDoubleTapListener((DoubleTapListener) gestureListener);
		}
		this.init(context, ignoreMultiTouch);
	}

	private void init(Context context, boolean ignoreMultiTouch) {
		if (this.gestureListener == null) {
			throw new NullPointerException("OnGestureListener must not be null");
		}

			isLongpressEnabled = true;
			this.ignoreMultiTouch = ignoreMultiTouch;
			int touchSlop;
			int doubleTapSlop;
			// Without a context, unscaled values are used: the platform touch slop, a minimum tap
			// distance of touchSlop + 2, and a double-tap slop of 100 pixels.
			if (context == null) {
				touchSlop = ViewConfiguration.getTouchSlop();
				minTapDistanceSquare = touchSlop + 2;
				doubleTapSlop = 100;
			} else {
				float density = context.getResources().getDisplayMetrics().density;
				ViewConfiguration configuration = ViewConfiguration.get(context);
				touchSlop = configuration.getScaledTouchSlop();
				// Example: at density 2.0, 18 dp gives (int)(36 + 0.5) = 36 pixels, which is
				// squared to 1296 below.
				minTapDistanceSquare = (int) (DOUBLE_TAP_SLOP_DP * density + 0.5F);
				doubleTapSlop = configuration.getScaledDoubleTapSlop();
			}

			this.touchSlopSquare = touchSlop * touchSlop;
			// Squares the value set in either branch above.
			this.minTapDistanceSquare = minTapDistanceSquare * minTapDistanceSquare;
			this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

	}

	/**
	 * Takes the previous tap's down, its up, and the new down. It is true only if the previous tap
	 * stayed within minTapDistance, the new down comes at most 200 ms after that up, and the two
	 * downs, truncated to ints, lie closer than the double-tap slop. Example: downs 30 px apart
	 * give 900, which is inside a slop of 100 (10000).
	 */
	private boolean isConsideredDoubleTap(MotionEvent downEvent, MotionEvent upEvent, MotionEvent currentDownEvent) {
		boolean isConsideredDoubleTap = false;
		if (isDoubleTapCandidate) {
			if (currentDownEvent.getEventTime() - upEvent.getEventTime() <= (long) (DOUBLE_TAP_TIMEOUT_MS)) {
				int xDiff = (int) downEvent.getX() - (int) currentDownEvent.getX();
				int yDiff = (int) downEvent.getY() - (int) currentDownEvent.getY();
				isConsideredDoubleTap = xDiff * xDiff + yDiff * yDiff < doubleTapSlopSquare;
			}
		}
		return isConsideredDoubleTap;
	}

	/**
	 * Drops every pending message and clears the gesture flags. currentDownEvent, previousUpEvent
	 * and isDoubleTapCandidate are kept.
	 */
	private void resetState() {
		handler.removeMessages(MSG_SHOW_PRESS);
		handler.removeMessages(MSG_LONG_PRESS);
		handler.removeMessages(MSG_TAP_CONFIRM);
		alwaysInTapRegion = false;
		inDoubleTap = false;
		stillDown = false;
		if (inLongPress) {
			inLongPress = false;
		}

	}

	/**
	 * Called from the handler. Cancelling the pending confirm stops the held press from later
	 * reporting onSingleTapConfirmed, and inLongPress makes the up call onLongPressEnd.
	 */
	final void dispatchLongPress() {
		handler.removeMessages(MSG_TAP_CONFIRM);
		inLongPress = true;
		gestureListener.onLongPress(currentDownEvent);
	}

	/**
	 * Takes effect from the next down; the long-press delay is this value plus 100 ms.
	 */
	public void setLongPressTimeout(int timeout) {
		this.longPressTimeout = timeout;
	}

	public void setDoubleTapListener(DoubleTapListener listener) {
		this.doubleTapListener = listener;
	}

	/**
	 * Takes effect from the next down; a long-press message that is already queued still fires.
	 */
	public void setLongpressEnabled(boolean isLongpressEnabled) {
		this.isLongpressEnabled = isLongpressEnabled;
	}

	public boolean isLongpressEnabled() {
		return this.isLongpressEnabled;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean handled = false;
		float y = event.getY();
		float x = event.getX();
		boolean result;
		int pointerIndex;
		// Masks off the pointer-index bits. The cases are ACTION_DOWN (0), UP (1), MOVE (2),
		// CANCEL (3), POINTER_DOWN (5) and POINTER_UP (6).
		switch (action & 255) {
		case 0:
			if (doubleTapListener != null) {
				// A pending confirm means the previous tap ended within the timeout. It is
				// cancelled either way, because this down either completes a double tap or
				// schedules a fresh confirm.
				boolean hasMessages = handler.hasMessages(MSG_TAP_CONFIRM);
				if (hasMessages) {
					handler.removeMessages(MSG_TAP_CONFIRM);
				}

				// At this point currentDownEvent and previousUpEvent still describe the previous
				// tap; they are replaced further down.
				if (currentDownEvent != null && previousUpEvent != null && hasMessages && this.isConsideredDoubleTap(currentDownEvent, previousUpEvent, event)) {
					inDoubleTap = true;
					// The non-short-circuit | makes sure both callbacks run.
					handled = doubleTapListener.onDoubleTap(currentDownEvent) | doubleTapListener.onDoubleTapEvent(event);
				} else {
					handler.sendEmptyMessageDelayed(MSG_TAP_CONFIRM, (long) (DOUBLE_TAP_TIMEOUT_MS));
					handled = false;
				}
			}

			lastMotionX = x;
			lastMotionY = y;
			if (currentDownEvent != null) {
				currentDownEvent.recycle();
			}

			currentDownEvent = MotionEvent.obtain(event);
			alwaysInTapRegion = true;
			isDoubleTapCandidate = true;
			stillDown = true;
			inLongPress = false;
			if (this.isLongpressEnabled) {
				handler.removeMessages(MSG_LONG_PRESS);
				// Scheduled from the event's down time, not the current clock. Example: a down at
				// 10000 ms with the default timeout fires at 10600 ms.
				handler.sendEmptyMessageAtTime(MSG_LONG_PRESS, currentDownEvent.getDownTime() + (long) (LONG_PRESS_DELAY_MS) + (long) longPressTimeout);
			}

			handler.sendEmptyMessageAtTime(MSG_SHOW_PRESS, currentDownEvent.getDownTime() + (long) (SHOW_PRESS_DELAY_MS));
			handled |= gestureListener.onDown(event);
			// only the scroll callback decides the result of a down event
			result = gestureListener.onScroll(currentDownEvent, event, 0.0F, 0.0F);
			break;
		// handled is still false in this branch, so the result comes from the chosen callback and
		// onUp.
		case 1:
			stillDown = false;
			// Copied before the callbacks run and kept as previousUpEvent for the next double-tap
			// test.
			MotionEvent upEvent = MotionEvent.obtain(event);
			if (inDoubleTap) {
				result = handled | doubleTapListener.onDoubleTapEvent(event);
			} else if (inLongPress) {
				handler.removeMessages(MSG_TAP_CONFIRM);
				gestureListener.onLongPressEnd(event);
				inLongPress = false;
				result = handled;
			} else if (alwaysInTapRegion) {
				result = gestureListener.onSingleTapUp(event);
			} else {
				result = handled;
			}

			if (previousUpEvent != null) {
				previousUpEvent.recycle();
			}

			previousUpEvent = upEvent;
			inDoubleTap = false;
			// Show press and long press are cancelled, but a pending tap confirm is left in place
			// so it can fire after the up.
			handler.removeMessages(MSG_SHOW_PRESS);
			handler.removeMessages(MSG_LONG_PRESS);
			// onUp runs after every up, whichever branch was taken above.
			result |= gestureListener.onUp(event);
			break;
		case 2:
			if (!this.ignoreMultiTouch || event.getPointerCount() <= 1) {
				float distanceX = lastMotionX - x;
				float distanceY = lastMotionY - y;
				// During a double tap, moves go only to onDoubleTapEvent and no scroll is
				// reported.
				if (inDoubleTap) {
					result = handled | doubleTapListener.onDoubleTapEvent(event);
					break;
				}

				// Measured from the down point, not from the last move. Example: 5 px right and 12
				// px down gives 25 + 144 = 169, which leaves the tap region when touchSlop is 12
				// (144).
				int deltaX = (int) (x - currentDownEvent.getX());
				int deltaY = (int) (y - currentDownEvent.getY());
				int distanceSquare = deltaX * deltaX + deltaY * deltaY;
				if (distanceSquare > touchSlopSquare) {
					lastMotionX = x;
					lastMotionY = y;
					alwaysInTapRegion = false;
					handler.removeMessages(MSG_TAP_CONFIRM);
					handler.removeMessages(MSG_SHOW_PRESS);
					handler.removeMessages(MSG_LONG_PRESS);
				}

				// A separate threshold: passing it only stops this tap from starting a double tap.
				if (distanceSquare > minTapDistanceSquare) {
					isDoubleTapCandidate = false;
				}

				// distanceX and distanceY run from the last reported point to now, so positive
				// values mean the finger moved left or up.
				result = handled | gestureListener.onScroll(currentDownEvent, event, distanceX, distanceY);
				lastMotionX = x;
				lastMotionY = y;
			} else {
				result = handled;
			}
			break;
		case 3:
			this.resetState();
			result = handled;
			break;
		case 5:
			// When multi-touch is ignored, a second pointer going down ends the current gesture.
			if (this.ignoreMultiTouch) {
				this.resetState();
				result = handled;
			} else {
				result = handled;
			}
			break;
		case 6:
			// The lifted pointer's index is in bits 8 to 15. The other of the two pointers becomes
			// the tracked position, so the next move does not jump.
			if (this.ignoreMultiTouch && event.getPointerCount() == 2) {
				// continue tracking the pointer that stays down
				if ((action & 0xff00) >> 8 != 0) {
					pointerIndex = 0;
				} else {
					pointerIndex = 1;
				}

				x = event.getX(pointerIndex);
				y = event.getY(pointerIndex);
				lastMotionX = x;
				lastMotionY = y;
				result = handled;
			} else {
				result = handled;
			}
			break;
		default:
			result = handled;
		}

		return result;
	}

}
