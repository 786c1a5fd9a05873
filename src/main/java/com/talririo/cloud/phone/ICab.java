/*
 * Runs the main screen after login. A side menu picks a section: remote desktop resources, the
 * cloud file box, video resources, or apps. Each section's views are inflated from ViewStubs the
 * first time they are shown, then toggled by visibility. Inside the file box, tabs switch between
 * cloud folders, favourites, local files, upload tools and transfer history. Uploads and downloads
 * run one file at a time from the queue in group 0 of their group adapters, and finished transfers
 * are recorded in group 1. Child activities report back through onActivityResult, which feeds
 * those queues, reopens desktop dialogs or logs out.
 */
package com.talririo.cloud.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririo.cloud.oem.Loginzhongshan;
import com.talririo.cloud.phone.entity.DefaultUser;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.cloud.phone.view.RefreshListView;
import com.talririo.cloud.services.keepConversition;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.ImageViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jni.talririo.com.CABInfo;
import jni.talririo.com.CVideoInfo;
import jni.talririo.com.CyRemoteView;
import jni.talririo.com.IboxShare;
import jni.talririo.com.Info;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;
import jni.talririo.com.SgaAppInfo;
import jni.talririo.com.TcpTunnelsInfo;
import jni.talririo.com.cylanlib;

import unnamed.ActivityHelper;
import unnamed.HandlerCallback;
import unnamed.MenuButtonClickListener;
import unnamed.MenuItemClickListener;
import unnamed.IboxScrollListener;
import unnamed.SlideStateListener;
import unnamed.KeepAliveStarter;
import unnamed.CabInfoFetcher;
import unnamed.CabInfoWorker;
import unnamed.IboxTabClickListener;
import unnamed.RightButtonClickListener;
import unnamed.ListHideAnimationListener;
import unnamed.EditCancelClickListener;
import unnamed.StartButtonClickListener;
import unnamed.EditActionClickListener;
import unnamed.ListShowAnimationListener;
import unnamed.SearchResultClickListener;
import unnamed.SearchState;
import unnamed.SearchEditorActionListener;
import unnamed.SearchCancelClickListener;
import unnamed.SearchDismissListener;
import unnamed.SearchShowListener;
import unnamed.DeleteWorker;
import unnamed.DeleteWarnClickListener;
import unnamed.MenuMaskTouchListener;
import unnamed.QuitClickListener;
import unnamed.LogoutWarnListener;
import unnamed.MediaMountReceiver;
import unnamed.ICabChangeReceiver;
import unnamed.ShareUploadReceiver;
import unnamed.MultiShareUploadReceiver;
import unnamed.LoginAgainClickListener;
import unnamed.SlideOutAnimationListener;
import unnamed.SlideInAnimationListener;
import unnamed.GoOnlineClickListener;
import unnamed.TagSelectListener;
import unnamed.IboxDropMenuClickListener;
import unnamed.HomePageClickListener;
import unnamed.ICabHideAnimationListener;
import unnamed.ICabCloseCallback;
import unnamed.ICabRefreshCallback;
import unnamed.AppDownloadListener;
import unnamed.ConnectCallback;
import unnamed.AppUpdateClickListener;
import unnamed.SwitchOnlineClickListener;
import unnamed.SwitchOfflineClickListener;
import unnamed.DownloadGroupAdapter;
import unnamed.DownloadState;
import unnamed.FavListAdapter;
import unnamed.SelectionState;
import unnamed.ActionTask;
import unnamed.IboxListAdapter;
import unnamed.UploadGroupAdapter;
import unnamed.SingleLoginCallback;
import unnamed.DownloadCallback;
import unnamed.UploadCallback;
import unnamed.TabToggleListener;
import unnamed.GroupClickListener;
import unnamed.ChildClickListener;
import unnamed.ToolbarClickListener;
import unnamed.LocalSearchTouchListener;
import unnamed.LocalNewFolderClickListener;
import unnamed.ImageLoadCallback;
import unnamed.FavItemClickListener;
import unnamed.UpgradeDialogClickListener;
import unnamed.LoginCheckClickListener;
import unnamed.ListTouchListener;
import unnamed.SearchFieldTouchListener;
import unnamed.CloudNewFolderClickListener;
import unnamed.FilterResetTask;
import unnamed.TaskCompletionHandler;
import unnamed.ItemClickListener;
import unnamed.FileActionClickListener;
import unnamed.MenuDismissListener;
import unnamed.EmptyDismissListener;
import unnamed.DialogDismissListener;
import unnamed.ShareTargetClickListener;
import unnamed.ModeActionClickListener;
import unnamed.SelectionToggleClickListener;
import unnamed.MenuAdapter;
import unnamed.ShareListAdapter;
import unnamed.SearchResultAdapter;
import unnamed.SearchController;
import unnamed.ShareCallback;
import unnamed.UploadGroupList;
import unnamed.UploadState;
import unnamed.PromptHelper;
import unnamed.FileInfo;
import unnamed.EllipsizedArrayAdapter;
import unnamed.CabSlideLayout;
import unnamed.ShareState;
import unnamed.AnimationFactory;
import unnamed.BitmapLoader;
import unnamed.AppsAdapter;
import unnamed.CabInfoAdapter;
import unnamed.SingleLoginDialog;
import unnamed.AccountState;
import unnamed.StatusCallback;
import unnamed.ErrorMessages;
import unnamed.AppInfo;
import unnamed.LoginPreferences;
import unnamed.DesktopSettings;
import unnamed.CloudFileManager;
import unnamed.GroupInfo;
import unnamed.CabResourceManager;
import unnamed.Logger;
import unnamed.VideoResourceManager;
import unnamed.AppConfig;

/**
 * Handles taps and long presses on the resource grids and receives handler messages. Many public
 * static methods take the activity as their first argument and forward to a private member, so
 * listener classes outside this class can drive private behaviour.
 */
@SuppressLint("NewApi") public class ICab extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerCallback {
	/**
	 * Page ids are stored in currentPage and set as tags on the inflated content views.
	 * getCurrentListView, updateBackButton and performEditAction switch on them.
	 */
	static final int PAGE_IBOX = 0;
	static final int PAGE_UPLOAD = 1;
	static final int PAGE_HISTORY = 2;
	static final int PAGE_FAV = 3;
	static final int PAGE_LOCAL = 4;
	static final int PAGE_EXTRA = 5;
	/**
	 * Request code for ICabDisplay launches. When it returns, onActivityResult looks up the
	 * returned resID and reopens that resource's dialog.
	 */
	static final int REQUEST_CODE_DISPLAY = 100;
	/**
	 * Posted once from onCreate, so the share groups load on the main looper after onCreate has
	 * finished.
	 */
	static final int MSG_LOAD_SHARE_GROUPS = 10;

	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;
	/**
	 * What of a delayed back-press message. If it fires before a second back press, the quit
	 * dialog is shown.
	 */
	private static final int MSG_EXIT_CONFIRM = 291;
	private static final String TAG = "ICab";
	private static final int EXIT_CONFIRM_DELAY = 400;

	/**
	 * Static, so it is shared by every instance of this activity. handleMessage refills it, and
	 * getShareGroups exposes it.
	 */
	private static ArrayList shareGroups = new ArrayList();

	/**
	 * Incremented before each cloud folder open, and the new value is passed to openWithMode.
	 */
	public static int navCounter = 1;

	/**
	 * Name of the preferences file. Its "userclicked" boolean decides whether the red dot on the
	 * settings button is shown.
	 */
	public static String SETTING_NEW_NOTIFY_KEY = "SETTING_NEW_NOTIFY";

	View uploadContent;
	View favContent;
	View historyContent;
	View iboxPage;
	public View currentContent;
	public View extraView;

	View btnIbox;
	View btnFav;
	View btnLocal;
	View btnUpload;
	View btnRemove;
	public View btnMove;
	public View btnCreate;

	View basicMenu;
	public View editMenu;

	public RefreshListView iboxListView;
	ListView favListView;
	ListView localListView;
	public ExpandableListView uploadExpand;
	public ExpandableListView downloadExpand;

	public Dialog viewDialog;
	public Dialog searchDialog;
	public PopupWindow dropPopup;
	public ProgressBar uploadProgress;
	public ProgressBar downloadProgress;

	public EllipsizedArrayAdapter cabAdapter;
	public EllipsizedArrayAdapter videoAdapter;

	AppsAdapter appsAdapter;
	public ArrayAdapter currentAdapter;
	public ArrayAdapter iboxAdapter;
	public ArrayAdapter localAdapter;
	public ArrayAdapter favAdapter;
	public UploadGroupAdapter uploadGroups;
	public UploadGroupAdapter downloadGroups;
	MenuAdapter menuAdapter;
	BroadcastReceiver mediaReceiver;
	BroadcastReceiver changeReceiver;
	BroadcastReceiver shareUploadReceiver;
	BroadcastReceiver multiShareReceiver;
	public UserEntity userEntity;
	public TextView titleText;
	public Button leftButton;
	Button backButton;
	public Button rightButton;
	View placeholderView;
	View deleteWarnView;
	public View anchorView;
	View renameButton;
	View moveButton;
	TextView shareText;
	TextView backupText;
	public TextView backupButton;
	View deleteButton;
	View unusedView;

	View localContent;
	View exitButton;
	public View addButton;
	public View localAddButton;
	public View uploadTab;
	public View downloadTab;
	public View emptyView;
	View offlineParent;
	public PopupWindow sharePopup;
	private View highlightedView;
	public String currentPageType;

	public CloudFileManager localManager;

	public CloudFileManager cloudManager;
	SingleLoginDialog cabDialog;

	public Info currentCabInfo;
	public View clickedView;
	CabSlideLayout slideLayout;
	RelativeLayout parentLayout;
	TextView expandText;
	int iconSize;
	public SearchController searchController;
	EditText searchEdit;
	UploadState uploadState;

	DownloadState downloadState;

	Animation slideInAnim;
	Animation slideOutAnim;

	View menuToggle;
	public int currentPage = 0;

	/**
	 * Holds the files chosen for the next edit action. Each consumer (startCopy, selectFile,
	 * deleteSelectedLocal, moveSelectedUpload, moveSelectedDownload) unchecks its entries and
	 * empties the list afterwards.
	 */
	public List selectedFiles = new ArrayList();

	public ViewGroup mainLayout;
	public View menuView;
	public View maskView;
	public TextView switchText;
	public ListView menuList;

	ListView shareList;
	public ImageView homeIcon;
	ViewGroup iboxContainer;
	View icabContent;

	public GridView gridView;
	public View expansionView;
	GridView expansionGrid;

	TextView contentTitle;
	public boolean editMode = false;
	public boolean historyShown = false;
	public boolean sideMenuHidden = true;
	public boolean unusedFlag = false;
	/**
	 * Set by the startActivity override and cleared in onStart. killIfInBackground does nothing
	 * while this is set, so leaving for a child activity does not count as going to the
	 * background.
	 */
	boolean startedActivity = false;
	/**
	 * True after opening the share root folder. updateEditButtons then hides the add and right
	 * buttons, and updateIboxTitle clears the flag again at the cloud root.
	 */
	boolean atSearchRoot = false;
	/**
	 * Set when openSingleResource opens the only resource on its own. The value is passed to
	 * ICabDisplay as isSingleResource.
	 */
	boolean singleResource = false;

	/**
	 * The activity is the handler's callback, so handleMessage runs on the main thread for every
	 * message posted here.
	 */
	private Handler handler = new Handler(this);

	/**
	 * Records the resource and tile last opened by openCabDisplay. Other classes read them through
	 * the static getters.
	 */
	private CABInfo pendingCabInfo = null;
	private View pendingCabView = null;
	/**
	 * One-shot flag. openCabDisplay passes it to ICabDisplay and then resets it to false.
	 */
	private boolean keepConversation = false;

	View.OnClickListener editCancelListener = new EditCancelClickListener(
			this);

	/**
	 * Last transfer error code that was shown as a toast, used so a repeated failure is reported
	 * only once. Each new batch resets it to -2.
	 */
	int lastUploadError = -2;
	int lastDownloadError = -2;

	/**
	 * Suffix counter for uniqueFilePath. It grows while candidate names are taken and returns to 0
	 * once a free name is found.
	 */
	int nameCounter = 0;

	AdapterView.OnItemClickListener localItemClickListener = new ItemClickListener(
			this);
	public Activity activity = this;

	View.OnClickListener backClickListener = new ModeActionClickListener(this);
	public View.OnClickListener selectionToggleListener = new SelectionToggleClickListener(
			this);
	View.OnClickListener tagSelectListener = new TagSelectListener(this);

	public View.OnClickListener dropMenuClickListener = new IboxDropMenuClickListener(
			this);
	public BitmapLoader bitmapLoader = new BitmapLoader(this);

	public View.OnClickListener homePageClickListener = new HomePageClickListener(this);
	/**
	 * True means the next plain back press opens the exit window. False means a window is already
	 * open and waiting for a second press.
	 */
	private boolean exitPending = true;

	public static ArrayList getShareGroups() {
		return shareGroups;
	}

	/**
	 * Forwards the "ShareImagePath" list from this activity's launch extras to ShareVideo, marked
	 * "many". The launch intent must carry extras, or getExtras returns null.
	 */
	private void shareMultipleImages() {
		ArrayList<String> imagePaths = this.getIntent().getExtras()
				.getStringArrayList("ShareImagePath");
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("ShareImagePath", imagePaths);
		bundle.putString("number", "many");
		Intent intent = new Intent(this, ShareVideo.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Single-image counterpart of shareMultipleImages, marked "single".
	 */
	private void shareSingleImage() {
		String imagePath = this.getIntent().getExtras()
				.getString("ShareImagePath");
		Bundle bundle = new Bundle();
		bundle.putString("ShareImagePath", imagePath);
		bundle.putString("number", "single");
		Intent intent = new Intent(this, ShareVideo.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens the only resource straight away, but only when exactly one resource exists and the
	 * user enabled auto open. If that item is a group, its first child is used, and only when the
	 * child is a CABInfo. With SSO available, the login dialog performs auto login. Otherwise
	 * ICabDisplay starts with an icon loaded at icon_size.
	 */
	private void openSingleResource() {
		Logger.info("big", "isSingleResource-->" + userEntity.singleResourceAuto);
		if (CabResourceManager.getInstance().getCount() == 1 && userEntity.singleResourceAuto) {
			Info info = (Info) CabResourceManager.getInstance().getInfos()[0];
			if (!(info instanceof GroupInfo)) {
				singleResource = true;
				currentCabInfo = (CABInfo) info;
				if (!SingleLoginDialog.isSsoAvailable((CABInfo) currentCabInfo)) {
					int cabIconDim = getResources().getDimensionPixelSize(
							R.dimen.icon_size);
					Bitmap bmp = new BitmapLoader(this)
							.load(userEntity.getServer(), info,
									R.drawable.bg_com, cabIconDim, cabIconDim);
					startCabDisplay((CABInfo) currentCabInfo, bmp);
				} else {
					initCabDialog();
					cabDialog
							.showAutoLogin((CABInfo) currentCabInfo);
				}
			} else if (info instanceof GroupInfo) {
				Info iinfo = ((GroupInfo) info).getInfo(0);
				singleResource = true;
				if (iinfo instanceof CABInfo) {
					currentCabInfo = (CABInfo) iinfo;
					if (!SingleLoginDialog
							.isSsoAvailable((CABInfo) currentCabInfo)) {
						int cabIconDim = getResources()
								.getDimensionPixelSize(R.dimen.icon_size);
						Bitmap bmp = new BitmapLoader(this)
								.load(userEntity.getServer(), iinfo,
										R.drawable.bg_com, cabIconDim, cabIconDim);
						startCabDisplay((CABInfo) currentCabInfo, bmp);
					} else {
						initCabDialog();
						cabDialog
								.showAutoLogin((CABInfo) currentCabInfo);
					}
				}
			}
		}
	}

	/**
	 * Builds a per-account prefix ending in a slash. For example, server "s" and user "u" give
	 * "s/u/0/" for a DefaultUser and "s/u/1/" for any other user. Display launches append the
	 * resource id to it.
	 */
	private String getUserKey() {
		return userEntity.getServer() + "/"
				+ userEntity.getUserName() + "/"
				+ (userEntity instanceof DefaultUser ? 0 : 1) + "/";
	}

	/**
	 * Creates a new dialog on every call, replacing any earlier one, with the key for the current
	 * account.
	 */
	private void initCabDialog() {
		cabDialog = new SingleLoginDialog(this, getUserKey());
		cabDialog.setCallback(new SingleLoginCallback(this));
	}

	/**
	 * Clears the static share and login flags so a later instance does not repeat a share or
	 * assume a login.
	 */
	private void resetLaunchFlags() {
		ShareState.singleSharePending = false;
		ShareState.loggedIn = false;
		ShareState.multiSharePending = false;
	}

	/**
	 * The media receiver is registered at most once and needs the "file" data scheme, because
	 * mount and unmount broadcasts carry a file URI. The other three receivers are created on
	 * every call and registered as not exported, since they listen to the app's own actions.
	 */
	private void registerReceivers() {
		if (mediaReceiver == null) {
			mediaReceiver = new MediaMountReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addDataScheme("file");
			registerReceiver(mediaReceiver, filter);
		}

		changeReceiver = new ICabChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(IBOX_CHANGED_ACTION);
		filter.addAction(LOCAL_CHANGED_ACTION);
		filter.addAction(LOCAL_REMOVED_ACTION);
		filter.addAction(CyRemoteView.CLOSE_PROCESS_ACTION);
		filter.addAction(CyRemoteView.OPEN_PROCESS_ACTION);
		registerAppReceiver(changeReceiver, filter);

		shareUploadReceiver = new ShareUploadReceiver(this);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("com.talririo.icab.TianYi.uploadshare");
		registerAppReceiver(shareUploadReceiver, filter3);

		multiShareReceiver = new MultiShareUploadReceiver(this);
		IntentFilter filter4 = new IntentFilter();
		filter4.addAction("com.talririo.icab.TianYi.multiuploadshare");
		registerAppReceiver(multiShareReceiver, filter4);

	}

	/**
	 * Receivers of the app's own broadcasts. From Android 13 such a receiver must be registered as
	 * not exported.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Builds the slide animation on first use, using the menu width measured at that moment, then
	 * shifts the main layout right by that width. It runs only while the menu is hidden, and it
	 * closes the file drop-down so the popup does not stay over the moving layout.
	 */
	private void showSideMenu() {
		if (slideOutAnim == null) {
			int width = menuView.getWidth();
			slideOutAnim = AnimationFactory.createSlideAnimation(0.0f, width,
					0.0f, 0.0f);
			slideOutAnim
					.setAnimationListener(new SlideOutAnimationListener(this, width));
		}
		if (sideMenuHidden) {
			mainLayout.startAnimation(slideOutAnim);
			menuToggle.setBackgroundResource(R.drawable.ic_menu_close);
			if (dropPopup != null) {
				dropPopup.dismiss();
			}
		}
	}

	/**
	 * Skips the slide if an animation is still running on the main layout, so a quick second tap
	 * cannot restart the motion halfway.
	 */
	private void hideSideMenu() {
		if (slideInAnim == null) {
			int width = menuView.getWidth();
			slideInAnim = AnimationFactory.createSlideAnimation(0.0f, -width,
					0.0f, 0.0f);
			slideInAnim
					.setAnimationListener(new SlideInAnimationListener(this, width));
		}

		if ((mainLayout.getAnimation() == null) && !sideMenuHidden) {
			mainLayout.startAnimation(slideInAnim);
			menuToggle.setBackgroundResource(R.drawable.ic_menu_open);
		}
	}

	/**
	 * Back presses are handled in priority order: close the group popup, then the side menu, then
	 * edit mode, then go up a folder. Only when none of these applies does the press start or
	 * complete the exit sequence.
	 */
	@Override
	public void onBackPressed() {
		Logger.debug("ICab", "onBackPressed_1");
		if (closeOpenDialog()) {
			Logger.debug("ICab", "onBackPressed_2");
		} else if (!sideMenuHidden) {
			Logger.debug("ICab", "onBackPressed_3");
			hideSideMenu();
		} else if (editMode) {
			Logger.debug("ICab", "onBackPressed_4");
			hideEditMenu();
		} else if (backButton != null && backButton.isShown()) {
			Logger.debug("ICab", "onBackPressed_5");
			backButton.performClick();
		} else if (exitPending) {
			// First press. The exit message is delayed by EXIT_CONFIRM_DELAY. Its obj must be
			// non-null because handleMessage returns early for messages without an SgaAppInfo.
			exitPending = false;
			try {
				Message msg = new Message();
				msg.obj = new SgaAppInfo();
				msg.what = MSG_EXIT_CONFIRM;
				handler.sendMessageDelayed(msg, EXIT_CONFIRM_DELAY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A second press inside the delay cancels the pending quit dialog and logs out at
			// once.
			handler.removeMessages(MSG_EXIT_CONFIRM);
			exitPending = true;
			confirmLogout();
		}
	}

	/**
	 * The user entity from the "user" extra must be read before receivers, the file manager and
	 * the menu are set up, because all of them use it. Setting the class loader lets the
	 * Parcelable UserEntity be unmarshalled from the bundle.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.icab);
		// 0x100000: the activity was started from the recent tasks list
		if (!ShareState.loggedIn && (getIntent().getFlags() & 0x100000) != 0) {
			startActivity(new Intent(this, Login.class));
			finish();
			return;
		}
		// The help prompt appears only when the default locale equals Locale.CHINA.
		if (Locale.CHINA.equals(Locale.getDefault())) {
			PromptHelper.showHelpPromptDefault(this);
		}
		iconSize = getResources().getDimensionPixelSize(R.dimen.icon_size);
		menuToggle = findViewById(R.id.btn_start);
		mainLayout = (ViewGroup) findViewById(R.id.main);
		menuView = mainLayout.findViewById(R.id.menu);
		TextView userText = (TextView) menuView.findViewById(R.id.title);
		maskView = mainLayout.findViewById(R.id.mask);
		exitButton = menuView.findViewById(R.id.btn_exit);
		View settingButton = menuView.findViewById(R.id.btn_setting);
		View settingNewDot = menuView.findViewById(R.id.img_setting_newdot);
		if (AppConfig.disableCloseButton) {
			exitButton.setEnabled(false);
		}
		boolean userClicked = getSharedPreferences(SETTING_NEW_NOTIFY_KEY, 0).getBoolean("userclicked", false);
		new ActivityHelper().init(this, false);
		if (!userClicked) {
			settingNewDot.setVisibility(View.VISIBLE);
		} else {
			settingNewDot.setVisibility(View.GONE);
		}
		switchText = (TextView) menuView.findViewById(R.id.btn_switch);
		maskView.setOnTouchListener(new MenuMaskTouchListener(this));
		MenuButtonClickListener menuButtonClickListener = new MenuButtonClickListener(this);
		switchText.setOnClickListener(menuButtonClickListener);
		exitButton.setOnClickListener(menuButtonClickListener);
		settingButton.setOnClickListener(menuButtonClickListener);
		menuList = (ListView) menuView.findViewById(R.id.listView);
		menuToggle.setOnClickListener(new StartButtonClickListener(this));
		DesktopSettings.loadSettings(this);
		LoginPreferences.loadSettings(this);
		Bundle extras = getIntent().getExtras();
		extras.setClassLoader(UserEntity.class.getClassLoader());
		userEntity = (UserEntity) extras.getParcelable("user");
		userText.setText(userEntity.getUserName());
		registerReceivers();
		localManager = new CloudFileManager(userEntity.getServer(), userEntity.getUserName());
		// Online sessions start the heartbeat service. Offline sessions relabel the menu switch so
		// it offers going online.
		if (!userEntity.isOffline()) {
			startService(new Intent(this, HeartbeatService.class));
		} else {
			switchText.setText(R.string.SHORTCUT_ONLINE);
		}
		loadResourceList();
		handler.sendMessage(handler.obtainMessage(MSG_LOAD_SHARE_GROUPS));
		// The single-resource shortcut is tried only when the configured home page is the desktop
		// resource section.
		if (DesktopSettings.homePage.compareTo(AppInfo.PRODUCT_ICAB) == 0) {
			openSingleResource();
		}
		if (ShareState.singleSharePending) {
			shareSingleImage();
		}
		if (ShareState.multiSharePending) {
			shareMultipleImages();
		}
	}

	/**
	 * Rebuilds the side menu from ErrorMessages.getMenuItems, reusing the adapter if it already
	 * exists. Configured labels replace default names, and entries the user cannot use are left
	 * out. It then opens a section: offline users always get the file box, otherwise the current
	 * or home page type is used when the user has that product, and the desktop resources are the
	 * fallback.
	 */
	private void loadResourceList() {
		if (menuAdapter == null) {
			menuAdapter = new MenuAdapter(this, this);
		} else {
			menuAdapter.clear();
		}

		List<FileInfo> menus = ErrorMessages.getMenuItems(this);
		for (FileInfo fileInfo : menus) {
			if (fileInfo.mimeType.equals(AppInfo.PRODUCT_ICAB) && (AppConfig.icabLabel != null) && !AppConfig.icabLabel.isEmpty()) {
				fileInfo.name = AppConfig.icabLabel;
			}
			if (fileInfo.mimeType.equals(AppInfo.PRODUCT_IBOX) && (AppConfig.iboxLabel != null && !AppConfig.iboxLabel.isEmpty())) {
				fileInfo.name = AppConfig.iboxLabel;
			}
			if (fileInfo.mimeType.equals(AppInfo.PRODUCT_WEBCAM) && (AppConfig.videoLabel != null && !AppConfig.videoLabel.isEmpty())) {
				fileInfo.name = AppConfig.videoLabel;
			}
			if (fileInfo.mimeType.equals(AppInfo.PRODUCT_IAPPS)) {
				fileInfo.name = getResources().getString(R.string.IAPPS_RESOURCES);
			}

			// The file box entry is dropped only for online users without a box. Offline users
			// keep it because their local files are shown there.
			if (!userEntity.hasIbox()
					&& !userEntity.isOffline()
					&& fileInfo.mimeType.equals(AppInfo.PRODUCT_IBOX)) {
				continue;
			}

			if (!userEntity.hasWebcam() && fileInfo.mimeType.equals(AppInfo.PRODUCT_WEBCAM)) {
				continue;
			}

			if (!userEntity.isOffline() && !userEntity.hasApps()
					&& fileInfo.mimeType.equals(AppInfo.PRODUCT_IAPPS))
				continue;

			menuAdapter.add(fileInfo);
		}

		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		// currentPageType falls back to the home page only on the first load. Later reloads keep
		// the section already chosen.
		if (currentPageType == null) {
			currentPageType = DesktopSettings.homePage;
		}
		if (userEntity.isOffline()
				|| (AppInfo.PRODUCT_IBOX.equals(currentPageType) && userEntity
						.hasIbox())) {
			showIboxContent();
		} else if (AppInfo.PRODUCT_WEBCAM.equals(currentPageType) && userEntity.hasWebcam()) {
			showVideoResources();
		} else if (AppInfo.PRODUCT_IAPPS.equals(currentPageType)
				&& (SgaAppInfo.getAppsCount() > 0)) {
			showAppsResources();
		} else {
			showAppResources();
		}
	}

	/**
	 * Inflates the shared resource content view from its stub once and caches it. If the
	 * configured OEM matches electronicsOemName, an alternate background and a grey title are
	 * applied. Any exception from that check is printed and the default styling is kept.
	 */
	private View ensureContentView() {
		if (icabContent == null) {
			icabContent = ((ViewStub) mainLayout.findViewById(R.id.icab_content))
					.inflate();
			contentTitle = (TextView) icabContent.findViewById(R.id.title);
			try {
				if (AppConfig.getOem().equals(AppConfig.electronicsOemName)) {
					icabContent.setBackgroundResource(R.drawable.oem_zhongshan);
					contentTitle.setTextColor(Color.rgb(168, 168, 168));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return icabContent;

	}

	/**
	 * Video resources are loaded only while the adapter is empty, so switching back to this
	 * section reuses the earlier list. The grid is hidden before its adapter is swapped and shown
	 * again afterwards.
	 */
	private void showVideoResources() {
		ensureGridView();
		if (videoAdapter == null) {
			videoAdapter = new CabInfoAdapter(this, userEntity.getServer());
		}
		if (videoAdapter.isEmpty()) {
			loadCabs(videoAdapter);
		}

		if (iboxContainer != null) {
			iboxContainer.setVisibility(View.GONE);
		}
		if (gridView != null) {
			gridView.setVisibility(View.GONE);
		}
		currentPageType = AppInfo.PRODUCT_WEBCAM;
		gridView.setAdapter(videoAdapter);
		gridView.setVisibility(View.VISIBLE);
		icabContent.setVisibility(View.VISIBLE);
		contentTitle.setText(R.string.ICAB_VIDEORESOURCES);

	}

	/**
	 * Same flow as showVideoResources, for desktop resources, with loadCabList filling an empty
	 * adapter. A configured icabLabel overrides the default title.
	 */
	private void showAppResources() {
		ensureGridView();
		if (cabAdapter == null) {
			cabAdapter = new CabInfoAdapter(this, userEntity.getServer());
		}
		if (cabAdapter.isEmpty()) {
			loadCabList();
		}

		if (iboxContainer != null) {
			iboxContainer.setVisibility(View.GONE);
		}
		currentPageType = AppInfo.PRODUCT_ICAB;
		gridView.setAdapter(cabAdapter);
		gridView.setVisibility(View.VISIBLE);
		icabContent.setVisibility(View.VISIBLE);
		if ((AppConfig.icabLabel != null) && !AppConfig.icabLabel.isEmpty())
		{
			contentTitle.setText(AppConfig.icabLabel);
		} else
		{
			contentTitle.setText(R.string.ICAB_APPRESOURCES);
		}
	}

	/**
	 * On the first call this inflates the file box, wires the four tabs to one listener and clicks
	 * a tab through that listener to choose the starting tab: local files offline, cloud online.
	 * Later calls only restyle and show the container and hide the resource content.
	 */
	private void showIboxContent() {

		if (iboxContainer == null) {
			iboxContainer = (ViewGroup) ((ViewStub) mainLayout
					.findViewById(R.id.ibox_content)).inflate();
			IboxTabClickListener iboxTabClickListener = new IboxTabClickListener(
					this);
			titleText = (TextView) iboxContainer.findViewById(R.id.title);
			btnIbox = iboxContainer.findViewById(R.id.btn_ibox);
			btnFav = iboxContainer.findViewById(R.id.btn_fav);
			btnLocal = iboxContainer.findViewById(R.id.btn_local);
			btnUpload = iboxContainer.findViewById(R.id.btn_upload);
			backButton = (Button) iboxContainer.findViewById(R.id.btn_back);
			leftButton = (Button) iboxContainer.findViewById(R.id.btn_left);
			rightButton = (Button) iboxContainer.findViewById(R.id.btn_right);
			basicMenu = iboxContainer.findViewById(R.id.ibox_basic_menu);
			deleteButton = iboxContainer.findViewById(R.id.btn_del);
			cylanlib.appContext = this;
			btnIbox.setOnClickListener(iboxTabClickListener);
			btnFav.setOnClickListener(iboxTabClickListener);
			btnLocal.setOnClickListener(iboxTabClickListener);
			btnUpload.setOnClickListener(iboxTabClickListener);
			if (userEntity.isOffline()) {
				btnLocal.performClick();
			} else {
				btnIbox.performClick();
			}
			backButton.setOnClickListener(backClickListener);

			rightButton.setOnClickListener(new RightButtonClickListener(this));
		}
		if (icabContent != null) {
			icabContent.setVisibility(View.GONE);
		}

		try
		{
			if (AppConfig.getOem().equals(AppConfig.electronicsOemName))
			{
				iboxContainer.setBackgroundResource(R.drawable.oem_zhongshan);
				titleText.setTextColor(Color.rgb(168, 168, 168));
			}
		} catch (Exception e) {
		}

		iboxContainer.setVisibility(View.VISIBLE);
		currentPageType = AppInfo.PRODUCT_IBOX;
	}

	/**
	 * The transfer list is inflated once with the upload tab selected. Both group 1 and group 0
	 * are expanded. Setting historyShown makes later visits to the upload tab come back here.
	 */
	private void showTransferList() {
		if (historyContent == null) {
			historyContent = ((ViewStub) iboxContainer
					.findViewById(R.id.upload_list)).inflate();
			uploadExpand = (ExpandableListView) historyContent
					.findViewById(R.id.upload_expandableListView);
			downloadExpand = (ExpandableListView) historyContent
					.findViewById(R.id.download_expandableListView);

			uploadTab = historyContent.findViewById(R.id.btn_upload);
			downloadTab = historyContent.findViewById(R.id.btn_download);

			TabToggleListener tabToggleListener = new TabToggleListener(this);
			uploadTab.setOnClickListener(tabToggleListener);
			downloadTab.setOnClickListener(tabToggleListener);
			uploadTab.setSelected(true);
			historyContent.setTag(PAGE_HISTORY);
			ensureUploadGroups();
			GroupClickListener groupClickListener = new GroupClickListener(
					this);
			ChildClickListener childClickListener = new ChildClickListener(
					this);
			uploadExpand.setOnGroupClickListener(groupClickListener);
			downloadExpand.setOnGroupClickListener(groupClickListener);
			downloadExpand.setOnChildClickListener(childClickListener);
			uploadExpand.setOnChildClickListener(childClickListener);
			uploadExpand.setAdapter(uploadGroups);
			uploadExpand.expandGroup(1);
			uploadExpand.expandGroup(0);
		}
		showView(backButton);
		hideView(leftButton);
		showView(rightButton);
		currentPage = PAGE_HISTORY;
		titleText.setText(R.string.HISTORY_RECORD_PHONE);
		showContentView(historyContent);
		historyShown = true;

	}

	/**
	 * Returns null when the image view holds no drawable or a drawable that is not a
	 * BitmapDrawable, because the cast or the call then throws inside the try.
	 */
	private Bitmap getBitmap(ImageView imageView) {
		Bitmap resultBitmap = null;
		try {
			BitmapDrawable bitmap = (BitmapDrawable) imageView.getDrawable();
			resultBitmap = bitmap.getBitmap();
		} catch (Exception e) {
		}
		return resultBitmap;
	}

	public static Bitmap getBitmapFromView(ICab icab, ImageView imageView) {
		return icab.getBitmap(imageView);
	}

	/**
	 * The columns argument counts extra rows. Height is the cell height times (rows + 1) plus 40
	 * times the density truncated to an int. For example, rect.bottom 500 and a status bar of 50
	 * give top 450. A cell of 200 with 1 extra row at density 2 gives bottom 450 + 400 + 80 = 930.
	 * On a 1000 px screen with a 100 px toggle the limit is 850, so the rect shifts up to
	 * 370..850, keeping its height. The width is fixed at 300.
	 */
	private Rect computePopupRect(View expandView, int columns,
			int statusBarHeight) {
		Rect rect = new Rect();
		expandView.getGlobalVisibleRect(rect);
		int menuTop = rect.bottom - statusBarHeight;
		int menuBottom = menuTop + (expandView.getHeight() * (columns + 1))
				+ 40 * ((int) getResources().getDisplayMetrics().density);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (menuBottom >= (dm.heightPixels - menuToggle.getHeight() - statusBarHeight)) {
			int deltaY = menuBottom - menuTop;
			menuBottom = dm.heightPixels - menuToggle.getHeight() - statusBarHeight;
			menuTop = menuBottom - deltaY;
		}
		return new Rect(0, menuTop, 300, menuBottom);
	}

	/**
	 * Uses the download-app prompt with OK and Cancel labels.
	 */
	private void showConfirmDialog(DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnClickListener confirmListener) {
		showConfirmDialog(cancelListener, confirmListener,
				R.string.IAppsView_download_app, R.string.SHORTCUT_OK,
				R.string.SHORTCUT_CANCEL);
	}

	/**
	 * The first listener goes on the positive button (okLabel) and the second on the negative
	 * button (cancelLabel). A null listener just closes the dialog.
	 */
	private void showConfirmDialog(DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnClickListener confirmListener, int tip, int okLabel,
			int cancelLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(tip);
		builder.setPositiveButton(okLabel, cancelListener);
		builder.setNegativeButton(cancelLabel, confirmListener);
		builder.create().show();
	}

	/**
	 * The new view takes the hidden view's layout params, so it fills the same slot.
	 */
	private void swapViews(View oldView, View selected, View newView) {
		oldView.setSelected(false);
		selected.setVisibility(View.GONE);
		newView.setVisibility(View.VISIBLE);
		newView.setLayoutParams(selected.getLayoutParams());
	}

	private void clearAdapter(ArrayAdapter adapter) {
		if (adapter != null) {
			adapter.clear();
		}
	}

	public static void hideSideMenu(ICab activity) {
		activity.hideSideMenu();
	}

	public static void highlightMenuItem(ICab icab, View clickedView) {
		icab.highlightMenuItem(clickedView);
	}

	public static void swapViews(ICab activity, View oldView, View selected,
			View newView) {
		activity.swapViews(oldView, selected, newView);
	}

	public static void clearAdapter(ICab activity, ArrayAdapter currentAdapter) {
		activity.clearAdapter(currentAdapter);
	}

	public static void addUploadFiles(ICab activity, List list, String path) {
		activity.addUploadFiles(list, path);
	}

	/**
	 * Closes edit mode, then appends each file not already queued in group 0 and records its
	 * destination folder in pathMap. It then asks for the head of the queue to start.
	 * startUploadTask does nothing while a transfer is busy, so files added during an upload wait
	 * their turn. A null list only closes edit mode and creates the state.
	 */
	private void addUploadFiles(List list, String path) {
		hideEditMenu();
		if (uploadState == null) {
			uploadState = new UploadState(this);
		}
		if (list != null) {
			ensureUploadGroups();
			lastUploadError = -2;

			for (Iterator iter = list.iterator(); iter.hasNext();) {
				IboxFile file = (IboxFile) iter.next();
				if (uploadGroups.findChild(0, file) < 0) {
					uploadGroups.addChild(0, file);
					uploadState.pathMap.put(file, path);
				}
			}
			startUploadTask((IboxFile) uploadGroups.getChild(0, 0));
		}
	}

	/**
	 * An installed app with no update pending is launched directly. Otherwise a dialog asks first,
	 * and AppDownloadListener sits on the positive button. For updates, AppUpdateClickListener is
	 * on the negative button, labelled UPGRADE_CANCEL.
	 */
	private void openAppInfo(SgaAppInfo aInfo) {
		if (aInfo.isInstalled && !aInfo.isUpdate) {
			try {
				startActivity(aInfo.intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppDownloadListener listener = new AppDownloadListener(this,
					aInfo);
			if (aInfo.isUpdate) {
				showConfirmDialog(listener, new AppUpdateClickListener(this,
						aInfo), R.string.IAPPSVIEW_UPDATE,
						R.string.UPGRADE_OK, R.string.UPGRADE_CANCEL);
			} else {
				showConfirmDialog(listener, null);
			}
		}
	}

	/**
	 * The expansion panel is inflated once, using the layout variant for the configured OEM. It
	 * stays invisible until the slide layout reveals it. Its adapter is reused on each call:
	 * cleared, switched to group mode and refilled with this group's children.
	 */
	private void showCabGroup(GroupInfo group) {
		if (expansionView == null) {
			if ((AppConfig.getOem().equals(AppConfig.electronicsOemName))) {
				expansionView = ((ViewStub) ensureContentView().findViewById(
						R.id.expansion_gridView_zhongshan)).inflate();
				expansionView.setVisibility(View.INVISIBLE);
				expansionGrid = (GridView) expansionView
						.findViewById(R.id.gridView);
				expandText = (TextView) expansionView
						.findViewById(R.id.icab_expandview_text);
				expandText.setTextSize(24);
				expansionGrid.setOnItemLongClickListener(this);
				expansionGrid.setOnItemClickListener(this);
			} else {
				expansionView = ((ViewStub) ensureContentView().findViewById(
						R.id.expansion_gridView)).inflate();
				expansionView.setVisibility(View.INVISIBLE);
				expansionGrid = (GridView) expansionView
						.findViewById(R.id.gridView);
				expandText = (TextView) expansionView
						.findViewById(R.id.icab_expandview_text);
				expansionGrid.setOnItemLongClickListener(this);
				expansionGrid.setOnItemClickListener(this);
			}
		}
		CabInfoAdapter expandAdapter = null;
		if (expansionGrid.getAdapter() == null) {
			expandAdapter = new CabInfoAdapter(this, userEntity.getServer());
			expansionGrid.setAdapter(expandAdapter);
		} else {
			expandAdapter = (CabInfoAdapter) expansionGrid.getAdapter();
		}
		expandAdapter.clear();
		expandAdapter.showGroups = true;
		expandText.setText(group.mName);
		for (Info info : (List<Info>) group.getChildren()) {
			expandAdapter.add(info);
		}

	}

	public static boolean setKeepConversation(ICab activity, boolean keep) {
		activity.keepConversation = keep;
		return keep;
	}

	/**
	 * While historyShown is set, the upload tab shows the transfer list instead of the upload
	 * tools. backToUpload clears the flag to get back here.
	 */
	private void showUploadContent() {
		if (historyShown) {
			showTransferList();
		} else {
			currentPage = PAGE_UPLOAD;
			titleText.setText(R.string.IBOXCLOUD_UPLOAD);
			if (uploadContent == null) {
				uploadContent = ((ViewStub) iboxContainer
						.findViewById(R.id.upload_content)).inflate();
				View btnImage = uploadContent.findViewById(R.id.pic_upload);
				View btnVideo = uploadContent.findViewById(R.id.video_upload);
				View btnAudio = uploadContent.findViewById(R.id.audio_upload);
				View btnFile = uploadContent.findViewById(R.id.file_upload);
				View btnCamera = uploadContent.findViewById(R.id.btn_camera);
				View btnList = uploadContent.findViewById(R.id.btn_list);

				ToolbarClickListener toolbarClickListener = new ToolbarClickListener(
						this);
				btnImage.setOnClickListener(toolbarClickListener);
				btnVideo.setOnClickListener(toolbarClickListener);
				btnAudio.setOnClickListener(toolbarClickListener);
				btnCamera.setOnClickListener(toolbarClickListener);
				btnList.setOnClickListener(toolbarClickListener);
				btnFile.setOnClickListener(toolbarClickListener);
				uploadContent.setTag(PAGE_UPLOAD);
			}
			hideView(backButton);
			hideView(leftButton);
			hideView(rightButton);
			showContentView(uploadContent);
		}

	}

	/**
	 * On the first call this builds the local list. A SelectionState holding the adapter, empty
	 * view and loading view becomes the local manager's listener, and CloudFileManager.currentDir
	 * is opened. Later calls only restore the title, the back button and visibility.
	 */
	private void showLocalContent() {
		if (localContent == null) {
			localContent = ((ViewStub) iboxContainer
					.findViewById(R.id.local_content)).inflate();
			View searchEdit = localContent.findViewById(R.id.search)
					.findViewById(R.id.et_search);
			localAddButton = localContent.findViewById(R.id.btn_local_add);
			localAddButton.setVisibility(View.VISIBLE);
			searchEdit.setOnTouchListener(new LocalSearchTouchListener(this));
			localAddButton.setOnClickListener(new LocalNewFolderClickListener(this));

			localListView = (ListView) localContent
					.findViewById(R.id.listView);
			View emptyView = localContent.findViewById(R.id.empty);
			localListView.setEmptyView(emptyView);
			localAdapter = new IboxListAdapter(this, this);
			bitmapLoader.setListener(new ImageLoadCallback(this));

			SelectionState selectState = new SelectionState(
					this);
			selectState.adapter = localAdapter;
			selectState.emptyView = emptyView;
			selectState.listView = localListView;
			selectState.loadingView = localContent
					.findViewById(R.id.loading);
			localManager.setListener(selectState);
			localListView.setOnItemClickListener(localItemClickListener);
			localListView.setAdapter(localAdapter);
			localContent.setTag(PAGE_LOCAL);
			openLocalPath(CloudFileManager.currentDir);

		}
		currentAdapter = localAdapter;
		currentPage = PAGE_LOCAL;
		updateBackButton();
		hideView(leftButton);
		showView(rightButton);
		updateLocalTitle();
		showContentView(localContent);

	}

	/**
	 * Favourites are loaded into the adapter only when the view is first inflated. On this page
	 * the left button becomes an update action.
	 */
	private void showFavContent() {
		if (favContent == null) {
			favContent = ((ViewStub) iboxContainer
					.findViewById(R.id.fav_content)).inflate();
			favListView = (ListView) favContent.findViewById(R.id.listView);
			View emptyView = favContent.findViewById(R.id.empty);
			favListView.setEmptyView(emptyView);
			favAdapter = new FavListAdapter(this, this);
			CloudFileManager.loadFavorites(this, favAdapter);
			favListView.setAdapter(favAdapter);
			favListView.setOnItemClickListener(new FavItemClickListener(
					this));
			favContent.setTag(PAGE_FAV);

		}
		leftButton.setText(R.string.FAV_FILE_UPDATE);
		titleText.setText(R.string.IBOXCLOUD_COLLEDTION);
		currentPage = PAGE_FAV;
		hideView(backButton);
		showView(leftButton);
		showView(rightButton);
		currentAdapter = favAdapter;
		showContentView(favContent);
	}

	/**
	 * Whether the offline or online subview is built is decided only on the first visit. Later
	 * visits just refresh the title and show the page.
	 */
	private void showIboxPage() {
		if (iboxPage == null) {
			iboxPage = iboxContainer.findViewById(R.id.ibox_content);
			if (userEntity.isOffline()) {
				showOfflinePage();
			} else {
				showOnlinePage();
			}
		}
		showIboxTitle();
	}

	/**
	 * The progress dialog goes to the close callback so it can be dismissed once logout has
	 * finished.
	 */
	private void confirmLogout() {
		Login.loginFlagSet = false;
		ProgressDialog dialog = showProgressDialog(R.string.LOGOUT_IN_PHONE, false);
		logoutWithCallback(new ICabCloseCallback(this, dialog));
	}

	private void showAppsResources() {
		ensureGridView();
		if (appsAdapter == null) {
			appsAdapter = new AppsAdapter(this, userEntity.getServer());
		}
		if (appsAdapter.isEmpty()) {
			addAppInfos(appsAdapter);
		}
		if (iboxContainer != null) {
			iboxContainer.setVisibility(View.GONE);
		}
		if (gridView != null) {
			gridView.setVisibility(View.GONE);
		}
		currentPageType = AppInfo.PRODUCT_IAPPS;
		gridView.setAdapter(appsAdapter);
		gridView.setVisibility(View.VISIBLE);
		icabContent.setVisibility(View.VISIBLE);
		contentTitle.setText(R.string.IAPPS_RESOURCES);
	}

	/**
	 * Runs init again on every app entry with the current server, then redraws the grid once.
	 * onResume calls it.
	 */
	private void refreshAppInfo()
	{
		if (appsAdapter != null)
		{
			for (int i = 0; i < appsAdapter.getCount(); ++i)
			{
				((SgaAppInfo) appsAdapter.getItem(i)).init(this, userEntity.getServer(), 0);
			}
			appsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Initialises and adds every app from SgaAppInfo.getLists. An empty list adds nothing.
	 */
	private void addAppInfos(ArrayAdapter aAdapter) {
		ArrayList lists = SgaAppInfo
				.getLists();
		if (lists.size() != 0) {
			for (int i = 0; i < lists.size(); i++) {
				((SgaAppInfo) lists.get(i)).init(this, userEntity.getServer(), 0);
				aAdapter.add(lists.get(i));
			}
		}
	}

	public static void showSideMenu(ICab activity) {
		activity.showSideMenu();
	}

	/**
	 * Download counterpart of addUploadFiles. Files already queued in group 0 are skipped, each
	 * new file's target folder goes into pathMap, and the head of the queue is started.
	 */
	private void addDownloadFiles(List list, String path) {
		hideEditMenu();
		if (downloadState == null) {
			downloadState = new DownloadState(this);
		}

		if (list != null) {
			ensureDownloadGroups();
			lastDownloadError = -2;
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				IboxFile file = (IboxFile) iter.next();

				if (downloadGroups.findChild(0, file) < 0) {
					downloadGroups.addChild(0, file);
					downloadState.pathMap.put(file, path);
				}
			}
			startDownloadTask((IboxFile) downloadGroups.getChild(0, 0));
		}

	}

	public static void loadResourceList(ICab activity) {
		activity.loadResourceList();
	}

	public static void resetLaunchFlags(ICab activity) {
		activity.resetLaunchFlags();
	}

	public static void showIboxContent(ICab activity) {
		activity.showIboxContent();
	}

	/**
	 * When a different item is tapped, the old highlight fades from 1.0 to 0.6 over 200 ms, and
	 * its listener receives the old view. With no earlier highlight, the menu closes directly. The
	 * new item is marked at once through setMenuItemBackground. Tapping the item already
	 * highlighted only closes the menu.
	 */
	private void highlightMenuItem(View view) {
		if (highlightedView != view) {
			if (highlightedView != null) {
				Animation animation = AnimationFactory.createAlphaAnimation(1.0f, 0.6f);
				animation.setDuration(200L);
				View previous = highlightedView;
				animation.setAnimationListener(new ICabHideAnimationListener(this, previous));
				highlightedView.clearAnimation();
				highlightedView.startAnimation(animation);
			} else {
				hideSideMenu();
			}
			setMenuItemBackground(view, true);
		} else {
			hideSideMenu();
		}
	}

	public static void showVideoResources(ICab activity) {
		activity.showVideoResources();
	}

	public static void showAppResources(ICab activity) {
		activity.showAppResources();
	}

	public static void openSingleResource(ICab activity) {
		activity.openSingleResource();
	}

	public static void showAppsResources(ICab activity) {
		activity.showAppsResources();
	}

	public static CABInfo getPendingCabInfo(ICab activity) {
		return activity.pendingCabInfo;
	}

	public static View getPendingCabView(ICab activity) {
		return activity.pendingCabView;
	}

	public static void showIboxPage(ICab activity) {
		activity.showIboxPage();
	}

	public static void showFavContent(ICab activity) {
		activity.showFavContent();
	}

	public static void showLocalContent(ICab activity) {
		activity.showLocalContent();
	}

	public static void showUploadContent(ICab activity) {
		activity.showUploadContent();
	}

	public static void showTransferList(ICab activity) {
		activity.showTransferList();
	}

	public static Handler getHandler(ICab activity) {
		return activity.handler;
	}

	/**
	 * The download adapter is attached the first time the download tab is shown.
	 */
	public void showDownloadList() {
		if (downloadExpand.getExpandableListAdapter() == null) {
			ensureDownloadGroups();
			downloadExpand.setAdapter(downloadGroups);
			downloadExpand.expandGroup(1);
			downloadExpand.expandGroup(0);
		}

	}

	void backToUpload() {
		historyShown = false;
		try {
			showUploadContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the cloud and local pages have folder depth. On any other page the back button is left
	 * as it is.
	 */
	public void updateBackButton() {
		CloudFileManager m = null;
		switch (currentPage) {
		case PAGE_IBOX:
			m = cloudManager;
			break;
		case PAGE_LOCAL:
			m = localManager;
			break;
		default:
			break;
		}

		if (m != null) {
			if (m.isAtRoot()) {
				hideView(backButton);
			} else {
				showView(backButton);
			}
		}

	}

	/**
	 * Does nothing until iboxPage exists. The offline placeholder is inflated once. If the online
	 * list was built earlier, its search bar, list and add button are hidden rather than removed.
	 */
	public void showOfflinePage() {
		if (iboxPage != null) {
			if (offlineParent == null) {
				offlineParent = ((ViewStub) iboxPage
						.findViewById(R.id.ibox_offline_parent)).inflate();
				offlineParent.findViewById(R.id.btn_sw2online)
						.setOnClickListener(new LoginCheckClickListener(this));
			}

			if (iboxListView != null) {
				iboxPage.findViewById(R.id.search).setVisibility(View.GONE);
				iboxListView.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
			}
			if (currentPage == PAGE_IBOX) {
				showIboxTitle();
				hideEditMenu();
			}

			offlineParent.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Each call rebuilds the online browser from scratch: a new adapter, a new refresh task and a
	 * new cloud manager. The cloud manager's listener must be set before navigateTo("/"), because
	 * navigateTo pushes a scroll position onto that listener.
	 */
	public void showOnlinePage() {
		if (iboxPage == null) {
			return;
		}
		View searchLayout = iboxPage.findViewById(R.id.search);
		searchLayout.setVisibility(View.VISIBLE);
		View searchEdit = searchLayout.findViewById(R.id.et_search);

		iboxListView = (RefreshListView) iboxPage.findViewById(R.id.listView);
		iboxListView.setVisibility(View.VISIBLE);
		emptyView = iboxPage.findViewById(R.id.empty);
		emptyView.setOnTouchListener(new ListTouchListener(this));
		iboxListView.setEmptyView(emptyView);
		addButton = iboxPage.findViewById(R.id.btn_add);
		addButton.setVisibility(View.VISIBLE);

		searchEdit.setOnTouchListener(new SearchFieldTouchListener(this));
		addButton.setOnClickListener(new CloudNewFolderClickListener(this));

		iboxAdapter = new IboxListAdapter(this, this);
		ActionTask taskState = new FilterResetTask(this);

		iboxListView.setOnRefreshListener(new TaskCompletionHandler(this, taskState));

		cloudManager = new CloudFileManager();
		iboxListView.setOnItemClickListener(localItemClickListener);

		taskState.iboxAdapter = iboxAdapter;
		taskState.iboxListView = iboxListView;
		taskState.iboxEmptyView = emptyView;
		taskState.iboxLoadingView = iboxPage.findViewById(R.id.loading);
		cloudManager.setListener(taskState);
		iboxListView.setAdapter(iboxAdapter);
		iboxPage.setTag(PAGE_IBOX);
		navigateTo("/");
		if (offlineParent != null) {
			offlineParent.setVisibility(View.GONE);
		}
		if (currentPage == PAGE_IBOX) {
			showIboxTitle();
		}
	}

	/**
	 * Also makes the cloud page current. Offline, the title is fixed and the right and back
	 * buttons are hidden. Online, the title follows the current folder.
	 */
	void showIboxTitle() {
		currentPage = PAGE_IBOX;
		updateBackButton();
		hideView(leftButton);
		if (userEntity.isOffline()) {
			titleText.setText(R.string.IBOXCLOUD_EDITABLE_DROPBOX);
			hideView(rightButton);
			hideView(backButton);
		} else {
			updateIboxTitle();
		}
		currentAdapter = iboxAdapter;
		showContentView(iboxPage);

	}

	/**
	 * Shows the last segment of the local path. For example, "/sdcard/Music" gives "Music". A path
	 * without '/' leaves the title unchanged.
	 */
	public void updateLocalTitle() {
		if (localManager.isAtRoot()) {
			titleText.setText(R.string.IBOXCLOUD_LOCAL);
		} else {
			int index = localManager.currentPath
					.lastIndexOf('/');
			if (index >= 0) {
				titleText.setText((localManager.currentPath
						.substring(index + 1)));
			}
		}
	}

	/**
	 * Under the share root, the add and right buttons are hidden, because no new folder can be
	 * created there. The check applies only on the cloud page.
	 */
	void updateEditButtons() {
		if (currentPage == PAGE_IBOX) {
			if (atSearchRoot) {
				rightButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);

				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Leaving the root clears atSearchRoot. Under the share root, the first match of either share
	 * name is rewritten to the resource share name. The regex is the two names joined by '|'. The
	 * last path segment becomes the title, and a path without '/' returns early, before the
	 * buttons are updated.
	 */
	public void updateIboxTitle() {
		if (cloudManager.isAtRoot()) {
			atSearchRoot = false;
			titleText.setText(R.string.IBOXCLOUD_EDITABLE_DROPBOX);
		} else {
			String title = atSearchRoot ? cloudManager.currentPath.replaceFirst(CloudFileManager.SHARE_RESOURCE_NAME + "|" + CloudFileManager.SHARE_OF_MINE_NAME, CloudFileManager.SHARE_RESOURCE_NAME)
					: cloudManager.currentPath;
			int sepIndex = title.lastIndexOf('/');
			if (sepIndex < 0) {
				return;
			}
			title = title.substring(sepIndex + 1);
			if (!title.equals(CloudFileManager.SHARE_RESOURCE_NAME) && cloudManager.currentPath.equals("/" + CloudFileManager.SHARE_RESOURCE_NAME) && !title.endsWith(CloudFileManager.SHARE_OF_WHOSE_NAME)) {
				title += CloudFileManager.SHARE_OF_WHOSE_NAME;
			}
			titleText.setText(title);
		}
		updateEditButtons();
	}

	/**
	 * A slide layout in state 2 is hidden and the back press counts as handled. With no slide
	 * layout, nothing is closed.
	 */
	boolean closeOpenDialog() {
		boolean closed = false;
		if (slideLayout != null && slideLayout.getState() == 2) {
			setSlideVisible(false);
			closed = true;
		}
		return closed;
	}

	AlertDialog showAlert(int res, DialogInterface.OnClickListener listener) {
		return showAlert(getString(res), listener);
	}

	/**
	 * The caller's listener is attached to the negative button, which carries the OK label. The
	 * positive button shows Cancel and only closes. Returns null when the activity is finishing or
	 * building the dialog throws.
	 */
	AlertDialog showAlert(String content,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(content);
			builder.setPositiveButton(R.string.SHORTCUT_CANCEL, null);
			builder.setNegativeButton(R.string.SHORTCUT_OK, listener);
			if (!this.isFinishing()) {
				dialog = builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * Opens a cloud path in ICabDisplay with the given icon. The isIBOX flag marks it as a file
	 * rather than a desktop resource.
	 */
	Intent createDisplayIntent(String path, Bitmap bitmap) {
		Intent intent = new Intent(this, ICabDisplay.class);
		intent.putExtra("icon", bitmap);
		intent.putExtra("path", path);
		intent.putExtra("isIBOX", true);
		return intent;

	}

	/**
	 * Candidate names are always built from downloadState.targetPath, not from the argument. For
	 * example, if "a.txt" exists the next try is "a(1).txt", and if that exists too, "a(2).txt".
	 * When the last dot is at index 0 or missing, the suffix goes at the end, so ".rc" becomes
	 * ".rc(1)". downloadState must exist.
	 */
	String uniqueFilePath(String intermediatePath) {
		File targetFile = new File(intermediatePath);
		if (!targetFile.exists()) {
			nameCounter = 0;
			return intermediatePath;
		}
		nameCounter++;
		final int dot;
		final String path = downloadState.targetPath;
		dot = path.lastIndexOf(".");
		if (dot <= 0) {
			return uniqueFilePath(downloadState.targetPath + "(" + nameCounter + ")");
		} else {
			return uniqueFilePath((path.substring(0, dot) + "(" + nameCounter
					+ ")") + path.substring(dot));
		}

	}

	void dismissDialogs() {
		if (cabDialog != null && cabDialog.isShowing()) {
			cabDialog.dismiss();
		}
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
		if (viewDialog != null && viewDialog.isShowing()) {
			viewDialog.dismiss();
		}
		if (dropPopup != null && dropPopup.isShowing()) {
			dropPopup.dismiss();
		}
	}

	/**
	 * The session-error dialog cannot be cancelled, and its only button offers logging in again.
	 * Other dialogs are dismissed first so this one is not covered.
	 */
	@Override
	protected void exit(int error) {
		try {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(cylanlib.getSessionErrorStringWithDefault(this, error, this.getString(R.string.SGA_ERROR_SESSION_TIMEOUT)));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.LOGIN_AGAIN_PHONE), new LoginAgainClickListener(this));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dismissDialogs();

			if (!ICab.this.isFinishing()) {
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With a null file, the whole selection is sent, and the source path follows the type of the
	 * first selected item: 0 means cloud, anything else local. The selection must not be empty in
	 * that case. The intent gets its own list copy before the selection is unchecked and emptied.
	 */
	public void startCopy(int flag, IboxFile file) {
		Intent intent = new Intent(this, Copy.class);
		String path;
		if (file == null) {
			intent.putParcelableArrayListExtra("data_list",
					new ArrayList(selectedFiles));
			path = ((IboxFile) selectedFiles.get(0)).type == 0 ? cloudManager.currentPath
					: localManager.currentPath;

		} else {
			path = file.type == 0 ? cloudManager.currentPath
					: localManager.currentPath;
			intent.putExtra("data", file);
		}

		intent.putExtra("flag", flag);
		intent.putExtra("path", path);

		startActivityForResult(intent, flag);

		for (Iterator iter = selectedFiles.iterator(); iter.hasNext();) {
			IboxFile item = (IboxFile) iter.next();
			item.checked = false;
			iter.remove();
		}

	}

	/**
	 * The dismiss listener is attached only when the dialog is actually shown.
	 */
	public void showUpgradeDialog(int flag, String url, String description) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setPositiveButton(R.string.UPGRADE_OK,
					new UpgradeDialogClickListener(this, flag, url));
			dialog.setNegativeButton(R.string.UPGRADE_CANCEL, null);
			dialog.setTitle(R.string.UPGRADE_TITLE);
			dialog.setMessage(description);
			if (!this.isFinishing()) {
				dialog.show().setOnDismissListener(
						new DialogDismissListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If no activity can view the URI, a failure toast is shown instead of crashing.
	 */
	void openUri(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			showToast(getString(R.string.OPEN_FILE_FAILED));
		}
	}

	/**
	 * The dialog is created once and only its content changes on later calls. It spans the full
	 * width at the bottom of the screen.
	 */
	void showDialogView(View v) {
		if (viewDialog == null) {
			viewDialog = new Dialog(this, R.style.dialog);
			viewDialog.setContentView(v);
			viewDialog.setCanceledOnTouchOutside(true);
			Window w = viewDialog.getWindow();
			WindowManager.LayoutParams params = w.getAttributes();
			params.horizontalMargin = 0;
			params.verticalMargin = 0;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.y = 0;
			params.x = 0;
			params.gravity = Gravity.BOTTOM;
			w.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_ibox_warn));
			w.setAttributes(params);
		} else {
			viewDialog.setContentView(v);
		}
		try {
			if (!isFinishing()) {
				viewDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a connecting dialog and hands it to ConnectCallback with the tapped view, position and
	 * id, so the callback can finish the open after connecting.
	 */
	public void connectAndOpen(final View openView, final int position,
			final long id) {
		final ProgressDialog dialog = showProgressDialog(
				R.string.LOGIN_MESSAGEPASSWORD_CONNECT, false);
		AccountState.connect(userEntity, new ConnectCallback(this, dialog,
				openView, position, id));
	}

	/**
	 * Lists the names of the given share groups. Up to five groups wrap their height. Six or more
	 * cap the popup at six anchor heights, and the list scrolls. A background drawable is set so
	 * that outside touches dismiss the popup.
	 */
	public void showSharePopup(final View anchorView, final IboxFile f,
			final ArrayList ids) {
		shareList = (ListView) View.inflate(activity,
				R.layout.list_for_shareme, null);
		ShareListAdapter adapter = new ShareListAdapter(this, activity);

		try {
			for (Iterator idsIter = ids.iterator(); idsIter.hasNext();) {
				IboxShare gs = (IboxShare) idsIter.next();
				adapter.add(gs.Bname);
			}

			if (ids.size() < 6) {
				sharePopup = new PopupWindow(shareList,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
			} else {
				sharePopup = new PopupWindow(shareList,
						ViewGroup.LayoutParams.MATCH_PARENT,
						anchorView.getHeight() * 6, true);
			}
			sharePopup.setOutsideTouchable(true);
			sharePopup.setAnimationStyle(R.style.anim_menu_bottombar);
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			sharePopup.setOnDismissListener(new EmptyDismissListener(this));
			shareList.setOnItemClickListener(new ShareTargetClickListener(this, ids, f));

			shareList.setAdapter(adapter);
			sharePopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the view is already the highlighted one. Clearing a view's background does
	 * not reset highlightedView.
	 */
	public void setMenuItemBackground(View view, boolean hover) {
		if (view != highlightedView) {
			if (hover) {
				highlightedView = view;
				view.setBackgroundResource(R.drawable.bg_menu_item_pressed);
			} else {
				view.clearAnimation();
				view.setBackgroundResource(0);
			}

		}
	}

	/*
	 * 切换选中状态文件的图标
	 */

	public void updateCheckIcon(ImageView icon, IboxFile file) {
		if (file.checked) {
			icon.setImageBitmap(bitmapLoader.getIconBitmap(R.drawable.ic_ibox_ck));
		} else {
			icon.setImageBitmap(bitmapLoader.getIconBitmap(R.drawable.ic_ibox_unck));
		}
	}

	/**
	 * Removing before adding moves an existing record to the end of the finished group instead of
	 * duplicating it. The record is also persisted for this user.
	 */
	void addDownloadRecord(IboxFile file) {
		downloadGroups.removeChild(1, (Object) file);
		downloadGroups.addChild(1, file);
		CloudFileManager.saveDownloadRecord(this, userEntity, file);
	}

	/**
	 * Keeps the cached listing of the current cloud folder in step with the adapter.
	 */
	void insertIboxFile(IboxFile file, int position) {
		iboxAdapter.insert(file, position);
		cloudManager.addFileToCache(cloudManager.currentPath, file,
				position);
	}

	/**
	 * The callback targets the share root path. An x of 0 marks the callback as cancelled before
	 * the task starts. Any exception is printed and swallowed.
	 */
	public void startIboxTask(IboxFile file, int x, int y) {
		try {
			ShareCallback callback = new ShareCallback(this);
			callback.path = "/" + CloudFileManager.SHARE_RESOURCE_NAME;
			callback.file = file;

			if (x == 0) {
				callback.cancelled = true;
			}
			CloudFileManager.startTalririoTask(callback.file.path, x, y, callback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 is a cloud item and anything else is local. Folders are opened at the given page and
	 * row and titled with the folder name. Files open with the static image path list, so the
	 * viewer can page through it.
	 */
	public void openIboxItem(IboxFile file, Bitmap bitmap, int x, int y) {
		if (file.type == 0) {
			if (file.isDirectory()) {
				navigateTo(file.path, x, y);
			} else {
				openIboxFile(file, bitmap, CloudFileManager.cloudImagePaths);
			}
		} else {
			if (file.isDirectory()) {
				navigateLocal(file.path, x, y);
				updateLocalTitle();
			} else {
				openExternal(file, CloudFileManager.localImagePaths);
			}
		}
		if (file.isDirectory()) {
			titleText.setText(file.name);
		}

	}

	/**
	 * Same as openIboxItem, except the caller supplies the image path list and the local title is
	 * not refreshed.
	 */
	public void openIboxItemWithList(IboxFile file, Bitmap bitmap, int x,
			int y, ArrayList list) {
		if (file.type == 0) {
			if (file.isDirectory()) {
				navigateTo(file.path, x, y);
			} else {
				openIboxFile(file, bitmap, list);
			}
		} else {
			if (file.isDirectory()) {
				navigateLocal(file.path, x, y);
			} else {
				openExternal(file, list);
			}
		}

		if (file.isDirectory()) {
			titleText.setText(file.name);
		}

	}

	/**
	 * The viewer is chosen from the MIME type of the file name. No type, or an unhandled type,
	 * goes to ICabDisplay. Images of TYPE_IMAGE go to the image viewer with the session. Audio and
	 * video get a VIEW intent on the file link. If startActivity fails, openUri retries with the
	 * intent's data and shows a toast if nothing can open it.
	 */
	public void openIboxFile(IboxFile file,
			Bitmap bitmap, ArrayList list) {
		Intent intent = null;
		String mimeType = CloudFileManager.getMimeType(file.name);
		try {
			if (TextUtils.isEmpty(mimeType)) {
				intent = createDisplayIntent(file.path, bitmap);
			} else if (mimeType.startsWith("image")
					&& (file.getFileType() == IboxFile.TYPE_IMAGE)) {
				intent = new Intent(ICab.this,
						ImageViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("server",
						this.userEntity.server);
				bundle.putString("SessionID",
						NativeFunction.nativeGetSessionID(SessionManager
								.getSession()));
				bundle.putString("currentPath", file.path);
				bundle.putInt("type", file.type);
				bundle.putStringArrayList("paths",
						list);

				bundle.putInt("session",
						SessionManager.getSession());
				bundle.putBoolean("fromPhone", true);
				intent.putExtras(bundle);
			} else if (mimeType.startsWith("audio")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(cylanlib
						.getFileLink(file.path)), "audio/*");
			} else if (mimeType.startsWith("video")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(cylanlib
						.getFileLink(file.path)), "video/*");
			} else {
				intent = createDisplayIntent(file.path, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			openUri(intent == null ? null : intent.getData());
			e.printStackTrace();
		}
	}

	/**
	 * Puts oldFile at the position newFile holds, then removes newFile. The cache is updated only
	 * for cloud items.
	 */
	void replaceIboxFile(IboxFile oldFile, IboxFile newFile) {
		int position = 0;
		ArrayAdapter adapter;
		if (newFile.type == 0) {
			adapter = iboxAdapter;
		} else {
			adapter = localAdapter;
		}
		position = adapter.getPosition(newFile);
		adapter.insert(oldFile, position);
		if (newFile.type == 0) {
			cloudManager.addFileToCache(cloudManager.currentPath,
					oldFile, position);
		}
		adapter.remove(newFile);
	}

	public void openExternal(IboxFile file, ArrayList list) {
		try {
			Uri uri = (file.path.startsWith("http://")
					|| file.path.startsWith("https://") || file.path
					.startsWith("file://")) ? Uri.parse(file.path) : Uri
					.parse("file://" + file.path);
			String mimeType = CloudFileManager.getMimeType(file.path);
			Intent intent;
			if (!userEntity.isOffline() && mimeType != null
					&& mimeType.startsWith("image")
					&& (file.getFileType() == IboxFile.TYPE_IMAGE)) {
				intent = new Intent(this, ImageViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SessionID",
						NativeFunction.nativeGetSessionID(SessionManager
								.getSession()));
				bundle.putString("server",
						this.userEntity.server);
				bundle.putString("currentPath", file.path);
				bundle.putInt("type", file.type);
				bundle.putStringArrayList("paths",
						list);
				bundle.putInt("session",
						SessionManager.getSession());
				intent.putExtras(bundle);
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, mimeType);
			}
			startActivity(intent);

		} catch (Exception e) {
			showToast(getString(R.string.OPEN_FILE_FAILED));
			e.printStackTrace();
		}
	}

	/**
	 * The up flag sends files to Copy with REQUEST_CODE_UPLOAD_PATH, which onActivityResult turns
	 * into uploads.
	 * Otherwise files go straight into the download queue for the current local folder. Offline
	 * users cannot upload.
	 */
	public void selectFile(IboxFile file, boolean up) {
		if (up && userEntity.isOffline()) {
			showOfflineDialog();
		} else {
			if (file != null) {
				selectedFiles.add(file);
			} else {
				// Bulk transfers skip folders. Every entry is unchecked, folders are removed, and
				// if nothing is left a toast explains and edit mode closes.
				for (Iterator iter = selectedFiles.iterator(); iter.hasNext();) {
					IboxFile seleted = (IboxFile) iter.next();
					seleted.checked = false;
					if (seleted.isDirectory()) {

						iter.remove();
					}
				}
				if (selectedFiles.isEmpty()) {
					showToast(getString(R.string.IBOX_DIR_NOT_SUPPORT));
					hideEditMenu();
					return;
				}
			}
			if (up) {
				Intent intent = new Intent(this, Copy.class);
				intent.putParcelableArrayListExtra("data_list",
						new ArrayList(selectedFiles));
				intent.putExtra("flag", up ? REQUEST_CODE_UPLOAD_PATH : REQUEST_CODE_LOCAL_PATH);
				startActivityForResult(intent, !up ? REQUEST_CODE_LOCAL_PATH : REQUEST_CODE_UPLOAD_PATH);
			} else {
				this.addDownloadFiles(new ArrayList(selectedFiles),
						CloudFileManager.currentDir);
			}
			selectedFiles.clear();

		}

	}

	/**
	 * The request code is also passed as the "flag" extra, so the create screen can tell why it
	 * was opened.
	 */
	public void startCreateNew(String path, int type) {
		Intent intent = new Intent(this, IboxCreateNew.class);
		intent.putExtra("type", type);
		intent.putExtra("path", path);
		intent.putExtra("flag", REQUEST_CODE_CREATE_FOLDER);
		startActivityForResult(intent, REQUEST_CODE_CREATE_FOLDER);
	}

	void showResourceInfo(String name, String desc) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.ICAB_APPRESOURCES_INFO);
			builder.setPositiveButton(R.string.SHORTCUT_OK, null);
			View view = View.inflate(this, R.layout.icab_resource_info, null);
			TextView nameText = (TextView) view.findViewById(R.id.name);
			TextView descText = (TextView) view.findViewById(R.id.desc);
			TextView descTipText = (TextView) view.findViewById(R.id.desc_tip);
			nameText.setText(getString(R.string.ICAB_APPRESOURCES_FILENAME)
					+ " :\t" + name);
			descTipText
					.setText(getString(R.string.IBOXUPLOAD_TAKEPHOTO_DISCRIBLE)
							+ " :\t");
			descText.setText(desc);
			builder.setView(view);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops the cached listing of the parent folder. The view reloads only when that folder is on
	 * screen or the caller forces it.
	 */
	public void onIboxChanged(String parent, boolean force) {
		Logger.debug("IAMHERE", "ICab:onIboxChanged called");
		if (cloudManager != null) {
			cloudManager.removeFromCache(parent);
			if (cloudManager.currentPath.equals(parent) || force) {
				navigateTo(cloudManager.currentPath);
			}
		}

	}

	/**
	 * Starts the display for a resource. The user key adds the resource id to the account prefix,
	 * so saved state is kept per resource. A background refresh of the resource's info starts
	 * right after launch.
	 */
	protected void startCabDisplay(CABInfo cabInfo, Bitmap bmp) {
		Intent intent = new Intent(this, ICabDisplay.class);
		intent.putExtra("resID", cabInfo.mID);
		intent.putExtra("SsoID", cabInfo.SsoID);
		intent.putExtra("userKey", getUserKey() + cabInfo.mID);
		intent.putExtra("icon", bmp);
		intent.putExtra("HandWritten", cabInfo.HandWritten);
		intent.putExtra("isSingleResource", singleResource);
		this.startActivityForResult(intent, REQUEST_CODE_DISPLAY);
		refreshCabInfo(cabInfo);
	}

	/**
	 * Like startCabDisplay, but it first records the resource and tile as pending, passes the
	 * one-shot keep flag and loads the icon itself.
	 */
	public void openCabDisplay(CABInfo cabInfo, View view) {
		pendingCabInfo = cabInfo;
		pendingCabView = view;
		Intent intent = new Intent(this, ICabDisplay.class);
		intent.putExtra("resID", cabInfo.mID);
		intent.putExtra("SsoID", cabInfo.SsoID);
		intent.putExtra("userKey", getUserKey() + cabInfo.mID);
		intent.putExtra("iskeepconversiton", keepConversation);
		keepConversation = false;
		intent.putExtra("HandWritten", cabInfo.HandWritten);
		intent.putExtra("icon", new BitmapLoader(this)
				.load(userEntity.getServer(), cabInfo, R.drawable.bg_com, iconSize, iconSize));
		intent.putExtra("isSingleResource", singleResource);
		this.startActivityForResult(intent, REQUEST_CODE_DISPLAY);
		refreshCabInfo(cabInfo);
	}

	public void fetchCabInfo(final Info info) {
		new CabInfoFetcher(this, info).start();
	}

	/**
	 * Change notifications are off during the bulk add and back on afterwards. The early return
	 * for a null list happens before they are turned off. UnsatisfiedLinkError is caught
	 * separately because it is an Error, not an Exception.
	 */
	void loadCabs(EllipsizedArrayAdapter adapter) {
		try
		{
			List<Info> resources = new VideoResourceManager().getResources();
			if (resources == null) {
				return;
			}

			adapter.setNotifyOnChange(false);
			for (Info resourceInfo : resources) {
				adapter.add(resourceInfo);
			}
		}
		catch (UnsatisfiedLinkError error)
		{
			error.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		adapter.setNotifyOnChange(true);
	}

	/**
	 * The heartbeat service is stopped before the logout request goes out.
	 */
	public void logoutWithCallback(StatusCallback callback) {
		stopService(new Intent(this, HeartbeatService.class));
		AccountState.logout(callback);
	}

	/**
	 * itemsPerRow is the grid width divided by the tile width. The extra rows equal (children - 1)
	 * / itemsPerRow, capped at 2. For example, 8 children at 3 per row give 7 / 3 = 2, and 10
	 * children give 3, which is capped to 2. The popup opens only when the slide layout is in
	 * state 0.
	 */
	protected void showGroupPopup(GroupInfo group, int position, View groupView,
			GridView parentGrid) {
		int columns = 0;
		if (group != null) {
			final int itemsPerRow = parentGrid.getWidth() / groupView.getWidth();
			columns = (group.size() - 1) / itemsPerRow <= 2 ? (group.size() - 1) / itemsPerRow : 2;
		}
		ensureSlideLayout();
		if (slideLayout.getState() == 0) {
			showCabGroup(group);
			Rect windowRect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
			Rect menuRect = computePopupRect(groupView, columns, windowRect.top);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expansionView
					.getLayoutParams();
			lp.height = menuRect.height();
			lp.topMargin = menuRect.top;
			expansionView.setLayoutParams(lp);
			slideLayout.showAt(groupView, columns, menuRect, 300, windowRect.top);
		}
	}

	/**
	 * Works on whichever tab is visible. Queued items are marked inQueue, so the remove action
	 * takes them out of the queue rather than deleting history records.
	 */
	public void selectAll(boolean selected) {
		List<IboxFile> uploading;
		List<IboxFile> completed;
		UploadGroupAdapter groups = uploadExpand.isShown() ? uploadGroups
				: downloadGroups;

		uploading = groups.getChildren(0);
		completed = groups.getChildren(1);
		for (IboxFile file : uploading) {
			file.inQueue = true;
			if (selected) {
				file.checked = true;
				selectedFiles.add(file);
			} else {
				file.checked = false;
				selectedFiles.remove(file);
			}
		}

		for (IboxFile file : completed) {
			if (selected) {
				file.checked = true;
				selectedFiles.add(file);
			} else {
				file.checked = false;
				selectedFiles.remove(file);
			}
		}
		groups.notifyDataSetChanged();
	}

	/**
	 * The delete runs on a DeleteWorker thread behind a progress dialog. The flag tells it whether
	 * local files or cloud files are deleted.
	 */
	void deleteAndRefresh(boolean deleteLocal, ArrayAdapter adapter) {
		ProgressDialog dialog = showProgressDialogDefault(R.string.IBOXCLOUD_DELETING);
		new DeleteWorker(this, adapter, deleteLocal, dialog).start();
	}

	/**
	 * Updates the first item with a matching id and redraws the expansion grid if it has an
	 * adapter. The return value tells the caller to stop searching.
	 */
	boolean updateOpenState(int cabResID, boolean isOpen,
			List infos) {
		boolean openChanged = false;
		for (Info item : (List<Info>) infos) {
			if (item.mID == cabResID) {
				openChanged = true;
				item.isOpen = isOpen;
				break;
			}
		}
		if (openChanged && expansionGrid != null
				&& expansionGrid.getAdapter() != null) {
			((CabInfoAdapter) expansionGrid.getAdapter())
					.notifyDataSetChanged();

		}
		return openChanged;
	}

	/**
	 * Opens a cloud folder. An empty or null path returns false and changes nothing.
	 * cloudManager must already exist, which showOnlinePage ensures.
	 */
	boolean navigateTo(String path, int page, int row) {
		boolean result;
		if (TextUtils.isEmpty(path)) {
			result = false;
		} else {
			if (dropPopup != null && dropPopup.isShowing()) {
				dropPopup.dismiss();
			}

			((SelectionState) cloudManager.getListener()).positions
					.push(new Point(page, row));

			// atSearchRoot must be set before updateEditButtons runs, so the share root opens with
			// the add and right buttons hidden.
			if (path.equals("/" + CloudFileManager.SHARE_RESOURCE_NAME)) {
				atSearchRoot = true;
			}
			updateEditButtons();
			++navCounter;
			cloudManager.openWithMode(path, navCounter);
			result = true;
		}
		return result;
	}

	/**
	 * Creates the target folder when it is missing and records that in dirCreated. The result is
	 * the folder path followed by '/' and the file name.
	 */
	String getDownloadPath(IboxFile file) {
		String dirPath = downloadState.targetPath;

		File dir = new File(dirPath);
		if (!dir.exists()) {
			downloadState.dirCreated = true;
			dir.mkdirs();
		}

		return downloadState.targetPath + "/" + file.name;
	}

	public void showCabList() {
		connectAndOpen(null, -1, -1L);
	}

	/**
	 * Resets the progress bar and takes the file out of the queue. On success, the file is listed
	 * as finished only if saving the record returned a positive id, and the destination folder's
	 * cache is dropped so it reloads. A failure shows a toast only for a new error code, except
	 * code 9, which is shown every time. The next queued file is then started.
	 */
	public void onUploadResult(int result, IboxFile file) {
		if (uploadProgress != null) {
			uploadProgress.setMax(100);
			uploadProgress.setProgress(0);
		}
		uploadGroups.removeChild(0, (Object) file);
		if (result == 0) {
			if (CloudFileManager.saveUploadRecord(this, userEntity, file) > 0L) {
				uploadGroups.addChild(1, file);
			}
			showToast(String.format(getString(R.string.UPLOAD_SUCCEED),
					file.name));
			try {
				cloudManager.removeFromCache(uploadState.currentPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (result != lastUploadError) {
			lastUploadError = result;
			showToastResource(result);
		} else if (result == 9) {
			showToastResource(result);
		}
		IboxFile next = (IboxFile) uploadGroups.getChild(0, 0);
		uploadProgress = null;
		startUploadTask(next);
	}

	/**
	 * Tunnel entries are skipped. Groups are searched through updateOpenState. The search stops at
	 * the first match, after one redraw.
	 */
	public void setCabOpen(int cabResID, boolean isOpen) {
		if (cabAdapter != null && !cabAdapter.isEmpty()) {
			final int count = cabAdapter.getCount();
			for (int i = 0; i < count; ++i) {
				Info info = (Info) cabAdapter.getItem(i);

				if (!(info instanceof TcpTunnelsInfo)) {
					if ((info instanceof GroupInfo)) {
						if (updateOpenState(cabResID, isOpen,
								((GroupInfo) info).getChildren())) {
							cabAdapter.notifyDataSetChanged();
							return;
						}
					} else if (info.mID == cabResID) {
						((CABInfo) info).isOpen = isOpen;
						cabAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	/**
	 * Hides the previous content before showing the new one, so only one content view is visible.
	 * Passing the current view changes nothing.
	 */
	void showContentView(View contentView) {
		if (currentContent != contentView) {
			if (currentContent != null) {
				currentContent.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.VISIBLE);
			currentContent = contentView;
		}
	}

	public void showNeedOnlineDialog(View view, int position, long id) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.APP_CHANGE_TO_ONLIEN, new GoOnlineClickListener(this, view, position, id));
			builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
			builder.setMessage(R.string.APP_NEED_ONLINE);
			if (!isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refreshCabInfo(Info info)
	{
		new CabInfoWorker(this, info).start();
	}

	/**
	 * The dialog is built once. Only the local flag changes between shows.
	 */
	public void showSearchDialog(boolean local) {
		if (searchDialog == null) {
			searchDialog = new Dialog(this, R.style.search_dialog);
			View searchView = View.inflate(this, R.layout.search_dialog, null);
			View searchParent = searchView.findViewById(R.id.result_parent);
			View loadingView = searchParent.findViewById(R.id.loading);
			EditText editText = (EditText) searchView.findViewById(R.id.et_search);
			searchEdit = editText;
			ListView resultView = (ListView) searchParent
					.findViewById(R.id.listView);
			View emptyView = searchParent.findViewById(R.id.empty);
			resultView.setOnItemClickListener(new SearchResultClickListener(this));
			View cancelButton = searchView.findViewById(R.id.btn_cancel);
			SearchResultAdapter searchAdapter = new SearchResultAdapter(this,
					this);
			resultView.setAdapter(searchAdapter);
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			searchController = new SearchState(this,
					searchAdapter, resultView, emptyView, searchParent,
					loadingView);
			editText.setOnEditorActionListener(new SearchEditorActionListener(this, inputMethodManager));
			SearchCancelClickListener cancelListener = new SearchCancelClickListener(this);
			searchDialog.setOnDismissListener(new SearchDismissListener(this, searchParent));
			searchDialog.setOnShowListener(new SearchShowListener(this, editText, inputMethodManager));
			cancelButton.setOnClickListener(cancelListener);
			searchDialog.setContentView(searchView);
			searchDialog.setCanceledOnTouchOutside(true);
			Window w = searchDialog.getWindow();
			WindowManager.LayoutParams params = w.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.y = 0;
			params.x = 0;
			params.gravity = Gravity.TOP;
			w.setBackgroundDrawable(null);
			w.setAttributes(params);
		}
		// The dialog is reused, so the search mode must be set before every show.
		searchController.local = local;
		if (!isFinishing()) {
			searchDialog.show();
		}

	}

	boolean navigateTo(String path) {
		return navigateTo(path, 0, 0);
	}

	/**
	 * Returns false and does nothing for an empty path or before localManager exists. Otherwise it
	 * saves the scroll position, closes the drop menu and opens the folder.
	 */
	boolean navigateLocal(String path, int page, int row) {
		boolean result;
		if (!TextUtils.isEmpty(path) && localManager != null) {
			if (dropPopup != null && dropPopup.isShowing()) {
				dropPopup.dismiss();
			}
			((SelectionState) localManager.getListener()).positions
					.push(new Point(page, row));
			localManager.openDirectory(path);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * The warning for going offline includes the number of open desktops when there is at least
	 * one.
	 */
	public void switchOfflineMode() {
		if (userEntity.isOffline()) {
			showAlert(R.string.SWITCH_TO_ONLINE,
					new SwitchOnlineClickListener(this));
		} else {
			int count = countOpenDesktops();
			String content = count == 0 ? getString(R.string.SWITCH_TO_OFFLINE)
					: String.format(getString(R.string.SWITCH_TO_OFFLINE2), count);
			showAlert(content, new SwitchOfflineClickListener(this));
		}

	}

	/**
	 * targetPath already holds the final unique path chosen when the download started. Success
	 * adds a local record (type 1) built from the file on disk. Error text containing "unknown" or
	 * "error" is replaced by a generic download message. Specific messages appear once per
	 * distinct code. A failed download's partial file is deleted, and the next queued file then
	 * starts.
	 */
	public void onDownloadResult(int result, IboxFile file) {
		if (downloadProgress != null) {
			downloadProgress.setMax(100);
			downloadProgress.setProgress(0);
		}
		downloadGroups.removeChild(0, (Object) file);
		File targetFile = new File(downloadState.targetPath);
		if (result == 0) {
			addDownloadRecord(new IboxFile(file.icon, targetFile.getName(),
					targetFile.getAbsolutePath(), targetFile.length(),
					targetFile.lastModified(),
					1));
			showToast(String.format(getString(R.string.DOWNLOAD_SUCCEED),
					file.name));

		} else {
			final String errorMsg = ErrorMessages.getMessage(this, result);
			if (errorMsg.compareTo(getString(R.string.unknown_error)) != 0
					&& errorMsg.compareTo("unknown error") != 0
					&& !errorMsg.contains("unknown")
					&& !errorMsg.contains("error")) {
				if (result != lastDownloadError) {
					lastDownloadError = result;
					showToastResource(result);
				}
			} else {
				showToast(getString(R.string.DOWNLOAD_ERROR_INFO));
			}
			try {
				targetFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.info("IAMHERE", "RET:" + result + ":" + file.name);
		IboxFile next = (IboxFile) downloadGroups.getChild(0, 0);
		downloadProgress = null;
		startDownloadTask(next);

	}

	/**
	 * Toast for a failed action: the message, then the error detail on its own line when there is
	 * one.
	 */
	public void showErrorToast(String message, String detail) {
		showMyToast(TextUtils.isEmpty(detail) ? message : message + "\n" + detail,
				ErrorMessages.getToastDuration());
	}

	public void showView(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts a download only when none is busy, the file is not null and the activity is not
	 * finishing. targetPath is assigned three times because each step reads the value before it.
	 * For example, pathMap gives "/sdcard/dl", getDownloadPath gives "/sdcard/dl/a.txt", and
	 * uniqueFilePath gives "/sdcard/dl/a(1).txt" if that file exists.
	 */
	void startDownloadTask(final IboxFile file) {
		if (downloadState != null) {
			if (!downloadState.busy) {
				if (file != null && !this.isFinishing()) {
					if (downloadState.callback == null) {
						downloadState.callback = new DownloadCallback(this);
					}
					downloadState.currentFile = file;
					downloadState.busy = true;
					downloadState.targetPath = (String) downloadState.pathMap.get(file);
					downloadState.targetPath = getDownloadPath(file);
					downloadState.targetPath = uniqueFilePath(downloadState.targetPath);
					CloudFileManager.startDownload(file.path,
							downloadState.targetPath, downloadState,
							downloadState.callback);
				}
			}
		}
	}

	/**
	 * The dialog is created lazily and kept, so later calls only show new information.
	 */
	void showCabDialog(Info info) {
		if (cabDialog == null) {
			initCabDialog();
		}
		cabDialog.showInfo(info);
	}

	/**
	 * Always hides the slide layout first. Passing true then shows it again.
	 */
	public void setSlideVisible(boolean visible) {
		if (slideLayout != null) {
			slideLayout.hide();
			if (visible) {
				slideLayout.show();
			}
		}
	}

	@Override
	protected void killIfInBackground() {
		if (!startedActivity) {
			super.killIfInBackground();
		}
	}

	public void hideView(View v) {
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts an upload only when no upload is busy, the file is not null and the activity is not
	 * finishing. When the destination differs from the previous one, it becomes the current path
	 * and is added to queuedPaths.
	 */
	void startUploadTask(final IboxFile file) {
		if (uploadState != null) {
			if (!uploadState.busy) {
				if (file != null && !this.isFinishing()) {
					if (uploadState.callback == null) {
						uploadState.callback = new UploadCallback(this);
					}
					uploadState.currentFile = file;
					uploadState.busy = true;
					if (!((String) uploadState.pathMap.get(file)).equals(
							uploadState.currentPath)) {
						uploadState.currentPath = (String) uploadState.pathMap
								.get(file);
						uploadState.queuedPaths
								.add(uploadState.currentPath);
					}
					CloudFileManager.startTransfer(
							uploadState.currentPath, file.name, file.path,
							uploadState, uploadState.callback);
				}
			}
		}
	}

	public boolean openLocalPath(String path) {
		return navigateLocal(path, 0, 0);
	}

	/**
	 * Returns null when the package has no launch activity or the lookup throws.
	 */
	public Intent getLaunchIntent(String packageName) {
		PackageManager manager = getPackageManager();
		Intent intent = null;
		try {
			intent = manager.getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			Logger.info("big", "NOT_FOUND_APP_EXCEPTION");
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * The quit prompt includes the number of open desktops when any are open. Its buttons are made
	 * non-focusable.
	 */
	void confirmQuit() {
		Login.loginFlagSet = false;
		int openDesktopCount = countOpenDesktops();
		AlertDialog alert = showAlert(openDesktopCount == 0 ? getString(R.string.SHORTCUT_PROMPT_QUIT) : String.format(getString(R.string.SHORTCUT_PROMPT_QUIT2), openDesktopCount), new QuitClickListener(this));
		if (alert != null) {
			try {
				alert.getButton(DialogInterface.BUTTON_POSITIVE).setFocusable(false);
				alert.getButton(DialogInterface.BUTTON_NEGATIVE).setFocusable(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The popup is built on the first call. Later calls reuse it and set which actions are visible
	 * for the tapped file. Nothing opens while the side-menu slide animation is running.
	 * anchorView records the row the menu was opened for.
	 */
	public void showIboxDropMenu(View v) {
		if (dropPopup == null) {
			View menuView = View.inflate(this, R.layout.ibox_drop_tool, null);
			shareText = (TextView) menuView.findViewById(R.id.share);
			renameButton = menuView.findViewById(R.id.rename);
			moveButton = menuView.findViewById(R.id.move);
			backupText = (TextView) menuView.findViewById(R.id.backup);
			TextView addFavText = (TextView) menuView.findViewById(R.id.fav);
			FileActionClickListener listener = new FileActionClickListener(
					this, v);

			addFavText.setOnClickListener(listener);
			shareText.setOnClickListener(listener);
			renameButton.setOnClickListener(listener);
			moveButton.setOnClickListener(listener);
			backupText.setOnClickListener(listener);
			dropPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dropPopup.setOutsideTouchable(true);
			dropPopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_ibox_pull));
			dropPopup.setAnimationStyle(R.style.drop_anim);
			dropPopup.setOnDismissListener(new MenuDismissListener(this));

		}
		if (slideOutAnim == null || slideOutAnim.hasEnded()) {
			IboxFile file = (IboxFile) v.getTag();
			backupText.setVisibility(file.isDirectory() ? View.GONE
					: View.VISIBLE);
			// Local files offer upload, move and rename, but not share.
			if (file.type == 1) {
				moveButton.setVisibility(View.VISIBLE);
				renameButton.setVisibility(View.VISIBLE);
				shareText.setVisibility(View.GONE);
				backupText.setText(R.string.UPLOAD);

			} else {
				backupText.setText(R.string.DOWNLOAD);
				// Items inside someone else's share, meaning under the share root but not under
				// the user's own share folder, cannot be moved, renamed or have their share
				// cancelled.
				if (file.path.startsWith("/" + CloudFileManager.SHARE_RESOURCE_NAME + "/") && !file.path.startsWith("/" + CloudFileManager.SHARE_RESOURCE_NAME + "/" + CloudFileManager.MY_IBOX_SHARE_NAME)) {
					moveButton.setVisibility(View.GONE);
					renameButton.setVisibility(View.GONE);
					shareText.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.sel_pull_share_cancel, 0, 0);
					shareText.setText(R.string.IBOX_CANCEL_SHARE);
					shareText.setVisibility(View.GONE);
				} else if (file.path.startsWith("/" + CloudFileManager.SHARE_OF_MINE_NAME + "/")) {
					String[] parts = file.path.toString().split("/");
					moveButton.setVisibility(View.GONE);
					renameButton.setVisibility(View.GONE);
					shareText.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.sel_pull_share_cancel, 0, 0);
					shareText.setText(R.string.IBOX_CANCEL_SHARE);
					// In the user's own share list, cancelling is offered only near the top. For
					// example, "/M/a/b" splits into 4 parts and shows it, while "/M/a/b/c" gives 5
					// parts and hides it.
					if (parts.length > 4) {
						shareText.setVisibility(View.GONE);
					} else {
						shareText.setVisibility(View.VISIBLE);
					}
				} else {
					shareText
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.sel_pull_share, 0, 0);
					moveButton.setVisibility(View.VISIBLE);
					renameButton.setVisibility(View.VISIBLE);
					shareText.setText(R.string.IBOXCLOUD_MYSHARE_SHARE);
					shareText.setVisibility(View.VISIBLE);
				}
				backupText.setVisibility(!file.isDirectory() ? View.VISIBLE
						: View.GONE);

			}
			// Moving up by a third of the row height makes the menu overlap the row it belongs to.
			dropPopup
					.showAsDropDown(v, 0, -v.getHeight() / 3);

			v.setSelected(true);
			anchorView = v;
		}
	}

	public void onFileSelected(IboxFile file) {
	}

	/**
	 * The login screen is chosen by the configured OEM. The standard login screen is told this is
	 * a logout.
	 */
	public void logout() {
		ShareState.loggedIn = false;
		finish();
		if ((AppConfig.getOem().equals(AppConfig.electronicsOemName)))
		{
			startActivity(new Intent(this, Loginzhongshan.class));
		}
		else
		{
			startActivity(new Intent(this, Login.class).putExtra("isLogOut", true));
		}

	}

	/**
	 * Type 0 files come from the cloud adapter and all others from the local adapter.
	 */
	void removeFileFromAdapter(IboxFile file) {
		ArrayAdapter adapter = file.type == 0 ? iboxAdapter
				: localAdapter;
		adapter.remove(file);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Share groups are rebuilt from the native session. A synthetic "shareall" entry with Bid
		// 0 is appended only when the native call returned a list.
		if (msg.what == MSG_LOAD_SHARE_GROUPS) {
			try {
				shareGroups.clear();
				IboxShare[] shareList = NativeFunction.nativeGetShareGroup(SessionManager
						.getSession());
				if (shareList != null) {
					for (int k = 0; k < shareList.length; k++) {
						shareGroups.add(shareList[k]);
					}
					IboxShare isTemp = new IboxShare();
					isTemp.Bid = 0;
					isTemp.Bname = "shareall";
					shareGroups.add(isTemp);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Messages without an SgaAppInfo object, including the share-group load, end here with
		// false. Codes 0 and 1 show or hide that app's progress bar.
		SgaAppInfo aiTemp = (SgaAppInfo) msg.obj;
		if (aiTemp == null)
		{
			return false;
		}
		switch (msg.what) {
		case 0:
			aiTemp.progressBar.setVisibility(View.VISIBLE);
			return true;
		case 1:
			aiTemp.progressBar.setVisibility(View.INVISIBLE);
			return true;
		case MSG_EXIT_CONFIRM:
			// The exit window closed without a second press, so the next back press starts a new
			// one.
			exitPending = true;
			confirmQuit();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();
		startService(new Intent(ICab.this, keepConversition.class));
		// After the parent handling, a keep-alive service starts, and KeepAliveStarter runs 1.5 s
		// later on the main thread.
		handler.postDelayed(new KeepAliveStarter(this), 1500L);
	}

	/**
	 * Clears the launch flags before asking. The warning mentions open desktops when there are
	 * any.
	 */
	public void logoutAll() {
		resetLaunchFlags();
		int openDesktopCount = countOpenDesktops();
		String content;
		if (openDesktopCount == 0) {
			content = getString(R.string.SHORTCUT_PROMPT_LOGOGG);
			Logger.debug("ICab", "logout_count == 0");
		} else {
			content = String.format(getString(R.string.SHORTCUT_PROMPT_LOGOGG2),
					openDesktopCount);
			Logger.debug("ICab", "logout_count !=0");
		}
		showAlert(content,
				new LogoutWarnListener(this));
	}

	/**
	 * Counts open desktops in the desktop resource adapter only, with groups adding their open
	 * children. It returns 0 when the adapter does not exist or the scan throws.
	 */
	public int countOpenDesktops() {
		int cabCount = 0;
		try {
			if (cabAdapter == null) {
				return 0;
			}

			final int count = cabAdapter.getCount();
			for (int i = 0; i < count; ++i) {
				Info info = (Info) cabAdapter.getItem(i);
				if (info instanceof TcpTunnelsInfo) {
					continue;
				}

				if ((info instanceof GroupInfo)) {
					cabCount += ((GroupInfo) info).getOpenCount();
				} else {
					if (((CABInfo) info).isOpen) {
						++cabCount;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cabCount = 0;
		}
		return cabCount;
	}

	public void showOfflineDialog() {
		showNeedOnlineDialog(null, 0, 0L);
	}

	/*
	 * 云互联加载
	 */
	void loadCabList() {
		// Does nothing offline. notifyDataSetChanged at the end redraws once and turns automatic
		// notifications back on, which ArrayAdapter does in that call.
		if (!userEntity.isOffline()) {
			if (cabAdapter == null) {
				cabAdapter = new CabInfoAdapter(this, userEntity.getServer());
			}
			cabAdapter.clear();
			cabAdapter.setNotifyOnChange(false);
			try
			{
				List<Info> resources = CabResourceManager.getInstance()
						.getResources();
				if ((resources != null) && !resources.isEmpty()) {
					for (Info info : resources) {
						cabAdapter.add(info);
					}
				}
			}
			catch (UnsatisfiedLinkError error)
			{
				error.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			cabAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The grid is inflated once and routes clicks, long presses and scrolling to this activity.
	 */
	void ensureGridView() {
		if (gridView == null) {
			gridView = (GridView) ((ViewStub) ensureContentView()
					.findViewById(R.id.icab_gridView))
					.inflate();
			gridView.setOnItemLongClickListener(this);
			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(new IboxScrollListener(this));
		}
	}

	/**
	 * The slide layout is created once on the icab_parent layout.
	 */
	void ensureSlideLayout() {
		if (slideLayout == null) {
			parentLayout = (RelativeLayout) findViewById(R.id.icab_parent);
			slideLayout = new CabSlideLayout(this, parentLayout);
			slideLayout.setListener(new SlideStateListener(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is a cancelled result. The download list is refreshed when the copy screen
		// for a local path was cancelled, and edit mode closes.
		if (resultCode == 0) {
			if (requestCode == REQUEST_CODE_LOCAL_PATH && downloadGroups != null) {
				downloadGroups.notifyDataSetChanged();
			}
			hideEditMenu();
		} else if (resultCode == ICabDisplay.RESULT_CLOSE) {
			logoutWithCallback(new ICabRefreshCallback(this));
		} else {
			// The copy screens return the file list and the destination path. Desktop results
			// reopen the resource's dialog. The settings screen ends the session. The parent's
			// onActivityResult runs only on this branch.
			switch (requestCode) {

			case REQUEST_CODE_UPLOAD_PATH:
			case REQUEST_CODE_TAKE_PHOTO:
				addUploadFiles(
						data.getParcelableArrayListExtra("upload_list"),
						data.getCharSequenceExtra("path").toString());
				break;
			case REQUEST_CODE_LOCAL_PATH:
				addDownloadFiles(
						data.getParcelableArrayListExtra("upload_list"),
						data.getCharSequenceExtra("path").toString());
				break;

			case REQUEST_CODE_DISPLAY:
				try {
					final int count = cabAdapter.getCount();
					int cabResID = data.getIntExtra("resID", 0);
					// A match inside a group continues with the next top-level item. A top-level
					// match ends the scan.
					outer: for (int i = 0; i < count; ++i) {
						Info info = (Info) cabAdapter.getItem(i);
						if (info instanceof TcpTunnelsInfo) {
							continue;
						}

						if (info instanceof GroupInfo) {
							for (Info item : (List<Info>) ((GroupInfo) info).getChildren()) {
								if (item.mID == cabResID && item instanceof CABInfo) {
									showCabDialog((CABInfo) item);
									continue outer;
								}
							}
						} else if (info.mID == cabResID && info instanceof CABInfo) {
							showCabDialog((CABInfo) info);
							break;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case REQUEST_CODE_SETTING:
				stopService(new Intent(this, HeartbeatService.class));
				logout();
				break;
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Unregistering and cache clearing share one try block, so the first failure silently skips
	 * the steps after it. Static caches are cleared here because they outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mediaReceiver);
			unregisterReceiver(changeReceiver);
			unregisterReceiver(shareUploadReceiver);
			unregisterReceiver(multiShareReceiver);
			clearAdapter(iboxAdapter);
			clearAdapter(favAdapter);
			clearAdapter(localAdapter);
			clearAdapter((ArrayAdapter) cabAdapter);
			clearAdapter((ArrayAdapter) videoAdapter);
			CloudFileManager.clearCaches();
			CabResourceManager.getInstance().clear();
			BitmapLoader.clearCache();
			resetLaunchFlags();
			Logger.debug("ICab", "phone ICab onDestroy");
		} catch (Exception e) {
		}
	}

	/**
	 * The section is identified by the main grid's adapter, including for taps that come from the
	 * expansion grid. Video links open in any VIEW handler, and if that throws, the in-app Webcam
	 * screen plays the URI. Tunnel entries open a web view and refresh their info. Desktops open
	 * directly, or through SSO auto login when it is available.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (gridView.getAdapter() == videoAdapter) {
			Info info = (Info) parent.getItemAtPosition(position);
			if (!(info instanceof GroupInfo)) {
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(((CVideoInfo) info).mUri));
					startActivity(myIntent);
					return;
				} catch (Exception e) {
					startActivity(new Intent(this, Webcam.class).putExtra("title", info.mName).setData(Uri.parse(((CVideoInfo) info).mUri)));
					e.printStackTrace();
					return;
				}
			}
			showGroupPopup((GroupInfo) info, position, view, gridView);
			return;
		}
		if (gridView.getAdapter() == appsAdapter) {
			openAppInfo((SgaAppInfo) parent.getItemAtPosition(position));
		} else {
			Info info = (Info) parent.getItemAtPosition(position);
			if (info instanceof GroupInfo) {
				showGroupPopup((GroupInfo) info, position, view, gridView);
			} else if (info instanceof TcpTunnelsInfo) {
				Intent intent = new Intent(this,
						TcpWebActivity.class);
				intent.putExtra("URL",
						((TcpTunnelsInfo) info).getUrl());
				startActivity(intent);

				fetchCabInfo(info);
			} else if (info instanceof CABInfo) {
				currentCabInfo = (CABInfo) info;
				clickedView = view;
				if (!SingleLoginDialog
						.isSsoAvailable((CABInfo) currentCabInfo)) {
					openCabDisplay((CABInfo) currentCabInfo, view);
				} else {
					initCabDialog();
					cabDialog.showAutoLogin((CABInfo) currentCabInfo);
				}
			}
		}

	}

	/**
	 * Returns false only for a grid item that is not an Info. Every other long press is consumed,
	 * even on views this method does not handle.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if ((parent == gridView) || (parent == expansionGrid)) {
			Object object = parent.getItemAtPosition(position);
			if (!(object instanceof Info)) {
				return false;
			}

			try {
				Info info = (Info) object;
				if (info instanceof CABInfo) {
					currentCabInfo = (CABInfo) info;
					clickedView = view;
					showCabDialog(currentCabInfo);
				} else if (info instanceof GroupInfo) {
					currentCabInfo = info;
					clickedView = view;
					showCabDialog(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return true;
	}

	@Override
	protected void onPause() {
		// Hides the slide layout and shows it again before pausing.
		setSlideVisible(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume called.");
		if (!isFinishing()) {
			// App entries are re-initialised whenever the screen comes back, unless it is
			// finishing.
			refreshAppInfo();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the foreground means no child activity is pending any more.
		startedActivity = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing all pending messages also drops a waiting exit confirmation, so exitPending is
		// reset with it.
		handler.removeCallbacksAndMessages(null);
		exitPending = true;
		Logger.debug("ICAB", "ICab phone onStop");
	}

	/**
	 * Over 280 ms, slides the current list back by the list margin and slides the edit bar down by
	 * its own height. The list listener finishes the change. editMode itself is not changed in
	 * this method.
	 */
	public void hideEditMenu() {
		if (editMenu != null && editMode) {
			final View listView = getCurrentListView();
			final Animation listAnim = AnimationFactory.createSlideAnimation(
					0.0f, -Math.abs(getResources().getDimensionPixelOffset(
							R.dimen.ibox_list_margin)), 0.0f, 0.0f, 280L);

			listAnim.setAnimationListener(new ListHideAnimationListener(this, listView));
			if (listView != null) {
				listView.startAnimation(listAnim);
			}

			if (currentPage == PAGE_IBOX) {
				addButton.setVisibility(View.VISIBLE);
				iboxListView.setPullEnabled(true);
			}

			if (currentPage == PAGE_LOCAL) {
				localAddButton.setVisibility(View.VISIBLE);
			}

			Animation anim = AnimationFactory.createSlideAnimation(0.0f, 0.0f, 0.0f,
					editMenu.getHeight(), 280L);
			editMenu.startAnimation(anim);
		}
	}

	/**
	 * Returns null for any page without a list. The upload and history pages return whichever
	 * transfer list is visible.
	 */
	public View getCurrentListView() {
		View listView;
		switch (currentPage) {
		case PAGE_IBOX:
			listView = iboxListView;
			break;
		case PAGE_UPLOAD:
		case PAGE_HISTORY:
			listView = uploadExpand.isShown() ? uploadExpand : downloadExpand;
			break;
		case PAGE_FAV:
			listView = favListView;
			break;
		case PAGE_LOCAL:
			listView = localListView;
			break;
		default:
			listView = null;
			break;
		}
		return listView;
	}

	/**
	 * The edit bar is inflated and wired on the first call. Each entry slides it up by the basic
	 * menu height and shifts the current list by the list margin over 280 ms. Calls while edit
	 * mode is on do nothing.
	 */
	public void showEditMenu() {
		if (!editMode) {
			if (editMenu == null) {
				editMenu = ((ViewStub) iboxContainer
						.findViewById(R.id.ibox_edit_menu)).inflate();
				btnRemove = editMenu.findViewById(R.id.btn_rm);
				backupButton = (TextView) editMenu.findViewById(R.id.btn_backup);
				btnMove = editMenu.findViewById(R.id.btn_move);
				btnCreate = editMenu.findViewById(R.id.btn_create);
				leftButton.setOnClickListener(editCancelListener);
				EditActionClickListener listener = new EditActionClickListener(this);
				btnCreate.setOnClickListener(listener);
				btnRemove.setOnClickListener(listener);
				btnMove.setOnClickListener(listener);
				backupButton.setOnClickListener(listener);
			}
			// the transfer button uploads the downloaded files and downloads the cloud's
			backupButton.setText(currentPage == PAGE_LOCAL ? R.string.UPLOAD : R.string.DOWNLOAD);
			Animation anim = AnimationFactory.createSlideAnimation(0.0f, 0.0f, 0.0f,
					-basicMenu.getHeight(), 280L);
			editMenu.startAnimation(anim);
			editMenu.setVisibility(View.VISIBLE);

			final Animation listAnim = AnimationFactory.createSlideAnimation(
					0.0f, Math.abs(getResources().getDimensionPixelOffset(
							R.dimen.ibox_list_margin)), 0.0f, 0.0f, 280L);

			listAnim.setAnimationListener(new ListShowAnimationListener(this));
			View listView = getCurrentListView();
			if (listView != null) {
				listView.startAnimation(listAnim);
			}
		}
	}

	/**
	 * Used on the favourites page. Files whose delete succeeds are unchecked and removed from the
	 * favourites list. The loop stops early if the activity is finishing.
	 */
	void deleteSelectedLocal() {
		for (Iterator iter = selectedFiles.iterator(); iter.hasNext();) {
			IboxFile file = (IboxFile) iter.next();
			if (this.isFinishing()) {
				break;
			}
			if (file.delete(this, false)) {
				file.checked = false;
				favAdapter.remove(file);
			}
		}
		selectedFiles.clear();
		hideEditMenu();
	}

	/**
	 * Records the launch so killIfInBackground will not treat it as going to the background.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		startedActivity = true;
	}

	/**
	 * Queued files leave the queue, and the file uploading right now also gets its callback's
	 * interrupt set to 1. Finished files have their stored record deleted. A finishing activity
	 * clears the selection and stops.
	 */
	void moveSelectedUpload() {
		final int size = selectedFiles.size();
		for (int i = 0; i < size; ++i) {
			if (this.isFinishing()) {
				selectedFiles.clear();
				return;
			}
			IboxFile file = (IboxFile) selectedFiles.get(i);
			if (file.inQueue) {
				if (file.equals(uploadState.currentFile) && uploadState.callback != null) {
					uploadState.callback.interrupt = 1;
				}
				uploadGroups.removeChild(0, (Object) file);

			} else {
				CloudFileManager.deleteUploadRecord(this, userEntity, file);
				uploadGroups.removeChild(1, (Object) file);
			}
			file.checked = false;
		}
		uploadGroups.notifyDataSetChanged();
		selectedFiles.clear();
		hideEditMenu();
	}

	/**
	 * Download counterpart of moveSelectedUpload, without the finishing check.
	 */
	void moveSelectedDownload() {
		final int size = selectedFiles.size();
		for (int i = 0; i < size; ++i) {
			IboxFile file = (IboxFile) selectedFiles.get(i);
			if (file.inQueue) {
				if (file.equals(downloadState.currentFile) && downloadState.callback != null) {
					downloadState.callback.interrupt = 1;
				}
				downloadGroups.removeChild(0, (Object) file);

			} else {
				CloudFileManager.deleteDownloadRecord(this, userEntity, file);
				downloadGroups.removeChild(1, (Object) file);
			}
			file.checked = false;
		}
		downloadGroups.notifyDataSetChanged();
		selectedFiles.clear();
		hideEditMenu();
	}

	/**
	 * One edit action per page: cloud and local delete files through DeleteWorker, history removes
	 * transfers, and favourites deletes entries.
	 */
	public void performEditAction() {
		switch (currentPage) {
		case PAGE_IBOX:
			deleteAndRefresh(false, iboxAdapter);
			break;
		case PAGE_HISTORY:
			if (uploadExpand.isShown()) {
				moveSelectedUpload();
				break;
			}
			moveSelectedDownload();
			break;
		case PAGE_FAV:
			deleteSelectedLocal();
			break;
		case PAGE_LOCAL:
			deleteAndRefresh(true, localAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast when nothing is selected.
	 */
	public boolean hasSelection() {
		if (selectedFiles.isEmpty()) {
			showToast(getString(R.string.IBOXCLOUD_NO_EDITABLE_DATA));

			return false;
		} else {
			return true;
		}
	}

	/**
	 * The warning view is inflated once and reused. One listener handles both confirm and cancel.
	 */
	public void showDeleteWarning() {
		if (deleteWarnView == null) {
			deleteWarnView = View.inflate(this, R.layout.ibox_del_warn, null);
			View cancelButton = deleteWarnView.findViewById(R.id.btn_cancel);
			View confirmButton = deleteWarnView.findViewById(R.id.btn_del);
			DeleteWarnClickListener listener = new DeleteWarnClickListener(
					this);
			confirmButton.setOnClickListener(listener);
			cancelButton.setOnClickListener(listener);
		}

		showDialogView(deleteWarnView);
	}

	/**
	 * Group 1 is filled from the stored upload records for this user. Group 0, the queue, starts
	 * empty.
	 */
	void ensureUploadGroups() {
		if (uploadGroups == null) {
			uploadGroups = new UploadGroupList(this);
			uploadGroups.setGroupNames(getResources().getStringArray(
					R.array.upload_group));
			List<IboxFile> uploads = new ArrayList<IboxFile>();
			CloudFileManager.loadUploads(this, userEntity, uploads);
			uploadGroups.setChildren(1, uploads);
		}
	}

	/**
	 * Group 1 is filled from the stored download records for this user. Group 0, the queue, starts
	 * empty.
	 */
	void ensureDownloadGroups() {
		if (downloadGroups == null) {
			downloadGroups = new DownloadGroupAdapter(this);
			downloadGroups.setGroupNames(getResources().getStringArray(
					R.array.download_group));
			List<IboxFile> downloads = new ArrayList<IboxFile>();
			CloudFileManager.loadDownloads(this, userEntity, downloads);
			downloadGroups.setChildren(1, downloads);
		}
	}
}
