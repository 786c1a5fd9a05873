/*
 * Turns touch gestures on a RemoteCanvasView into remote pointer events, cursor changes, panning,
 * wheel scrolling and drags. Every callback reads and writes state held on the owner (touchMode,
 * dragging, clickOnRelease, last touch point, velocityTracker, scrollDirection), so callbacks
 * affect one another through it. Scroll steps are posted to owner.handler as what-2 messages, and
 * onDown removes any still queued. onDown also resets per-gesture values that onScroll relies on.
 * onUp converts tracker velocity into a pan fling or a scroll fling and then releases the tracker.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;

class GestureHandler extends SimpleGestureListener {

	/**
	 * Shared with the view; callbacks change its fields directly rather than keeping their own
	 * copy.
	 */
	final RemoteCanvasView owner;
	
	GestureHandler (RemoteCanvasView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		try {
			// Any exception from the conversion or the sends is printed and swallowed, and the tap
			// still returns false.
			Point p = owner.toRemotePoint(e);
			if (!owner.touchMode.panning) {
				Rect dragSrc = new Rect();
				dragSrc.left = (int) e.getX();
				dragSrc.top = (int) e.getY();
				dragSrc.right = p.x + 100;
				dragSrc.bottom = p.y + 100;
				owner.remote.showCursorAt(dragSrc);
			} else owner.remote.clearFocusRect();
			// The two events are sent in this order at the same remote point to form one click.
			owner.remote.sendPointerEvent(36864, p.x, p.y);
			owner.remote.sendPointerEvent(4096, p.x, p.y);
			// the click sound, when the session's touch sound is on
			owner.remote.playSoundEffect(SoundEffectConstants.CLICK);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * A value of 0 means no baseline yet; onDown clears it for each new gesture.
	 */
	private float lastY = 0;
	/**
	 * Grows by 2 on each step too small to count and wraps from 15 back to 5, so it cycles 5, 7,
	 * 9, 11, 13.
	 */
	private int stepThreshold = 5;
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		int mode = owner.getGestureMode(e2, e1);
		
		// True only when the gesture mode matches a direction whose bit is set in the owner's
		// scroll mask (4 left, 5 right, 2 up, 3 down).
		boolean modeflag = ((mode == 4)&&((owner.getScrollMask() & RemoteCanvasView.SCROLL_LEFT_MASK) != 0))
		|| ((mode == 5)&&((owner.getScrollMask() & RemoteCanvasView.SCROLL_RIGHT_MASK) != 0))
		|| ((mode == 2)&&((owner.getScrollMask() & RemoteCanvasView.SCROLL_UP_MASK) != 0))
		|| ((mode == 3)&&((owner.getScrollMask() & RemoteCanvasView.SCROLL_DOWN_MASK) != 0));

		// Mode -1 leaves the choice to touchMode alone; the other branch also lets modeflag force
		// scrolling.
		if (mode == -1) {
			owner.remote.setCursorVisible(!owner.touchMode.panning
					&& !owner.touchMode.scrolling);
			if (owner.dragging) {
				owner.dragTo(e2);
			} else if (owner.touchMode.panning) {
				owner.handler.removeMessages(0);
				// The distances are previous minus current position, so negating them moves the
				// view with the finger.
				owner.panBy(-(int) distanceX, -(int) distanceY);
				Point p = owner.toRemotePoint(e2);
				owner.moveCursor(p.x, p.y);
				return true;
			} else if (owner.touchMode.scrolling) {
				Point p = owner.toRemotePoint(e2);
				owner.scrollDirection = owner.computeScrollDirection(e2
						.getX(), e2.getY(), e1.getX(), e1
						.getY());
				if (lastY == 0)
					lastY = e1.getY();
				// Example: lastY 100 and a move to 103 differ by 3, under 5, so the threshold
				// becomes 7 and nothing is sent; a move to 108 then differs by 8, which posts a
				// step and resets lastY.
				if (Math.abs(lastY - e2.getY()) < stepThreshold) {
					// Here you can change sensitivity of the scroll operation
					stepThreshold += 2;
					if (stepThreshold >= 15)
						stepThreshold = 5;
					return false;
				}
				stepThreshold = 5;
				lastY = e2.getY();
				// arg1 carries the direction and obj the remote point; the 20 ms delay leaves
				// onDown time to remove the message.
				owner.handler.sendMessageDelayed(owner.handler
						.obtainMessage(2, owner.scrollDirection, 0, p), 20);
				// Reset so the next step computes its direction afresh.
				owner.scrollDirection = -1;
				return true;
			}
		} else {
			owner.remote.setCursorVisible(!owner.touchMode.panning
					&& !owner.touchMode.scrolling && !modeflag);
			if (owner.dragging) {
				owner.dragTo(e2);
			} else if (owner.touchMode.panning) {
				owner.handler.removeMessages(0);
				owner.panBy(-(int) distanceX, -(int) distanceY);
				Point p = owner.toRemotePoint(e2);
				owner.moveCursor(p.x, p.y);
				return true;
			} else if (owner.touchMode.scrolling || modeflag) {
				Point p = owner.toRemotePoint(e2);
				owner.scrollDirection = owner.computeScrollDirection(e2
						.getX(), e2.getY(), e1.getX(), e1
						.getY());
				if (lastY == 0)
					lastY = e1.getY();
				// The cast happens before the division, so a distanceX of 25.7 sends 2 and -15
				// sends -1; moves under 10 pixels send nothing.
				if(Math.abs(distanceX)>=10)
					owner.remote.sendHorizontalWheel(p.x, p.y, (int)distanceX/10);
				if (Math.abs(lastY - e2.getY()) < stepThreshold) {
					// Here you can change sensitivity of the scroll operation
					stepThreshold += 2;
					if (stepThreshold >= 15)
						stepThreshold = 5;
					return false;
				}
				stepThreshold = 5;
				lastY = e2.getY();
				owner.handler.sendMessageDelayed(owner.handler
						.obtainMessage(2, owner.scrollDirection, 0, p), 20);
				owner.scrollDirection = -1;
				return true;
			}
		}
		// A drag, or a gesture with no matching mode, is not reported as consumed.
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		try {
			Point p = owner.toRemotePoint(e);
			if (!owner.touchMode.panning) {
				Rect dragSrc = new Rect();
				dragSrc.left = (int) e.getX();
				dragSrc.top = (int) e.getY();
				dragSrc.right = p.x + 100;
				dragSrc.bottom = p.y + 100;
				owner.remote.showCursorAt(dragSrc);
			}
			else owner.remote.clearFocusRect();
			// Two click pairs at the same remote point.
			owner.remote.sendPointerEvent(36864, p.x, p.y);
			owner.remote.sendPointerEvent(4096, p.x, p.y);
			owner.remote.sendPointerEvent(36864, p.x, p.y);
			owner.remote.sendPointerEvent(4096, p.x, p.y);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Removes scroll steps still queued from the previous gesture.
		owner.handler.removeMessages(2);
		owner.touchActive = true;
		owner.cancelFling();
		owner.lastTouchX = e.getX();
		owner.lastTouchY = e.getY();
		owner.touchPoint.x = (int) owner.lastTouchX;
		owner.touchPoint.y = (int) owner.lastTouchY;
		owner.scrollDirection = -1;
		// a new gesture measures its first scroll step from its own start
		lastY = 0;

		owner.remote.setCursorVisible(!owner.touchMode.panning && !owner.touchMode.scrolling);
		// A pointer state of 2 on the remote makes this touch continue a drag, with the cursor
		// hidden.
		owner.dragging = owner.remote.pointerState == 2;
		if (owner.dragging)
			owner.remote.setCursorVisible(false);
		return true;
	}

	@Override
	public boolean onUp(MotionEvent e) {
		if (owner.touchMode.panning || owner.touchMode.scrolling) {
			VelocityTracker tracker = owner.velocityTracker;
			// Velocities are in pixels per second, capped at maxFlingVelocity.
			tracker.computeCurrentVelocity(1000, owner.maxFlingVelocity);
			int velocityX = (int) tracker.getXVelocity();
			int velocityY = (int) tracker.getYVelocity();
			// Panning needs the summed speeds above minFlingVelocity (300 and -250 sum to 550),
			// while scrolling needs either axis above 500.
			if (owner.touchMode.panning
					&& Math.abs(velocityX) + Math.abs(velocityY) > owner.minFlingVelocity) {
				owner.fling(-velocityX, -velocityY);
			} else if (owner.touchMode.scrolling
					&& (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500)) {
				owner.flingScroll(e, velocityX, velocityY);
			}
		}

		if (owner.velocityTracker != null) {
			// Released once per gesture after the fling decision has read it.
			owner.velocityTracker.recycle();
			owner.velocityTracker = null;
		}

		owner.remote.setCursorVisible(!owner.touchMode.panning
				&& !owner.touchMode.scrolling);
		if (owner.remote.pointerState == 2) {
			Point p = owner.toRemotePoint(e);
			// A pending click-on-release ends the drag with one event; otherwise two events end
			// it.
			if (owner.clickOnRelease) {
				owner.remote.sendPointerEvent(4096, p.x, p.y);
				owner.clickOnRelease = false;
			} else {
				owner.remote.sendPointerEvent(40960, p.x, p.y);
				owner.remote.sendPointerEvent(8192, p.x, p.y);
			}
			owner.dragging = false;
			owner.remote.setCursorVisible(!owner.touchMode.panning
					&& !owner.touchMode.scrolling);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.remote.setCursorVisible(!owner.touchMode.panning
				&& !owner.touchMode.scrolling);

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A long press starts a drag only when the remote is not already in pointer state 2.
		if (owner.remote.pointerState != 2) {
			try {
				owner.lastTouchX = e.getX();
				owner.lastTouchY = e.getY();
				owner.dragging = true;
				owner.remote.setCursorVisible(false);
				Point p = owner.toRemotePoint(e);
				owner.remote.startDrag(p);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public void onLongPressEnd(MotionEvent e) {
		// Ends a long-press drag the same way onUp ends one for pointer state 2.
		if (owner.remote.pointerState != 2) {
			if (owner.dragging) {
				Point p = owner.toRemotePoint(e);
				if (owner.clickOnRelease) {
					owner.remote.sendPointerEvent(4096, p.x, p.y);
					owner.clickOnRelease = false;
				} else {
					owner.remote.sendPointerEvent(40960, p.x, p.y);
					owner.remote.sendPointerEvent(8192, p.x, p.y);
				}
			}
			owner.dragging = false;
			owner.remote.setCursorVisible(!owner.touchMode.panning
					&& !owner.touchMode.scrolling);
		}

	}
	
}
