/*
 * Android log-in screen that signs a user in to a remote server either with server, username and
 * password or with a certificate and PIN, and then opens the main screen. onCreate handles
 * incoming share intents and a possible redirect, wires the form and picks which form to show;
 * panels for SMS codes, local or dynamic passwords, certificate download and an about page are
 * inflated from ViewStubs on first use. Background threads and listener classes report back
 * through the Handler, whose handleMessage runs on the main thread and starts the actual log-in.
 * onLoginSuccess stores the account and server lines, then shows a password-change or upgrade
 * dialog or forwards to the main screen. Static flags carry state from one instance of this screen
 * to the next, and ShareState carries pending shares across the log-in.
 */
package com.talririo.cloud.phone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talririo.cloud.oem.Loginzhongshan;
import com.talririo.cloud.phone.entity.CeUser;
import com.talririo.cloud.phone.entity.DefaultUser;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.cloud.phone.view.EditDelText;
import com.talririo.cloud.phone.view.MyAutoCompleteTextView;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.CustomSetInfo;
import com.talririo.ui.MyToast;
import com.zxing.activity.BarCodeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jni.talririo.com.CVideoInfo;
import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SGALines;
import jni.talririo.com.SessionManager;
import jni.talririo.com.SgaAppInfo;
import jni.talririo.com.cylanlib;

import unnamed.AppBuildInfo;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.AccountState;
import unnamed.CertificateDialogHandler;
import unnamed.CheckUpdateTask;
import unnamed.ErrorMessages;
import unnamed.HandlerCallback;
import unnamed.LabeledItem;
import unnamed.Logger;
import unnamed.TrafficReporter;
import unnamed.DropListAdapter;
import unnamed.LoginAccountAdapter;
import unnamed.SlideAnimation;
import unnamed.FlipAnimationListener;
import unnamed.LoginAnimationListener;
import unnamed.MultiLineSelectTask;
import unnamed.LoginPollTask;
import unnamed.FadeInRunnable;
import unnamed.LoginButtonListener;
import unnamed.LoginCancelListener;
import unnamed.LoginWithAccountClickListener;
import unnamed.WirelessSettingsClickListener;
import unnamed.EnableButtonCancelListener;
import unnamed.LoginResultCallback;
import unnamed.CabResourceManager;
import unnamed.ConfirmClickListener;
import unnamed.ScanButtonListener;
import unnamed.DeleteAccountClickListener;
import unnamed.SubmitOnEnterListener;
import unnamed.AccountDropdownClickListener;
import unnamed.LoginSubmitClickListener;
import unnamed.UpgradeClickListener;
import unnamed.ClearLoginClickListener;
import unnamed.NoOpCancelListener;
import unnamed.LoginUpgradeClickListener;
import unnamed.ProceedLoginClickListener;
import unnamed.ForceUpgradeCancelListener;
import unnamed.ChangePasswordClickListener;
import unnamed.CancelChangePasswordClickListener;
import unnamed.IboxStateTask;
import unnamed.TouchDismissListener;
import unnamed.SwitchLoginClickListener;
import unnamed.AboutCloseClickListener;
import unnamed.DownloadSubmitOnEnterListener;
import unnamed.DownloadClickListener;
import unnamed.CertDownloadCallback;
import unnamed.VerifyClickListener;
import unnamed.SmsRequestTask;
import unnamed.DynamicPwdClickListener;
import unnamed.LocalPwdCheckTask;
import unnamed.DynamicPwdCheckTask;
import unnamed.LocalPwdClickListener;
import unnamed.LogoAnimRunnable;
import unnamed.SuggestionItemClickListener;
import unnamed.SuggestionDeleteListener;
import unnamed.ApplicationCenterClickListener;
import unnamed.PasswordWatcher;
import unnamed.Rotate3dAnimation;
import unnamed.AccountPopupWindow;
import unnamed.DeviceInfo;
import unnamed.LoginPreferences;
import unnamed.ScreenMetrics;
import unnamed.ShareState;

/**
 * Handler(this) compiles only because HandlerCallback is a Handler.Callback, so every message
 * posted to the handler field lands in handleMessage below on the main thread.
 */
public class Login extends BaseActivity implements HandlerCallback {
	/**
	 * Fills the form from the saved account that matches the typed server and username.
	 */
	static final int MSG_AUTO_LOGIN = 1;
	/**
	 * arg1 holds an index into AppConfig.availableAddresses, or an out-of-range value to keep the
	 * typed server; handling it starts the log-in.
	 */
	static final int MSG_CONNECTED = 2;
	/**
	 * obj holds the package URL; arg1 equal to 1 means the dialog gets no cancel button.
	 */
	static final int MSG_UPGRADE_PROMPT = 3;
	/**
	 * arg1 holds the seconds left on the SMS button; 0 or less ends the countdown.
	 */
	static final int MSG_COUNTDOWN = 4;
	/**
	 * Clicks the log-in button, unless an upgrade dialog builder has already been set.
	 */
	static final int MSG_AUTO_CLICK = 5;

	/**
	 * Milliseconds, used for both the fade-in and the flip between the two forms.
	 */
	private static final long ANIMATION_DURATION = 320l;

	/**
	 * Preferences file and key that remember whether the last successful log-in used the username
	 * form (true) or the certificate form.
	 */
	private static final String LOGIN_PREFS = "Login";
	private static final String KEY_LOGIN_BY_USERNAME = "isLoginByUn";
	protected static final String TAG = "Login";
	static final int ANIMATION_LIMIT = 200;
	private CustomSetInfo setInfo;
	/**
	 * Static, so it outlives this activity: handleOemRedirect turns a false value back to true,
	 * and showUsernameLogin needs it true before it schedules an automatic log-in.
	 */
	public static boolean loginFlagSet = true;
	/**
	 * Set by the back key and by handleOemRedirect; onCreate clears it and, when it was set, plays
	 * the logo animation instead of showing the form at once.
	 */
	public static boolean logoAnimPending = false;
	/**
	 * True when the screen was relaunched from recent tasks; share intents are then ignored and
	 * checkForUpdate starts no update check.
	 */
	private boolean restartedFromTask = false;

	public View loginFrame;

	View usernameFrame;
	View certFrame;
	public View aboutFrame;
	public View downloadCertFrame;
	public View verifyFrame;

	TextView titleView;
	public View loginButton;
	TextView switchLoginButton;
	public View downloadButton;
	public EditText nameEdit;
	public EditText pwdEdit;
	public EditText pinEdit;
	public EditText certificateEdit;
	public MyAutoCompleteTextView serverEdit;
	public MyAutoCompleteTextView certServerEdit;
	public MyAutoCompleteTextView downloadServerEdit;

	public EditText downloadNameEdit;
	public EditText downloadPwdEdit;
	public EditText verifyCodeEdit;
	public EditText dynamicPwdEdit;
	public CheckBox savePwdCheck;
	public View dynamicPwdFrame;
	CheckBox autoLoginCheck;
	public ProgressDialog connectProgress;
	private ProgressDialog connectDialog;
	private AlertDialog.Builder upgradeDialogBuilder;
	PopupWindow popupWindow;
	public PopupWindow downloadPopup;
	AlertDialog alertDialog;
	private TextView smsButton;
	/**
	 * Static so the drawable is loaded once, through the application context, and reused by later
	 * instances.
	 */
	static Drawable loginBackground;

	/**
	 * Single-share state: the URI from the intent and the file path it resolves to, which
	 * startMainActivity passes on when a share is pending.
	 */
	Uri shareUri = null;
	String sharePath = null;
	String shareCurrentPath = null;
	String shareMimeType = null;
	/**
	 * Multi-share state: the URIs from the intent and the file paths that resolved from them.
	 */
	ArrayList<Uri> sharedUris;
	ArrayList<String> shareImagePaths;

	/**
	 * Which form is active; showUsernameLogin and showCertificateLogin set it, and handleMessage,
	 * saveLastLoginUser and onLoginSuccess read it.
	 */
	public boolean loginByUsername = false;

	/**
	 * True while the SMS verification panel is open; verifySmsCode does nothing while it is false,
	 * and MSG_CONNECTED clears it.
	 */
	public boolean smsPending = false;
	/** Set once an upgrade download has started; the login button then only says so. */
	public boolean isUpdating = false;
	/**
	 * Timer for the SMS countdown; resetSmsButton cancels it, and a cancelled java.util.Timer
	 * accepts no more tasks, so a new one must be set through setCountdownTimer before the next
	 * countdown.
	 */
	private Timer countdownTimer;
	/**
	 * Seconds left on the SMS button, counted down from countdownStart and restored to it by
	 * resetSmsButton.
	 */
	private int countdown = 89;
	final int countdownStart = 89;
	public LoginAccountAdapter certAccountAdapter;
	/**
	 * The account passed to the last loginWithPassword call.
	 */
	public UserEntity currentUser;

	private TimerTask countdownTask;

	/**
	 * Cleared and set to null in onDestroy, so getHandler returns null once the activity is
	 * destroyed.
	 */
	private Handler handler = new Handler(this);
	/**
	 * True only while the first username-form setup decides whether to schedule MSG_AUTO_CLICK;
	 * showUsernameLogin resets it to false afterwards.
	 */
	boolean autoLoginPending = false;
	public View.OnClickListener clickListener;
	/**
	 * One shared listener for deleting a saved server entry; confirmDeleteSuggestion writes its
	 * target and type before each dialog, so a newer dialog replaces the target of an older one.
	 */
	CertificateDialogHandler userSuggestListener = new ConfirmClickListener(this);
	/**
	 * Shared listener for deleting a saved certificate account; bindUserSuggestions writes its
	 * target before each dialog.
	 */
	CertificateDialogHandler certSuggestListener = new DeleteAccountClickListener(this);
	DropListAdapter suggestionAdapter;
	TextView.OnEditorActionListener editorActionListener = new SubmitOnEnterListener(this);
	View.OnTouchListener touchListener = new TouchDismissListener(this);

	// Accessors used by the login listener and task classes.
	public static AlertDialog.Builder setUpgradeDialogBuilder(Login login, AlertDialog.Builder builder) {
		login.upgradeDialogBuilder = builder;
		return builder;
	}

	public static Handler getHandler(Login login) {
		return login.handler;
	}

	public static Timer setCountdownTimer(Login login, Timer timer) {
		login.countdownTimer = timer;
		return timer;
	}

	public static void toggleLoginPopup(Login login, PopupWindow popup, View parent, View anchor) {
		login.togglePopup(popup, parent, anchor);
	}

	public static void openMainActivity(Login login, UserEntity user, LoginReturn loginReturn) {
		login.startMainActivity(user, loginReturn);
	}

	public static ProgressDialog getConnectDialog(Login login) {
		return login.connectDialog;
	}

	public static AlertDialog.Builder getUpgradeDialogBuilder(Login login) {
		return login.upgradeDialogBuilder;
	}

	/**
	 * Post-decrement: with countdown at 89 this returns 89 and leaves 88 in the field.
	 */
	public static int decrementCountdown(Login login) {
		return login.countdown--;
	}

	public static int getCountdown(Login login) {
		return login.countdown;
	}

	/**
	 * When the about panel is showing, the login frame is hidden and the animation plays on the
	 * about panel, so the flip runs on the view the user actually sees.
	 */
	void playAnimation(Animation animation) {
		if (aboutFrame != null && aboutFrame.isShown()) {
			loginFrame.setVisibility(View.INVISIBLE);
			aboutFrame.startAnimation(animation);
		} else {
			loginFrame.startAnimation(animation);
		}
	}

	/**
	 * With animation, the frame fades from 40% to full opacity over ANIMATION_DURATION, started 20
	 * ms later through FadeInRunnable; without it the frame simply becomes visible.
	 */
	void fadeInLoginFrame(boolean startAnimation) {
		if (startAnimation) {
			AlphaAnimation animation = new AlphaAnimation(0.4f, 1f);
			animation.setDuration(ANIMATION_DURATION);
			animation.setAnimationListener(new LoginAnimationListener(this));
			loginFrame.postDelayed(new FadeInRunnable(this, animation), 20l);
		} else {
			loginFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides animTarget, chooses the form and reveals the login frame. When certificate log-in is
	 * allowed the stored choice is read, defaulting to the opposite of the current loginByUsername
	 * (false on a fresh instance, so true); otherwise the username form is forced. The username
	 * form pairs with showCertLoginLayout and the certificate form with showUserLoginLayout,
	 * because each layout method names the form the switch button leads to.
	 */
	public void enterWithAnimation(View animTarget, Boolean isStartAnimation) {
		try {
			Thread.sleep(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		animTarget.setVisibility(View.INVISIBLE);
		loginByUsername = AppConfig.isCanUseCertLogin() ? getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).getBoolean(KEY_LOGIN_BY_USERNAME, !loginByUsername)
				: true;
		// An automatic log-in can only be armed when the screen animates in and the username form
		// is chosen.
		autoLoginPending = isStartAnimation ? loginByUsername : false;
		if (loginByUsername) {
			showUsernameLogin(false);
			showCertLoginLayout();
		} else {
			showCertificateLogin(false);
			showUserLoginLayout();
		}
		fadeInLoginFrame(isStartAnimation);
	}

	/**
	 * Handles ACTION_SEND and ACTION_SEND_MULTIPLE with a MIME type. Paths come from file URIs
	 * directly and from content URIs through the media provider. If a previous log-in already set
	 * ShareState.loggedIn, the paths go straight to ShareVideo ("number" is "single" or "many")
	 * and this screen finishes; otherwise a pending flag is set and startMainActivity forwards the
	 * paths after the log-in.
	 */
	private void handleShareIntent() {
		Intent intent = getIntent();

		String action = intent.getAction();
		shareMimeType = intent.getType();

		if (Intent.ACTION_SEND.equals(action) && shareMimeType != null) {
			shareUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (shareUri != null) {
				String shareScheme = shareUri.getScheme();
				if ("file".equals(shareScheme)) {
					sharePath = shareUri.getPath();
				} else if ("content".equals(shareScheme)) {
					Uri shareCurrentUri = shareUri;
					sharePath = getFilePathFromUri(shareCurrentUri);
				}

				if (sharePath == null) {
					// the provider gave no file path: there is nothing to upload
				} else if (ShareState.loggedIn) {
					Bundle bundle = new Bundle();
					bundle.putString("number", "single");
					bundle.putString("ShareImagePath", sharePath);
					Intent ShareVideoIntent = new Intent(Login.this, ShareVideo.class);
					ShareVideoIntent.putExtras(bundle);
					startActivity(ShareVideoIntent);
					finish();
				} else {
					ShareState.singleSharePending = true;
				}
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && shareMimeType != null) {
			// Each URI is resolved in turn; only non-null paths are added to the list.
			sharedUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (sharedUris != null) {
				shareImagePaths = new ArrayList<String>();
				for (Uri shareCurrentUri : sharedUris) {
					String shareScheme = shareCurrentUri.getScheme();
					if ("content".equals(shareScheme)) {
						shareCurrentPath = getFilePathFromUri(shareCurrentUri);
					} else if ("file".equals(shareScheme)) {
						shareCurrentPath = shareCurrentUri.getPath();
					}
					if (shareCurrentPath != null) {
						shareImagePaths.add(shareCurrentPath);
					}
				}

				// Unlike the single case, this forwards or sets the pending flag even when no path
				// was resolved.
				if (ShareState.loggedIn) {
					Bundle bundle = new Bundle();
					bundle.putString("number", "many");
					bundle.putStringArrayList("ShareImagePath", shareImagePaths);
					Intent ShareVideoIntent = new Intent(Login.this, ShareVideo.class);
					ShareVideoIntent.putExtras(bundle);
					startActivity(ShareVideoIntent);
					finish();
				} else {
					ShareState.multiSharePending = true;
				}
			}
		}
	}

	@Override
	protected void exit(int code) {
	}

	/**
	 * Creates the popup only when none exists and returns the one to use, so the caller must keep
	 * the returned value to reuse it.
	 */
	public PopupWindow createPopup(PopupWindow popup, View anchor) {
		if (popup == null) {
			popup = new AccountPopupWindow(this, anchor);
		}
		return popup;
	}

	/** The file path that the provider gives for uri, or null when it has none. */
	private String getFilePathFromUri(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor or a missing DATA column both give -1, which like an empty cursor yields
		// null.
		int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (columnIndex < 0 || !cursor.moveToFirst()) {
			return null;
		}

		return cursor.getString(columnIndex);
	}

	/**
	 * Performs a GET and joins the body lines with no separators, so "a", "b" on two lines gives
	 * "ab". Any exception is printed and null is returned; the finally block disconnects and
	 * closes the reader in both cases.
	 */
	public static String fetchUrlContent(String url) {
		HttpURLConnection conn = null;
		InputStreamReader inputReader = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			inputReader = new InputStreamReader(conn.getInputStream());
			BufferedReader reader = new BufferedReader(inputReader);
			StringBuffer sb = new StringBuffer();
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Needs both the server and username fields to be non-empty; the message reports as
		// unhandled either way.
		case MSG_AUTO_LOGIN: {
			String serverValue = serverEdit.getText().toString();
			String usernameValue = nameEdit.getText().toString();
			if (TextUtils.isEmpty(serverValue) || TextUtils.isEmpty(usernameValue))
				return false;

			fillFromUser(serverValue, usernameValue);
			return false;
		}
		// Dismisses the connect progress shown by connectAndLogin, then logs in with the form that
		// is active.
		case MSG_CONNECTED: {
			try {
				if (connectProgress != null) {
					connectProgress.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A valid index, e.g. 1 with three addresses, writes that address into the field;
			// anything else, such as -1, keeps what was typed. The field is then greyed and
			// disabled so the chosen line stays fixed during the log-in.
			int lineIndex = msg.arg1;
			MyAutoCompleteTextView serverEdit = loginByUsername ? this.serverEdit : certServerEdit;
			String server;
			if (lineIndex >= 0 && lineIndex < AppConfig.availableAddresses.length) {
				server = AppConfig.availableAddresses[lineIndex];
				serverEdit.setText(server);
			} else {
				server = serverEdit.getText().toString();
			}
			serverEdit.setTextColor(Color.GRAY);
			serverEdit.setEnabled(false);
			AppBuildInfo.init(Login.this);
			smsPending = false;
			if (loginByUsername) {
				loginWithUsername(server, nameEdit.getText().toString(), pwdEdit.getText().toString());
			} else {
				loginWithCertificate(server, certificateEdit.getText().toString(), (String) certificateEdit.getTag(),
						pinEdit.getText().toString());
			}
			return true;
		}
		// Removing the pending MSG_AUTO_CLICK keeps the log-in button from being pressed behind
		// the dialog. The dialog cannot be cancelled, and without the cancel button (arg1 == 1)
		// the user can only upgrade. The text comes from tips saved by an earlier onLoginSuccess,
		// else the default title.
		case MSG_UPGRADE_PROMPT: {
			String apkPkgUrl = (String) msg.obj;
			if (connectDialog != null && connectDialog.isShowing()) {
				connectDialog.dismiss();
			}
			if (handler.hasMessages(MSG_AUTO_CLICK)) {
				handler.removeMessages(MSG_AUTO_CLICK);
			}
			upgradeDialogBuilder = new AlertDialog.Builder(Login.this);
			upgradeDialogBuilder.setCancelable(false);
			upgradeDialogBuilder.setPositiveButton(R.string.UPGRADE_OK, new UpgradeClickListener(this, apkPkgUrl));
			if (msg.arg1 != 1)
				upgradeDialogBuilder.setNegativeButton(R.string.UPGRADE_CANCEL, new ClearLoginClickListener(this));
			upgradeDialogBuilder.setOnCancelListener(new NoOpCancelListener(this));
			String tipsMsg = setInfo.GetStringValue("EightUpdate tips");
			upgradeDialogBuilder.setMessage((tipsMsg == null) ? getResources().getString(R.string.UPGRADE_TITLE) : tipsMsg);
			// The builder is already stored, so MSG_AUTO_CLICK stays blocked even when the
			// activity is finishing and no dialog is shown.
			if (isFinishing()) {
				return false;
			}
			upgradeDialogBuilder.show();
			return true;
		}
		// Each tick shows the number and schedules the next LoginPollTask one second later on
		// countdownTimer. On the first tick (arg1 equal to countdownStart, 89) the button switches
		// to its counting style; at 0 or below resetSmsButton restores it.
		case MSG_COUNTDOWN:
			if (msg.arg1 <= 0) {
				resetSmsButton();
				return true;
			}
			if ((msg.arg1 == countdownStart) && (smsButton != null)) {
				smsButton.setBackgroundResource(R.drawable.icon_time_count_normal);
				smsButton.getPaint().setTextSize(getResources().getDimension(R.dimen.icon_time_count_normal));
			}
			if (smsButton != null) {
				smsButton.setText(msg.arg1 + "");
			}
			countdownTask = new LoginPollTask(this);
			countdownTimer.schedule(countdownTask, 1000);
			return true;
		case MSG_AUTO_CLICK:
			try {
				if (upgradeDialogBuilder == null) {
					loginButton.performClick();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/**
	 * Looks up the saved account and copies it into the username form, rewriting only the fields
	 * whose text differs. The password is filled, and the save box checked, only when it is
	 * non-empty and the account is not a DefaultUser or has its password saved; otherwise both are
	 * cleared. Returns null and changes nothing when no account matches.
	 */
	public UserEntity fillFromUser(String server, String username) {
		UserEntity user = AccountState.findUser(this, server, username);
		if (user != null) {
			if (!user.getServer().equals(serverEdit.getText().toString())) {
				serverEdit.setText(user.getServer());
			}
			if (!user.getUserName().equals(nameEdit.getText().toString())) {
				nameEdit.setText(user.getUserName());
			}
			if (!TextUtils.isEmpty(user.getPassword()) && (!(user instanceof DefaultUser) || ((DefaultUser) user).isPasswordSaved())) {
				pwdEdit.setText(user.getPassword());
				savePwdCheck.setChecked(true);
			} else {
				savePwdCheck.setChecked(false);
				pwdEdit.setText("");
			}
			autoLoginCheck.setChecked(user.isAutoLogin());
		}
		return user;
	}

	/**
	 * The dialog cannot be cancelled; the cancel button, which goes on with the log-in through
	 * ProceedLoginClickListener, is added only when mForceUpgrade is not 1. Exceptions while
	 * building or showing are printed and swallowed.
	 */
	void showUpgradeDialog(final UserEntity user, final LoginReturn loginReturn) {
		Log.e("big", "url-->" + loginReturn.mPackageUrl);
		Log.i("ICAB", "loginReturn.mUpgradeUrl = " + loginReturn.mUpgradeUrl);
		final String apkPkgUrl = loginReturn.mPackageUrl;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.UPGRADE_OK, new LoginUpgradeClickListener(this, loginReturn, apkPkgUrl));
			if (loginReturn.mForceUpgrade != 1) {
				builder.setNegativeButton(R.string.UPGRADE_CANCEL, new ProceedLoginClickListener(this, user, loginReturn));
			}
			builder.setOnCancelListener(new ForceUpgradeCancelListener(this, loginReturn, user));
			builder.setMessage(loginReturn.mUpgradeTips == null ? getResources().getString(R.string.UPGRADE_TITLE)
					: loginReturn.mUpgradeTips);
			if (!isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The progress dialog is shown before the MultiLineSelectTask thread starts, and cancelling it
	 * runs LoginCancelListener; touching outside cannot dismiss it.
	 */
	public void connectAndLogin() {
		connectProgress = showProgressDialogDefault(R.string.connect_hint);
		connectProgress.setCanceledOnTouchOutside(false);
		connectProgress.setOnCancelListener(new LoginCancelListener(this));
		new Thread(new MultiLineSelectTask(this)).start();
	}

	/**
	 * Synchronized on the activity. Stores the account as currentUser, disables the log-in button
	 * for the attempt, and resets the attempt counter. The status bar height is the top of the
	 * visible window frame and is measured only while ScreenMetrics still holds 0. The result
	 * arrives in LoginResultCallback; cancelling the progress runs EnableButtonCancelListener.
	 */
	synchronized void loginWithPassword(UserEntity user, String server) {
		currentUser = user;
		loginButton.setEnabled(false);
		AccountState.attemptCount = 0;
		if (ScreenMetrics.statusBarHeight == 0) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			ScreenMetrics.statusBarHeight = frame.top;
		}
		connectDialog = showProgressDialogDefault(R.string.LOGIN_MESSAGEPASSWORD_CONNECT);
		connectDialog.setCanceledOnTouchOutside(false);
		connectDialog.setOnCancelListener(new EnableButtonCancelListener(this));
		AccountState.login(user, new LoginResultCallback(this, user));
	}

	/**
	 * Shown when there is no network. The offline log-in button appears only when the account has
	 * offline data and the configuration allows it; otherwise the second button only closes the
	 * dialog under a network error message.
	 */
	void showOfflineLoginDialog(final UserEntity user, final String provider, final String oss, final String pwd) {
		AlertDialog.Builder builder;
		try {
			builder = new AlertDialog.Builder(Login.this);

			builder.setPositiveButton(R.string.SHORTCUT_SETTING, new WirelessSettingsClickListener(this));
			if (user.hasOfflineData() && AppConfig.isShowOfflineLogin()) {
				builder.setNegativeButton(R.string.LOGIN_OFFLINELOGIN, new LoginWithAccountClickListener(this, user, provider, oss, pwd));
				builder.setMessage(R.string.SHORTCUT_OFFLINE_LOGIN);
			} else {
				builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
				builder.setMessage(R.string.SHORTCUT_NETWORK_ERROR);
			}
			if (!isFinishing())
				builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any exception from the offline check counts as failure. On success the account is flagged
	 * offline and onLoginSuccess runs with a null LoginReturn, which skips every server-derived
	 * step.
	 */
	public void tryOfflineLogin(UserEntity user, String server, String username, String password, int type) {
		boolean isSuccess = false;
		try {
			isSuccess = AccountState.checkOfflineLogin(this, server, username, password, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isSuccess) {
			user.setOffline(true);
			onLoginSuccess(user, null);
		} else
			showToast(getString(R.string.LOGIN_OFFLINE_UNSECCESS));
	}

	/**
	 * Reuses the saved account with the new password, or creates a DefaultUser. When the saved
	 * last server does not end with the field text, the server counts as changed, so "EightUpdate
	 * Toast" is set back to "true" to allow the one-time upgrade dialog in onLoginSuccess again.
	 * After validation (type 0), log-in goes online or to the offline dialog depending on the
	 * network.
	 */
	public void loginWithUsername(String server, String username, String password) {
		UserEntity newUser = AccountState.findUser(Login.this, server, username);
		if (newUser == null) {
			newUser = new DefaultUser(Login.this, server, username, password);
		} else {
			newUser.setPassword(password);
		}
		String lastserver = setInfo.GetStringValue("LastmServer server");
		String server1 = serverEdit.getText().toString();
		if (!lastserver.endsWith(server1)) {
			setInfo.SaveStringValue("EightUpdate Toast", "true");
			setInfo.SaveStringValue("LastmServer server", server1);
		}
		if (AccountState.validateInput(Login.this, server, username, password, 0))
			if (isNetworkAvailable(this)) {
				newUser.setOffline(false);
				loginWithPassword(newUser, server);
			} else
				showOfflineLoginDialog(newUser, server, username, password);
	}

	/**
	 * The CeUser takes its name from the certificate field rather than the username argument.
	 * Validation uses type 1, and there is no offline branch here.
	 */
	public void loginWithCertificate(String server, String username, String caPath, String pin) {

		UserEntity user = new CeUser(Login.this, server, certificateEdit.getText().toString(), caPath, pin);

		if (AccountState.validateInput(Login.this, server, username, pin, 1))
			loginWithPassword(user, server);
	}

	/**
	 * With no active network getActiveNetworkInfo returns null, the dereference throws, and the
	 * catch leaves the result false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean activeNetWorkAvailable = false;
		try {
			NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
			activeNetWorkAvailable = activeNetworkInfo.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activeNetWorkAvailable;
	}

	/**
	 * The class loader is set so the UserEntity parcelable can be rebuilt. Both share cases use
	 * the key "ShareImagePath", so when both flags are set the list replaces the single path.
	 * finish keeps the back key from returning to this screen.
	 */
	private void startMainActivity(UserEntity user, LoginReturn loginReturn) {
		Intent intent = new Intent(Login.this, ICab.class);

		Bundle bundle = new Bundle();
		bundle.setClassLoader(UserEntity.class.getClassLoader());
		bundle.putParcelable("user", user);

		if (ShareState.singleSharePending) {
			bundle.putString("ShareImagePath", sharePath);
		}

		if (ShareState.multiSharePending) {
			bundle.putStringArrayList("ShareImagePath", shareImagePaths);
		}

		intent.putExtras(bundle);

		startActivity(intent);
		finish();
	}

	/**
	 * Only acts while the SMS panel is open. An empty code or a null native result shows a toast
	 * and stops. State 0 completes the log-in. Otherwise the native error chooses the next step:
	 * -409 opens the local password panel, -410 the dynamic password panel, and any other value
	 * shows the message for the returned state.
	 */
	public void verifySmsCode(String code, UserEntity user) {
		if (smsPending) {
			if (TextUtils.isEmpty(code)) {
				showToast(getString(R.string.PLEASE_INPUT_SMS_PHONE));
				return;
			}
			LoginReturn loginReturn = NativeFunction.nativeSMSVerify(SessionManager.getSession(), user.getServer(), code,
					ErrorMessages.getClientInfo(null), UserEntity.clientType, user.loginToken);
			if (loginReturn == null) {
				showToast(getString(R.string.ERR_UNSUCCESS));
				return;
			}
			if (loginReturn.mLoginState == 0) {
				onLoginSuccess(user, loginReturn);
			} else {
				if (cylanlib.getSgaError() == -409) {
					showLocalPwdFrame(user);
				}else if (cylanlib.getSgaError() == -410){
					showDynamicPwdFrame(user);
				}else {
					new MyToast(this, false).show(ErrorMessages.getMessage(this, loginReturn.mLoginState));
				}

			}
		}

	}

	/**
	 * Does nothing when the activity is finishing. A null loginReturn, as from tryOfflineLogin,
	 * skips the password-change check, VPN, server lines, resources and upgrade checks, saves the
	 * account and opens the main screen.
	 */
	public void onLoginSuccess(final UserEntity user, LoginReturn loginReturn) {
		if (!isFinishing()) {
			// When the server demands a new password, a dialog is shown and the method returns
			// before ShareState.loggedIn is set or the account is saved.
			if ((loginReturn != null) && (NativeFunction.nativeQueryNeedChangePWD(SessionManager.getSession()) == 1)) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.onloginmodifypwd, (ViewGroup) findViewById(R.id.dialog));
				final EditText pwd1 = (EditText) layout.findViewById(R.id.etpasswd1);
				final EditText pwd2 = (EditText) layout.findViewById(R.id.etpasswd2);
				Button btOk = (Button) layout.findViewById(R.id.button1);
				Button btCancel = (Button) layout.findViewById(R.id.button2);
				AlertDialog dg = new AlertDialog.Builder(this).setTitle(R.string.ONLOGIN_CHANGEPASSWORD_NOTIFY)
						.setView(layout).create();
				btOk.setOnClickListener(new ChangePasswordClickListener(this, pwd1, pwd2, dg));
				btCancel.setOnClickListener(new CancelChangePasswordClickListener(this, dg));
				dg.show();
				return;
			}
			ShareState.loggedIn = true;

			String servers = null;

			if (loginReturn != null) {
				// VPN and traffic reporting start only when the configuration enables them and the
				// native layer reports at least one TCP source.
				if (AppConfig.icabSwitchForVpn && NativeFunction.getTcpSourCount() > 0) {
					Logger.d(TAG, "start VPNInit");

					NativeFunction.VPNInit(SessionManager.getSession());
					NativeFunction.VPNStart();
					Logger.d(TAG, "start VPNStart");
					TrafficReporter.start();
					NativeFunction.nativeTrafficReset();
				}

				DeviceInfo postLoginTask = new DeviceInfo();
				postLoginTask.collectDeviceInfo(this, false);
				postLoginTask.startLogin();
				try {
					// Builds a comma-separated "ip:port" list from the server lines, with port 0
					// replaced by 443: lines A with port 0 and B with port 8443 give
					// "A:443,B:8443". It is stored with the account's fast address in
					// "AvailableAddress", and AppConfig reloads its addresses from there.
					SGALines lines[] = NativeFunction.nativeGetMultiLine(loginReturn.mSession);
					if ((lines != null) && (lines.length >= 0)) {
						for (int i = 0; i < lines.length; i++) {
							if (servers == null) {
								servers = lines[i].mIP + ":" + ((lines[i].mPort == 0) ? 443 : lines[i].mPort);
							} else {
								servers += lines[i].mIP + ":" + ((lines[i].mPort == 0) ? 443 : lines[i].mPort);
							}
							if (i != (lines.length - 1)) {
								servers += ",";
							}
						}
					}
					SharedPreferences fastConnectPreference = getSharedPreferences("AvailableAddress",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = fastConnectPreference.edit();
					editor.putString("fast-address", user.fastAddress);
					editor.putString("available-address", servers);
					editor.commit();

					AppConfig.loadAvailableAddresses(Login.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				CVideoInfo[] videoInfoArray = NativeFunction.GetVedioResource();
				// the desktops of this session are read afresh by the main screen
				CabResourceManager.getInstance().clear();
				SgaAppInfo.getAppsFromSGA(this, user.getServer(), 0);
				boolean hasApps = (SgaAppInfo.getAppsCount() > 0);
				user.setHasApps(hasApps);
				user.setVideoCount(videoInfoArray == null ? 0 : videoInfoArray.length);
				user.setIboxState(loginReturn.mIboxState);
				user.shareAll = loginReturn.isShareAll == 1;
				user.singleResourceAuto = loginReturn.mSingleResourceAuto != 0;
				if (loginReturn.mIboxState == 1) {
					Thread iboxStateThread = new Thread(new IboxStateTask(this, loginReturn));
					iboxStateThread.start();
				}
			}
			saveLastLoginUser(user.getServer());
			// Stores the auto-login box, the chosen form and the account (with or without password
			// per the save box) before leaving the screen.
			user.setAutoLogin(autoLoginCheck.isChecked() ? 1 : 0);
			getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).edit()
					.putBoolean(KEY_LOGIN_BY_USERNAME, loginByUsername).apply();
			user.save(Login.this, savePwdCheck.isChecked());
			setInfo = new CustomSetInfo(Login.this);
			if (loginReturn != null) {
				// Session limits go into static fields of LoginReturn. The package, update and
				// tips values are saved only when non-null, so earlier values survive a response
				// that lacks them.
				LoginReturn.SESSION_TIMEOUT = loginReturn.getmaxtimeout();
				LoginReturn.SESSION_TYPE = loginReturn.getSessionType();

				setInfo.SaveIntValue("Application MForceUPdate", loginReturn.mForceUpgrade);
				if (loginReturn.package_url != null) {
					setInfo.SaveStringValue("Application center", loginReturn.package_url);
				}

				if (loginReturn.mEightUpdateUrl != null) {
					setInfo.SaveStringValue("EightUpdate center", loginReturn.mEightUpdateUrl);
				}

				if (loginReturn.mUpgradeTips != null) {
					setInfo.SaveStringValue("EightUpdate tips", loginReturn.mUpgradeTips);
				}

				String Toaststr = setInfo.GetStringValue("EightUpdate Toast");
				loginReturn.CreateUpgradeUrl();
				// Upgrade level 3 shows the dialog only while "EightUpdate Toast" ends with "true"
				// and sets it to "false", so it shows once per server change. A non-empty package
				// with any non-zero level shows it every time. Otherwise the main screen opens.
				// The log-in button is enabled again because the dialog keeps the user here.
				if ((loginReturn.mUpgrade == 3) && Toaststr.endsWith("true")) {
					setInfo.SaveStringValue("EightUpdate Toast", "false");
					loginButton.setEnabled(true);
					showUpgradeDialog(user, loginReturn);
				} else if ((loginReturn.apad_pkg != null) && loginReturn.apad_pkg.length() != 0
						&& loginReturn.mUpgrade != 0) {
					loginButton.setEnabled(true);
					showUpgradeDialog(user, loginReturn);
				} else
					startMainActivity(user, loginReturn);
			} else
				startMainActivity(user, loginReturn);
		}
	}

	/**
	 * Type 0 records a username log-in, 1 a certificate log-in.
	 */
	void saveLastLoginUser(String lastLoginUser) {
		AccountState.saveLastLogin(this, lastLoginUser, loginByUsername ? 0 : 1);
	}

	/**
	 * Loads the shared listener with the entry to delete and asks for confirmation; the deletion
	 * itself happens in the listener.
	 */
	public void confirmDeleteSuggestion(String username, int type) {
		userSuggestListener.target = username;
		userSuggestListener.type = type;
		confirmDeleteAccount(username, userSuggestListener);
	}

	/**
	 * A hidden server address hides the field. Otherwise, when a watcher is passed and the address
	 * cannot be changed, the field becomes a password-type input with the given right padding; a
	 * null watcher, as the certificate form passes, leaves it as it is.
	 */
	void setupPasswordField(EditText edit, TextWatcher watcher, int rightPadding) {
		if (!AppConfig.isHideServerAddr()) {
			if (watcher != null && !AppConfig.canChangeServerAddress()) {
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				edit.setPadding(edit.getPaddingLeft(), edit.getPaddingTop(), rightPadding, edit.getPaddingBottom());
			}
		} else {
			edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Type selects the field: 0 the username-form server, 1 the certificate-form server, 2 the
	 * download server. The adapter marks the field's current text as selected, loads the saved
	 * entries, and is attached with a delete listener only when it has any.
	 */
	void setupSuggestions(AutoCompleteTextView edit, int type) {
		DropListAdapter adapter = new DropListAdapter(Login.this, this);
		edit.setOnItemClickListener(new SuggestionItemClickListener(this, type, adapter));
		switch (type) {
		case 0:
			adapter.selectedValue = serverEdit.getText().toString();
			break;
		case 1:
			adapter.selectedValue = certServerEdit.getText().toString();
			break;
		case 2:
			adapter.selectedValue = downloadServerEdit.getText().toString();
			break;
		}
		adapter.clear();
		AccountState.loadSuggestions(Login.this, adapter, type);
		if (!adapter.isEmpty()) {
			adapter.setDeleteListener(new SuggestionDeleteListener(this, type, adapter));
			edit.setAdapter(adapter);
		}
		edit.setText(edit.getText());
	}

	/**
	 * Removes the entry from the field's adapter, which must be an ArrayAdapter<String>. When the
	 * removed entry is the one on screen, the inputs tied to it are cleared as well: certificate,
	 * its path tag and PIN for type 1; name and password for type 2; name, password and save box
	 * otherwise.
	 */
	public void removeSavedAccount(String key, int type) {
		switch (type) {
		case 1:
			((ArrayAdapter<String>) certServerEdit.getAdapter()).remove(key);
			if (certServerEdit.getText().toString().equals(key)) {
				certServerEdit.setText("");
				certificateEdit.setText("");
				certificateEdit.setTag("");
				pinEdit.setText("");
			}
			break;
		case 2:
			((ArrayAdapter<String>) downloadServerEdit.getAdapter()).remove(key);
			if (downloadServerEdit.getText().toString().equals(key)) {
				downloadServerEdit.setText("");
				downloadNameEdit.setText("");
				downloadPwdEdit.setText("");
			}
			break;
		default:
			((ArrayAdapter<String>) serverEdit.getAdapter()).remove(key);
			if (serverEdit.getText().toString().equals(key)) {
				serverEdit.setText("");
				pwdEdit.setText("");
				nameEdit.setText("");
				savePwdCheck.setChecked(false);
			}
			break;
		}
	}

	/**
	 * The message is built by formatting the entry into the confirmation text; Cancel only closes
	 * the dialog.
	 */
	void confirmDeleteAccount(final String key, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder;

		try {
			builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.SHORTCUT_DELETE, clickListener);
			builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
			builder.setMessage(String.format(getString(R.string.SHORTCUT_DEL_CONFIRM_PHONE), key));
			if (!isFinishing())
				builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The confirmation names the item by its label while the listener keeps the whole item.
	 */
	public void bindUserSuggestions(LabeledItem user) {
		certSuggestListener.target = user;
		confirmDeleteAccount(user.label, certSuggestListener);
	}

	/**
	 * A ViewStub can be inflated only once, so the panel is kept after the first inflation and
	 * later calls reuse it.
	 */
	public void showLocalPwdFrame(UserEntity user) {
		if (dynamicPwdFrame == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.dynamic_pwd_frame);
			dynamicPwdFrame = stub.inflate();
		}
		// the panel is shared with the dynamic password: bind it to this step and user each time
		View backButton = dynamicPwdFrame.findViewById(R.id.btn_back);
		View login = dynamicPwdFrame.findViewById(R.id.btn_verify);
		dynamicPwdEdit = (EditText) dynamicPwdFrame.findViewById(R.id.et_code);
		((TextView) dynamicPwdFrame.findViewById(R.id.title)).setText(R.string.login_hint_local_password);
		dynamicPwdEdit.setHint(R.string.login_hint_local_password);
		LocalPwdClickListener dynamicPwdClickListener = new LocalPwdClickListener(this, user);

		backButton.setOnClickListener(dynamicPwdClickListener);
		login.setOnClickListener(dynamicPwdClickListener);
		dynamicPwdEdit.setText("");
		dynamicPwdEdit.requestFocus();

		dynamicPwdFrame.startAnimation(new SlideAnimation(this, dynamicPwdFrame));
	}

	/**
	 * An empty password shows a hint and stops; otherwise a progress dialog is shown and
	 * LocalPwdCheckTask is started with it.
	 */
	public void checkLocalPassword(UserEntity user, String password) {
		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.pls_input_exlocal_password));
			return;
		}
		ProgressDialog progressDialog = showProgressDialogDefault(R.string.dynamic_password_check_in);
		new LocalPwdCheckTask(this, user, password, progressDialog).start();

	}

	/**
	 * Reuses the panel shared with the local password step, rebinding its title, hint and buttons
	 * to the dynamic password and this account.
	 */
	public void showDynamicPwdFrame(UserEntity user) {
		if (dynamicPwdFrame == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.dynamic_pwd_frame);
			dynamicPwdFrame = stub.inflate();
		}
		View backButton = dynamicPwdFrame.findViewById(R.id.btn_back);
		View login = dynamicPwdFrame.findViewById(R.id.btn_verify);
		TextView title = (TextView) dynamicPwdFrame.findViewById(R.id.title);
		title.setText(R.string.exlocal_password);
		// The same et_code view serves as both the hint target and dynamicPwdEdit.
		EditDelText editDelText = (EditDelText) dynamicPwdFrame.findViewById(R.id.et_code);
		editDelText.setHint(R.string.exlocal_password_hint);
		dynamicPwdEdit = (EditText) dynamicPwdFrame.findViewById(R.id.et_code);
		DynamicPwdClickListener dynamicPwdClickListener = new DynamicPwdClickListener(this, user);

		backButton.setOnClickListener(dynamicPwdClickListener);
		login.setOnClickListener(dynamicPwdClickListener);
		dynamicPwdEdit.setText("");
		dynamicPwdEdit.requestFocus();

		dynamicPwdFrame.startAnimation(new SlideAnimation(this, dynamicPwdFrame));
	}

	/**
	 * Same flow as checkLocalPassword, with DynamicPwdCheckTask doing the check.
	 */
	public void checkDynamicPassword(UserEntity user, String password) {
		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.pls_input_dynamic_password));
			return;
		}
		ProgressDialog progressDialog = showProgressDialogDefault(R.string.dynamic_password_check_in);
		new DynamicPwdCheckTask(this, user, password, progressDialog).start();

	}

	public void showVerifyPanel(UserEntity user) {
		// Inflated once; the SMS button and code field are cached and stay valid for later calls.
		if (verifyFrame == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.verify_frame);
			verifyFrame = stub.inflate();
			verifyFrame.setOnTouchListener(touchListener);
			smsButton = (TextView) verifyFrame.findViewById(R.id.btn_sms);
			verifyCodeEdit = (EditText) verifyFrame.findViewById(R.id.et_code);
		}
		// bound to the user of this log-in each time the panel shows
		View backButton = verifyFrame.findViewById(R.id.btn_back);
		View login = verifyFrame.findViewById(R.id.btn_verify);
		VerifyClickListener verifyClickListener = new VerifyClickListener(this, user);

		backButton.setOnClickListener(verifyClickListener);
		smsButton.setOnClickListener(verifyClickListener);
		login.setOnClickListener(verifyClickListener);
		// Opens the gate in verifySmsCode for this panel.
		smsPending = true;
		verifyCodeEdit.setText("");
		verifyFrame.startAnimation(new SlideAnimation(this, verifyFrame));
	}

	/**
	 * The SMS countdown is reset even when the frame is not on screen, so every call stops a
	 * running countdown.
	 */
	public boolean closeFrame(View frameToClose) {
		resetSmsButton();
		return animateFrameIn(frameToClose, false);
	}

	/**
	 * Starts the slide-out only when the frame exists, is shown and has no running animation, so a
	 * second press during the slide does nothing. A true result tells onBackPressed the press was
	 * used.
	 */
	public boolean animateFrameIn(View frame, boolean showLoginFrame) {
		if (frame != null && frame.getAnimation() == null && frame.isShown()) {
			frame.startAnimation(showLoginFrame ? new SlideAnimation(this, frame, true, true) : new SlideAnimation(Login.this, frame,
					true));
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when a showing popup was dismissed.
	 */
	boolean dismissPopup(PopupWindow popup) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
				return true;
			}
		}
		return false;
	}

	/**
	 * The SMS button stays disabled until resetSmsButton enables it again.
	 */
	public void requestSmsCode() {
		smsButton.setEnabled(false);
		ProgressDialog progDialog = showProgressDialogDefault(R.string.SMS_REQUEST_PHONE);
		new SmsRequestTask(this, progDialog).start();
	}

	/**
	 * Validated like a username log-in (type 0); the result arrives in CertDownloadCallback, which
	 * receives the progress dialog.
	 */
	public void downloadCertificate(String server, String username, String password) {
		ProgressDialog progDialog;
		if (AccountState.validateInput(this, server, username, password, 0)) {
			progDialog = showProgressDialogDefault(R.string.CERT_DOWNLOADING_PHONE);
			AccountState.downloadCertificate(this, server, username, password, new CertDownloadCallback(this, progDialog, server, username));
		}
	}

	/**
	 * Dismisses as a side effect; because of the short-circuit, when the first popup closes the
	 * second is left alone.
	 */
	boolean hasPopupOpen() {
		return dismissPopup(popupWindow) || dismissPopup(downloadPopup);
	}

	/**
	 * With integer maths, an anchor with right 300 and width 40 and a popup 140 wide gives x = 300
	 * - 20 - (140 - 20) + 1 = 161; a 40-high anchor gives y = -20 + 5 = -15. Exceptions are
	 * printed and ignored.
	 */
	private void togglePopup(PopupWindow popup, View parent, View anchor) {
		if (!isFinishing()) {
			try {
				if (popup.isShowing()) {
					popup.dismiss();
				} else {
					popup.showAsDropDown(parent, anchor.getRight() - anchor.getWidth() / 2 - (popup.getWidth() - popup.getWidth() / 7)
							+ 1, -anchor.getHeight() / 2 + 5);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On first use the certificate form is inflated hidden, since the layout methods decide its
	 * visibility. The stored account comes back as server, certificate name and certificate path
	 * (kept as the certificate field's tag); platform mode and a default server fix the server.
	 * With showAnim the login frame turns from 0 to 90 degrees.
	 */
	public void showCertificateLogin(boolean showAnim) {
		loginByUsername = false;

		if (certFrame == null) {
			ViewStub stub = (ViewStub) loginFrame.findViewById(R.id.ce_frame);
			certFrame = stub.inflate();
			certFrame.setVisibility(View.GONE);
			certServerEdit = (MyAutoCompleteTextView) certFrame.findViewById(R.id.et_server);
			if (AppConfig.isPlatformMode()) {
				certServerEdit.setHint(com.talririo.icab.TianYi.R.string.Company_Name);
			}
			pinEdit = (EditText) certFrame.findViewById(R.id.et_pin);
			pinEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
			pinEdit.setOnEditorActionListener(editorActionListener);
			View dropCertificate = certFrame.findViewById(R.id.drop_certificate);
			setupPasswordField(certServerEdit, null, pinEdit.getPaddingRight());
			certificateEdit = (EditText) certFrame.findViewById(R.id.et_certificate);
			dropCertificate.setOnClickListener(new AccountDropdownClickListener(this, dropCertificate));
			String[] currentUser;
			if (AppConfig.isPlatformMode()) {
				currentUser = AccountState.loadAccount(this, AppConfig.getLoginServerAddressString(), 1);
				certServerEdit.setText(AppConfig.getLoginServerAddressString());
			} else {
				currentUser = AccountState.loadAccount(this, AppConfig.useDefaultServerAddr ? AppConfig.defaultServerAddr : null, 1);
				certServerEdit.setText(AppConfig.useDefaultServerAddr ? AppConfig.defaultServerAddr : currentUser[0]);
			}
			certificateEdit.setText(currentUser[1]);
			certificateEdit.setTag(currentUser[2]);

			setupSuggestions(certServerEdit, 1);
		}
		dismissPopup(popupWindow);
		if (showAnim) {
			Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, loginFrame.getWidth() / 2f, loginFrame.getHeight() / 2f, 360, true);
			rotation.setDuration(ANIMATION_DURATION);
			rotation.setAnimationListener(new FlipAnimationListener(this, null));
			rotation.setInterpolator(new AccelerateInterpolator());
			playAnimation(rotation);
		}
	}

	/**
	 * The certificate frame is shown and the username frame set INVISIBLE, so it keeps its space;
	 * the switch button offers username log-in and the save and auto-login boxes are hidden.
	 */
	public void showUserLoginLayout() {
		switchLoginButton.setEnabled(true);
		switchLoginButton.setText(R.string.LOGIN_USERLOGIN);
		titleView.setText(R.string.LOGIN_CERTIFICATE);
		savePwdCheck.setVisibility(View.GONE);
		autoLoginCheck.setVisibility(View.GONE);

		if (certFrame != null)
			certFrame.setVisibility(View.VISIBLE);
		if (usernameFrame != null)
			usernameFrame.setVisibility(View.INVISIBLE);

		if (AppConfig.hideRememberPassword) {
			savePwdCheck.setVisibility(View.GONE);
			autoLoginCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * The reverse of showUserLoginLayout: the username frame is shown, the certificate frame
	 * removed, and the switch button offers certificate log-in; the two boxes show unless the
	 * configuration hides them.
	 */
	public void showCertLoginLayout() {
		switchLoginButton.setEnabled(true);
		switchLoginButton.setText(R.string.LOGIN_CERTLOGIN);
		titleView.setText(R.string.LOGIN_USERLOGIN);
		autoLoginCheck.setVisibility(View.VISIBLE);
		savePwdCheck.setVisibility(View.VISIBLE);

		if (certFrame != null) {
			certFrame.setVisibility(View.GONE);
		}
		if (usernameFrame != null) {
			usernameFrame.setVisibility(View.VISIBLE);
		}

		if (AppConfig.hideRememberPassword) {
			savePwdCheck.setVisibility(View.GONE);
			autoLoginCheck.setVisibility(View.GONE);
		}
	}

	/**
	 * First-time setup is skipped on later calls, which only set the mode, close the popup and
	 * optionally play the flip from 360 to 270 degrees.
	 */
	public void showUsernameLogin(boolean showAnim) {
		loginByUsername = true;

		if (usernameFrame == null) {

			usernameFrame = loginFrame.findViewById(R.id.username_frame);
			serverEdit = (MyAutoCompleteTextView) usernameFrame.findViewById(R.id.et_server);
			nameEdit = (EditText) usernameFrame.findViewById(R.id.et_name);
			pwdEdit = (EditText) usernameFrame.findViewById(R.id.et_pwd);

			// A read-only configuration disables the three fields and locks server input.
			if (AppConfig.loginInfoReadable) {
				serverEdit.setEnabled(false);
				serverEdit.lockInput();
				nameEdit.setEnabled(false);
				pwdEdit.setEnabled(false);
			} else {
				serverEdit.setEnabled(true);
				nameEdit.setEnabled(true);
				pwdEdit.setEnabled(true);
			}

			if (AppConfig.passwordCheck) {
				savePwdCheck.setChecked(true);
			} else {
				savePwdCheck.setChecked(false);
			}
			if (AppConfig.autoLoginCheck) {
				autoLoginCheck.setChecked(true);
			} else {
				autoLoginCheck.setChecked(false);
			}

			if (AppConfig.defaultUsername != null && nameEdit != null) {
				nameEdit.setText(AppConfig.defaultUsername);
			}
			if (AppConfig.defaultPassword != null && pwdEdit != null) {
				pwdEdit.setText(AppConfig.defaultPassword);
			}

			// The saved last account overrides the configured defaults; platform mode or a default
			// server then replaces only the server.
			UserEntity currentUser = fillFromUser(null, null);
			if (currentUser != null) {
				serverEdit.setText(currentUser.getServer());
				nameEdit.setText(currentUser.getUserName());
				if (!TextUtils.isEmpty(currentUser.getPassword())
						&& (!(currentUser instanceof DefaultUser) || ((DefaultUser) currentUser).isPasswordSaved())) {
					pwdEdit.setText(currentUser.getPassword());
					savePwdCheck.setChecked(true);
				} else {
					savePwdCheck.setChecked(false);
					pwdEdit.setText("");
				}
			}

			if (AppConfig.isPlatformMode()) {
				serverEdit.setHint(com.talririo.icab.TianYi.R.string.Company_Name);
			}
			UserEntity user;
			if (AppConfig.isPlatformMode()) {
				user = fillFromUser(AppConfig.getLoginServerAddressString(), null);
				serverEdit.setText(AppConfig.getLoginServerAddressString());
			} else {
				user = fillFromUser(AppConfig.useDefaultServerAddr ? AppConfig.defaultServerAddr : null, null);
				serverEdit.setText(AppConfig.useDefaultServerAddr ? AppConfig.defaultServerAddr : serverEdit.getText());
			}
			setupSuggestions(serverEdit, 0);

			PasswordWatcher passwordWatcher = new PasswordWatcher(this);

			setupPasswordField(serverEdit, passwordWatcher, pwdEdit.getPaddingRight());

			serverEdit.setOnEditorActionListener(editorActionListener);
			pwdEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
			pwdEdit.setOnEditorActionListener(editorActionListener);

			// A known address list fills an empty server field with its first entry and locks the
			// field.
			if (AppConfig.availableAddresses != null) {
				if (serverEdit.getText().toString().isEmpty())
					serverEdit.setText(AppConfig.availableAddresses[0] + "");
				serverEdit.setTextColor(Color.GRAY);
				serverEdit.setEnabled(false);
			}
			if (AppConfig.availableAddresses != null && AppConfig.autoLoginAllowed) {
				autoLoginPending = true;
			}

			// The automatic click is scheduled 2 s later only when the account wants auto-login,
			// its password is saved, an auto-login is armed and loginFlagSet holds. Clearing
			// autoLoginPending afterwards limits this to the first setup.
			if (user != null && user.isAutoLogin() && savePwdCheck.isChecked() && autoLoginPending && loginFlagSet) {
				handler.sendEmptyMessageDelayed(MSG_AUTO_CLICK, 2000);
			}
			autoLoginPending = false;
		}
		dismissPopup(popupWindow);
		if (showAnim) {
			Rotate3dAnimation rotation = new Rotate3dAnimation(360, 270, loginFrame.getWidth() / 2f, loginFrame.getHeight() / 2f, 360, true);
			rotation.setDuration(ANIMATION_DURATION);
			rotation.setAnimationListener(new FlipAnimationListener(this, null));
			rotation.setInterpolator(new AccelerateInterpolator());
			playAnimation(rotation);
		}
	}

	/**
	 * Used when another app passes "Server", "Username" and "Password" extras; the fields are
	 * filled and the log-in starts at once. Any exception is printed and swallowed.
	 */
	private void loginFromExtras(Bundle extras) {
		String server = extras.getString("Server");
		String username = extras.getString("Username");
		String password = extras.getString("Password");
		try {
			showUsernameLogin(false);
			serverEdit = (MyAutoCompleteTextView) usernameFrame.findViewById(R.id.et_server);
			nameEdit = (EditText) usernameFrame.findViewById(R.id.et_name);
			pwdEdit = (EditText) usernameFrame.findViewById(R.id.et_pwd);
			serverEdit.setText(server);
			nameEdit.setText(username);
			pwdEdit.setText(password);

			if (loginByUsername) {
				loginWithUsername(server, nameEdit.getText().toString(), pwdEdit.getText().toString());
			} else {
				loginWithCertificate(server, certificateEdit.getText().toString(), (String) certificateEdit.getTag(), pinEdit.getText()
						.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 10: scanned code for the login form, 11: scanned code for the certificate download form
			switch (requestCode) {
			case 10: {
				BarCodeInfo info = (BarCodeInfo) data.getParcelableExtra("info");
				if (info != null) {
					serverEdit.setText(info.server);
					nameEdit.setText(info.username);
					pwdEdit.setText(info.password);
					savePwdCheck.setChecked(info.savePassword == 1);
					autoLoginCheck.setChecked(info.autoLogin == 1);
					// An auto-login flag in the scanned code presses the matching button
					// immediately.
					if (info.autoLogin == 1) {
						loginButton.performClick();
					}
				}
				break;
			}
			case 11: {
				BarCodeInfo info = (BarCodeInfo) data.getParcelableExtra("info");
				if (info != null) {
					downloadServerEdit.setText(info.server);
					downloadNameEdit.setText(info.username);
					downloadPwdEdit.setText(info.password);
					if (info.autoLogin == 1) {
						downloadButton.performClick();
					}
				}
				break;
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Removing every callback and message drops pending messages such as a delayed
		// MSG_AUTO_CLICK so they cannot run against the destroyed activity.
		super.onDestroy();
		if (suggestionAdapter != null) {
			suggestionAdapter.clear();
			suggestionAdapter = null;
		}
		resetSmsButton();
		if (certAccountAdapter != null) {
			certAccountAdapter.clear();
			certAccountAdapter = null;
		}
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Cancels both the pending task and its timer, restores the button's idle look and text,
	 * enables it, and sets countdown back to 89.
	 */
	private void resetSmsButton() {
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (null != smsButton) {
			smsButton.setBackgroundResource(R.drawable.sel_login_sms_get);
			smsButton.getPaint().setTextSize(getResources().getDimension(R.dimen.icon_time_uncount_normal));
			smsButton.setText(R.string.LOGIN_MESSAGEPASSWORD_GET);
			smsButton.setEnabled(true);
		}
		countdown = countdownStart;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A relaunch from recent tasks carries the old intent, so its share data is not handled
		// again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			handleShareIntent();
		} else {
			restartedFromTask = true;
		}

		// Coming here from a log-out disables the automatic log-in for this launch.
		boolean isLogout = getIntent().getBooleanExtra("isLogOut", false);
		if (isLogout) {
			AppConfig.autoLoginAllowed = false;
		} else {
			AppConfig.autoLoginAllowed = true;
		}

		AppBuildInfo.init(Login.this);

		// The redirect may finish this activity, in which case the layout is never set.
		handleOemRedirect();
		if (isFinishing()) {
			return;
		}
		LoginPreferences.loadSettings(this);

		setContentView(R.layout.login);

		File cfgFile = null;

		File dataDir = getFilesDir();

		try {
			// Any session file left by an earlier run is deleted before the form appears.
			cfgFile = new File(dataDir.getAbsolutePath() + "/cloud.Session");
			if (cfgFile.exists()) {
				cfgFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginFrame = findViewById(R.id.login_frame);

		loginFrame.findViewById(R.id.btn_about).setOnClickListener(new LoginButtonListener(this));
		loginFrame.findViewById(R.id.btn_scan).setOnClickListener(new ScanButtonListener(this, 10));
		titleView = (TextView) loginFrame.findViewById(R.id.title);
		loginButton = loginFrame.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		switchLoginButton = (TextView) loginFrame.findViewById(R.id.btn_sw_login);
		savePwdCheck = (CheckBox) loginFrame.findViewById(R.id.ck_pwd);
		autoLoginCheck = (CheckBox) loginFrame.findViewById(R.id.ck_auto);

		if (AppConfig.isCanUseCertLogin()) {
			switchLoginButton.setOnClickListener(new SwitchLoginClickListener(this));
		} else {
			switchLoginButton.setVisibility(View.GONE);
		}

		final ImageView logoImage = (ImageView) findViewById(R.id.logo);
		// The logo animation runs when requested and the flag is consumed; otherwise the form is
		// entered at once without the fade.
		if (logoAnimPending) {
			logoAnimPending = false;
			logoImage.setImageResource(R.drawable.logo_login);
			logoImage.postDelayed(new LogoAnimRunnable(this, logoImage), 600);
		} else {
			enterWithAnimation(logoImage, false);
		}
		try {
			// Drawable loading may run out of memory; the screen then stays without its
			// background.
			if (loginBackground == null) {
				loginBackground = getApplicationContext().getResources().getDrawable(R.drawable.login_bg);
			}
			findViewById(R.id.root).setBackgroundDrawable(loginBackground);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Runs before the third-party log-in so the app-center icon and update check are set up
		// first.
		checkForUpdate();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				boolean isFromThirApp = extras.getBoolean("isFromThirApp");
				if (isFromThirApp)
					loginFromExtras(extras);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A saved app-center URL shows an icon opening it. A saved update URL with the app id appended
	 * is checked on a background thread, except after a log-out or a relaunch from recent tasks;
	 * the stored force flag defaults to 0.
	 */
	private void checkForUpdate() {
		setInfo = new CustomSetInfo(this);
		String appUrl = setInfo.GetStringValue("Application center");
		if ((appUrl != null) && (appUrl.length() > 0)) {
			findViewById(R.id.icontoeight).setVisibility(View.VISIBLE);
			findViewById(R.id.icontoeight).setOnClickListener(new ApplicationCenterClickListener(this, appUrl));
		} else {
			findViewById(R.id.icontoeight).setVisibility(View.INVISIBLE);
		}

		String tmpurl = setInfo.GetStringValue("EightUpdate center");
		if (tmpurl != null && tmpurl.length() > 0) {
			if (!getIntent().getBooleanExtra("isLogOut", false) && !restartedFromTask) {
				tmpurl += AppBuildInfo.appId;
				int forceupdate = setInfo.GetIntValue("Application MForceUPdate", 0);
				Thread loginCheckUpdateThread = new Thread(new CheckUpdateTask(this, tmpurl, forceupdate));
				loginCheckUpdateThread.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not key repeats, asks the next instance of this screen for
		// the logo animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			logoAnimPending = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void notifyForeground() {
	}

	@Override
	protected void notifyBackground() {
	}

	@Override
	protected void killIfInBackground() {
	}

	@Override
	public void onBackPressed() {
		// Closes the first open panel in the order about, download, dynamic password,
		// verification; each closeFrame call also resets the SMS countdown.
		if (animateFrameIn(aboutFrame, true) || closeFrame(downloadCertFrame) || closeFrame(dynamicPwdFrame)
				|| closeFrame(verifyFrame)) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * The download panel is inflated and wired once, its scan button using request code 11. Each
	 * call closes the download popup, resets the fields with defaultServer, slides the panel in
	 * and reloads the type-2 suggestions.
	 */
	public void showDownloadCertFrame(String defaultServer) {
		dismissPopup(downloadPopup);
		if (downloadCertFrame == null) {

			ViewStub stub = (ViewStub) findViewById(R.id.download_ce_frame);
			downloadCertFrame = stub.inflate();
			downloadCertFrame.setOnTouchListener(touchListener);
			View backButton = downloadCertFrame.findViewById(R.id.btn_back);
			downloadButton = downloadCertFrame.findViewById(R.id.btn_download);
			downloadServerEdit = (MyAutoCompleteTextView) downloadCertFrame.findViewById(R.id.et_server);
			downloadNameEdit = (EditText) downloadCertFrame.findViewById(R.id.et_name);
			downloadPwdEdit = (EditText) downloadCertFrame.findViewById(R.id.et_pwd);
			downloadPwdEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
			downloadPwdEdit.setOnEditorActionListener(new DownloadSubmitOnEnterListener(this));
			DownloadClickListener downloadClickListener = new DownloadClickListener(this);

			backButton.setOnClickListener(downloadClickListener);
			downloadButton.setOnClickListener(downloadClickListener);
			downloadCertFrame.findViewById(R.id.btn_scan).setOnClickListener(new ScanButtonListener(this, 11));

		}
		downloadServerEdit.setText(defaultServer);
		downloadServerEdit.setOnEditorActionListener(editorActionListener);
		downloadNameEdit.setText("");
		downloadPwdEdit.setText("");
		downloadCertFrame.startAnimation(new SlideAnimation(this, downloadCertFrame));
		setupSuggestions(downloadServerEdit, 2);
	}

	public void showAboutFrame() {
		if (aboutFrame == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.about_frame);
			aboutFrame = stub.inflate();
			View backButton = aboutFrame.findViewById(R.id.btn_close);
			backButton.setVisibility(View.VISIBLE);
			aboutFrame.setOnTouchListener(touchListener);
			TextView softVsView = (TextView) aboutFrame.findViewById(R.id.soft_vs);
			View copyrightLabel = aboutFrame.findViewById(R.id.copyright);
			if (!AppConfig.isDefaultOem()) {
				copyrightLabel.setVisibility(View.GONE);
			}
			softVsView.setText(AppInfo.getBuildVersionString(this));
			backButton.setOnClickListener(new AboutCloseClickListener(this));
		}
		aboutFrame.startAnimation(new SlideAnimation(this, aboutFrame, false, true));
	}

	/**
	 * When the configured OEM matches electronicsOemName and this is not already Loginzhongshan,
	 * that screen is started in a new task and this one finishes. Otherwise a set loginFlagSet
	 * requests the logo animation, while a cleared one is only set back to true, leaving the
	 * animation unrequested for this creation.
	 */
	private void handleOemRedirect() {
		if (!(this instanceof Loginzhongshan) && AppConfig.getOem().equals(AppConfig.electronicsOemName)) {
			Intent i = new Intent(this, Loginzhongshan.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Loginzhongshan.launchedFromLogin = true;
			startActivity(i);
			finish();
		} else if (loginFlagSet) {
			logoAnimPending = true;
		} else
			loginFlagSet = true;
	}

}
