/*
 * Hosts a remote desktop session. onCreate looks up the views and copies the global desktop
 * settings into a RemoteSettings object for the CyRemoteView. It then connects either to a
 * resource id and path taken from intent extras, or with parameters from a data URI sent by
 * another app or a web page. Session setup, connection loss, status changes and login results come
 * back through callbacks, and work from other threads reaches the UI through uiHandler or
 * runOnUiThread. Around the remote view sit a slide-in toolbar that can be dragged when
 * configured, an optional shortcut key panel, and accelerometer-driven orientation flips; the
 * shared remoteSettings.locked flag keeps the lock button, the cursor and the toolbar in step.
 * Closing runs through closeRemote, onConnectionLost or onSessionClosed, which pick the result
 * code and how much to tear down from the intent extras.
 */
package com.talririo.cloud.phone;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.DefaultUser;
import com.talririo.cloud.phone.view.LayoutListenerView;
import com.talririo.cloud.phone.view.MyGallery;
import com.talririo.cloud.services.keepConversition;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.CustomSetInfo;
import com.talririo.ui.MoveMenuBar;
import com.talririo.ui.MyToast;
import com.talririo.ui.SetSeekBarDialog;
import com.talririo.ui.Signature;
import com.talririo.usb.USBIPService;

import java.io.IOException;

import jni.talririo.com.ChannelHeartbtServices;
import jni.talririo.com.CyRemoteView;
import jni.talririo.com.LoginReturn;

import unnamed.AccountState;
import unnamed.AppConfig;
import unnamed.AppListCallback;
import unnamed.AppListListener;
import unnamed.AppListShowAnimatorListener;
import unnamed.AppOpenErrorRunnable;
import unnamed.AppTagClickListener;
import unnamed.AnimationFactory;
import unnamed.ConfirmDialogClickListener;
import unnamed.ControlListener;
import unnamed.DesktopSettings;
import unnamed.DisplayAnimationEndListener;
import unnamed.DragTouchListener;
import unnamed.EditorActionListener;
import unnamed.ExitDialogClickListener;
import unnamed.FinishRunnable;
import unnamed.HandlerCallback;
import unnamed.HidePanelRunnable;
import unnamed.HideAnimationListener;
import unnamed.LaunchStateListener;
import unnamed.LoginCallback;
import unnamed.LoginRunnable;
import unnamed.Logger;
import unnamed.LogoutThread;
import unnamed.MenuHideAnimationListener;
import unnamed.MenuHideAnimatorListener;
import unnamed.MenuShowAnimationListener;
import unnamed.MenuShowAnimatorListener;
import unnamed.MultiLineSelectRunnable;
import unnamed.RemoteSettings;
import unnamed.SeekBarChangeListener;
import unnamed.SignSendThread;
import unnamed.SessionListener;
import unnamed.ScreenListener;
import unnamed.ShortcutClickListener;
import unnamed.ShowPanelRunnable;
import unnamed.SingleLoginCheckListener;
import unnamed.SingleLoginTimeoutRunnable;

/**
 * The activity is its own sensor, click, long-click, handler and remote-view listener, so every
 * callback below works on the same fields. onCreate registers it with the keyboard flag view and
 * with the remote view's session, screen and control setters.
 */
@SuppressLint("NewApi")
public class ICabDisplay extends BaseActivity implements SensorEventListener,
		View.OnClickListener, View.OnLongClickListener, HandlerCallback,
		LaunchStateListener, SessionListener, ControlListener, ScreenListener {

	public static final String TAG = "ICabDisplay";

	/**
	 * Private what codes for uiHandler. The public MSG_ACTION values below go through the same
	 * switch in handleMessage, so all five codes must stay distinct.
	 */
	private static final int MSG_SINGLE_LOGIN = 1, MSG_SINGLE_CLICK = 2,
			MSG_DOUBLE_CLICK = 3;
	public static final String EXTRA_ICON = "icon";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_RES_ID = "resID";
	public static final String EXTRA_USER_KEY = "userKey";
	public static final String EXTRA_SSO_ID = "SsoID";
	public static final String EXTRA_HAND_WRITTEN = "HandWritten";
	/**
	 * RESULT_CLOSE and RESULT_SINGLE_RESET are handed to setResult for the caller. The two
	 * MSG_ACTION codes are public so that other classes can post them to the handler returned by
	 * getUiHandler.
	 */
	public static final int RESULT_CLOSE = 4, MSG_ACTION_GET_FASTLINE = 5,
			MSG_ACTION_JUSTIFY_IN_SCREEN = 6, RESULT_SINGLE_RESET = 100;

	Button shortcutSelectAll, shortcutTab, shortcutEsc, shortcutDel,
			shortcutF1, shortcutF2, shortcutF3, shortcutF4, shortcutF5,
			shortcutF6, shortcutF7, shortcutF8, shortcutF9, shortcutF10,
			shortcutF11;

	/**
	 * Filled only by connectFromIntent or connectFromBrowser. Both methods refuse to log in unless
	 * server, user, password, terminal IP, run folder and run file are all non-null.
	 */
	String serverAddress, username, password;
	public String terminalIp;
	public String runFolder, runFile;
	public int pendingState;
	public ArrayAdapter lineAdapter;

	private CyRemoteView remoteView;
	private View menuParentView, menuView;
	private ImageView menuButton;
	private View imeButton, exitButton;
	private TextView lockText, signatureText;
	private LayoutListenerView keyboardFlagView;

	Button shortcutF12, shortcutUp, shortcutLeft, shortcutRight, shortcutDown,
			shortcutSave, shortcutHideKey;
	Button shortcutHideInput;
	public Button shortcutLock;
	public EditText shortcutInputField;
	Button shortcutInputSend;
	/**
	 * Read in onInputStateChanged to choose switchPanel over the slide animation; that method
	 * clears it when the keyboard hides and, in portrait, when the keyboard shows.
	 */
	public boolean autoRotate;
	protected boolean reconnecting;
	SensorManager sensorManager;
	Sensor accelerometer;
	public float downX;
	public RelativeLayout.LayoutParams menuParams;
	RelativeLayout.LayoutParams dragParams;
	float lastX;
	public float moveX;
	Button shortcutCut, shortcutCopy, shortcutPaste, shortcutCancel;

	/**
	 * Comma-separated alternative server values from the MultiSGALine parameter; connectMultiLine
	 * splits it, and handleMessage indexes it with msg.arg1.
	 */
	String multiSgaLine;

	private View appListView, closeButton, backButton;
	private TextView touchText;
	private View thumbButton;
	private View windowKeyView;
	private View windowInputView;
	private View launchView;

	private MyGallery appGallery;

	private MyToast toast;

	private LoginReturn loginReturn;

	/**
	 * screenWidth is refreshed on each getScreenWidth call. maxLeftMargin, set in
	 * layoutMovableMenu, is the largest left edge that still keeps the whole menu on screen.
	 */
	private int screenWidth, layoutWidth, maxLeftMargin;
	private boolean menuAnimating;
	private CustomSetInfo setInfo;
	private boolean keepConversationFlag = false;
	/**
	 * True only when DesktopSettings.shortcutKeyboard was on at creation. The panel methods do
	 * nothing while it is false, because the key and input windows are looked up only in
	 * initShortcutButtons.
	 */
	private boolean panelEnabled = false;
	/**
	 * Thumbnail size before density scaling. The first app list inflation multiplies both in
	 * place, e.g. 200 at density 2.0 becomes 400. The null check on appListView keeps this from
	 * happening twice.
	 */
	private int thumbWidth = 200, thumbHeight = 200;

	/**
	 * Filled from DesktopSettings in loadRemoteSettings. Its locked flag is the shared lock state,
	 * changed by the lock button, the touch button and onPanelVisibilityChanged.
	 */
	private RemoteSettings remoteSettings = new RemoteSettings();
	private MoveMenuBar menuBar = new MoveMenuBar(this);

	/**
	 * Set in onCreate when the intent carries a data URI. It selects connectFromIntent in connect,
	 * the exitMode branch of the exit button, logout in onDestroy, and the process exit in
	 * closeRemote.
	 */
	private boolean openedByOtherApp = false;
	/**
	 * Read by the exit button only for launches by another app. The default matches none of the
	 * values 1 to 4, so in that case the exit button only clears the input field.
	 */
	public String exitMode = "0";
	public int resId = 0;
	private boolean sensorRegistered = false;
	private boolean isLandscape = false;
	/**
	 * Lossy level written into remoteView.viewConfig. ScreenQualityMode 1 gives 30, 2 gives 75,
	 * and any other value or no value gives 100.
	 */
	public int screenQuality = 100;
	/**
	 * Built with this activity as its callback on the thread that constructs the activity, so
	 * messages sent from worker threads reach handleMessage there. onDestroy empties its queue.
	 */
	private Handler uiHandler = new Handler(this);
	/**
	 * From the HandWritten extra and also copied into remoteView.scrollMode. Value 0 hides the
	 * signature button in onSetupStarted. Value 2 makes that button toggle scrollMode between 0
	 * and 2. Any other value makes it open the Signature screen.
	 */
	public int handWrittenMode = 0;
	public boolean keepMenuOnLaunch = false;
	/**
	 * When the soft keyboard hides, decides in onInputStateChanged between hiding both panels and
	 * playing the slide animation.
	 */
	public boolean keyboardHiddenFlag = false;
	View.OnTouchListener menuTouchListener = new DragTouchListener(this);

	/**
	 * When true, login goes through connectMultiLine instead of a single AccountState.login on
	 * serverAddress.
	 */
	boolean autoDetectLine = false;
	AppListListener galleryListener = new AppListCallback(this);
	public View.OnClickListener menuClickListener = new AppTagClickListener(
			this);

	private Configuration lastConfiguration = null;
	/**
	 * Incremented on each onSetupStarted call.
	 */
	public int launchCount = 0;

	public boolean backPressedFlag = false;
	/**
	 * Lock state saved when the touch button enters touch mode, and restored when it leaves.
	 */
	public boolean lockBeforeTouch = false;

	/**
	 * Registers for accelerometer updates at game rate; these drive onSensorChanged.
	 * sensorRegistered lets onStop unregister and onRestart register again each time the activity
	 * is hidden and shown.
	 */
	private void registerSensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this,
                accelerometer, SensorManager.SENSOR_DELAY_GAME);

		sensorRegistered = true;
	}
	
	/**
	 * A data URI sends the launch through connectFromIntent; otherwise the remote view connects
	 * with the resource id and path extras, which are 0 and null when absent. onCreate calls this
	 * unless keep-conversation is set, in which case onStatusChanged calls it on status 0.
	 */
	private void connect() {
		if (openedByOtherApp) {
			connectFromIntent();
			Logger.log(TAG, "connect isFromOtherApp true");
		} else {
			remoteView.connectToTarget(this, getIntent().getIntExtra(EXTRA_RES_ID, 0),
					getIntent().getStringExtra(EXTRA_PATH));
		}
	}
	
	/**
	 * Runs before onCreate hands remoteSettings to applyViewConfig. Fit-to-screen is true only for
	 * DISPLAY_MODE_AUTO.
	 */
	private void loadRemoteSettings() {
		remoteSettings.autoShowKeyboard = DesktopSettings.autoIme;
		remoteSettings.remoteSound = DesktopSettings.remoteSound;
		remoteSettings.touchSound = DesktopSettings.touchSound;
		remoteSettings.width = DesktopSettings.displayWidth;
		remoteSettings.height = DesktopSettings.displayHeight;
		remoteSettings.portrait = DesktopSettings.portrait;
		remoteSettings.fitToScreen = DesktopSettings.displayMode == DesktopSettings.DISPLAY_MODE_AUTO;
		remoteSettings.lossyLevel = DesktopSettings.imageQuality;

		// 在竖直方向的边上留出状态栏的高度
		if (remoteSettings.portrait) {
			// In portrait the longer side loses the status bar height; in landscape the shorter
			// side does. With a bar of 60, a portrait 1080x1920 becomes 1080x1860, and a landscape
			// 1920x1080 becomes 1920x1020.
			if (remoteSettings.width > remoteSettings.height)
				remoteSettings.width -= RemoteSettings.statusBarHeight;
			else
				remoteSettings.height -= RemoteSettings.statusBarHeight;

		} else if (remoteSettings.width > remoteSettings.height) {
			remoteSettings.height -= RemoteSettings.statusBarHeight;
		} else {
			remoteSettings.width -= RemoteSettings.statusBarHeight;
		}
	}

	/**
	 * Only a login that produced a nonzero session is logged out. The work runs on a separate
	 * LogoutThread, so onDestroy does not block on it.
	 */
	private void logout() {
		if (loginReturn != null && loginReturn.mSession != 0) {
			new LogoutThread(this).start();
		}
	}

	/**
	 * Places the draggable toolbar for the current orientation, keeping one saved position per
	 * orientation in menuBar. A saved position or saved width is applied again; otherwise a
	 * default offset is added to the left margin and then saved. Called from onCreate and on every
	 * configuration change.
	 */
	private void layoutMovableMenu() {
		isOrientationLandscape();
		layoutWidth = getScreenWidth();
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
				.getLayoutParams();
		// Used by the MSG_ACTION_JUSTIFY_IN_SCREEN case to pull a dragged menu back inside the
		// right edge.
		maxLeftMargin = layoutWidth - mLayoutParams.width;
		if (isOrientationLandscape()) {
			if (menuBar.getLayoutParams(true) == null) {

				if (menuBar.getMLayoutParamsWidth(true) != -1) {
					mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
							.getLayoutParams();
					mLayoutParams.leftMargin = menuBar
							.getMLayoutParamsWidth(true);
					menuBar.saveLayoutParams(mLayoutParams, true);
				} else {
					// Default landscape offset is 5/16 of the width after integer division, e.g. a
					// width of 1920 gives 120*5 = 600 pixels.
					mLayoutParams.leftMargin += (layoutWidth / 16) * 5;
					menuParentView.setLayoutParams(mLayoutParams);
					menuBar.saveLayoutParams(
							(RelativeLayout.LayoutParams) menuParentView
									.getLayoutParams(), true);
				}
			} else {
				mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
						.getLayoutParams();
				mLayoutParams.leftMargin = menuBar.getMLayoutParamsWidth(true);
				menuBar.saveLayoutParams(mLayoutParams, true);
			}

		} else {
			if (menuBar.getLayoutParams(false) == null) {
				if (menuBar.getMLayoutParamsWidth(false) != -1) {
					mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
							.getLayoutParams();
					mLayoutParams.leftMargin = menuBar
							.getMLayoutParamsWidth(false);
					menuBar.saveLayoutParams(mLayoutParams, false);

				} else {
					// Default portrait offset is 9/32 of the width, e.g. a width of 1080 gives
					// 33*9 = 297 pixels, since 1080/32 truncates to 33.
					mLayoutParams.leftMargin += (layoutWidth / 32) * 9;
					menuParentView.setLayoutParams(mLayoutParams);
					menuBar.saveLayoutParams(
							(RelativeLayout.LayoutParams) menuParentView
									.getLayoutParams(), false);
				}

			} else {
				mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
						.getLayoutParams();
				mLayoutParams.leftMargin = menuBar.getMLayoutParamsWidth(false);
				menuBar.saveLayoutParams(mLayoutParams, false);
			}
		}
		menuParentView.invalidate();
	}

	/**
	 * Full teardown with session logoff, used for the double-click message. Exceptions are only
	 * logged, so the handler carries on.
	 */
	private void forceClose() {
		try {
			closeRemote(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-cancelable confirmation; ConfirmDialogClickListener handles the positive button, and the
	 * negative button just dismisses. The dialog is skipped when the activity is already
	 * finishing.
	 */
	private void showCloseWarningDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(false);
		// 设置对话框确定按钮
		alertDialogBuilder.setPositiveButton(
				R.string.ICAB_CLOSE_WARNING_BT_POSITIVE,
				new ConfirmDialogClickListener(this));
		alertDialogBuilder.setNegativeButton(
				R.string.ICAB_CLOSE_WARNING_BT_NEGATIVE, null);
		alertDialogBuilder.setTitle(R.string.SHORTCUT_TIP);
		alertDialogBuilder.setMessage(R.string.ICAB_CLOSE_WARNING_COTENT);
		if (!isFinishing())
			alertDialogBuilder.create().show();
	}
	
	/**
	 * Creates one MyToast on first use and reuses it afterwards. Reports the lock state after the
	 * lock button has flipped it.
	 */
	private void showLockToast() {
		if (toast == null)
			toast = new MyToast(this, false);
		toast.setContent(!remoteSettings.locked ? R.string.mytoast_unlock
				: R.string.mytoast_lock);
		toast.show();
	}

	@Override
	public void onViewShifted(View view, int[] beforePos, int[] afterPos) {
		int beforeTop = beforePos[1];
		int afterTop = afterPos[1];
		if (view.getHeight() == 0) {
			return;
		}
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		if (view.getHeight() + beforeTop >= metrics.heightPixels
				&& beforeTop > afterTop) {
			remoteView.scrollToKeyboard();
		}
	}

	/**
	 * These static accessors give other classes, which receive the activity as an argument, access
	 * to private fields and methods.
	 */
	public static CyRemoteView getRemoteView(ICabDisplay activity) {

		return activity.remoteView;
	}

	/**
	 * Stores the login result and returns it unchanged, so a caller can assign and use it in one
	 * expression.
	 */
	public static LoginReturn setLoginReturn(ICabDisplay activity,
			LoginReturn returnCode) {

		activity.loginReturn = returnCode;

		return returnCode;
	}

	/**
	 * The mode follows showPanel's convention of 1, 2 or 3.
	 */
	public static void setPanelMode(final ICabDisplay activiyt,
			final int mode) {

		activiyt.showPanel(mode);
	}

	public static void setMenuVisible(final ICabDisplay activity,
			final boolean visible) {
		activity.switchPanel(visible);
	}

	public static LayoutListenerView getLayoutListenerView(
			ICabDisplay activity) {
		return activity.keyboardFlagView;
	}

	public static void setKeyboardVisible(ICabDisplay activity,
			boolean visible) {
		activity.hideWindowAnimated(visible);
	}

	public static boolean isLandscapeMode(ICabDisplay activity) {

		return activity.isLandscape;

	}

	public static View getMenuParentView(ICabDisplay activity) {
		return activity.menuParentView;
	}

	public static Handler getUiHandler(ICabDisplay activity) {
		return activity.uiHandler;
	}

	/**
	 * Slides the shortcut key window with a translate animation.
	 * 
	 * @param visible
	 */
	@SuppressWarnings("deprecation")
	private void hideWindowAnimated(boolean visible) {
		// Does nothing while the panel is off, because windowKeyView is only looked up in
		// initShortcutButtons. HideAnimationListener receives the animation's events.
		if (panelEnabled) {
			Animation mAnimation = AnimationFactory.createSlideAnimation(
					getScreenWidth(), 0, 0, 0);
			mAnimation.setAnimationListener(new HideAnimationListener(this));
			windowKeyView.startAnimation(mAnimation);
		}
	}

	public static LoginReturn getLoginReturn(ICabDisplay activity) {
		return activity.loginReturn;
	}

	/**
	 * Narrows the toolbar by 53 pixels per unit, e.g. 2 removes 106 pixels in the iBOX case that
	 * hides two buttons. onCreate runs it before layoutMovableMenu, so maxLeftMargin uses the
	 * reduced width.
	 */
	private void shrinkMenuWidth(int shrinkType) {
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) menuParentView
				.getLayoutParams();
		mLayoutParams.width -= shrinkType * 53;
		menuParentView.setLayoutParams(mLayoutParams);
	}

	/**
	 * True hides both windows, then posts ShowPanelRunnable after 50 ms. False shows the input
	 * window, then posts HidePanelRunnable after 180 ms. Both posts go through uiHandler, so
	 * onDestroy's queue clear drops them if they are still pending.
	 */
	private void switchPanel(boolean hasCtrl) {
		if (panelEnabled) {
			if (hasCtrl) {
				showPanel(3);
				uiHandler.postDelayed(new ShowPanelRunnable(this), 50);
			} else {
				showPanel(1);
				uiHandler.postDelayed(new HidePanelRunnable(this), 180);
			}
		}
	}

	public static View getWindowKeyView(ICabDisplay activity) {
		return activity.windowKeyView;
	}

	/**
	 * 1: show the input window, 2: show the key window, 3: hide both.
	 */
	private void showPanel(int mode) {
		// Each mode hides the other window before showing its own, so this method never leaves
		// both visible. A mode other than 1, 2 or 3 changes nothing.
		if (panelEnabled) {
			if (mode == 1) {
				if (windowKeyView.isShown()) {
					windowKeyView.setVisibility(View.GONE);
				}
				windowInputView.setVisibility(View.VISIBLE);
			} else if (mode == 2) {
				if (windowInputView.isShown()) {
					windowInputView.setVisibility(View.GONE);
				}
				windowKeyView.setVisibility(View.VISIBLE);
			} else if (mode == 3) {
				if (windowInputView.isShown()) {
					windowInputView.setVisibility(View.GONE);
				}
				if (windowKeyView.isShown()) {
					windowKeyView.setVisibility(View.GONE);
				}
			}
		}
	}

	public static View getMenuView(ICabDisplay activity) {
		return activity.menuView;
	}

	public static View getAppListView(ICabDisplay activity) {
		return activity.appListView;
	}

	public static MyGallery getAppGallery(ICabDisplay activity) {
		return activity.appGallery;
	}

	public static int getThumbWidth(ICabDisplay activity) {
		return activity.thumbWidth;
	}

	public static int getThumbHeight(ICabDisplay activity) {
		return activity.thumbHeight;
	}

	public static View getBackButton(ICabDisplay activity) {
		return activity.backButton;
	}
	
	/**
	 * Used instead of layoutMovableMenu when the toolbar cannot be dragged.
	 */
	private void centerMenu() {
		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) menuParentView.getLayoutParams();
		mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		menuParentView.setLayoutParams(mLayoutParams);
	}

	@Override
	public void onEvent(final int progress) {
	}

	@Override
	public void onLaunching(boolean launching) {
		((TextView) launchView.findViewById(R.id.hint))
				.setText(R.string.launch_in);
	}

	/**
	 * Looks up the two windows and hides both, then wires every shortcut button to one shared
	 * ShortcutClickListener, which tells the buttons apart. setInfo is created only here, which is
	 * why onResume and onStop reach it only behind the shortcutInputField null check.
	 */
	void initShortcutButtons() {
		windowKeyView = findViewById(R.id.icab_windowkey);
		windowInputView = findViewById(R.id.icab_window_input);
		showPanel(3);
		setInfo = new CustomSetInfo(this);
		shortcutCut = (Button) findViewById(R.id.btn_shortcut_cut);
		shortcutCopy = (Button) findViewById(R.id.btn_shortcut_copy);
		shortcutPaste = (Button) findViewById(R.id.btn_shortcut_paste);
		shortcutCancel = (Button) findViewById(R.id.btn_shortcut_cancel);
		shortcutSelectAll = (Button) findViewById(R.id.btn_shortcut_secletall);

		shortcutTab = (Button) findViewById(R.id.btn_shortcut_tab);
		shortcutEsc = (Button) findViewById(R.id.btn_shortcut_esc);
		shortcutDel = (Button) findViewById(R.id.btn_shortcut_del);
		shortcutF1 = (Button) findViewById(R.id.btn_shortcut_f1);
		shortcutF2 = (Button) findViewById(R.id.btn_shortcut_f2);
		shortcutF3 = (Button) findViewById(R.id.btn_shortcut_f3);
		shortcutF4 = (Button) findViewById(R.id.btn_shortcut_f4);
		shortcutF5 = (Button) findViewById(R.id.btn_shortcut_f5);
		shortcutF6 = (Button) findViewById(R.id.btn_shortcut_f6);
		shortcutF7 = (Button) findViewById(R.id.btn_shortcut_f7);
		shortcutF8 = (Button) findViewById(R.id.btn_shortcut_f8);
		shortcutF9 = (Button) findViewById(R.id.btn_shortcut_f9);
		shortcutF10 = (Button) findViewById(R.id.btn_shortcut_f10);
		shortcutF11 = (Button) findViewById(R.id.btn_shortcut_f11);
		shortcutF12 = (Button) findViewById(R.id.btn_shortcut_f12);
		shortcutUp = (Button) findViewById(R.id.btn_shortcut_up);
		shortcutLeft = (Button) findViewById(R.id.btn_shortcut_left);
		shortcutRight = (Button) findViewById(R.id.btn_shortcut_right);
		shortcutDown = (Button) findViewById(R.id.btn_shortcut_down);
		shortcutSave = (Button) findViewById(R.id.btn_shortcut_save);
		shortcutHideKey = (Button) findViewById(R.id.btn_shortcut_hidekey);
		shortcutHideInput = (Button) findViewById(R.id.btn_shortcut_hideinput);
		shortcutLock = (Button) findViewById(R.id.btn_shortcut_lock);
		shortcutInputField = (EditText) findViewById(R.id.et_shortcut_input);
		shortcutInputSend = (Button) findViewById(R.id.btn_shortcut_inputsend);

		// A single-line field with the send action, so the IME offers a send key, which
		// EditorActionListener handles.
		shortcutInputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
		shortcutInputField.setInputType(InputType.TYPE_CLASS_TEXT);
		shortcutInputField.setSingleLine(true);

		shortcutInputField.setOnEditorActionListener(new EditorActionListener(
				this));

		ShortcutClickListener mShortcutClickListener = new ShortcutClickListener(
				this);
		shortcutCut.setOnClickListener(mShortcutClickListener);
		shortcutCopy.setOnClickListener(mShortcutClickListener);
		shortcutPaste.setOnClickListener(mShortcutClickListener);
		shortcutCancel.setOnClickListener(mShortcutClickListener);
		shortcutSelectAll.setOnClickListener(mShortcutClickListener);

		shortcutTab.setOnClickListener(mShortcutClickListener);
		shortcutEsc.setOnClickListener(mShortcutClickListener);
		shortcutDel.setOnClickListener(mShortcutClickListener);
		shortcutF1.setOnClickListener(mShortcutClickListener);
		shortcutF2.setOnClickListener(mShortcutClickListener);
		shortcutF3.setOnClickListener(mShortcutClickListener);
		shortcutF4.setOnClickListener(mShortcutClickListener);
		shortcutF5.setOnClickListener(mShortcutClickListener);
		shortcutF6.setOnClickListener(mShortcutClickListener);
		shortcutF7.setOnClickListener(mShortcutClickListener);
		shortcutF8.setOnClickListener(mShortcutClickListener);
		shortcutF9.setOnClickListener(mShortcutClickListener);
		shortcutF10.setOnClickListener(mShortcutClickListener);
		shortcutF11.setOnClickListener(mShortcutClickListener);
		shortcutF12.setOnClickListener(mShortcutClickListener);
		shortcutUp.setOnClickListener(mShortcutClickListener);
		shortcutLeft.setOnClickListener(mShortcutClickListener);
		shortcutRight.setOnClickListener(mShortcutClickListener);
		shortcutDown.setOnClickListener(mShortcutClickListener);
		shortcutSave.setOnClickListener(mShortcutClickListener);
		shortcutHideKey.setOnClickListener(mShortcutClickListener);
		shortcutHideInput.setOnClickListener(mShortcutClickListener);
		shortcutLock.setOnClickListener(mShortcutClickListener);

		shortcutInputSend.setOnClickListener(mShortcutClickListener);
	}



	/**
	 * from other apps
	 */
	void connectFromIntent() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// 从网页通过URI过来的
		if (uri.getQueryParameter("Server") != null) {
			connectFromBrowser();
		} else {
			// 从应用通过extra 过来的 ；
			serverAddress = intent.getStringExtra("Server");
			username = intent.getStringExtra("Username");
			password = intent.getStringExtra("Password");
			terminalIp = intent.getStringExtra("TerminalIP");
			runFolder = intent.getData().getAuthority();
			runFile = intent.getStringExtra("RunFile");
			exitMode = intent.getStringExtra("ExitMode");
			multiSgaLine = intent.getStringExtra("MultiSGALine");
			String fastLine = intent.getStringExtra("AutoDetectLine");
			try {
				String screenQualityStr = intent
						.getStringExtra("ScreenQualityMode");
				if (screenQualityStr == null || screenQualityStr.isEmpty()) {
					screenQuality = 100;
				} else {
					if (screenQualityStr.compareTo("1") == 0) {
						screenQuality = 30;
					} else if (screenQualityStr.compareTo("2") == 0) {
						screenQuality = 75;
					} else {
						screenQuality = 100;
					}
				}
				// AutoDetectLine equal to 1 turns on multi-line selection; any other value turns
				// it off.
				if (fastLine.compareTo("1") == 0) {
					autoDetectLine = true;
				} else {
					autoDetectLine = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(TAG, "ScreenQualityMode is break catch");
			}

			
			// Written into the view config before any login below is started.
			remoteView.viewConfig.lossyLevel = screenQuality;

			// If any parameter is missing, a toast is shown and AppOpenErrorRunnable is posted one
			// second later on the remote view's queue.
			if (serverAddress == null || username == null || password == null
					|| terminalIp == null || runFolder == null
					|| runFile == null) {
				
				showToast(getString(R.string.open_rdp_by_other_app_error));
				remoteView.postDelayed(new AppOpenErrorRunnable(this),
						1000);
			} else {
				if (!autoDetectLine) {
					LoginCallback callback = new LoginCallback(this);
					AccountState.login(new DefaultUser(this, serverAddress,
							username, password), callback);
				} else {
					connectMultiLine();
				}

			}

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandled = false;
		switch (msg.what) {
		case MSG_SINGLE_LOGIN:
			Logger.log(TAG, "MSG_SINGLELOGIN");
			showSingleLoginPanel();
			isHandled = true;
			break;
		case MSG_SINGLE_CLICK:

			Logger.log(TAG, "MSG_SINGLECLICK");
			// Asks the remote side to close its foreground program without ending the session,
			// then clears typed input and hides both panels.
			remoteView.requestForegroundClose();
			if (shortcutInputField != null) {
				shortcutInputField.setText("");
			}
			showPanel(3);
			isHandled = true;
			break;
		case MSG_DOUBLE_CLICK:
			Logger.log(TAG, "MSG_DOULECLICK");
			forceClose();
			isHandled = true;

			break;
		case MSG_ACTION_GET_FASTLINE:
			Logger.log(TAG, "MSG_ACTION_GET_FASTLINE");
			try {
				// An empty list finishes the activity. This break leaves the switch before
				// isHandled is set, so the message reports false.
				if (multiSgaLine == null || multiSgaLine.isEmpty()) {
					finish();
					break;
				} else {
					// msg.arg1 indexes the comma list: with a,b,c and arg1 1, the login uses b
					// with the same user and password. An index outside the list shows a network
					// error and finishes.
					String[] lines = multiSgaLine.split(",");
					int offset = msg.arg1;

					if (offset < 0 || offset >= lines.length) {
						new MyToast(this, false)
								.show(R.string.ERR_NETWORK_CONNECT);
						finish();
					} else {

						LoginCallback callback = new LoginCallback(this);
						AccountState.login(new DefaultUser(this, lines[offset],
								username, password), callback);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isHandled = true;
			break;
		case MSG_ACTION_JUSTIFY_IN_SCREEN:
			// Pulls a dragged menu back into view. A start of -40 adds 40 to the left margin; a
			// start 100 pixels past maxLeftMargin subtracts 100. The corrected position is saved
			// for the current orientation.
			int[] location = new int[2];
			menuParentView.getLocationOnScreen(location);
			int startX = location[0];
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuParentView
					.getLayoutParams();
			if (startX < 0) {
				lp.leftMargin -= startX;
			} else if (startX > maxLeftMargin) {
				lp.leftMargin += (maxLeftMargin - startX);
			}
			menuParentView.setLayoutParams(lp);
			menuBar.saveLayoutParams(lp, isOrientationLandscape());
			menuParentView.invalidate();
			isHandled = true;
			break;
		}
		return isHandled;
	}

	void connectMultiLine() {
		// The split list goes to MultiLineSelectRunnable on a new thread, so the line selection
		// work stays off the UI thread.
		String[] lines = multiSgaLine.split(",");
		new Thread(new MultiLineSelectRunnable(this, lines)).start();
	}

	/**
	 * 通URI方式
	 */
	void connectFromBrowser() {
		// Reads every parameter from the URI query string, then follows the same quality,
		// validation and login steps as connectFromIntent. When a parameter is missing, it posts
		// FinishRunnable instead.
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String serverPath = uri.getQueryParameter("Server");
		serverAddress = serverPath.indexOf("//") < 0 ? serverPath
				: serverPath.substring(serverPath.indexOf("//") + 2);
		username = uri.getQueryParameter("Username");
		password = uri.getQueryParameter("Password");
		terminalIp = uri.getQueryParameter("TerminalIP");
		runFolder = uri.getQueryParameter("RunFolder");
		runFile = uri.getQueryParameter("RunFile");
		exitMode = uri.getQueryParameter("ExitMode");
		multiSgaLine = uri.getQueryParameter("MultiSGALine");
		String fastLine = uri.getQueryParameter("AutoDetectLine");
		Logger.log(TAG, "connect4Broswer() start");
		try {
			String screenQualityStr = uri.getQueryParameter("ScreenQualityMode");
			if (screenQualityStr == null || screenQualityStr.isEmpty()) {
				screenQuality = 100;
			} else {
				if (screenQualityStr.compareTo("1") == 0) {
					screenQuality = 30;
				} else if (screenQualityStr.compareTo("2") == 0) {
					screenQuality = 75;
				} else {
					screenQuality = 100;
				}
			}
			if (fastLine.compareTo("1") == 0) {
				autoDetectLine = true;
			} else {
				autoDetectLine = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		remoteView.viewConfig.lossyLevel = screenQuality;

		if (serverAddress == null || username == null || password == null
				|| terminalIp == null || runFolder == null || runFile == null) {
			showToast(getString(R.string.open_rdp_by_other_app_error));
			remoteView.postDelayed(new FinishRunnable(this),
					1000);
		} else {
			if (!autoDetectLine) {
				LoginCallback callback = new LoginCallback(this);
				AccountState.login(new DefaultUser(this, serverAddress,
						username, password), callback);
			} else {
				connectMultiLine();
			}
		}
	}

	void toggleKeyboard() {
		// Acts only once the remote view is visible. keyboardFlagView is visible while
		// onInputStateChanged reports the soft keyboard up, so its visibility decides between
		// hiding and showing. Both panels are hidden first in either case.
		if (isRemoteShown()) {
			showPanel(3);
			if (keyboardFlagView.isShown()) {
				remoteView.hideKeyboard();
				showPanel(3);
			} else {
				remoteView.showKeyboard();
			}
		}
	}

	void showMenu() {
		// Slides the menu down from one menu height above its place. The touch button has a click
		// listener only while the menu shows; hideMenu removes it. API level 10 and below lack
		// property animators, so a view Animation is used there.
		if (!menuView.isShown()) {
			Logger.log("ICAB", "s-1");
			touchText.setOnClickListener(this);
			float height = -getResources().getDimension(
					R.dimen.icab_display_menu_height);
			if (Build.VERSION.SDK_INT <= 10) {
				Animation mAnimation = AnimationFactory.createSlideAnimation(0, 0, height, 0);
				mAnimation.setAnimationListener(new MenuShowAnimationListener(
						this));
				menuParentView.startAnimation(mAnimation);
			} else {
				createSlideAnimator(height, 0, new MenuShowAnimatorListener(
						this)).start();
			}
		}
	}

	void hideMenu() {
		// Slides the menu up by its height, mirroring showMenu; the menu hide listeners receive
		// the animation end.
		if (menuView.isShown()) {
			touchText.setOnClickListener(null);
			float height = -getResources().getDimension(
					R.dimen.icab_display_menu_height);
			if (Build.VERSION.SDK_INT <= 10) {
				Animation mAnimation = AnimationFactory.createSlideAnimation(0, 0, 0, height);
				mAnimation.setAnimationListener(new MenuHideAnimationListener(
						this));
				menuParentView.startAnimation(mAnimation);
			} else {
				createSlideAnimator(0, height, new MenuHideAnimatorListener(
						this)).start();
			}

		}
	}

	void disconnectIfConnecting() {
		// Only a connection still in progress is told it has disconnected. Errors are logged, so
		// the close paths that call this carry on.
		try {
			if (remoteView.isConnecting()) {
				remoteView.onDisconnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// A RESULT_OK from any request hands the info extra to SignSendThread. The only request
		// started here is openSignature's, with code 0.
		if (resultCode == RESULT_OK) {
			new SignSendThread(this, data.getStringExtra("info")).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Logger.log(TAG, "onBackPressed ");
		// Back hides the keyboard and then acts like a tap on the exit button, following the same
		// openedByOtherApp and single-resource branches.
		remoteView.hideKeyboard();
		exitButton.performClick();
	}

	@Override
	public void onClick(final View v) {
		// One switch serves every button registered with this activity. The close, back, touch,
		// thumb, menu, ime and lock cases return directly; the others break.
		switch (v.getId()) {
		case R.id.btn_close:
			Logger.log(TAG, "btn_close ");
			try {
				// A single-resource launch returns RESULT_CLOSE to the caller and finishes without
				// calling closeRemote.
				if (getIntent()
						.getBooleanExtra("isSingleResource", false)) {
					this.setResult(RESULT_CLOSE);
					finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With the remote view shown, closeRemote(false) only asks the foreground program to
			// close; with the view hidden, it tears the session down.
			closeRemote(false);
			return;

		case R.id.btn_back:
			backPressedFlag = true;
			Logger.log(TAG, "btn_back ");
			try {
				// Caches the current frame under "desktop" plus the resource id, e.g. resource 7
				// gives desktop7.
				CyRemoteView.saveBitmapToCache(remoteView.screenBitmap,
						"desktop" + resId);
				// The app list sits in a ViewStub and is inflated on first use. Size scaling and
				// the gallery listener are set up only then, because later calls find appListView
				// already set.
				if (appListView == null) {
					appListView = ((ViewStub) findViewById(R.id.app_list))
							.inflate();
					appGallery = (MyGallery) appListView
							.findViewById(R.id.gallery);
					appListView.setVisibility(View.GONE);
					Resources res = getResources();
					DisplayMetrics metrics = res.getDisplayMetrics();
					thumbWidth *= metrics.density;
					thumbHeight *= metrics.density;
					remoteView.appListener = galleryListener;
				}
				remoteView.showPopup(appListView);

				// A launch by path closes as the exit button would; otherwise a pending connection
				// is dropped and the activity finishes.
				if (getIntent().hasExtra(EXTRA_PATH)) {
					exitButton.performClick();
				} else {
					disconnectIfConnecting();
					finish();
				}
			} catch (Exception e) {
				Logger.log(TAG, "IOException break catch");
				e.printStackTrace();
			}
			return;

		case R.id.btn_touch:
			// Touch and mouse modes alternate. Entering touch mode saves the lock state; leaving
			// it restores the lock state and the cursor visibility. The toast reads the mode after
			// the switch.
			if (isRemoteShown()) {
				if (!remoteView.isCursorMode()) {
					lockBeforeTouch = remoteSettings.locked;
					showTouchIcon(touchText);
				} else {
					showMouseIcon(touchText);
					remoteSettings.locked = lockBeforeTouch;
					remoteView.setCursorVisible(remoteSettings.locked);
					lockText.setSelected(remoteSettings.locked);
				}

				if (toast == null)
					toast = new MyToast(this, false);
				toast.setContent(remoteView.isCursorMode() ? R.string.mytoast_mouse_mode
						: R.string.mytoast_touch_mode);
				toast.show();
			}
			return;

		case R.id.btn_thumb:
			Logger.log(TAG, "btn_thumb");
			// A tap while the gallery shows hides the list. Otherwise the frame is cached, and the
			// list is shown over the remote view once the view is visible.
			if (appGallery != null && appGallery.isShown()) {
				appListView.setVisibility(View.GONE);
				appGallery.setVisibility(View.GONE);
			} else {
				try {
					CyRemoteView.saveBitmapToCache(remoteView.screenBitmap,
							"desktop" + resId);
				} catch (Exception e) {
					Logger.log(TAG, "IOException break catch");
					e.printStackTrace();
				}
				if (isRemoteShown()) {
					if (appListView == null) {
						appListView = ((ViewStub) findViewById(R.id.app_list))
								.inflate();
						appGallery = (MyGallery) appListView
								.findViewById(R.id.gallery);
						appListView.setVisibility(View.GONE);
						Resources res = getResources();
						DisplayMetrics metrics = res.getDisplayMetrics();
						thumbWidth *= metrics.density;
						thumbHeight *= metrics.density;
						remoteView.appListener = galleryListener;
					}

					remoteView.showPopup(appListView);

				}

			}
			return;

		case R.id.btn_menu:
			Logger.log("ICAB", "s-2");
			if (menuView.isShown()) {
				hideMenu();

			} else
				showMenu();
			return;
		case R.id.btn_ime:
			toggleKeyboard();
			return;
		case R.id.btn_lock:
			// The shared locked flag, cursor visibility, button selection and icon change
			// together, so they stay in step.
			remoteSettings.locked = !remoteSettings.locked;
			remoteView.setCursorVisible(remoteSettings.locked);
			lockText.setSelected(remoteSettings.locked);
			Drawable d = getResources()
					.getDrawable(
							!remoteSettings.locked ? R.drawable.btn_lockscreen_normal_1x
									: R.drawable.btn_titlebar_islockscreen_style_1x);
			lockText.setCompoundDrawablesWithIntrinsicBounds(null, null, d,
					null);
			showLockToast();
			return;

		case R.id.btn_Signature:
			// signature
			if (handWrittenMode == 2) {
				// In mode 2 the button only toggles scrollMode. Otherwise the surface and the
				// keyboard are hidden before the Signature screen opens.
				if (remoteView.scrollMode == 2) {
					remoteView.scrollMode = 0;

				} else {

					remoteView.scrollMode = 2;
				}
			} else {
				remoteView.surfaceView.setVisibility(View.INVISIBLE);
				remoteView.hideKeyboard();
				openSignature();
			}
			break;

		case R.id.btn_exit:
			Logger.log(TAG, "btn_exit ");
			if (openedByOtherApp) {
				try {
					// exitMode 1 resends modifier keys, 2 closes all remote windows, 3 also runs
					// closeRemote(true), and 4 closes the foreground program. A null exitMode
					// throws in compareTo, and the catch finishes the activity.
					if (exitMode.compareTo("1") == 0) {
						remoteView.resendModifierKeys();
					} else if (exitMode.compareTo("2") == 0) {
						remoteView.closeAllWindows();
					} else if (exitMode.compareTo("3") == 0) {
						remoteView.closeAllWindows();
						closeRemote(true);
					} else if (exitMode.compareTo("4") == 0) {
						remoteView.requestForegroundClose();
					}
				} catch (Exception e) {

					Logger.log(TAG, "ExitMode break catch");
					e.printStackTrace();
					finish();
				}
				if (shortcutInputField != null) {
					shortcutInputField.setText("");
				}
			} else {

				// Single-resource launches ask for confirmation first, and ExitDialogClickListener
				// handles the yes answer. Other launches close the foreground program through
				// MSG_SINGLE_CLICK.
				if (getIntent().getBooleanExtra("isSingleResource",
						false)) {
					Logger.log(TAG, "isSingleResource is true");

					try {
						String queryClose = getResources().getString(
								R.string.SHORTCUT_QUERY_CLOSE);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(queryClose);

						// 监听“Yes”按钮
						builder.setPositiveButton(
								R.string.SHORTCUT_YES,
								new ExitDialogClickListener(this));

						// 监听“No”按钮
						builder.setNegativeButton(R.string.SHORTCUT_NO, null);
						// 显示提示对话框
						if (!isFinishing())
							builder.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					handleSingleClick();

				}
			}
			break;

		case R.id.irdp_singlelogin_reset:
			Logger.log(TAG, "irdp_singlelogin_reset");
			// Returns RESULT_SINGLE_RESET together with the launching intent, then logs off and
			// runs the full teardown before finishing.
			setResult(RESULT_SINGLE_RESET, getIntent());
			remoteView.requestForegroundClose();
			remoteView.logoffSession();
			disconnectIfConnecting();
			remoteView.processMode = CyRemoteView.MODE_SESSION;
			remoteView.disconnectIfNeeded();
			remoteView.notifyCloseProcess();
			finish();
			break;

		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		Logger.log(TAG, "onConfigurationChanged begin");

		// Records the orientation in isLandscape for onInputStateChanged, then lays the toolbar
		// out again so the saved position for the new orientation applies.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.log(TAG, "orientation - ORIENTATION_LANDSCAPE");
			isLandscape = true;
			if (AppConfig.landscapeOption) {
			}
		} else {
			isLandscape = false;
			Logger.log(TAG, "orientation - ORIENTATION_PORTTRAIT");
		}

		if (AppConfig.icabToolBarCanMove) {
			layoutMovableMenu();
		} else {
			centerMenu();
		}
		Logger.log(TAG, "onConfigurationChanged end");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// Order matters here. The layout is set before any lookup, settings are loaded before
		// applyViewConfig, openedByOtherApp is set before connect reads it, the menu is shrunk
		// before it is laid out, and the shortcut panel is built before connect runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icab_display);
		// Orientation starts fixed to the configured one. onSensorChanged later flips only between
		// that orientation and its reverse.
		if (!DesktopSettings.portrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// remote screen
		getWindow();

		// sensor
		registerSensor();
		startService(new Intent(this, USBIPService.class));

		// The hardware acceleration flag is set only above HONEYCOMB_MR2, that is, from API 14 on.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			Logger.log(TAG, "Start HARDWARE_ACCELERATED");

		}

		resId = getIntent().getIntExtra(EXTRA_RES_ID, 0);
		handWrittenMode = getIntent().getIntExtra(EXTRA_HAND_WRITTEN, 0);

		menuParentView = findViewById(R.id.menu_parent);
		menuView = findViewById(R.id.icab_menu);
		keyboardFlagView = (LayoutListenerView) findViewById(R.id.keyboard_flag);
		backButton = (TextView) menuView.findViewById(R.id.btn_back);
		touchText = (TextView) menuView.findViewById(R.id.btn_touch);
		thumbButton = menuView.findViewById(R.id.btn_thumb);
		exitButton = menuView.findViewById(R.id.btn_exit);
		exitButton.setOnClickListener(this);
		if (AppConfig.disableCloseButton)
			exitButton.setEnabled(false);
		if (AppConfig.disableReturnButton)
			backButton.setEnabled(false);

		remoteView = (CyRemoteView) findViewById(R.id.rdp_view);
		remoteView.createSurfaceView();
		remoteView.fitToScreen = false;
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		remoteView.unusedCounterFirst = (int) (thumbWidth * metrics.density);
		remoteView.unusedCounterSecond = (int) (thumbWidth * metrics.density);

		lockText = (TextView) findViewById(R.id.btn_lock);
		// Pushes the initial lock state of remoteSettings to the cursor and the lock button.
		remoteView.setCursorVisible(remoteSettings.locked);
		lockText.setSelected(remoteSettings.locked);

		signatureText = (TextView) findViewById(R.id.btn_Signature);
		launchView = findViewById(R.id.launch_view);
		imeButton = menuView.findViewById(R.id.btn_ime);
		imeButton.setOnLongClickListener(this);
		closeButton = findViewById(R.id.btn_close);
		closeButton.setSelected(true);
		closeButton.setOnClickListener(this);
		if (AppConfig.disableCloseButton)
			closeButton.setEnabled(false);
		backButton.setOnClickListener(this);
		touchText.setOnClickListener(this);
		touchText.setOnLongClickListener(this);
		thumbButton.setOnClickListener(this);
		imeButton.setOnClickListener(this);

		lockText.setOnClickListener(this);
		lockText.setOnLongClickListener(this);
		signatureText.setOnClickListener(this);

		menuButton = (ImageView) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);

		if (AppConfig.icabToolBarCanMove) {
			menuButton.setOnTouchListener(menuTouchListener);
		}

		keyboardFlagView.setLayoutListener(this);
		remoteView.setSessionListener(this);
		remoteView.setScreenListener(this);
		remoteView.setControlListener(this);
		remoteView.scrollMode = handWrittenMode;

		remoteView.inputEnabled = DesktopSettings.shortcutKeyboard;
		remoteView.scaleFactor = DesktopSettings.remoteFx ? 1 : 0;

		loadRemoteSettings();

		remoteView.applyViewConfig(remoteSettings);

		final Intent i = getIntent();
		// A data URI marks a launch by another app. Such launches, and launches by path, hide the
		// back and thumb buttons.
		openedByOtherApp = i.getData() != null;
		if (i.hasExtra(EXTRA_PATH) || openedByOtherApp) {
			thumbButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}

		if (getIntent().getBooleanExtra("isIBOX", false)) {
			backButton.setVisibility(View.GONE);
			thumbButton.setVisibility(View.GONE);
			shrinkMenuWidth(2);
		}

		// An optional icon extra replaces the launch screen image. The spinner animates until
		// onSetupStarted hides the launch view.
		final Bitmap b = (Bitmap) i.getParcelableExtra(EXTRA_ICON);
		if (b != null) {
			((ImageView) launchView.findViewById(R.id.icon))
					.setImageBitmap(b);
		}
		final View progressBar = launchView.findViewById(R.id.progressbar);
		progressBar.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.rdp_loading_anim));

		if (DesktopSettings.keepAwake) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (AppConfig.icabToolBarCanMove) {
			layoutMovableMenu();
		} else {
			centerMenu();
		}
		if (DesktopSettings.shortcutKeyboard) {
			panelEnabled = true;
			initShortcutButtons();
		} else {
			panelEnabled = false;
		}
		keepConversationFlag = getIntent().getBooleanExtra(
				"iskeepconversiton", false);
		// With keep-conversation set, connecting waits until onStatusChanged reports status 0, and
		// the hint meanwhile says the session is reopening.
		if (!keepConversationFlag) {
			connect();
			
		} else {
			((TextView) launchView.findViewById(R.id.hint))
					.setText("正在重新打开...");
		}
	}

	@Override
	public void onDestroy() {
		// Pending uiHandler messages and runnables are cleared first, so none of them runs against
		// the destroyed view. Each step's exceptions are only logged, so super.onDestroy always
		// runs.
		try {
			Logger.log(TAG, "onDestroy");
			uiHandler.removeCallbacksAndMessages(null);
			remoteView.destroy();
			if (keepConversationFlag)
				stopService(new Intent(this, keepConversition.class));
			if (lineAdapter != null) {
				lineAdapter.clear();
			}

			if (openedByOtherApp) {
				logout();
			}

			try {
				sensorManager.unregisterListener(this, accelerometer);
				USBIPService.unregisterUSBAccatch(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(TAG, "onKetDown");
		// A back event with scan code 1 is swallowed completely.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getScanCode() == 1) {
			return true;
		}
		// On the first back event, a launch by path closes the session and a single-resource
		// launch returns RESULT_CLOSE. The platform's default back handling still follows through
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (getIntent().hasExtra(EXTRA_PATH)) {
				closeRemote(false);
			}
			if (getIntent().getBooleanExtra("isSingleResource",
					false)) {
				setResult(RESULT_CLOSE);
				finish();
			}

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onLongClick(final View v) {
		boolean bRet = false;
		switch (v.getId()) {
		case R.id.btn_touch:
			remoteView.setMagnifierEnabled(true);
			touchText.performClick();
			bRet = true;
			break;

		case R.id.btn_lock:
			SetSeekBarDialog dialog = new SetSeekBarDialog(this,R.style.SetSeekBarDialog);
			
			dialog.SetDefault("", new CustomSetInfo(this).GetIntValue("" + resId, AppConfig.cabRollSpeed),
					new SeekBarChangeListener(this));
			
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			bRet = true;

			break;

		case R.id.btn_ime:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showInputMethodPicker();
			break;

		}

		return bRet;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides both panels whenever the activity leaves the foreground.
		showPanel(3);

	}

	@Override
	protected void onRestart() {
		// Registers the accelerometer again after onStop dropped it, and asks the remote view to
		// recreate its bitmap.
		super.onRestart();
		if (sensorRegistered) {
			registerSensor();
		}
		remoteView.recreateBitmap();
	}

	@Override
	protected void onResume() {
		// Restores the text onStop saved under the Shortcut Input Data key; an empty saved value
		// leaves the field untouched.
		super.onResume();
		if (shortcutInputField != null) {
			String cachedInput = setInfo
					.GetStringValue("Shortcut Input Data");
			if (!TextUtils.isEmpty(cachedInput))
				shortcutInputField.setText(cachedInput);
		}
		
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Follows the device only when the system auto-rotate setting is 1. Readings are truncated
		// to int, so 7.9 does not pass the 7 threshold while 8.3 does. A landscape configuration
		// flips between landscape and reverse landscape on the x axis; a portrait one flips
		// between portrait and reverse portrait on y. An orientation is requested only when it
		// differs from the current one.
		int value = Settings.System.getInt(this.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (value == 1) {

			int x = (int) event.values[0];
			int y = (int) event.values[1];
			int z = (int) event.values[2];
			if (!DesktopSettings.portrait) { // x 轴
				if (x > 7) {
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (x < -7) {
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			} else if (y > 7) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			} else if (y < -7) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
			}

		}

	}

	@Override
	protected void onStop() {
		// Saves non-empty shortcut text, hides the keyboard flag, pauses the remote view and drops
		// the sensor listener until onRestart.
		super.onStop();
		if (shortcutInputField != null) {
			String inputData = shortcutInputField.getText().toString();
			if (!TextUtils.isEmpty(inputData))
				setInfo.SaveStringValue(
						"Shortcut Input Data", inputData);
		}
		
		keyboardFlagView.setVisibility(View.INVISIBLE);
		remoteView.pauseView();
		// the orientation sensor is listened to only while the screen shows
		if (sensorRegistered) {
			sensorManager.unregisterListener(this, accelerometer);
		}

		Logger.log(TAG, "onStop");
	}

	public void showAppList() {
		// Requires appListView to have been inflated by the back or thumb button. The list scales
		// in from its centre; on old API levels it is made visible before a view animation runs.
		if (!appListView.isShown()) {
			if (Build.VERSION.SDK_INT <= 10) {
				appListView.setVisibility(View.VISIBLE);
				Animation mAnimation = AnimationFactory.scale(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				appListView.startAnimation(mAnimation);
			} else {
				createScaleAnimator(0, 1.0f, 0, 1.0f, new AppListShowAnimatorListener(this)).start();
			}
		}
	}

	public void hideAppList() {
		if (appListView.isShown()) {
			// Restores the remote view's cursor mode before scaling the list out. The animator
			// path does not change visibility itself; DisplayAnimationEndListener receives the
			// end.
			remoteView.restoreCursorMode();
			if (Build.VERSION.SDK_INT <= 10) {
				appListView.setVisibility(View.GONE);
				Animation mAnimation = AnimationFactory.scale(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				appListView.startAnimation(mAnimation);
			} else {
				createScaleAnimator(1.0f, 0, 1.0f, 0, new DisplayAnimationEndListener(this)).start();
			}
		}
	}

	@Override
	public void onConnectionLost() {
		// A single-resource launch returns RESULT_CLOSE. Any other launch first broadcasts
		// CLOSE_PROCESS_ACTION carrying the resource id. The isFinishing checks stop a second
		// finish when callbacks arrive after closing has begun.
		Logger.log(TAG, "onCancel()");
		try {
			if (getIntent()
					.getBooleanExtra("isSingleResource", false)) {
				if (!isFinishing()) {
					Logger.log(TAG,
							"isFinishing() is isSingleResource");
					this.setResult(RESULT_CLOSE);
					finish();
				}

			} else {
				if (!isFinishing()) {
					Logger.log(TAG, "is not singlereouse");
					Intent intentCloseProcess = new Intent(
							CyRemoteView.CLOSE_PROCESS_ACTION);
					intentCloseProcess.putExtra(CyRemoteView.RES_ID_EXTRA, resId);
					sendBroadcast(intentCloseProcess);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSetupStarted() {
		Log.d(TAG, "onlaunch-1");
		launchCount++;
		if (!menuParentView.isShown()) {
			menuParentView.setVisibility(View.VISIBLE);
		}
		if (handWrittenMode == 0) {
			signatureText.setVisibility(View.GONE);

		} else {
			signatureText.setVisibility(View.VISIBLE);
		}

		Log.d(TAG, "onlaunch-5");
		if (!AppConfig.hiddenToolBar) {
			showMenu();
		} else {

			// hideMenu acts only on a menu that is shown, so the menu is made visible first to let
			// it slide out.
			if (!menuView.isShown()) {
				menuView.setVisibility(View.VISIBLE);
			}
			hideMenu();
		}
		// While the remote view is still hidden, the launch close button is removed and the launch
		// screen is swapped for the remote view with a 300 ms fade.
		if (!remoteView.isShown()) {
			try {
				((ViewGroup) closeButton.getParent()).removeView(closeButton);
			} catch (Exception e) {
				e.printStackTrace();
			}

			AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, .3f);
			mAlphaAnimation.setDuration(300);
			remoteView.setVisibility(View.VISIBLE);
			lockText.setVisibility(View.VISIBLE);
			launchView.setVisibility(View.GONE);
			launchView.startAnimation(mAlphaAnimation);
			try {
				if (remoteView != null) {
					remoteView.setCursorVisible(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onLaunchFailed() {
		Logger.log(TAG, "onOpenError()");
		// runOnUiThread runs the error handling at once when already on the UI thread, and
		// otherwise posts it there.
		this.runOnUiThread(new AppOpenErrorRunnable(this));
	}

	@Override
	public void onSingleLoginRequired() {
		// Routing through uiHandler means showSingleLoginPanel runs on the handler's thread,
		// whichever thread calls this.
		uiHandler.sendEmptyMessage(MSG_SINGLE_LOGIN);
	}

	void handleSingleClick() {
		if (toast == null)
			toast = new MyToast(this, false);
		uiHandler.sendEmptyMessage(MSG_SINGLE_CLICK);

	}

	private void showSingleLoginPanel() {
		// Runs only for a positive SsoID extra. The singleLoginPre preferences hold two flags per
		// user key, both defaulting to true. The key userKey plus isShowTip decides whether the
		// panel appears. The key userKey alone picks the reset or auto-login labels and whether
		// requestSingleSignOn is sent. For example, user key u1 reads u1isShowTip and u1.
		if (getIntent().getIntExtra(EXTRA_SSO_ID, 0) > 0) {
			final View singleLoginView = findViewById(R.id.irdp_single_layout);
			CheckBox checkBox = (CheckBox) singleLoginView.findViewById(R.id.irdp_singlelogin_never_notify);
			//不再提示的下划线
			checkBox.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			TextView resetButton = (TextView) singleLoginView.findViewById(R.id.irdp_singlelogin_reset);
			//自动登录/设置单点登录的下划线
			resetButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			TextView singleTip = (TextView)singleLoginView.findViewById(R.id.irdp_single_tip);
			String userKey = getIntent().getStringExtra(EXTRA_USER_KEY);
			String prefixKey = userKey + "isShowTip";
			SharedPreferences prefs = getSharedPreferences("singleLoginPre",Context.MODE_PRIVATE);
			final boolean isShowTip = prefs.getBoolean(prefixKey, true);
			final boolean isChange = prefs.getBoolean(userKey,true);

			//设置单点登录按钮修改:单点登录/自动登录
			if (isChange) {
				resetButton.setText(R.string.ICAB_SINGLE_LOGIN_RESET);
				singleTip.setText(R.string.ICAB_SINGLE_LOGIN_FAIL);
			}else {
				resetButton.setText(R.string.AUTO_LOGIN);
				singleTip.setText(R.string.SHORTCUT_SETTING);
			}
			if (isShowTip && getIntent().getIntExtra(EXTRA_SSO_ID, 0) > 0) {
				singleLoginView.setVisibility(View.VISIBLE);
			} else {
				singleLoginView.setVisibility(View.GONE);
			}

			// The check box listener gets the tip key. The reset label routes to onClick's
			// singlelogin_reset case, and SingleLoginTimeoutRunnable runs after 10 seconds.
			checkBox.setOnCheckedChangeListener(new SingleLoginCheckListener(this,singleLoginView,prefixKey));
			resetButton.setOnClickListener(this);

			singleLoginView.postDelayed(new SingleLoginTimeoutRunnable(this,singleLoginView),10000);

			if (isChange) {
				remoteView.requestSingleSignOn();
			}

		}
	}

	@Override
	public void onSessionClosed() {
		try {
			Logger.log(TAG, "onFinishContainer");
			if (getIntent().getBooleanExtra("isSingleResource", false)) {
				this.setResult(RESULT_CLOSE);
				finish();
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * With false and the remote view shown, only the foreground program is asked to close and the
	 * activity stays. With false and the view hidden, or with true, a pending connection is
	 * dropped and the connection is torn down when checkConnectionOk fails or on true; then
	 * notifyCloseProcess runs and the activity finishes. True also logs the session off.
	 */
	public void closeRemote(boolean isOnDestory) {
		Logger.log(TAG, "close + " + isOnDestory);
		try {
			if (remoteView.isShown() || isOnDestory) {
				remoteView.requestForegroundClose();
				if (isOnDestory)
					remoteView.logoffSession();
			}

			if (!remoteView.isShown() || isOnDestory) {
				disconnectIfConnecting();
				remoteView.processMode = CyRemoteView.MODE_SESSION;
				if (isOnDestory)
					remoteView.logoffSession();
				if (!remoteView.checkConnectionOk(resId) || isOnDestory)
					remoteView.disconnectIfNeeded();
				remoteView.notifyCloseProcess();
				finish();

			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		try {
			if (openedByOtherApp) {
				// Runs for any launch by another app, whichever branch above ran.
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onStatusChanged(int status) {
		super.onStatusChanged(status);
		if (status == 0 && keepConversationFlag) {
			Intent i = new Intent(this, ChannelHeartbtServices.class);
			startService(i);
			connect();
			
		} else {
			if (status == 60) {
				new MyToast(getApplicationContext(), true)
						.show("没有可用网络，等待超时", status);
			} else {
				new MyToast(getApplicationContext(), true).show(
						R.string.ERR_KEEPCONBERSITONBREAK, status);
			}
			finish();
		}
	}

	@Override
	public void onPanelVisibilityChanged(boolean isLocked) {
		if (remoteSettings.locked != isLocked) {
			remoteSettings.locked = isLocked;
			lockText.setSelected(isLocked);
		}

	}

	@Override
	public void onInputStateChanged(boolean isKeyboardVisible) {
		// 软键盘显示
		if (isKeyboardVisible) {
			Log.i("ICAB", "z-5");
			keyboardFlagView.setVisibility(View.VISIBLE);
			if (panelEnabled) {
				if (!isLandscape) {
					if (autoRotate) {
						autoRotate = false;
						switchPanel(isLandscape);
					} else {
						hideWindowAnimated(isLandscape);
					}
					Log.i("ICAB", "z-9");
				} else {
					if (autoRotate) {
						switchPanel(isLandscape);
						Log.i("ICAB", "z-7");
					} else {
						hideWindowAnimated(isLandscape);
						Log.i("ICAB", "z-8");
					}
				}

			}

		} else {
			Log.i("ICAB", "z-0");
			keyboardFlagView.setVisibility(View.INVISIBLE);
			if (panelEnabled) {
				// 竖屏模式
				if (!isLandscape) {
					autoRotate = false;
					if (!keyboardHiddenFlag) {
						Log.i("ICAB", "z-1");
						showPanel(3);
					} else {
						hideWindowAnimated(isLandscape);
					}

				} // 横屏模式
				else {
					if (autoRotate) {
						autoRotate = false;
					} else {
						if (!keyboardHiddenFlag) {
							Log.i("ICAB", "z-3");
							showPanel(3);
						} else {
							Log.i("ICAB", "z-4");
							hideWindowAnimated(isLandscape);
						}

					}
				}
			}

		}
	}

	public boolean isOrientationLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Reads the current display width on each call and caches it in screenWidth.
	 */
	public int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		return screenWidth; 
	}

	// 判断当前是否存在屏幕
	boolean isRemoteShown() {
		return remoteView.isShown();
	}

	/**
	 * Scales appListView on both axes together over 320 ms. The caller starts the set, and the
	 * listener gets the set's events.
	 */
	Animator createScaleAnimator(float fromX, float toX, float fromY,
			float toY, Animator.AnimatorListener listener) {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(appListView,
				"scaleX", fromX, toX);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(appListView,
				"scaleY", fromY, toY);
		AnimatorSet set = new AnimatorSet();
		set.addListener(listener);
		set.playTogether(animator1, animator2);
		return set.setDuration(320);
	}

	/**
	 * Moves menuParentView vertically through translationY over 320 ms; fromY and toY are pixel
	 * offsets from its laid-out place.
	 */
	Animator createSlideAnimator(float fromY, float toY,
			Animator.AnimatorListener listener) {
		Animator animator = ObjectAnimator.ofFloat(menuParentView, "translationY",
				fromY, toY);
		animator.addListener(listener);
		return animator.setDuration(320);
	}

	/**
	 * The mouse icon goes with cursor mode off and the touch icon with it on. Icon and mode change
	 * together, so the btn_touch case can read the mode back.
	 */
	void showMouseIcon(TextView view) {
		view.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.btn_titlebar_mouse_style_1x,
                0);
		remoteView.setCursorMode(false);
	}

	void showTouchIcon(TextView view) {
		view.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.btn_titlebar_touch_1x,
                0);
		remoteView.setCursorMode(true);
	}

	public void onLoginResult(LoginReturn ret, String terminalIp,
			String runFolder, String runFile) {
		// Hands the login result, together with the terminal IP, run folder and run file, to
		// LoginRunnable on the UI thread.
		this.runOnUiThread(new LoginRunnable(this, ret, terminalIp, runFolder,
				runFile));
	}

	public void openSignature() {
		Intent intent = new Intent(this, Signature.class);

		// onActivityResult receives request code 0 back but does not check it.
		startActivityForResult(intent, 0);
	}

}
