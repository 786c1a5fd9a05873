package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import jni.talririo.com.CyRemoteView;

/**
 * Draws the remote screen bitmap at the current zoom inside CyRemoteView, which scrolls it. Its
 * touches go to CyRemoteView.onTouchEvent in CyRemoteView's coordinates, where the gesture code
 * gets them: GestureHandler (through touchHandler) turns them into pointer, wheel and drag
 * actions; two fingers zoom through ScaleDetector.
 *
 * Remote points are bitmap pixels; the cursor position is in CyRemoteView's coordinates.
 */
public class RemoteCanvasView extends View implements Handler.Callback {
	/** Directions of a swipe (getGestureMode, computeScrollDirection): where the finger went. */
	static final int DIRECTION_UP = 2;
	static final int DIRECTION_DOWN = 3;
	static final int DIRECTION_LEFT = 4;
	static final int DIRECTION_RIGHT = 5;
	/** Bits of getScrollMask: swipes that way scroll the remote screen with the wheel. */
	public static final int SCROLL_UP_MASK = 1;
	public static final int SCROLL_DOWN_MASK = 2;
	public static final int SCROLL_LEFT_MASK = 4;
	public static final int SCROLL_RIGHT_MASK = 8;
	/** Pointer flags: move, and the wheel one notch up or down. */
	static final int POINTER_MOVE = 0x0800;
	static final int POINTER_DOWN_LEFT = 0x9000;
	static final int WHEEL_UP = 640;
	static final int WHEEL_DOWN = 896;
	static final int MSG_WHEEL = 2;
	static final float MAX_SCALE = 4.0f;

	/** How one-finger movement acts: panning the view, or scrolling with the wheel. */
	public static class TouchMode {
		public boolean panning = false;
		public boolean scrolling = false;
	}

	public boolean locked = false;
	public final MotionGestureDetector touchHandler;
	public final TouchMode touchMode = new TouchMode();
	public CyRemoteView remote;
	public final Handler handler = new Handler(Looper.getMainLooper(), this);
	public boolean dragging = false;
	public boolean clickOnRelease = false;
	public boolean touchActive = false;
	public int scrollDirection = -1;
	public float lastTouchX;
	public float lastTouchY;
	public final Point touchPoint = new Point();
	public VelocityTracker velocityTracker;
	public final int minFlingVelocity;
	public final int maxFlingVelocity;

	private final ScaleDetector scaleDetector;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap screen;
	private RemoteSettings settings;
	private float scale = 1.0f;
	private float fitScale = 1.0f;
	private float scaleAtStart = 1.0f;
	private Point caret = new Point();
	private final Point pointer = new Point();

	public RemoteCanvasView(Context context) {
		super(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		touchHandler = new MotionGestureDetector(context, new GestureHandler(this));
		scaleDetector = new ScaleDetector(context, new DefaultScaleListener() {
			@Override
			public boolean onScaleBegin(ScaleDetector detector) {
				scaleAtStart = scale;
				return true;
			}

			@Override
			public boolean onScale(ScaleDetector detector) {
				setScale(scaleAtStart * detector.getScaleFactor());
				return false;
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();
		if (remote == null && parent instanceof CyRemoteView) {
			remote = (CyRemoteView) parent;
		}
	}

	/**
	 * Shows a new screen bitmap. With fitToScreen it is zoomed to fit the view.
	 */
	public void setScreen(Bitmap bitmap, RemoteSettings settings, CyRemoteView remote) {
		this.screen = bitmap;
		this.settings = settings;
		this.remote = remote;
		if (settings != null) {
			locked = settings.locked;
		}
		fitScale = 1.0f;
		if (settings != null && settings.fitToScreen && bitmap != null && remote.getWidth() > 0
				&& remote.getHeight() > 0) {
			fitScale = Math.min((float) remote.getWidth() / bitmap.getWidth(),
					(float) remote.getHeight() / bitmap.getHeight());
		}
		scale = fitScale;
		// The library may hand the bitmap over on its own thread; the layout runs on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
				invalidate();
			}
		});
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Zoom is kept between the remote view's zoomPercent and 4 times.
	 */
	void setScale(float newScale) {
		float min = remote != null ? remote.zoomPercent / 100f : 0.5f;
		newScale = Math.max(min, Math.min(MAX_SCALE, newScale));
		if (newScale != scale) {
			scale = newScale;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (screen == null || screen.isRecycled()) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension((int) (screen.getWidth() * scale),
					(int) (screen.getHeight() * scale));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (screen == null || screen.isRecycled()) {
			return;
		}
		canvas.save();
		canvas.scale(scale, scale);
		canvas.drawBitmap(screen, 0, 0, paint);
		// The host's pointer shape is drawn where the pointer was last sent, unless hidden or
		// drawn on the cursor surface instead.
		Bitmap cursor = remote != null ? remote.cursorBitmap : null;
		if (cursor != null && !cursor.isRecycled() && settings != null && !settings.cursorHidden
				&& !settings.cursorMode) {
			canvas.drawBitmap(cursor, pointer.x, pointer.y, paint);
		}
		canvas.restore();
	}

	/**
	 * Redraws the part of the view that shows the given bitmap region; callable from any thread.
	 */
	public void invalidateRegion(Rect rect) {
		postInvalidate((int) (rect.left * scale), (int) (rect.top * scale),
				(int) Math.ceil(rect.right * scale), (int) Math.ceil(rect.bottom * scale));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (remote == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchMode.panning = remote.isCursorMode() && !locked;
			touchMode.scrolling = remote.scrollMode == 1;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		scaleDetector.onTouchEvent(event);
		// The event is handed on in CyRemoteView's coordinates, as if CyRemoteView got it.
		MotionEvent parentEvent = MotionEvent.obtain(event);
		parentEvent.offsetLocation(getLeft() - remote.getScrollX(), getTop() - remote.getScrollY());
		remote.onTouchEvent(parentEvent);
		parentEvent.recycle();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchActive = false;
		}
		return true;
	}

	/**
	 * The bitmap pixel under an event in CyRemoteView's coordinates, kept inside the bitmap. It
	 * also becomes the pointer position that the host cursor is drawn at.
	 */
	public Point toRemotePoint(MotionEvent event) {
		int x = (int) ((event.getX() + remote.getScrollX() - getLeft()) / scale);
		int y = (int) ((event.getY() + remote.getScrollY() - getTop()) / scale);
		if (screen != null) {
			x = Math.max(0, Math.min(screen.getWidth() - 1, x));
			y = Math.max(0, Math.min(screen.getHeight() - 1, y));
		}
		pointer.set(x, y);
		return new Point(x, y);
	}

	/**
	 * -1 within the touch slop, else the main direction the finger went from start to end.
	 */
	public int getGestureMode(MotionEvent end, MotionEvent start) {
		return computeDirection(end.getX(), end.getY(), start.getX(), start.getY(), touchSlop);
	}

	public int computeScrollDirection(float x, float y, float startX, float startY) {
		return computeDirection(x, y, startX, startY, 0);
	}

	static int computeDirection(float x, float y, float startX, float startY, int slop) {
		float dx = x - startX;
		float dy = y - startY;
		if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
			return -1;
		}
		if (Math.abs(dx) > Math.abs(dy)) {
			return dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
		}
		return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
	}

	/**
	 * Directions the view cannot pan: the screen fits that way, or the view is locked.
	 */
	public int getScrollMask() {
		int mask = 0;
		boolean fitsVertically = remote == null || getHeight() <= remote.getHeight();
		boolean fitsHorizontally = remote == null || getWidth() <= remote.getWidth();
		if (locked || fitsVertically) {
			mask |= SCROLL_UP_MASK | SCROLL_DOWN_MASK;
		}
		if (locked || fitsHorizontally) {
			mask |= SCROLL_LEFT_MASK | SCROLL_RIGHT_MASK;
		}
		return mask;
	}

	/**
	 * A long-press drag: the left button goes down at the first move and stays down; release ends
	 * it with a click (clickOnRelease).
	 */
	public void dragTo(MotionEvent event) {
		Point p = toRemotePoint(event);
		if (!clickOnRelease) {
			remote.sendPointerEvent(POINTER_DOWN_LEFT, p.x, p.y);
			clickOnRelease = true;
		} else {
			remote.sendPointerEvent(POINTER_MOVE, p.x, p.y);
		}
	}

	/**
	 * Moves the content with the finger.
	 */
	public void panBy(int dx, int dy) {
		remote.scrollByDelta(-dx, -dy);
	}

	public void moveCursor(int x, int y) {
		remote.sendPointerEvent(POINTER_MOVE, x, y);
		invalidate();
	}

	public void fling(int velocityX, int velocityY) {
		remote.flingScroll(velocityX, velocityY);
	}

	/**
	 * Stops a running fling of the remote view.
	 */
	public void cancelFling() {
		if (remote != null) {
			remote.flingScroll(0, 0);
		}
	}

	/**
	 * A fast swipe in scroll mode: one wheel notch per 500 px/s of vertical speed, up to 5,
	 * 50 ms apart.
	 */
	public void flingScroll(MotionEvent event, int velocityX, int velocityY) {
		int steps = Math.min(5, Math.abs(velocityY) / 500);
		int direction = velocityY < 0 ? DIRECTION_UP : DIRECTION_DOWN;
		Point p = toRemotePoint(event);
		for (int i = 0; i < steps; i++) {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_WHEEL, direction, 0, p), 50L * (i + 1));
		}
	}

	/**
	 * Message 2: one wheel notch at obj (a remote Point). A finger going up scrolls the content
	 * down, as on a touch screen.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_WHEEL && remote != null && msg.obj instanceof Point) {
			Point p = (Point) msg.obj;
			if (msg.arg1 == DIRECTION_UP) {
				remote.sendPointerEvent(WHEEL_DOWN, p.x, p.y);
			} else if (msg.arg1 == DIRECTION_DOWN) {
				remote.sendPointerEvent(WHEEL_UP, p.x, p.y);
			}
			return true;
		}
		return false;
	}

	/**
	 * The last touch point, in CyRemoteView's coordinates.
	 */
	public Point getCursorPosition() {
		return new Point(touchPoint);
	}

	public Point getCaretPoint() {
		return new Point(caret);
	}

	public void setCaretPoint(Point point) {
		caret = new Point(point);
	}

	/**
	 * Moves the caret and scrolls the remote view so that it is in sight.
	 */
	public void moveCaretTo(Point point) {
		setCaretPoint(point);
		if (remote == null) {
			return;
		}
		int caretY = (int) (point.y * scale);
		int top = remote.getScrollY();
		int bottom = top + remote.getHeight();
		if (caretY > bottom) {
			remote.scrollByDelta(0, caretY - bottom);
		} else if (caretY < top) {
			remote.scrollByDelta(0, caretY - top);
		}
	}

	/**
	 * After the remote view scrolled: the cursor surface follows.
	 */
	public void onScrolled() {
		if (settings != null && settings.cursorMode && settings.magnifier && remote != null
				&& remote.surfaceView != null) {
			remote.moveCursorTo(getCursorPosition());
		}
	}

	/**
	 * Back to the starting zoom and the top-left corner.
	 */
	public void resetView() {
		scale = fitScale;
		if (remote != null) {
			remote.scrollTo(0, 0);
		}
		requestLayout();
		invalidate();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		screen = null;
		invalidate();
	}
}
