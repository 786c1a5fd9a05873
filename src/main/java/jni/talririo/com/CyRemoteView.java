/*
 * Hosts a remote desktop session in a FrameLayout and drives it through native channel methods. It
 * opens or reuses a ChannelRecord, which is either the static mainConnection on the ibox path or
 * an entry in the static connections list. It hands the library a screen Bitmap, and native
 * callbacks such as jniOncreateBitmap, updateRect and jniConnected call back into the view, which
 * posts UI work to uiHandler as numbered messages and runnables. Touches go to the gesture
 * detector and the canvas's touch handler, pan the view across an oversized RemoteCanvasView, and
 * leave as mouse, keyboard and unicode events on connection.handle. Many wrappers check
 * isCurrentInvalid and catch UnsatisfiedLinkError, falling back to errorCode, and app thumbnails
 * are cached as soft references in memory and as PNG files under /cloud/ on external storage.
 */
package jni.talririo.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Toast;

import com.talririo.ui.CustomSetInfo;
import com.talririo.usb.USBIPService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppListListener;
import unnamed.ErrorTextLookupTask;
import unnamed.BitmapSaveThread;
import unnamed.CacheCleanupThread;
import unnamed.ChannelRecord;
import unnamed.CloseKeyboardTask;
import unnamed.CloseProcessTask;
import unnamed.ConnectStartTask;
import unnamed.ConnectThread;
import unnamed.ConnectedNotifier;
import unnamed.ConnectionStatus;
import unnamed.ControlListener;
import unnamed.CursorAnimationListener;
import unnamed.CursorDrawer;
import unnamed.CursorModeTask;
import unnamed.CursorPulseTask;
import unnamed.ToastMessageTask;
import unnamed.DimenIds;
import unnamed.DrawableRes;
import unnamed.IconLoader;
import unnamed.IdRes;
import unnamed.KeyboardChangeListener;
import unnamed.LayoutRes;
import unnamed.Logger;
import unnamed.MotionGestureDetector;
import unnamed.ProxyConnection;
import unnamed.RemoteCanvasView;
import unnamed.RemoteGestureListener;
import unnamed.RemoteSettings;
import unnamed.ResourceIds;
import unnamed.ScaleAnimationListener;
import unnamed.ScreenListener;
import unnamed.SessionListener;
import unnamed.ShowKeyboardTask;
import unnamed.UiHandlerCallback;
import unnamed.UiSetupTask;
import unnamed.UnusedHelper;

@SuppressLint("NewApi")
public class CyRemoteView extends FrameLayout {
    public final static String CREATE_SCREEN_FAIL ="jniCallbackOnCreateScreen fail";
	private static final String TAG = "CyRemoteView";
	private static final int STATE_IDLE = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	private static final int STATE_CLOSED = 3;
	private static final int MODE_PLAIN = 0;
	private static final int MODE_ALT = 1;
	private static final int OPTION_LEFT = 1;
	private static final int OPTION_RIGHT = 2;
	private static final int OPTION_UP = 3;
	private static final int OPTION_DOWN = 4;
	private static final int DIRECTION_LEFT = 5;
	private static final int DIRECTION_RIGHT = 6;
	private static final int DIRECTION_UP = 7;
	private static final int DIRECTION_DOWN = 8;
	private static final int CURSOR_SIZE_SMALL = 9;
	private static final int CURSOR_SIZE_LARGE = 16;
	private static final int CURSOR_MAX_SIZE = 20;
    /**
     * Set from the context in initView; getCacheDirectory chooses the pad or phone thumbnail
     * folder by testing it, so a view must have been created before that static method runs.
     */
    private static String packageName;
	private static final int NO_VALUE = -1;
	public static final String OPEN_PROCESS_ACTION = "com.talririo.icab.openprocess";
	public static final String CLOSE_PROCESS_ACTION = "com.talririo.icab.closeprocess";
	public static final String RES_ID_EXTRA = "resId";
	/**
	 * The single ibox-path channel, shared by every view; disconnectAll and the session-close
	 * paths change it under sessionLock, and getConnectionCount counts it apart from the list.
	 */
	public static ChannelRecord mainConnection;
	/**
	 * Mouse wheel event types, which sendMouseEvent limits by mouseEventThreshold. All other event
	 * types are always sent.
	 */
	public static final int MOUSE_WHEEL_UP = 640;
	public static final int MOUSE_WHEEL_DOWN = 896;
	/**
	 * Returned by the native wrappers when the connection is invalid or the library call throws
	 * UnsatisfiedLinkError; it starts at NO_VALUE (-1) and nothing in this class assigns it.
	 */
	static int errorCode = NO_VALUE;
	/**
	 * Non-ibox channels shared by every view, guarded by connectionLock; connectToProcess scans it
	 * for a channel that can launch a resource, and a closed session removes its own record.
	 */
	public static List connections = new ArrayList();
	public static Object connectionLock = new Object();
	private static HashMap unusedCache = new HashMap();
	public static int MODE_SESSION = 1;
	public static int MODE_NONE =  0;
	/**
	 * App thumbnails keyed by IcabAppInfo.toString() and held as SoftReferences, so get() may
	 * return null after the VM clears them and readers fall back to the disk file; guarded by
	 * cacheLock.
	 */
	public static Map bitmapCache = new HashMap();
	public static Object cacheLock = new Object();
	public static Object sessionLock = new Object();
	KeyboardChangeListener keyboardChangeListener;
	public View popupView;
	public AppListListener appListener;
	IconLoader iconLoader;
	private SessionListener sessionListener;
	private View cursorLayout;
	private ImageView cursorImage;
	private UnusedHelper unusedHelper;
	private Bitmap cursorCanvasBitmap;
	private String connectTarget;
	private Scroller scroller;
	private float lastTouchY;
	private float lastTouchX;
	private int cursorLeft;
	private int cursorTop;
	private VelocityTracker velocityTracker;
	private long lastEventTime;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int density;
	public SurfaceView surfaceView;
	public ChannelRecord connection;
	public Bitmap cursorPixels;
	public Bitmap cursorBitmap;
	private ScreenListener screenListener = null;
	private ControlListener controlListener = null;
	public Bitmap screenBitmap = null;
	private RemoteCanvasView remoteCanvas = null;
	private CyKeyboardEngine keyboardEngine = null;
	private ImageView cursorImageView = null;
	private Bitmap cursorHotspotBitmap = null;
	public RemoteSettings viewConfig = null;
	private Context appContext = null;
	/**
	 * Resource shown by this view, -100 until connectToProcess sets it; it is also the short
	 * resource id in launch requests and the key of the per-resource wheel threshold.
	 */
	private int processId = -100;
	public int zoomPercent = 50;
	MotionGestureDetector gestureHandler = null;
	/**
	 * Set in destroy's finally block; after that, a screen bitmap delivered by jniOncreateBitmap
	 * is recycled at once instead of being handed to the canvas.
	 */
	private boolean recycleOnDestroy = false;
	/**
	 * Set by pauseView when a network is connected and cleared by recreateBitmap; while it is set,
	 * jniShowKeyboard only moves the caret and never opens the keyboard.
	 */
	private boolean networkAvailable = false;
	public boolean fitToScreen = true;
	public int scrollMode = 0;
	public boolean inputEnabled = false;
	private boolean cursorActive = false;
	/**
	 * Written by setPaused; when false, hasScrollableOverflow reports no overflow, so touches
	 * neither pan the view nor get intercepted for panning.
	 */
	boolean scrollable = true;
	int cursorWidth = 0;
	int cursorHeight = 0;
	/**
	 * Hot spot of the remote cursor in cursor pixels, replaced by CreateCursorCallback; drawCursor
	 * multiplies it by density to place the target image.
	 */
	private int cursorHotX = 10;
	private int cursorHotY = 10;
	private Matrix cursorMatrix = new Matrix();
	/**
	 * Remembers that onInterceptTouchEvent has claimed the current gesture, so later MOVE events
	 * are taken without checking overflow or slop again.
	 */
	private boolean intercepting = false;
	/**
	 * Set once key/value launch pairs exist; connectToHost then passes sessionId instead of the
	 * global session, and jniConnected sends the pairs with the launch request.
	 */
	private boolean hasLaunchArgs = false;
	private int sessionId = 0;
	private List launchValues = new ArrayList();
	private List launchKeys = new ArrayList();
	/**
	 * Counts every event passed to sendMouseEvent since the last threshold reload; wheel events
	 * are sent only when it is a multiple of mouseEventThreshold + 1.
	 */
	public int mouseEventCount = 0;
	/** 2 while a long-press drag is held (see startDrag), else 0. */
	public int pointerState = 0;
	/**
	 * Bits tested in pointer events: sendPointerEvent clears pointerState for an event with a
	 * button bit but without the down bit, and startDrag sends the move bit alone.
	 */
	private static final int POINTER_FLAG_MOVE = 0x0800;
	private static final int POINTER_FLAG_DOWN = 0x8000;
	private static final int POINTER_BUTTONS = 0x1000 | 0x2000;
	/**
	 * Number of wheel events dropped between two sent ones, loaded per processId from
	 * CustomSetInfo; 0 sends every event.
	 */
	public int mouseEventThreshold = 0;
	/**
	 * When true, the next sendMouseEvent reloads mouseEventThreshold for the current processId and
	 * restarts mouseEventCount.
	 */
	public boolean thresholdPending = false;
	/**
	 * Incremented by each createCursorFromBytes call and used in the file name cursor<index>.png.
	 */
	public int cursorIndex = 0;
	public Bitmap unusedBitmap = null;
	public ImageView unusedImage = null;
	public int unusedCounterFirst = 0;
	public int unusedCounterSecond = 0;
	/**
	 * Receives the numbered messages (1, 2, 3, 6, 7, 9) and runnables posted below; the close
	 * paths call removeCallbacksAndMessages(null) to cancel all of them, while destroy keeps them
	 * when a message 7 is queued.
	 */
	private Handler uiHandler = new UiHandlerCallback(this);
	public int processMode = 0;
	/**
	 * Passed unchanged to both native connect calls in connectToHost.
	 */
	public int scaleFactor = 1;

	/**
	 * All three constructors run initView, so gestures, the scroller and touch thresholds exist
	 * before onFinishInflate adds the child views.
	 */
	public CyRemoteView(Context context) {
		super(context);
		initView(context);
	}

	public CyRemoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CyRemoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The list is counted under connectionLock, then one is added for mainConnection, which is
	 * read without sessionLock, so the total is only a snapshot.
	 */
	public static int getConnectionCount() {
		int count;
		synchronized (connectionLock) {
			count = connections.size();
		}
		if (mainConnection != null) {
			count++;
		}
		return count;
	}

	/**
	 * Logs off and disconnects every channel: first the ibox channel under sessionLock, only when
	 * it is CONNECTED, then each listed channel under connectionLock, removed through the iterator
	 * before its native disconnect. Logoff is requested only when isConnectionInvalid accepts the
	 * record, since it needs a live handle; finally the proxy manager drops all of its
	 * connections.
	 */
	public static void disconnectAll() {
		synchronized (sessionLock) {
			if (mainConnection != null
					&& mainConnection.status == ConnectionStatus.CONNECTED) {
				if (!isConnectionInvalid(mainConnection)) {
				    Logger.debug(TAG,"nativeICABChannelRequestSessionLogoff");
					NativeFunction
							.nativeICABChannelRequestSessionLogoff(mainConnection.handle);
				}
				// disconnectConnection marks the record DISCONNECTED before the native call, so
				// other views holding the same record see it as invalid.
				disconnectConnection(mainConnection);
				mainConnection = null;
			}
		}
		synchronized (connectionLock) {
			Iterator iterator = connections.iterator();
			while (iterator.hasNext()) {
				ChannelRecord connection = (ChannelRecord) iterator.next();
				iterator.remove();
				if (!isConnectionInvalid(connection)) {
				    Logger.debug(TAG,"nativeICABChannelRequestSessionLogoff");
					NativeFunction
							.nativeICABChannelRequestSessionLogoff(connection.handle);
				}
				disconnectConnection(connection);
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			connections.clear();
		}
		ProxyManager.getConnManager().clearConn();
	}

	/**
	 * True when scrolling is allowed, the canvas exists and is not locked, and the canvas plus
	 * padding is taller or wider than this view. Example: a 1280x720 view without padding and a
	 * 1920x1080 canvas overflows; a 1280x720 canvas does not.
	 */
	private boolean hasScrollableOverflow() {
		boolean hasOverflow = false;
		if (scrollable && remoteCanvas != null && !remoteCanvas.locked) {
			int canvasHeight = remoteCanvas.getHeight();
			int canvasWidth = remoteCanvas.getWidth();
			if ((getHeight() < getPaddingTop() + getPaddingBottom()
					+ canvasHeight)
					|| (getWidth() < getPaddingLeft() + getPaddingRight()
							+ canvasWidth)) {
				hasOverflow = true;
			}
		}
		return hasOverflow;
	}

	/**
	 * Posts 40 CursorPulseTask runs to the surface view 10 ms apart (0 to 390 ms), all given the
	 * same point at half the screen width and 30 px from the top.
	 */
	private void startCursorAnimation() {
		Point point = new Point(getScreenWidth() / 2, 30);
		for (int i = 0; i < 40; i++) {
			surfaceView.postDelayed(new CursorPulseTask(this, point), (i * 10));
		}
	}

	/**
	 * Registers a new ProxyConnection for this view under the handle, then asks the host to resend
	 * the screen; recreateBitmap calls it after resumeScreenOutput so the new buffer gets filled.
	 */
	private void requestScreenRefresh() {
		if (!isCurrentInvalid()) {
			try {
				ProxyManager.getConnManager().addConn(new ProxyConnection(this),
						connection.handle);
				nativeICABSendRefreshRequest(connection.handle);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
			}
		}
	}

	private void resumeScreenOutput() {
		if (!isCurrentInvalid()) {
			try {
				nativeICABSendResumeOutput(connection.handle);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Counterpart of requestScreenRefresh: output is suppressed and the proxy registration for the
	 * handle removed, both only for a valid connection.
	 */
	private void suspendScreenOutput() {
		if (!isCurrentInvalid()) {
			try {
				nativeICABSendSupressOutput(connection.handle);
				ProxyManager.getConnManager().deleteConn(connection.handle);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends the session on the Java side without a native disconnect. The status becomes
	 * DISCONNECTED first, so isCurrentInvalid is true for every later call; pending uiHandler work
	 * is dropped; each tracked process is removed and announced with CLOSE_PROCESS_ACTION. With
	 * finishOnClose the hosting activity is finished after a broadcast and onSessionClosed, and
	 * the record then leaves connections, or mainConnection is cleared for an ibox record. An
	 * exception in any step is printed and the remaining steps are skipped.
	 */
	private void closeCurrentSession() {
		hideKeyboard();
		connection.status = ConnectionStatus.DISCONNECTED;
		uiHandler.removeCallbacksAndMessages(null);
		try {
			Iterator iterator = connection.processIds.iterator();
			while (iterator.hasNext()) {
				int pid = ((Integer) iterator.next()).intValue();
				iterator.remove();
				sendProcessBroadcast(CLOSE_PROCESS_ACTION, pid);
			}
			// connection.context is expected to be the Activity; any other context throws
			// ClassCastException, caught below, which skips the list removal as well.
			Activity activity = (Activity) connection.context;
			if (viewConfig.finishOnClose) {
				if (activity != null && !activity.isFinishing()) {
					if (sessionListener != null) {
						Intent intent = new Intent(
								"com.talririo.cloud.pad.startConversition");
						appContext.sendBroadcast(intent);
						sessionListener.onSessionClosed();
					}
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared so the record no longer refers to the finished activity;
					// resumeConnection sets it again when the record is reused.
					connection.context = null;
				}
			}
			if (!connection.isIbox) {
				synchronized (connectionLock) {
					connections.remove(connection);
				}
			} else {
				synchronized (sessionLock) {
					mainConnection = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getSwipeDirection(MotionEvent start, MotionEvent end) {
		int direction = -1;
		float xDiff = start.getX() - end.getX();
		float yDiff = start.getY() - end.getY();
		// The axis with the larger difference decides; a difference of one pixel or less on that
		// axis leaves -1.
		if (Math.abs(xDiff) >= Math.abs(yDiff)) {
			if (xDiff > 1 || xDiff < -1) {
				if (xDiff > 0) {
					direction = OPTION_UP;
				} else if (xDiff < 0) {
					direction = OPTION_RIGHT;
				}
			}
		} else if (yDiff > 1 || yDiff < -1) {
			if (yDiff > 0) {
				direction = OPTION_LEFT;
			} else if (yDiff < 0) {
				direction = 0;
			}
		}
		return direction;
	}

	/**
	 * Returns the native result, or errorCode when the library is missing or the call throws.
	 */
	public static int downloadSgaFile(String file, String filePath,
			String timestamp) {
		try {
			return nativeSGADownloadFile(file, filePath, timestamp);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	public static int getSwipeDirection(CyRemoteView view, MotionEvent start,
			MotionEvent end) {
		return view.getSwipeDirection(start, end);
	}

	/**
	 * height and width are not used. The file is read from /cloud/.desktop/<name>.png, where
	 * saveBitmapToCache writes it, and the result is
	 * null when it cannot be decoded.
	 */
	public static Bitmap loadCachedBitmap(String name, int height, int width) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/cloud/.desktop/" + name + ".png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static RemoteCanvasView getScreenView(CyRemoteView view) {
		return view.remoteCanvas;
	}

	/**
	 * Run by every constructor. Touch slop and fling limits feed the manual panning in
	 * onTouchEvent, the display density is truncated to an int (1.5 becomes 1) for cursor offsets,
	 * the package name is kept for getCacheDirectory, and ChannelHeartbtServices is started each
	 * time a view is built.
	 */
	private void initView(Context context) {
		gestureHandler = new MotionGestureDetector(context,
				new RemoteGestureListener(this, null));
		setFocusable(true);
		setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		setBackgroundColor(Color.BLACK);
		scroller = new Scroller(context);
		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		density = (int) getResources().getDisplayMetrics().density;
		CursorDrawer.setDensity(density);
		packageName = context.getPackageName().toString();
		context.startService(new Intent(context, ChannelHeartbtServices.class));
	}

	/**
	 * Writes /cloud/.desktop/<name>.png on external storage, replacing a file of that name; null
	 * or recycled bitmaps are skipped. A failed mkdirs is ignored and shows up as an IOException
	 * from the file creation, which is printed.
	 */
	public static void saveBitmapToCache(Bitmap bitmap, String name) {
		try {
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/cloud/.desktop/";
				File directory = new File(path);
				if (!directory.exists()) {
					try {
						directory.mkdirs();
					} catch (Exception e) {
					}
				}
				File file = new File((path + name) + ".png");
				file.createNewFile();
				try (FileOutputStream out = new FileOutputStream(file)) {
					// Written as PNG, so the thumbnails keep their quality and the cursor its alpha.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts its own thread, so two saves of the same name may overlap.
	 */
	public static void saveBitmapAsync(String name, Bitmap bitmap) {
		Thread thread = new BitmapSaveThread(name, bitmap);
		thread.start();
	}

	public static void closeChannelDesk(CyRemoteView view, int mode) {
		view.nativeICABChannelCloseCurDesk(mode);
	}

	public static void scrollHorizontally(CyRemoteView view, int v1, int v2,
			int v3, int v4) {
		view.nativeICABHScroll(v1, v2, v3, v4);
	}

	public static void setPanelVisibleFor(CyRemoteView view, boolean flag) {
		view.setPanelVisible(flag);
	}

	/**
	 * A record is unusable when it is null, its native handle is 0 or it is marked DISCONNECTED; a
	 * CONNECTING record with a handle counts as valid.
	 */
	public static boolean isConnectionInvalid(ChannelRecord connection) {
		if (connection == null) {
			return true;
		} else if (connection.handle == 0
				|| connection.status == ConnectionStatus.DISCONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same teardown as closeCurrentSession, except that the broadcast sent before onSessionClosed
	 * is left out.
	 */
	private void releaseConnection() {
		hideKeyboard();
		connection.status = ConnectionStatus.DISCONNECTED;
		uiHandler.removeCallbacksAndMessages(null);

		try {
			Iterator iterator = connection.processIds.iterator();
			while (iterator.hasNext()) {
				int pid = ((Integer) iterator.next()).intValue();
				iterator.remove();
				sendProcessBroadcast(CLOSE_PROCESS_ACTION, pid);
			}

			Activity activity = (Activity) connection.context;
			if (viewConfig.finishOnClose) {
				if (activity != null && !activity.isFinishing()) {
					if (sessionListener != null) {
						sessionListener.onSessionClosed();
					}
					try {
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					connection.context = null;
				}
			}
			if (!connection.isIbox) {
				synchronized (connectionLock) {
					connections.remove(connection);
				}
			} else {
				synchronized (sessionLock) {
					mainConnection = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Closes the handle without checking it, so connection must be non-null.
	 */
	private void closeNativeChannel() {
		try {
			nativeCHandleClose(connection.handle);
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		}
	}

	private void deleteProxyConnection() {
		try {
			ProxyManager.getConnManager().deleteConn(connection.handle);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private boolean isCurrentInvalid() {
		return isConnectionInvalid(connection);
	}

	/**
	 * Calls the library without a validity check; only a missing library gives errorCode.
	 */
	private int getProcessState() {
		int result;
		try {
			result = nativeICABProcess(connection.handle);
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
			result = errorCode;
		}
		return result;
	}

	/**
	 * Opens the native channel and returns its int[] result, or a zeroed two-element array when
	 * anything throws. The screen size is passed in landscape: in portrait, width and height swap
	 * and statusBarHeight moves from one to the other. Example: widthPixels 720, getScreenHeight
	 * 1230 and a 50 px status bar give 1280 and 670. The /cloud/ folder is created first and
	 * passed as the native path.
	 */
	private int[] connectToHost() {
		try {
			int halfScreenWidth = getScreenWidth();
			int halfScreenHeight = getScreenHeight();
			if (halfScreenWidth < halfScreenHeight) {
				int tempHeight = halfScreenHeight + RemoteSettings.statusBarHeight;
				halfScreenHeight = getScreenWidth() - RemoteSettings.statusBarHeight;
				halfScreenWidth = tempHeight;
			}
			String cachePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/cloud/";
			File cacheDir = new File(cachePath);
			cacheDir.mkdirs();

			// The ibox path always uses the global session and passes no process id.
			if (connection.isIbox) {
				return nativeICABConnectIBOX(SessionManager.getSession(),
						viewConfig.width, viewConfig.height, halfScreenWidth,
						halfScreenHeight, viewConfig.highColor ? 1 : 0, scaleFactor,
						cachePath);
			} else if (LoginReturn.EnableLossyCompress != 0) {
				return nativeICABConnect(hasLaunchArgs ? sessionId
						: SessionManager.getSession(), processId,
						viewConfig.width, viewConfig.height, halfScreenWidth,
						halfScreenHeight, viewConfig.highColor ? 1 : 0, scaleFactor,
						cachePath, viewConfig.lossyCompress ? 1 : 0, viewConfig.lossyLevel);
			} else {
				return nativeICABConnect(hasLaunchArgs ? sessionId
						: SessionManager.getSession(), processId,
						viewConfig.width, viewConfig.height, halfScreenWidth,
						halfScreenHeight, viewConfig.highColor ? 1 : 0, scaleFactor,
						cachePath, viewConfig.lossyCompress ? 1 : 0, 0);
			}
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		return new int[2];
	}

	public static ImageView getCursorImageView(CyRemoteView view) {
		return view.cursorImageView;
	}

	/**
	 * Recycles the bitmap only when it is neither null nor already recycled.
	 */
	private void recycleIfUnused(Bitmap bitmap) {
		if (!isBitmapUnusable(bitmap)) {
			bitmap.recycle();
		}
	}

	/**
	 * Sends the action with the resource id under the resId extra through appContext, so
	 * connectToTarget or connectWithArgs must have set appContext before any process bookkeeping.
	 */
	private void sendProcessBroadcast(String action, int processId) {
		Intent intent = new Intent(action);
		intent.putExtra(RES_ID_EXTRA, processId);
		appContext.sendBroadcast(intent);
	}

	static void disconnectConnection(ChannelRecord connection) {
		try {
			connection.status = ConnectionStatus.DISCONNECTED;
			disconnectNative(connection.handle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean setCursorActive(CyRemoteView view, boolean flag) {
		view.cursorActive = flag;
		return flag;
	}

	/**
	 * Clamps a requested offset into 0 to maxSize - availableSize, and returns 0 when the content
	 * fits or the request is negative. Example: view 720, canvas 1080 and request 500 give 360;
	 * request -20 gives 0; a 600 canvas gives 0.
	 */
	private static int clampScrollAmount(int requested, int availableSize,
			int maxSize) {
		if (availableSize < maxSize && requested >= 0) {
			if (availableSize + requested > maxSize) {
				requested = maxSize - availableSize;
			}
		} else {
			requested = 0;
		}
		return requested;
	}

	public static void releaseConnectionFor(CyRemoteView view) {
		view.releaseConnection();
	}

	private boolean isBitmapUnusable(Bitmap bitmap) {
		return (bitmap == null || bitmap.isRecycled());
	}

	/**
	 * Adopts an existing valid record for this view: rebinds it to appContext, rebuilds the screen
	 * buffer, then reports an ibox channel connected at once with no delay or re-registers another
	 * one through connectToServer. Returns false when the record is invalid or recreateBitmap
	 * fails, and both callers then open a new channel.
	 */
	private boolean resumeConnection(ChannelRecord connection) {
		boolean result = false;
		if (isConnectionInvalid(connection)) {
            Logger.info(TAG, "resumeConnnect isInvalidConnect");
		} else {
			this.connection = connection;
			this.connection.context = appContext;
			if (!recreateBitmap()) {
                Logger.info(TAG, "onViewResume failed");
			} else {
				if (this.connection.isIbox) {
                    Logger.info(TAG, "jniConnected");
					jniConnected(false, 0);
				} else {
					connectToServer(false);
				}
				result = true;
			}
		}
		return result;
	}

	public static CyKeyboardEngine getKeyboardEngine(CyRemoteView view) {
		return view.keyboardEngine;
	}

	/**
	 * Stores the caret position in keyboardChangeListener and schedules message 9 after delay ms,
	 * dropping an earlier pending 9 so only the latest request runs. Without a keyboard engine, or
	 * while popupView is shown, nothing is posted and false is returned.
	 */
	private boolean postKeyboardShow(int x, int y, int delay) {
		if (keyboardEngine != null && (popupView == null || !popupView.isShown())) {
			if (keyboardChangeListener != null) {
				keyboardChangeListener.x = x;
				keyboardChangeListener.y = y;
			}
			uiHandler.removeMessages(9);
			uiHandler.sendEmptyMessageDelayed(9, delay);
			return true;
		} else {
			return false;
		}
	}

	public static void closeSessionFor(CyRemoteView view) {
		view.closeCurrentSession();
	}

	public static boolean isCurrentInvalidFor(CyRemoteView view) {
		return view.isCurrentInvalid();
	}

	public static SessionListener getSessionListener(CyRemoteView view) {
		return view.sessionListener;
	}

	/**
	 * Returns errorCode for an invalid connection or a missing library, else the native result;
	 * activateWindowNative, requestWinListNative and requestSwitchNative follow the same shape.
	 */
	private int closeWindowNative(int windowId, int state) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else {
			try {
				result = nativeICABCloseWnd(connection.handle, windowId, state);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	public static void resumeScreenOutputFor(CyRemoteView view) {
		view.resumeScreenOutput();
	}

	private int activateWindowNative(int windowId, int state) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else {
			try {
				result = nativeICABActiveWnd(connection.handle, windowId, state);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	public static void requestScreenRefreshFor(CyRemoteView view) {
		view.requestScreenRefresh();
	}

	static void disconnectNative(int connectionId) {
		try {
			nativeICABDisconnect(connectionId);
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		}
	}

	private void setPanelVisible(boolean visible) {
		if (controlListener != null) {
			controlListener.onPanelVisibilityChanged(visible);
		}
	}

	public static int[] connectToHostFor(CyRemoteView view) {
		return view.connectToHost();
	}

	public static Handler getHandler(CyRemoteView view) {
		return view.uiHandler;
	}

	private int requestWinListNative(int mode) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else {
			try {
				result = nativeICABRequestWinList(connection.handle, mode);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	public static int getProcessStateFor(CyRemoteView view) {
		return view.getProcessState();
	}

	private int requestSwitchNative(int mode) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else {
			try {
				result = nativeICABChannelRequestSwitch(connection.handle, mode);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	public static ImageView getCursorView(CyRemoteView view) {
		return view.cursorImage;
	}

	public static View getCursorLayout(CyRemoteView view) {
		return view.cursorLayout;
	}

	/**
	 * JNI entry points; calling one whose symbol is not bound throws UnsatisfiedLinkError, which
	 * many wrappers in this class catch and turn into errorCode or a printed trace.
	 */
	private static native void nativeCHandleClose(int connectionId);
	private native int nativeICABActiveWnd(int wndId,int processId,int requestProcess);
	private native void nativeICABChannelCloseCurDesk(int state);
	private native void nativeICABChannelRequestForegroundWinClose(int connectionId);
	private native int nativeICABChannelRequestLaunch(int connectionId,short resId,int processId);
	private native void nativeICABChannelRequestMinimalAll(int connectionId);
	private native void nativeICABChannelRequestSingleSignOn(int connectionId,int processId);
	private native int nativeICABChannelRequestSwitch(int connectionId,int processId);
	private native int nativeICABCloseAllWnd(int connectionId);
	private native int nativeICABCloseWnd(int connectionId, int windowId,int state);
	private native int[] nativeICABConnect(int sessionId, int processId, int width, int height, int depth,int quality,int port,int interval, String host,int extra,int port2);
	private native int[] nativeICABConnectIBOX(int sessionId, int width, int height, int depth, int quality,int port,int interval, String host);
	private native void nativeICABCopyPixels(int state, Bitmap bitmap, int x, int y, int color, int size);
	private native int nativeICABCouldLaunchResource(int connectionId,int resId);
	private static native void nativeICABDisconnect(int connectionId);
	private native int nativeICABFindResourceIDbyHostIP(int resIdA, int resIdB,String hostIp);
	private native int nativeICABGetErrorCode(int connectionId);
	private native String nativeICABGetErrorString(int parempty);
	private native void nativeICABHScroll(int width, int height, int total, int and);
	private native int nativeICABLaunchResourceQuery(int x, int y, int width, int height, int mode,int state);
	private native int nativeICABOpenIbox(int port, String path);
	private native int nativeICABProcess(int parempty);
	private native int nativeICABRequestWinList(int state, int mode);
	private native int[] nativeICABScancodeForAscii(char ascii);
	private native void nativeICABSendKeyboard(int parempty1, int mode,int parempty2);
	private native void nativeICABSendMouse(int parempty, int parValue,int mode, int position);
	private native void nativeICABSendRefreshRequest(int parempty);
	private native void nativeICABSendResumeOutput(int parempty);
	public static native void nativeICABSendSign(int connectionId, String pn);
	private native void nativeICABSendSupressOutput(int parempty);
	private native void nativeICABSendUnicode(int connectionId, short unicode);
	private native void nativeICABSetScreenBuffer(int connectionId, Bitmap bitmap);
	private native void nativeICABStopPaint();
	private native int nativeICABTryLockScreen(int parempty);
	private native int nativeICABUnlockScreen(int parempty);
	private static native void nativeRdpDestory(int parempty);
	private static native int nativeSGADownloadFile(String val, String str1,String time);
	private native int nativeSetIboxPath(int connectionId, String path);

	/**
	 * Returns /cloud/pad/thumb when packageName contains icabhd, else /cloud/phone/thumb, creating
	 * the folder when absent; null only when the external storage root does not exist.
	 */
	public static File getCacheDirectory() {
		File cacheDir = Environment.getExternalStorageDirectory();
		if (!cacheDir.exists()) {
			return null;
		} else {
			String cacheSub = packageName.indexOf("icabhd") == -1 ? "phone/thumb"
					: "pad/thumb";
			cacheDir = new File(cacheDir.getAbsolutePath() + "/cloud/"
					+ cacheSub);
            Logger.info(TAG, "cache=" + cacheDir.toString());
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			return cacheDir;
		}
	}

	public static void startCacheCleanup() {
		File cacheDir = getCacheDirectory();
		if (cacheDir != null) {
			Thread thread = new CacheCleanupThread(cacheDir);
			thread.start();
		}
	}

	public void requestSingleSignOn() {
		if (!isCurrentInvalid()) {
			try {
				nativeICABChannelRequestSingleSignOn(connection.handle, processId);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the keep-alive and the mapped-path request with no validity check, so connection must
	 * be non-null.
	 */
	public void sendKeepAlive() {
		NativeFunction.nativeICABSendKeepTime(connection.handle, processId);
		NativeFunction.nativeICABChannelMappedIBoxPath(connection.handle);
	}

	/**
	 * Until jniConnected(boolean) has marked the channel ready, message 7 is posted instead of
	 * calling the library; destroy keeps queued handler work while a 7 is pending.
	 */
	public void requestForegroundClose() {
		if (!isCurrentInvalid()) {
			if (!connection.channelReady) {
				uiHandler.sendEmptyMessage(7);
			} else {
				int connectionId = connection.handle;
				try {
					nativeICABChannelRequestForegroundWinClose(connectionId);
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Native callback with a cursor image: the hot spot is stored, four bytes per pixel are
	 * unpacked into ARGB ints, and the result becomes cursorCanvasBitmap, which drawCursor paints.
	 * cursor.png is written only when it does not exist, and drawCursor reloads it when the bitmap
	 * is null. A buffer shorter than width*height*4 leaves the previous bitmap.
	 */
	public void CreateCursorCallback(int state, int hotX, int hotY, int width,
			int height, byte[] pixels, int size) {
		cursorHotX = hotX;
		cursorHotY = hotY;
		if (pixels.length >= width * height * 4) {
			int tempIndex = 0;
			int pixelIndex = 0;
			int[] colors = new int[width * height];
			// Four bytes per pixel, alpha stored last.
			while (pixelIndex < width * height) {
				// Byte 0 goes to bits 16-23, byte 1 to 8-15, byte 2 to 0-7 and byte 3 to the alpha
				// bits. Example: bytes 10, 20, 30, 255 give 0xFF0A141E.
				int argb = (pixels[tempIndex + 3] & 0xFF) << 24 | (pixels[tempIndex] & 0xFF) << 16
						| (pixels[tempIndex + 1] & 0xFF) << 8 | (pixels[tempIndex + 2] & 0xFF);
				colors[pixelIndex] = argb;
				pixelIndex++;
				tempIndex += 4;
			}
			try {
				cursorCanvasBitmap = Bitmap.createBitmap(colors, 0, width,
						width, height, Bitmap.Config.ARGB_8888);
				if (!new File((Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/cloud/.desktop/") + "cursor.png")
						.exists()) {
					saveBitmapToCache(cursorCanvasBitmap, "cursor");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes only the first occurrence of processId from the tracked list, then closes the
	 * process on a new thread using the handle captured here.
	 */
	public void removeProcessEntry() {
		if (!isCurrentInvalid()) {
			int connectionId = connection.handle;
			for (int i = 0; i < connection.processIds.size(); i++) {
				if (processId == ((Integer) connection.processIds.get(i)).intValue()) {
					connection.processIds.remove(i);
					break;
				}
			}

			new Thread(new CloseProcessTask(this, connectionId)).start();
		}
	}

	/**
	 * Gives 0, not errorCode, for an invalid connection or a missing library.
	 */
	int getErrorCode() {
		int code = 0;
		if (!isCurrentInvalid()) {
			try {
				code = nativeICABGetErrorCode(connection.handle);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	public void reconnect() {
		connectToServer(true);
	}

	/**
	 * A channel that never reached CONNECTED is marked DISCONNECTED and a connect-failed toast is
	 * shown; the listener hears onConnectionLost in both cases. connection must be non-null.
	 */
	public void onDisconnected() {
		if (connection.status != ConnectionStatus.CONNECTED) {
			connection.status = ConnectionStatus.DISCONNECTED;
			showStringToast(ResourceIds.connectFailed);
		}
		notifyDisconnected();
	}

	void notifyDisconnected() {
		if (sessionListener != null) {
			sessionListener.onConnectionLost();
		}
	}

	void startConnectThread() {
		Thread thread = new ConnectThread(this);
		thread.start();
	}

	public void disconnectIfNeeded() {
		if (!isConnectionInvalid(connection)) {
			disconnectConnection(connection);
		}
	}

	public void markDisconnected() {
		if (!isConnectionInvalid(connection)) {
			connection.status = ConnectionStatus.DISCONNECTED;
		}
	}

	/**
	 * processId is narrowed to a short (70000 becomes 4464). launchResource also returns 0 without
	 * sending anything while the channel is not launchable, so true does not prove a launch was
	 * requested.
	 */
	boolean isLaunchReady() {
		int result = launchResource((short) processId, processId);
		return result == 0;
	}

	public void resendModifierKeys() {
		if (!isCurrentInvalid()) {
			try {
				// Scan codes 29, 56 and 31 sent with flag 0x4000, then in reverse order with 0x8000.
				sendKeyboardNative(16384, 29);
				sendKeyboardNative(16384, 56);
				sendKeyboardNative(16384, 31);
				sendKeyboardNative(32768, 31);
				sendKeyboardNative(32768, 56);
				sendKeyboardNative(32768, 29);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * UiSetupTask runs 1200 ms later, while onSetupStarted is called at once; sessionListener must
	 * be set.
	 */
	public void scheduleUiSetup() {
		uiHandler.postDelayed(new UiSetupTask(this),1000 + 200);
		sessionListener.onSetupStarted();
	}

	/**
	 * Adds a transparent SurfaceView on top of the Z order to the parent, not to this view, so
	 * this view must already be attached to a ViewGroup. It stays invisible until drawCursor shows
	 * it, and is cleared once only if a canvas can be locked now; before the surface exists
	 * lockCanvas returns null.
	 */
	public void createSurfaceView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		surfaceView = new SurfaceView(getContext());
		surfaceView.setLayoutParams(params);
		surfaceView.setVisibility(INVISIBLE);
		surfaceView.setFocusable(false);
		surfaceView.setZOrderOnTop(true);
		((ViewGroup) getParent()).addView(surfaceView);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Turns on the target image, draws at the canvas cursor position with no rect, and posts
	 * CursorModeTask after 500 ms; remoteCanvas and surfaceView must exist.
	 */
	public void enableCursorMode() {
		cursorActive = true;
		drawCursor(null, remoteCanvas.getCursorPosition());
		uiHandler.postDelayed(new CursorModeTask(this), 500L);
	}

	public void logoffSession() {
		if (!isCurrentInvalid()) {
			NativeFunction.nativeICABChannelRequestSessionLogoff(connection.handle);
		}
	}

	/**
	 * Returns 0 for an invalid connection; a missing library is not caught here.
	 */
	public int closeAllWindows() {
		return isCurrentInvalid() ? 0 : nativeICABCloseAllWnd(connection.handle);
	}

	/**
	 * Not tied to this view's connection: callers pass a channel handle as the first value, so any
	 * listed channel can be queried.
	 */
	int launchResourceQuery(int x, int y, int width, int height, int mode,
			int state) {
		int result;
		try {
			result = nativeICABLaunchResourceQuery(x, y, width, height, mode,
					state);
		} catch (UnsatisfiedLinkError e) {
			result = errorCode;
		}
		return result;
	}

	/**
	 * Same unpacking as CreateCursorCallback, but the hot spot is ignored and the result goes to
	 * cursorBitmap. Each call increments cursorIndex and writes cursor<index>.png unless that file
	 * exists; the method returns 0 in every case.
	 */
	public int createCursorFromBytes(int unused, int hotX, int hotY, int width,
			int height, byte[] pixels, int size) {
        Logger.info(TAG,"jniUiCreateCursor call");
		if (pixels.length >= width * height * 4) {
			int tempIndex = 0;
			int pixelIndex = 0;
			int[] colors = new int[width * height];
			while (pixelIndex < width * height) {
				int argb = (pixels[tempIndex + 3] & 0xFF) << 24 | (pixels[tempIndex] & 0xFF) << 16
						| (pixels[tempIndex + 1] & 0xFF) << 8 | (pixels[tempIndex + 2] & 0xFF);
				colors[pixelIndex] = argb;
				pixelIndex++;
				tempIndex += 4;
			}
			try {
				cursorBitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				cursorBitmap.setPixels(colors, 0, width, 0, 0, width, height);
				cursorIndex += 1;
				if (!new File((Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/cloud/.desktop/")
						+ "cursor"
						+ cursorIndex + ".png").exists()) {
					saveBitmapToCache(cursorBitmap, "cursor" + cursorIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Returns 0 when the library is missing.
	 */
	public int findResourceIdByHost(int resIdA, int resIdB, String hostIp) {
		try {
			return nativeICABFindResourceIDbyHostIP(resIdA, resIdB, hostIp);
		} catch (UnsatisfiedLinkError e) {
		    e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Adds one of four dimension resources to the given value, chosen by inputEnabled and zoomed;
	 * callers pass a caret y as dimenId. Example: inputEnabled false, zoomed true and offsetShown
	 * of 48 px turn 300 into 348. Returns 0 when a lookup throws.
	 */
	public int getDimensionOffset(int dimenId, boolean zoomed) {
		int dimension = 0;
		try {
			Resources resources = appContext.getResources();
			int panelHeight1 = (int)resources.getDimension(DimenIds.inputOffsetShown);
			int panelHeight3 = (int)resources.getDimension(DimenIds.offsetShown);
			int panelHeight2 = (int)resources.getDimension(DimenIds.inputOffset);
			int panelHeight4 = (int)resources.getDimension(DimenIds.offset);
			if (inputEnabled) {
				if (zoomed) {
					dimension = dimenId + panelHeight1;
				} else {
					dimension = dimenId + panelHeight2;
				}
			} else {
				if (zoomed) {
					dimension = dimenId + panelHeight3;
				} else {
					dimension = dimenId + panelHeight4;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dimension;
	}

	/**
	 * errorCode for an invalid connection, 0 without any request while the channel is not
	 * launchable, otherwise the native launch result.
	 */
	int launchResource(short resId, int processId) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else if (!connection.launchable) {
			result = 0;
		} else {
			try {
				result = nativeICABChannelRequestLaunch(connection.handle, resId,processId);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	/**
	 * Builds a thumbnail from desktop<nResID>.png: the app rectangle is cropped when it fits
	 * inside the image, then scaled so its width becomes targetWidth, keeping the aspect ratio;
	 * targetHeight is not used. If cropping fails, the whole image is scaled instead. Example: an
	 * 800x480 image with rectangle 100,50 to 500,350 crops 400x300 and at width 200 scales by 0.5
	 * to 200x150. The decoded original is recycled before returning.
	 */
	public Bitmap loadAppIcon(IcabAppInfo appInfo, int targetWidth, int targetHeight) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/cloud/.desktop/" + "desktop" + appInfo.nResID + ".png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads outWidth and outHeight without allocating pixels; the
			// full decode follows with sample size 1.
			options.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			Bitmap targetBitmap = null;
			Bitmap originalBitmap = null;
			try {
				originalBitmap = BitmapFactory.decodeFile(path, options);
			} catch (Exception e) {
				return targetBitmap;
			}
			int regionHeight;
			int regionWidth;
			int scaledWidth;
			int scaledHeight;
			
			// A rectangle as tall as the image or taller falls back to the full height from the
			// top.
			if (appInfo.bottom - appInfo.top < originalHeight) {
				regionHeight = appInfo.bottom - appInfo.top;
				scaledHeight = appInfo.top;
			} else {
				regionHeight =originalHeight;
				scaledHeight = 0;
			}

			if (appInfo.right - appInfo.left < originalWidth) {
				regionWidth = appInfo.right - appInfo.left;
				scaledWidth = appInfo.left ;
			} else {
				regionWidth = originalWidth;
				scaledWidth = 0;
			}

			float scale = (float) targetWidth / regionWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			try {
				targetBitmap = Bitmap.createBitmap(originalBitmap, scaledWidth,
						scaledHeight, regionWidth, regionHeight, matrix, true);
			} catch (Exception e) {
			}

			// Second attempt over the whole image, scaled so its width becomes targetWidth.
			if (targetBitmap == null) {
				float tempScale = (float) targetWidth / originalWidth;
				Matrix tempMatrix = new Matrix();
				tempMatrix.postScale(tempScale, tempScale);
				try {
					targetBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth,
							originalHeight, tempMatrix, true);
				} catch (Exception e) {
				}
			}

			if (originalBitmap != null && !originalBitmap.isRecycled())
				originalBitmap.recycle();
			return targetBitmap;
	}

	/**
	 * Announces the process closed and, in MODE_SESSION, also asks the host to close the
	 * foreground window.
	 */
	public void notifyCloseProcess() {
		sendProcessBroadcast(CyRemoteView.CLOSE_PROCESS_ACTION, processId);
		if (processMode == CyRemoteView.MODE_SESSION) {
			requestForegroundClose();
		}
	}

	/**
	 * Starts a fling from the current scroll position, limited to the canvas overflow on each
	 * axis. vWidth and bWidth hold heights and vHeight and bHeight widths, so the maximum x is
	 * canvas width minus inner view width: a 1920 canvas in a 1280 view allows 0 to 640.
	 */
	public void flingScroll(int x, int y) {
		if (remoteCanvas != null) {
			int vWidth = getHeight() - getPaddingBottom() - getPaddingTop();
			int bWidth = remoteCanvas.getHeight();
			int vHeight = getWidth() - getPaddingRight() - getPaddingLeft();
			int bHeight = remoteCanvas.getWidth();
			scroller.fling(getScrollX(), getScrollY(), x, y, 0, bHeight
					- vHeight, 0, bWidth - vWidth);
			awakenScrollBars(scroller.getDuration());
			invalidate();
		}
	}

	public void sendMouseEvent(int eventType, int x, int y) {
		if (!isCurrentInvalid()) {
			try {
				// When a reload is pending, the threshold is read again for this processId, with
				// the same default as connectToProcess, and the counter restarts. With 0, every
				// event is sent.
				if (thresholdPending) {
					mouseEventThreshold = new CustomSetInfo(appContext)
							.GetIntValue(processId + "", AppConfig.cabRollSpeed);
					thresholdPending = false;
					mouseEventCount = 0;
				}
				mouseEventCount++;
				// Only every (threshold + 1)-th wheel event is sent.
				if (!(((MOUSE_WHEEL_UP != eventType && MOUSE_WHEEL_DOWN != eventType) || ((mouseEventCount % (mouseEventThreshold + 1) == 0))))) {
					return;
				}
				nativeICABSendMouse(connection.handle, eventType, x, y);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hands the buffer the library draws into; pauseView passes null to detach it.
	 */
	public void setScreenBuffer(Bitmap buffer) {
		if (!isCurrentInvalid()) {
			try {
				nativeICABSetScreenBuffer(connection.handle, buffer);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	public void moveCursorTo(Point point) {
		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		drawCursor(rect, point);
	}

	/**
	 * Centres the target image on rect's top-left corner, sizing it from the cursorSize dimension
	 * when no size is set yet. The scale animation runs from 1.0 to 1.0, so it only gives
	 * CursorAnimationListener a 500 ms timing; fill-after keeps its end state.
	 */
	public void showCursorAt(Rect rect) {
		if (cursorWidth == 0 || cursorHeight == 0) {
			cursorWidth = cursorHeight = (int)appContext.getResources().getDimension(DimenIds.cursorSize);
		}

		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) cursorImageView.getLayoutParams();
		params.topMargin = rect.top - cursorHeight / 2;
		params.leftMargin = rect.left - cursorHeight / 2;
		params.width = cursorWidth;
		params.height = cursorHeight;
		cursorImageView.setLayoutParams(params);
		cursorImageView.setImageResource(DrawableRes.cursorTarget);
		cursorImageView.setVisibility(View.VISIBLE);

		Animation animation = new ScaleAnimation(1.0F, 1.0F, 1.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(500L);
		animation.setFillAfter(true);
		animation.setDetachWallpaper(false);
		animation.setAnimationListener(new CursorAnimationListener(this, rect));
		cursorImageView.startAnimation(animation);
	}

	/**
	 * Redraws the overlay while cursorMode is on: clears it, then draws the magnifier, the target
	 * image while cursorActive, and the remote cursor scaled by density. The surface is made
	 * visible even when cursorMode is off or no canvas could be locked.
	 */
	public void drawCursor(Rect rect, Point point) {
		if (viewConfig.cursorMode) {
			SurfaceHolder holder = surfaceView.getHolder();
			holder.setFormat(PixelFormat.TRANSPARENT);
			Canvas canvas = holder.lockCanvas(null);
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// The point is shifted 3 density units left and 1 up before anything is drawn.
				int xOffset = point.x - density * 3;
				int yOffset = point.y - density * 1;

				// The clip limits drawing to a circle of CursorDrawer.radius around the shifted
				// point, and the screen bitmap is drawn there through scaleMatrix at 1.5 times the
				// canvas scale, offset by the current scroll; the circle outline follows.
				if (viewConfig.magnifier) {
					float zoomScale = remoteCanvas.getScale();
					canvas.save();
					CursorDrawer.scaleMatrix.setScale(
							1.5f * zoomScale, 
							1.5f * zoomScale);
					canvas.translate(xOffset - CursorDrawer.radius, yOffset - CursorDrawer.radius);
					canvas.clipPath(CursorDrawer.clipPath);
					canvas.translate(
							(-xOffset - getScrollX()) * 1.5f + CursorDrawer.radius,
							(-yOffset - getScrollY()) * 1.5f + CursorDrawer.radius);
					canvas.drawBitmap(screenBitmap, CursorDrawer.scaleMatrix,
							CursorDrawer.bitmapPaint);
					canvas.restore();
					Logger.debug(TAG,
					"xoffcursor->" + xOffset + "--yoffcursor->" + yOffset + "-RADIUS->" + CursorDrawer.radius);
					canvas.drawCircle(xOffset, yOffset, CursorDrawer.radius, CursorDrawer.circlePaint);
				}

				if (cursorActive) {
					// With the default hot spot 10,10 and density 2, point 100,100 is shifted to
					// 94,98, cursorLeft and cursorTop become 80,80, and the target image is
					// centred on 80+20 = 100 on both axes, the original point.
					cursorLeft = xOffset - density * 7;
					cursorTop = yOffset - density * 9;
					int cursorSize = (int)appContext.getResources().getDimension(DimenIds.cursorSize);

					if (cursorHotspotBitmap == null) {
						cursorHotspotBitmap = BitmapFactory.decodeResource(getContext().getResources(),
										DrawableRes.cursorTarget);
					}

					int left = cursorLeft + cursorHotX * density - cursorSize / 2;
					int top = cursorTop + cursorHotY * density - cursorSize / 2;
					int right = cursorLeft + cursorHotX * density + cursorSize / 2;
					int bottom = cursorTop + cursorHotY * density + cursorSize / 2;
					Rect targetRect = new Rect(left, top, right, bottom);
					canvas.drawBitmap(cursorHotspotBitmap, null, targetRect,CursorDrawer.circlePaint);
				}

				// Loads cursor.png written by CreateCursorCallback when no cursor has arrived in
				// this view yet.
				if (cursorCanvasBitmap == null) {
					cursorCanvasBitmap = loadCachedBitmap("cursor", 0, 0);
                    Logger.info("big", "move111-->" + cursorCanvasBitmap);
				}

				if (cursorCanvasBitmap != null) {
					cursorLeft = xOffset - density * 7;
					cursorTop = yOffset - density * 9;
					// Scaled by the truncated density and placed at the same origin as the target
					// image.
					cursorMatrix.setScale(density, density);
					cursorMatrix.postTranslate(cursorLeft, cursorTop);
					canvas.drawBitmap(cursorCanvasBitmap, cursorMatrix,CursorDrawer.bitmapPaint);
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}

		surfaceView.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the popup, posts message 1 and requests the window list, passing processId; without
	 * appListener nothing happens.
	 */
	public void showPopup(View popup) {
		if (appListener != null) {
			popupView = popup;
			uiHandler.sendEmptyMessage(1);
			requestWinListNative(processId);
		}
	}

	/**
	 * 200 ms decelerating scale whose listener receives the target view.
	 */
	public void animateView(View targetView, float startXScale, float endXScale,
			float startYScale, float endYScale, int type1, float pivotX,
			int type2, float pivotY) {
		Animation animation = new ScaleAnimation(startXScale, endXScale,
				startYScale, endYScale, type1, pivotX, type2, pivotY);
		animation.setDuration(200L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new ScaleAnimationListener(this, targetView));
		targetView.setAnimation(animation);
	}

	public void postDelayedAction(String action, int delayMillis) {
		Runnable runnable = new ToastMessageTask(this, action);
		uiHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * A null value is ignored along with its key, so keys and values stay paired by index.
	 */
	public void addLaunchArgs(String key, String value) {
		if (value != null) {
			hasLaunchArgs = true;
			launchValues.add(value);
			launchKeys.add(key);
		}
	}

	/**
	 * Closes the window on the host, tells appListener, and deletes the thumbnail file named by
	 * IcabAppInfo.toString().
	 */
	public void removeApp(IcabAppInfo appInfo) {
		closeWindowNative(appInfo.appParhandle, appInfo.apphandle);
		appListener.onAppRemoved(appInfo);
		File cacheDir = getCacheDirectory();
		if (cacheDir != null && cacheDir.exists()) {
			File cachedFile = new File(cacheDir.getAbsolutePath() + "/"+ appInfo.toString());
			if (cachedFile.exists()) {
				cachedFile.delete();
			}
		}
	}

	/**
	 * Acts only for the first entry (index 0): tries the memory cache, then the thumbnail file,
	 * then builds one from the desktop snapshot or the resource icon; a built one is saved to disk
	 * on a thread and to memory. mode is not used, and iconLoader is created once with the first
	 * width and height.
	 */
	public void preloadAppBitmap(IcabAppInfo appInfo, int mode, int width,int height, int resId) {
		if (appInfo.index == 0) {
			if (iconLoader == null) {
				iconLoader = IconLoader.create(width, height);
			}
			Bitmap bitmap = null;
			synchronized (cacheLock) {
				SoftReference reference = (SoftReference) bitmapCache.get(appInfo.toString());
				if (reference != null) {
					bitmap = (Bitmap) reference.get();
				}
			}

			if (bitmap == null) {
				File cacheDir = getCacheDirectory();
				if (cacheDir == null) {
					return;
				}
				try {
					bitmap = BitmapFactory.decodeFile(cacheDir.getAbsolutePath() + "/" + appInfo.toString());
					if (bitmap != null) {
						cacheAppBitmap(appInfo, bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (bitmap == null) {
				Bitmap appBitmap = loadAppIcon(appInfo, width, height);
				if (appBitmap == null) {
					appBitmap = iconLoader.loadIcon(resId, appContext, 0);
				}
				if (appBitmap != null) {
					saveBitmapAsync(appInfo.toString(), appBitmap);
					cacheAppBitmap(appInfo, appBitmap);
				}
			}
		}
	}

	/**
	 * With mode 0 and an entry that has a rectangle (rectflag 1), the thumbnail is always rebuilt
	 * from the desktop snapshot; otherwise memory cache, thumbnail file and resource icon are
	 * tried in order. When the storage root is missing, the method returns without setting the
	 * image.
	 */
	public void setAppIcon(IcabAppInfo appInfo, int mode, int width,
			int height, int resId, ImageView imageView) {
		if (iconLoader == null) {
			iconLoader = IconLoader.create(width, height);
		}
		Bitmap bitmap = null;

		if (mode == 0 && appInfo.rectflag == 1) {
			Bitmap appBitmap = loadAppIcon(appInfo, width, height);
			if (appBitmap != null) {
				saveBitmapAsync(appInfo.toString(), appBitmap);
				cacheAppBitmap(appInfo, appBitmap);
				bitmap = appBitmap;
			} else {
				bitmap = iconLoader.loadIcon(resId, appContext, 0);
			}
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			synchronized (cacheLock) {
				SoftReference reference = (SoftReference) bitmapCache.get(appInfo.toString());
				if (reference != null) {
					bitmap = (Bitmap) reference.get();
				}
			}

			if (bitmap == null) {
				File cacheDir = getCacheDirectory();
				if (cacheDir == null) {
					return;
				}
				try {
					bitmap = BitmapFactory.decodeFile(cacheDir.getAbsolutePath()
							+ "/" + appInfo.toString());
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						cacheAppBitmap(appInfo, bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap == null) {
					bitmap = iconLoader.loadIcon(resId, appContext, 0);
				}

				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Each put replaces the previous soft reference for the same key.
	 */
	void cacheAppBitmap(IcabAppInfo appInfo, Bitmap bitmap) {
		synchronized (cacheLock) {
			bitmapCache.put(appInfo.toString(), new SoftReference(bitmap));
		}
	}

	public void setSessionListener(SessionListener listener) {
		sessionListener = listener;
	}

	public void setControlListener(ControlListener listener) {
		controlListener = listener;
	}

	public void setScreenListener(ScreenListener listener) {
		screenListener = listener;
	}

	/**
	 * Copies config into viewConfig, then fills a non-positive width or height of the caller's
	 * config with the screen size. With AppConfig.useScreenSize and a config equal to the screen
	 * size, viewConfig's size is divided by the display density and truncated, for example 1280 at
	 * density 2.0 becomes 640.
	 */
	public void applyViewConfig(RemoteSettings config) {
		if (viewConfig == null) {
			viewConfig = new RemoteSettings();
		}
		viewConfig.copyFrom(config);
		setSoundEffectsEnabled(viewConfig.touchSound);

		if ((config.width <= 0) || (config.height <= 0)) {
			config.height = getScreenHeight();
			config.width = getScreenWidth();

		}
		Utils.checkOption(viewConfig);
		if (AppConfig.useScreenSize
				&& config.height == getScreenHeight()
				&& config.width == getScreenWidth()) {
			viewConfig.width = (int) (viewConfig.width / getResources()
					.getDisplayMetrics().density);
			viewConfig.height = (int) (viewConfig.height / getResources()
					.getDisplayMetrics().density);
		}
	}

	public void sendUnicodeKey(short key) {
		if (!isCurrentInvalid()) {
			try {
				nativeICABSendUnicode(connection.handle, key);
			} catch (UnsatisfiedLinkError ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The flag is stored in scrollable: true lets hasScrollableOverflow allow panning, false
	 * blocks it.
	 */
	public void setPaused(boolean isPaused) {
		scrollable = isPaused;
	}

	/**
	 * Decodes a window list and posts each entry as message 2 carrying an IcabAppInfo, then
	 * message 3 at the end, also for a too-short list with offset 1. Byte 0 is skipped; each entry
	 * is a 4-byte big-endian parent handle, a 4-byte handle, a 2-byte name length and that many
	 * GB2312 bytes. An entry starts only while at least 10 bytes remain, and a name longer than
	 * the rest ends the loop.
	 */
	public void parseAppList(byte[] data, int offset, int windowHandle) {
		if (isCurrentInvalid() || data == null) {
			return;
		}

		short left = 0;
		short top = 0;
		short right = 0;
		short bottom = 0;
		int dataIndex = 0;
		int appIndex = 0;

		// With offset 1 the list starts with a big-endian rectangle for the first entry.
		if (offset == 1) {
			if (data.length < 9) {
				uiHandler.sendEmptyMessage(3);
				return;
			}
			left = (short) (data[1] << 8 & 0xFF00 | data[2] & 0xFF);
			top = (short) (data[3] << 8 & 0xFF00 | data[4] & 0xFF);
			right = (short) (data[5] << 8 & 0xFF00 | data[6] & 0xFF);
			bottom = (short) (data[7] << 8 & 0xFF00 | data[8] & 0xFF);
			dataIndex = 9;
		} else {
			dataIndex = 1;
		}

		// Example: with offset 0 and 15 bytes, one entry starts at byte 1; a name length of 4
		// leaves exactly bytes 11 to 14, so the name is read and the loop ends with nothing left.
		while (data.length - dataIndex >= 10) {
			IcabAppInfo appInfo = new IcabAppInfo();
			appInfo.index = appIndex++;
			appInfo.nResID = windowHandle;
			appInfo.icabInstance = connection.handle;
			int high = dataIndex++;
			// ~0xffffff is 0xFF000000, keeping only the top byte; the mask after each shift stops
			// the sign extension of the signed byte from spreading into other bytes.
			appInfo.appParhandle = (data[high] << 24 & ~0xffffff);
			int high2 = dataIndex++;
			appInfo.appParhandle = (appInfo.appParhandle | (data[high2] << 16 & 0xff0000));
			int high3 = dataIndex++;
			appInfo.appParhandle = (appInfo.appParhandle | (data[high3] << 8 & 0xff00));
			int low = dataIndex++;
			appInfo.appParhandle = (appInfo.appParhandle | (data[low] << 0 & 0xff));

			int high4 = dataIndex++;
			appInfo.apphandle = (data[high4] << 24 & ~0xffffff);
			int high5 = dataIndex++;
			appInfo.apphandle = (appInfo.apphandle | (data[high5] << 16 & 0xff0000));
			int high6 = dataIndex++;
			appInfo.apphandle = (appInfo.apphandle | (data[high6] << 8 & 0xff00));
			int low2 = dataIndex++;
			appInfo.apphandle = (appInfo.apphandle | (data[low2] << 0 & 0xff));

			int high7 = dataIndex++;
			int low3 = (data[high7] << 8 & 0xff00 | data[dataIndex++] & 0xFF);
			if (low3 > data.length - dataIndex) {
				break;
			}

			try {
				String appName = new String(data, dataIndex, low3, "GB2312");
				dataIndex += low3;
				appInfo.appName = appName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the first entry gets the rectangle and rectflag 1; resetting offset gives later
			// entries rectflag 0. Negative coordinates become 0.
			if (offset == 1) {
				appInfo.rectflag = 1;
				appInfo.left = left > 0 ? left : 0;
				appInfo.top = top > 0 ? top : 0;
				appInfo.right = right > 0 ? right : 0;
				appInfo.bottom = bottom > 0 ? bottom : 0;
				offset = 0;
			} else {
				appInfo.rectflag = 0;
			}
			Message message = uiHandler.obtainMessage(2);
			message.obj = appInfo;
			uiHandler.sendMessage(message);
		}
		uiHandler.sendEmptyMessage(3);
	}

	/**
	 * True when any listed channel answers 0 to launchResourceQuery for appId; connectionLock is
	 * held across all native queries.
	 */
	public boolean checkConnectionOk(int appId) {
		boolean result = false;
		synchronized (connectionLock) {
			int size = connections.size();
			for (int i = 0; i < size; i++) {
				ChannelRecord connection = (ChannelRecord) connections.get(i);
				int status = launchResourceQuery(
						connection.handle,
						appId,
						viewConfig.width,
						viewConfig.height,
						16,
						viewConfig.highColor ? 1 : 0);
				if (status == 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Stores the session id and one key/value pair, then connects like connectToProcess; a null
	 * value leaves hasLaunchArgs unchanged.
	 */
	public boolean connectWithArgs(Context context, int sessionId, int resourceId,
			String key, String value) {
		appContext = context;
		this.sessionId = sessionId;
		if (value != null) {
			launchValues.add(value);
			launchKeys.add(key);
			hasLaunchArgs = true;
		}
		return connectToProcess(resourceId);
	}

	/**
	 * hasLaunchArgs is cleared so the global session is used; an empty or null target goes to
	 * connectToProcess, any other to the ibox path.
	 */
	public boolean connectToTarget(Context context, int processId, String target) {
		appContext = context;
		hasLaunchArgs = false;
		if (TextUtils.isEmpty(target)) {
			return connectToProcess(processId);
		} else {
			return connectLoginTarget(target);
		}
	}

	public boolean sendText(CharSequence text) {
		if (keyboardEngine != null) {
			keyboardEngine.send(text);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reuses mainConnection when resumeConnection accepts it and opens the target on it. Otherwise
	 * a new record becomes both mainConnection and connection and a ConnectThread connects it, and
	 * true is returned without waiting.
	 */
	public boolean connectLoginTarget(String target) {
        Logger.info(TAG,"Connect");
		boolean result = true;
		connectTarget = target;
		if (resumeConnection(mainConnection)) {
			result = connectToHostAndRestore();
		} else {
			mainConnection = new ChannelRecord(this);
			connection = mainConnection;
			connection.isIbox = true;
			connection.context = appContext;
			startConnectThread();
		}
		return result;
	}

	/**
	 * Null when the library is missing.
	 */
	public int[] getScanCodes(char ascii) {
		int[] result;
		try {
			result = nativeICABScancodeForAscii(ascii);
			return result;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return null;
		}
	}

	int couldLaunchNative(int handle, int resId) {
		int result;
		try {
			result = nativeICABCouldLaunchResource(handle, resId);
		} catch (UnsatisfiedLinkError e) {
			result = errorCode;
		}
		return result;
	}

	/**
	 * The canvas receives the bitmap only when it is usable; exceptions are printed.
	 */
	void refreshBitmapToView() {
		try {
			if (remoteCanvas != null && screenBitmap != null
					&& !screenBitmap.isRecycled()) {
				remoteCanvas.setScreen(screenBitmap, viewConfig, this);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * The first two values are not used; a new thread runs ErrorTextLookupTask with value.
	 */
	public void startBackgroundRequest(int unused1, int unused2, int value) {
		if (!isCurrentInvalid()) {
			try {
				new Thread(new ErrorTextLookupTask(this, value)).start();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inflates the indicator once, then centres it on the point multiplied by the canvas scale and
	 * plays a 0.7 to 1.0 scale. Example: point 200,100 at scale 1.5 with a 40 px indicator gives
	 * margins 280 and 130.
	 */
	public void showTouchIndicator(Point point) {
		int halfSize = getResources().getDimensionPixelSize(DimenIds.touchIndicatorSize) / 2;
		if (cursorLayout == null) {
			cursorLayout = View.inflate(appContext, LayoutRes.cursorLayout, null);
			cursorImage = (ImageView) cursorLayout.findViewById(IdRes.cursorImage);
			addView(cursorLayout, new FrameLayout.LayoutParams(halfSize * 2, halfSize * 2));
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorLayout.getLayoutParams();
		params.leftMargin = (int) (point.x * getScale() - halfSize);
		params.topMargin = (int) (point.y * getScale() - halfSize);
		cursorLayout.setLayoutParams(params);
		animateView(cursorImage, 0.7F, 1.0F, 0.7F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
	}

	public void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	public void activateApp(IcabAppInfo appInfo) {
		activateWindowNative(appInfo.appParhandle, appInfo.apphandle);
		appListener.onAppActivated(appInfo);
	}

	/**
	 * Turning on hides the tap target and draws the cursor at 0,0; turning off also disables the
	 * magnifier and hides the overlay. The pulse animation starts whenever the overlay ends up
	 * shown, and exceptions are printed and ignored.
	 */
	public void setCursorMode(boolean enabled) {
		try {
			if (viewConfig != null) {
				viewConfig.cursorMode = enabled;
			}
			viewConfig.cursorHidden = !enabled;
			if (enabled) {
				cursorImageView.setVisibility(View.INVISIBLE);
				drawCursor(new Rect(0, 0, 50, 50), new Point(0, 0));
			} else {
				setMagnifierEnabled(false);
				surfaceView.setVisibility(View.INVISIBLE);
			}
			if (surfaceView.isShown()) {
				startCursorAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The threshold default here is AppConfig.cabRollSpeed, as for a pending reload in
	 * sendMouseEvent and for the wheel-speed dialog.
	 */
	boolean connectToProcess(int resourceId) {
		// Searches the shared channels for one that can launch the resource and reuses it;
		// otherwise a new record is connected on a ConnectThread and true is returned without
		// waiting. On reuse the result is whether the launch request returned 0, and in
		// MODE_SESSION the process is announced closed and tracked.
		processId = resourceId;
		mouseEventThreshold = new CustomSetInfo(appContext).GetIntValue("" + resourceId,
				AppConfig.cabRollSpeed);
		ChannelRecord record = null;
		int found;
		synchronized (connectionLock) {
			int size = connections.size();
			int index = 0;
			// record keeps the last one examined, so found, not record, tells whether a match
			// exists.
			while (true) {
				if (index >= size) {
					found = 0;
					break;
				}
				record = (ChannelRecord) connections.get(index);
				if (launchResourceQuery(record.handle, processId, viewConfig.width,
						viewConfig.height, 16, viewConfig.highColor ? 1 : 0) == 0) {
					found = 1;
					break;
				}
				index++;
			}
		}
		boolean result;
		if (found == 1 && record != null && resumeConnection(record)) {
			result = isLaunchReady();
			if (processMode == MODE_SESSION) {
				closeAndTrackProcess(resourceId);
			}
		} else {
			connection = new ChannelRecord(this);
			connection.context = appContext;
			startConnectThread();
			result = true;
		}
		return result;
	}

	void refreshMagnifier() {
		if (viewConfig.magnifier) {
			moveCursorTo(remoteCanvas.getCursorPosition());
		}
	}

	void showStringToast(int resId) {
		showToast(getContext().getString(resId));
	}

	/**
	 * Only x is replaced; y is not used.
	 */
	public void setCaretX(int x, int y) {
		Point point = remoteCanvas.getCaretPoint();
		point.x = x;
		remoteCanvas.setCaretPoint(point);
	}

	public void setMagnifierEnabled(boolean enabled) {
		if (viewConfig != null) {
			viewConfig.magnifier = enabled;
		}
	}

	/**
	 * Maps a button name to a scan code for the keyboard engine, with true for cut, copy, paste,
	 * cancel, select all and save and false for the rest. Unknown names do nothing, and true is
	 * returned even without a keyboard engine.
	 */
	public boolean sendShortcut(String name) {
		if (keyboardEngine != null) {
			if (name.compareTo("btn_shortcut_cut") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 45);
			} else if (name.compareTo("btn_shortcut_copy") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 46);
			} else if (name.compareTo("btn_shortcut_paste") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 47);
			} else if (name.compareTo("btn_shortcut_cancel") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 44);
			} else if (name.compareTo("btn_shortcut_secletall") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 30);
			} else if (name.compareTo("btn_shortcut_tab") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 15);
			} else if (name.compareTo("btn_shortcut_esc") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 1);
			} else if (name.compareTo("btn_shortcut_del") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 83);
			} else if (name.compareTo("btn_shortcut_f1") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 59);
			} else if (name.compareTo("btn_shortcut_f2") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 60);
			} else if (name.compareTo("btn_shortcut_f3") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 61);
			} else if (name.compareTo("btn_shortcut_f4") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 62);
			} else if (name.compareTo("btn_shortcut_f5") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 63);
			} else if (name.compareTo("btn_shortcut_f6") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 64);
			} else if (name.compareTo("btn_shortcut_f7") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 65);
			} else if (name.compareTo("btn_shortcut_f8") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 66);
			} else if (name.compareTo("btn_shortcut_f9") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 67);
			} else if (name.compareTo("btn_shortcut_f10") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 68);
			} else if (name.compareTo("btn_shortcut_f11") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 87);
			} else if (name.compareTo("btn_shortcut_f12") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 88);
			} else if (name.compareTo("btn_shortcut_up") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 72);
			} else if (name.compareTo("btn_shortcut_left") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 75);
			} else if (name.compareTo("btn_shortcut_right") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 77);
			} else if (name.compareTo("btn_shortcut_down") == 0) {
				keyboardEngine.shortcut_keyboard_code(false, 80);
			} else if (name.compareTo("btn_shortcut_save") == 0) {
				keyboardEngine.shortcut_keyboard_code(true, 31);
			}
		}
		return true;
	}

	/**
	 * Scroll bars span the canvas, or this view when there is no canvas yet.
	 */
	@Override
	protected int computeHorizontalScrollRange() {
		return remoteCanvas == null ? getWidth() : remoteCanvas.getWidth();
	}

	/**
	 * Each frame of a fling moves to the scroller position through the clamping scrollTo and
	 * schedules another frame until the scroller finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected int computeVerticalScrollRange() {
		return remoteCanvas == null ? getHeight() : remoteCanvas.getHeight();
	}

	/**
	 * Full display width; getScreenHeight below subtracts statusBarHeight from the height.
	 */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	int openIboxNative(String path) {
		int result;
		if (isCurrentInvalid()) {
			result = errorCode;
		} else {
			try {
				result = nativeICABOpenIbox(connection.handle, path);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				result = errorCode;
			}
		}
		return result;
	}

	/**
	 * Values of 0 or less are ignored.
	 */
	public void setZoomPercent(int percent) {
		if (percent > 0) {
			zoomPercent = percent;
		}
	}

	/**
	 * Hides the panel first; scrollBy goes through the clamping scrollTo, then the canvas is told.
	 */
	public void scrollByDelta(int x, int y) {
		setPanelVisible(false);
		scrollBy(x, y);
		if (remoteCanvas != null) {
			remoteCanvas.onScrolled();
		}
	}

	public void setCursorHidden(boolean hidden) {
		if (viewConfig != null) {
			viewConfig.cursorHidden = hidden;
		}
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels - RemoteSettings.statusBarHeight;
	}

	public Bitmap getDefaultIcon(int resId) {
		return iconLoader.loadIcon(resId, getContext(), 0);
	}

	/**
	 * Marks the channel ready and reports connected as false with the standard 800 ms delay. On
	 * success, MODE_SESSION announces the process closed and closes the foreground window; other
	 * modes announce it opened and track it. A failure reaches onLaunchFailed only for this view's
	 * processId.
	 */
	void onLaunchResult(int resId, int result) {
		jniConnected(false);
		if (result == 0) {
			if (processMode == MODE_SESSION) {
				closeAndTrackProcess(resId);
				requestForegroundClose();
			} else {
				sendProcessBroadcast(OPEN_PROCESS_ACTION, resId);
				trackProcess(resId);
			}
		} else if (resId == processId && sessionListener != null) {
			sessionListener.onLaunchFailed();
		}
	}

	public void sendSign(String sign) {
		if (!isCurrentInvalid()) {
			nativeICABSendSign(connection.handle, sign);
		}
	}

	public void pressCtrl(boolean pressed) {
		if (keyboardEngine != null) {
			keyboardEngine.pressCtrl(pressed);
		}
	}

	public int getConnectionHandle() {
		return connection == null ? 0 : connection.handle;
	}

	/**
	 * Adds the id once; duplicates are skipped.
	 */
	void trackProcess(int pid) {
		if (!connection.processIds.contains(pid)) {
			connection.processIds.add(Integer.valueOf(pid));
		}
	}

	public void showErrorMessage(int code, int delayMillis) {
		Context context = getContext();
		postDelayedAction(cylanlib.getSessionErrorStringWithDefault(context, code, context.getString(ResourceIds.errorFormat)),
				delayMillis);
	}

	public void pressAlt(boolean pressed) {
		if (keyboardEngine != null) {
			keyboardEngine.pressAlt(pressed);
		}
	}

	float getScale() {
		return remoteCanvas.getScale();
	}

	/**
	 * The id is tracked as well as announced closed, so closing the session announces it closed
	 * again.
	 */
	void closeAndTrackProcess(int pid) {
		sendProcessBroadcast(CLOSE_PROCESS_ACTION, pid);
		trackProcess(pid);
	}

	public void sendKeyboardNative(int flags, int scanCode) {
		if (!isCurrentInvalid()) {
			try {
				nativeICABSendKeyboard(connection.handle, flags, scanCode);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	public void pressWin(boolean pressed) {
		if (keyboardEngine != null) {
			keyboardEngine.pressWin(pressed);
		}
	}

	/**
	 * Integer.valueOf makes this remove(Object); remove(int) would delete by index.
	 */
	void untrackProcess(int pid) {
		sendProcessBroadcast(CLOSE_PROCESS_ACTION, pid);
		connection.processIds.remove(Integer.valueOf(pid));
	}

	/**
	 * Registers this view with the proxy manager under the handle, marks the record CONNECTED and
	 * posts ConnectStartTask. The finally block runs even after the early return on failure, so
	 * message 6 with the record is always rescheduled 10 s later, with arg1 0 when reconnecting
	 * and 1 otherwise; jniConnected cancels it when a listener is set.
	 */
	void connectToServer(boolean reconnecting) {
		int flag = 1;
		try {
			if (!ProxyManager.getConnManager().addConn(new ProxyConnection(this), connection.handle)) {
				throw new Exception("failed to add Connection list,please checkout!");
			}
			connection.status = ConnectionStatus.CONNECTED;
			uiHandler.post(new ConnectStartTask(this, reconnecting));
		} catch (Exception e) {
			return;
		} finally {
			uiHandler.removeMessages(6);
			Message message = uiHandler.obtainMessage(6, reconnecting ? 0 : flag, 0, connection);
			uiHandler.sendMessageDelayed(message, 10000L);
		}
	}

	public boolean isCursorMode() {
		return viewConfig != null ? viewConfig.cursorMode : false;
	}

	/**
	 * Turns the native string id into text; any exception gives the default error text.
	 */
	public String getErrorString(int code) {
		String message;
		try {
			message = cylanlib.getStringResource(getContext(), nativeICABGetErrorString(code));
		} catch (Exception e) {
			message = cylanlib.getDefaultErrorText(getContext());
		}
		return message;
	}

	public void hideCursor() {
		if (surfaceView != null) {
			surfaceView.setVisibility(View.INVISIBLE);
		}
		if (cursorImageView != null) {
			cursorImageView.clearAnimation();
			cursorImageView.setVisibility(View.GONE);
		}
		hideKeyboard();
	}

	/**
	 * In cursor mode the listener always gets true; a null viewConfig throws, and the exception is
	 * swallowed.
	 */
	public void notifyScreenState(boolean state) {
		try {
			if (screenListener != null) {
				if (viewConfig.cursorMode) {
					screenListener.onInputStateChanged(true);
				} else {
					screenListener.onInputStateChanged(state);
				}
			}
		} catch (Exception e) {
		}
	}

	public void restoreCursorMode() {
		if (viewConfig != null && viewConfig.cursorMode && surfaceView != null && !surfaceView.isShown()) {
			setCursorMode(viewConfig.cursorMode);
		}
	}

	/**
	 * Native callback allocating the screen: format 0 gives RGB_565, 1 gives ARGB_8888, any other
	 * value null. On OutOfMemoryError a toast is shown, the listener hears onConnectionLost, and
	 * null is returned. updateRect copies pixels only into ARGB_8888 buffers.
	 */
	public Bitmap jniCallbackOnCreateScreen(int format, int width, int height) {
		Bitmap bitmap = null;
		try {
			if (format == 0) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			} else if (format == 1) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			showStringToast(ResourceIds.outOfMemory);
			notifyDisconnected();
		}
		return bitmap;
	}

	/**
	 * Cancels a pending keyboard show (message 9) before the close task is posted.
	 */
	public void jniCloseKeyboard() {
		uiHandler.removeMessages(9);
		if (keyboardEngine != null) {
			uiHandler.post(new CloseKeyboardTask(this));
		}
	}

	public void jniCloseProcess(int pid, int state) {
	}

	/**
	 * Marks the channel ready, which lets requestForegroundClose call the library, then reports
	 * with an 800 ms delay.
	 */
	void jniConnected(boolean connected) {
		connection.channelReady = true;
		jniConnected(connected, 800L);
	}

	/**
	 * On success the channel becomes launchable, USB forwarding is reset for this handle, and
	 * either the ibox target is opened or the process is launched. With launch args, up to four
	 * pairs are sent, missing ones as empty strings and further ones dropped, and the lists are
	 * cleared. A set sessionListener then gets ConnectedNotifier after delay ms and message 6 is
	 * cancelled, except when the early return below is taken.
	 */
	public void jniConnected(boolean connected, long delay) {
		if (connected) {
			connection.launchable = true;
			if (USBIPService.mManager != null) {
				USBIPService.Reset(USBIPService.mManager, connection.context, connection.handle);
			}
			if (connection.isIbox) {
				connectToHostAndRestore();
			} else {
				if (isCurrentInvalid() || !connection.launchable) {
					return;
				}
				if (hasLaunchArgs) {
					String key1;
					if (launchKeys.size() > 0) {
						key1 = (String) launchKeys.get(0);
					} else {
						key1 = "";
					}
					String key2 = launchKeys.size() > 1 ? (String) launchKeys.get(1) : "";
					String key3 = launchKeys.size() > 2 ? (String) launchKeys.get(2) : "";
					String key4 = launchKeys.size() > 3 ? (String) launchKeys.get(3) : "";
					String value1;
					if (launchValues.size() > 0) {
						value1 = (String) launchValues.get(0);
					} else {
						value1 = "";
					}
					String value2 = launchValues.size() > 1 ? (String) launchValues.get(1) : "";
					String value3 = launchValues.size() > 2 ? (String) launchValues.get(2) : "";
					String value4 = launchValues.size() > 3 ? (String) launchValues.get(3) : "";
					Logger.info(TAG, key1 + processId);
					Logger.info(TAG, value1);
					// processId is sent both narrowed to a short as the resource id and as an int.
					nativeICABChannelRequestLaunchTo(connection.handle, (short) processId, processId,
							key1, value1, key2, value2, key3, value3, key4, value4);
					launchValues.clear();
					launchKeys.clear();
				} else {
					isLaunchReady();
				}
			}
		}
		if (sessionListener != null) {
			uiHandler.removeMessages(6);
			uiHandler.postDelayed(new ConnectedNotifier(this, connected), delay);
		}
	}

	/**
	 * Adopts the native screen bitmap and stores its config and size in the record, so
	 * recreateBitmap can rebuild an identical buffer; after destroy the bitmap is recycled at once
	 * instead.
	 */
	protected void jniOncreateBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			screenBitmap = bitmap;
			connection.bitmapConfig = screenBitmap.getConfig();
			connection.width = screenBitmap.getWidth();
			connection.height = screenBitmap.getHeight();
			if (recycleOnDestroy) {
				recycleIfUnused(screenBitmap);
			} else {
				refreshBitmapToView();
			}
		}
	}

	public void jniOpenProcess(int pid, int state) {
	}

	/**
	 * With auto-show on and no network-connected pause pending, the keyboard is posted after 1 s
	 * with y shifted by getDimensionOffset, or ShowKeyboardTask gets the raw point after 100 ms
	 * while this view is not shown. Otherwise only the caret is moved.
	 */
	public void jniShowKeyboard(int x, int y) {
		Log.i("ICAB", "1y=" + y);
		if (viewConfig.autoShowKeyboard && !networkAvailable) {
			if (isShown()) {
				postKeyboardShow(x, getDimensionOffset(y, true), 1000);
			} else {
				uiHandler.postDelayed(new ShowKeyboardTask(this, x, y), 100L);
			}
		} else {
			Point point = new Point(x, getDimensionOffset(y, true));
			remoteCanvas.setCaretPoint(point);
		}
	}

	/**
	 * sessionListener must be set.
	 */
	public void notifySessionEvent(int event) {
		sessionListener.onEvent(event);
	}

	/**
	 * Rebuilds the screen buffer from the size and config stored by jniOncreateBitmap when the old
	 * one is gone, hands it to the library and the canvas, then resumes output and requests a full
	 * refresh so it gets filled. Returns false after OutOfMemoryError, with toast and
	 * onConnectionLost, or another exception before the refresh, and true once USB forwarding has
	 * been reset.
	 */
	public boolean recreateBitmap() {
		boolean result = false;
		try {
			if (isBitmapUnusable(screenBitmap)) {
				screenBitmap = Bitmap.createBitmap(connection.width, connection.height,
						connection.bitmapConfig);
			}
			setScreenBuffer(screenBitmap);
			refreshBitmapToView();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			showStringToast(ResourceIds.outOfMemory);
			notifyDisconnected();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		networkAvailable = false;
		resumeScreenOutput();
		requestScreenRefresh();
		try {
			if (USBIPService.mManager != null) {
				USBIPService.Reset(USBIPService.mManager, connection.context, connection.handle);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hides the keyboard and, in MODE_SESSION, closes the foreground window. With a connected
	 * network it detaches USB forwarding and, for a CONNECTED channel, stops painting and detaches
	 * the screen buffer; networkAvailable then keeps jniShowKeyboard from opening the keyboard
	 * until recreateBitmap clears it. Without a network only a toast is shown.
	 */
	public void pauseView() {
		hideKeyboard();
		if (processMode == MODE_SESSION) {
			requestForegroundClose();
		}
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
			networkAvailable = true;
			try {
				if (USBIPService.mManager != null) {
					USBIPService.Reset(USBIPService.mManager, null, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null && connection.status == ConnectionStatus.CONNECTED) {
				nativeICABStopPaint();
				setScreenBuffer((Bitmap) null);
				if (isCurrentInvalid()) {
				}
			}
		} else {
			showStringToast(ResourceIds.networkUnavailable);
		}
	}

	public void minimizeAll() {
		if (!isCurrentInvalid()) {
			try {
				nativeICABChannelRequestMinimalAll(connection.handle);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts message 9 at once with 65535 for both coordinates.
	 */
	public boolean showKeyboard() {
		return postKeyboardShow(65535, 65535, 0);
	}

	public native int nativeICABChannelRequestLaunchTo(int connectionId, short resId, int processId, String key1,
			String value1, String key2, String value2, String key3, String value3, String key4, String value4);

	/**
	 * Scrolls vertically so that scrollY becomes the listener's offsetY, within the clamp of
	 * scrollTo.
	 */
	public void scrollToKeyboard() {
		scrollByDelta(0, keyboardChangeListener.offsetY - getScrollY());
	}

	/**
	 * Builds the children in z order: the canvas, the tap target image above it, then the keyboard
	 * engine view, and gives viewConfig its defaults; above API 13 drawing uses a software layer.
	 * onFinishInflate runs only for views inflated from XML, so views built in code get none of
	 * these children.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		try {
			if (Build.VERSION.SDK_INT > 13) {
				setLayerType(LAYER_TYPE_SOFTWARE, null);
			}
			viewConfig = new RemoteSettings();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			remoteCanvas = new RemoteCanvasView(context);
			remoteCanvas.setLayoutParams(params);
			remoteCanvas.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
			addView(remoteCanvas);
			cursorImageView = new ImageView(context);
			cursorImageView.setFocusable(false);
			cursorImageView.setImageResource(DrawableRes.cursorTarget);
			cursorImageView.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams cursorParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			cursorParams.gravity = Gravity.LEFT | Gravity.TOP;
			cursorImageView.setLayoutParams(cursorParams);
			addView(cursorImageView);
			keyboardEngine = new CyKeyboardEngine(context);
			keyboardEngine.initEditText(context, this);
			keyboardChangeListener = new KeyboardChangeListener(this);
			keyboardEngine.onKeyboardChangeListener = keyboardChangeListener;
			addView(keyboardEngine);
			remoteCanvas.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once a gesture is claimed, MOVE events are taken directly. Otherwise touches go to the
	 * children unless the canvas overflows or three fingers are down. DOWN records the position
	 * and is claimed only while a fling is still running; a move beyond touchSlop on either axis
	 * claims the gesture, and UP or CANCEL releases it. DOWN also reaches the gesture detector
	 * here, because onTouchEvent may not see it when a child takes the touch.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = true;
		int action = event.getAction() & 0xff;
		if (action != MotionEvent.ACTION_MOVE || !intercepting) {
			if (!hasScrollableOverflow() && event.getPointerCount() != 3) {
				intercepting = false;
				intercept = false;
			} else {
				float y = event.getY();
				float x = event.getX();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						lastTouchY = y;
						lastTouchX = x;
						if (scroller.isFinished()) {
							intercept = false;
						}
						intercepting = intercept;
						try {
							gestureHandler.onTouchEvent(event);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_POINTER_UP:
						intercepting = false;
						break;
					case MotionEvent.ACTION_MOVE: {
						int yDiff = (int) Math.abs(y - lastTouchY);
						int xDiff = (int) Math.abs(x - lastTouchX);
						if (yDiff <= touchSlop && xDiff <= touchSlop) {
							break;
						}
						intercepting = true;
						break;
					}
					default:
						break;
				}
				intercept = intercepting;
			}
		}
		return intercept;
	}

	/**
	 * Re-applies the scroll through the clamping scrollTo, so a layout that makes the view larger
	 * pulls the offset back inside the canvas.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scrollTo(getScrollX(), getScrollY());
	}

	/**
	 * Reports the channel ready; when switching failed, the process is untracked, announced closed
	 * and launched again.
	 */
	public void onSwitchProcessBack(int result) {
		jniConnected(false);
		if (result != 0) {
			connection.processIds.remove(Integer.valueOf(processId));
			sendProcessBroadcast(CLOSE_PROCESS_ACTION, processId);
			launchResource((short) processId, processId);
		}
	}

	/**
	 * Every event first goes to the gesture detector and the canvas's touch handler. Panning
	 * applies when the canvas overflows or three fingers are down, except for a DOWN with edge
	 * flags; two-finger events are only marked handled. One- and three-finger moves pan by the
	 * finger delta within the canvas edges, and a fast UP flings opposite to the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		try {
			gestureHandler.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (remoteCanvas != null) {
			remoteCanvas.touchHandler.onTouchEvent(event);
		}
		int action = event.getAction() & 0xff;
		if ((action != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0)
				&& (hasScrollableOverflow() || event.getPointerCount() == 3)) {
			if (event.getPointerCount() == 2) {
				handled = true;
			} else {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(event);
				float y = event.getY();
				float x = event.getX();
				int scrollX = getScrollX();
				int scrollY = getScrollY();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (!scroller.isFinished()) {
							scroller.abortAnimation();
						}
						lastTouchY = y;
						lastTouchX = x;
						break;
					case MotionEvent.ACTION_UP: {
						// Velocity is in px per second, capped at maxFlingVelocity; a fling starts
						// when |vx| + |vy| exceeds minFlingVelocity. Example: with a minimum of
						// 150, vx 100 and vy 80 sum to 180 and fling to -100,-80.
						VelocityTracker tracker = velocityTracker;
						tracker.computeCurrentVelocity(1000, maxFlingVelocity);
						int xVelocity = (int) tracker.getXVelocity();
						int yVelocity = (int) tracker.getYVelocity();
						if (Math.abs(xVelocity) + Math.abs(yVelocity) > minFlingVelocity) {
							flingScroll(-xVelocity, -yVelocity);
						}
						if (velocityTracker != null) {
							velocityTracker.recycle();
							velocityTracker = null;
						}
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						int deltaX = (int) (lastTouchX - x);
						int moveY = (int) (lastTouchY - y);
						int deltaY = 0;
						lastTouchX = x;
						lastTouchY = y;
						// Left moves stop at scroll 0: at scrollX 30, a delta of -50 becomes -30.
						if (deltaX < 0) {
							if (scrollX < 0 || scrollX + deltaX < 0) {
								deltaX = -scrollX;
							}
						} else if (deltaX > 0) {
							// Right moves are limited to the canvas beyond the right edge.
							// Example: canvas 1920, view 1280 without padding and scrollX 600
							// leave 40, so a delta of 100 becomes 40.
							int visibleRight = getWidth() - getPaddingRight();
							int remaining = remoteCanvas.getWidth() - getScrollX() - visibleRight;
							if (remaining > 0) {
								deltaX = Math.min(remaining, deltaX);
							} else {
								deltaX = 0;
							}
						}
						// Same limits vertically; a downward move with nothing left below keeps
						// deltaY at 0.
						if (moveY < 0) {
							if (scrollY < 0 || scrollY + moveY < 0) {
								deltaY = -scrollY;
							} else {
								deltaY = moveY;
							}
						} else if (moveY > 0) {
							int visibleBottom = getHeight() - getPaddingBottom();
							int remaining = remoteCanvas.getHeight() - getScrollY() - visibleBottom;
							if (remaining > 0) {
								deltaY = Math.min(remaining, moveY);
							}
						} else {
							deltaY = moveY;
						}
						if (deltaY == 0 && deltaX == 0) {
							break;
						}
						scrollBy(deltaX, deltaY);
						break;
					}
					default:
						break;
				}
				handled = true;
			}
		}
		// A DOWN beside the canvas is taken too, so that the gesture handlers get its release.
		return handled || action == MotionEvent.ACTION_DOWN;
	}

	/**
	 * The pending show (message 9) is cancelled first, so a delayed show cannot reopen the
	 * keyboard.
	 */
	public boolean hideKeyboard() {
		uiHandler.removeMessages(9);
		return keyboardEngine != null ? keyboardEngine.KeyboardHandler(false) : false;
	}

	public void resetCanvas() {
		if (remoteCanvas != null) {
			remoteCanvas.resetView();
		}
	}

	public void adjustCaret() {
		if (remoteCanvas != null) {
			Point point = remoteCanvas.getCaretPoint();
			remoteCanvas.moveCaretTo(new Point(point.x, getDimensionOffset(point.y, false)));
		}
	}

	public RemoteSettings getViewConfig() {
		return viewConfig;
	}

	/**
	 * Every scroll, including scrollBy and the fling in computeScroll, is clamped with
	 * clampScrollAmount; without a canvas scrolling is ignored, and an unchanged result skips
	 * super.scrollTo.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (remoteCanvas != null) {
			int clampedX = clampScrollAmount(x, getWidth() - getPaddingRight() - getPaddingLeft(),
					remoteCanvas.getWidth());
			int clampedY = clampScrollAmount(y, getHeight() - getPaddingBottom() - getPaddingTop(),
					remoteCanvas.getHeight());
			if (clampedX != getScrollX() || clampedY != getScrollY()) {
				super.scrollTo(clampedX, clampedY);
			}
		}
	}

	public void showInputMethodPicker() {
		((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
	}

	/**
	 * Native callback for a changed region: rebuilds the buffer when needed, has the library copy
	 * pixels only into an ARGB_8888 buffer, and invalidates that rectangle of the canvas. Example:
	 * 10,20,100,50 invalidates Rect(10,20,110,70).
	 */
	public void updateRect(int x, int y, int width, int height) {
		try {
			if (screenBitmap == null || screenBitmap.isRecycled()) {
				Logger.info(TAG, "updateRect when mBitmap recyled!");
				recreateBitmap();
			}
			if (screenBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
				nativeICABCopyPixels(connection.handle, screenBitmap, x, y, width, height);
			}
			remoteCanvas.invalidateRegion(new Rect(x, y, x + width, y + height));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queued handler work is kept when a message 7 is pending and dropped otherwise. The screen is
	 * saved as desktop<processId>.png, the pattern loadAppIcon reads with nResID, then recycled,
	 * and the keyboard engine and canvas are released. recycleOnDestroy is set in finally, even
	 * after an exception, so bitmaps arriving later are recycled.
	 */
	public void destroy() {
		try {
			if (!uiHandler.hasMessages(7)) {
				uiHandler.removeCallbacksAndMessages(null);
			}
			saveBitmapToCache(screenBitmap, "desktop" + processId);
			recycleIfUnused(screenBitmap);
			if (keyboardEngine != null) {
				keyboardEngine.onDestory();
				keyboardEngine = null;
				keyboardChangeListener = null;
			}
			remoteCanvas.release();
			if (surfaceView != null && surfaceView.isShown()) {
				surfaceView.setVisibility(View.INVISIBLE);
				surfaceView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			recycleOnDestroy = true;
		}
	}

	/**
	 * Opens the target stored by connectLoginTarget when the channel is launchable and returns
	 * false only when that call is non-zero; while not launchable it does nothing and returns
	 * true.
	 */
	boolean connectToHostAndRestore() {
		boolean result = true;
		if (connection.launchable) {
			Logger.info(TAG, "ICABLaunchIbox:" + connectTarget);
			if (openIboxNative(connectTarget) != 0) {
				result = false;
			}
		} else {
			Logger.info(TAG, "ICABLaunchIbox:unlaunchable:" + connectTarget);
		}
		return result;
	}

	/**
	 * The library lost the channel (the network went away): the session is closed, and the screen
	 * asks to keep the conversation. A channel the app closed itself is invalid already.
	 */
	public void reportDisconnected() {
		if (!isCurrentInvalid()) {
			closeSessionFor(this);
		}
	}

	public boolean isConnecting() {
		return connection != null && connection.status == ConnectionStatus.CONNECTING;
	}

	/**
	 * Pointer events of the gesture code (GestureHandler). pointerState is 2 from startDrag until
	 * a button-up event (button flag without the down flag) is sent.
	 */
	public void sendPointerEvent(int flags, int x, int y) {
		sendMouseEvent(flags, x, y);
		// Example: 0x1000 (a button bit, no down bit) clears pointerState and 0x9000 keeps it. The
		// state is cleared even when sendMouseEvent sent nothing.
		if ((flags & POINTER_FLAG_DOWN) == 0 && (flags & POINTER_BUTTONS) != 0) {
			pointerState = 0;
		}
	}

	/**
	 * A long press: the pointer moves to the point and a drag or right click follows on release.
	 */
	public void startDrag(Point point) {
		// A move event is never a wheel type, so sendMouseEvent sends it without throttling.
		pointerState = 2;
		sendMouseEvent(POINTER_FLAG_MOVE, point.x, point.y);
	}

	/**
	 * Whether the pointer is shown: kept in the settings (cursorHidden) and drawn by the canvas.
	 */
	public void setCursorVisible(boolean visible) {
		// The canvas is invalidated so it redraws with the new cursorHidden setting.
		setCursorHidden(!visible);
		if (remoteCanvas != null) {
			remoteCanvas.invalidate();
		}
	}

	/**
	 * Removes the target image that showCursorAt put at a tap.
	 */
	public void clearFocusRect() {
		if (cursorImageView != null) {
			cursorImageView.clearAnimation();
			cursorImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Horizontal wheel at a remote point, steps notches (negative to the left).
	 */
	public void sendHorizontalWheel(int x, int y, int steps) {
		// Goes through the static scrollHorizontally, which passes the four values in this order
		// to nativeICABHScroll.
		if (!isCurrentInvalid()) {
			try {
				scrollHorizontally(this, connection.handle, x, y, steps);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}
	}
}
