/*
 * Runs a settings screen in which a fixed base menu opens one of several sub-panels, such as
 * general, storage, desktop, account, password, about, feedback, commit log and help. Each show
 * method sets the title and inflates its panel from a ViewStub on first use. It then wires
 * listeners and calls showPanel, which slides contentLayout sideways by the base menu's width and
 * hands the panel to an animation listener. The back key and hidePanel slide the other way.
 * Feedback, log commit and password change run on worker threads behind a progress dialog. The
 * static accessors give those helper classes access to this activity's private state.
 */
package com.talririo.cloud.phone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import jni.talririo.com.CyRemoteView;
import jni.talririo.com.NativeFunction;

import unnamed.HandlerCallback;
import unnamed.ActivityHelper;
import unnamed.AppBuildInfo;
import unnamed.ShowDropdownTouchListener;
import unnamed.SettingDropdownItemClickListener;
import unnamed.SettingSecondDropdownItemClickListener;
import unnamed.AccountPanelClickListener;
import unnamed.SettingEditorActionListener;
import unnamed.KillBackgroundReceiver;
import unnamed.ImageQualityListener;
import unnamed.DisplayOptionClickListener;
import unnamed.LoginSettingClickListener;
import unnamed.PanelHideAnimationListener;
import unnamed.LogCommitTask;
import unnamed.SettingPagerAdapter;
import unnamed.NoOpDialogClickListener;
import unnamed.FeedbackSubmitTask;
import unnamed.PasswordChangeThread;
import unnamed.PanelShowAnimationListener;
import unnamed.ClearCacheClickListener;
import unnamed.SettingMenuClickListener;
import unnamed.ConfirmExitListener;
import unnamed.FeedbackTextWatcher;
import unnamed.SettingFieldClickListener;
import unnamed.SettingFieldActionListener;
import unnamed.SettingFieldTouchListener;
import unnamed.DropDownPopup;
import unnamed.AnimationFactory;
import unnamed.AccountState;
import unnamed.ErrorMessages;
import unnamed.AppInfo;
import unnamed.LoginPreferences;
import unnamed.DesktopSettings;
import unnamed.TrafficStats;
import unnamed.TrafficReporter;
import unnamed.AppConfig;

@SuppressLint("NewApi")
public class Setting extends BaseActivity implements HandlerCallback {
    /**
     * Built once when the class loads, from the external storage root, and handed out only through
     * getCrashDir.
     */
    private static final String CRASH_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/cloud/crash/";
    /**
     * Name of the preferences file holding the "userclicked" flag, which onCreate reads and
     * showFeedback sets to decide whether the new-feedback dot is shown.
     */
    public static String FEEDBACK_PREFS = "SETTING_NEW_NOTIFY";
    /**
     * Name of the preferences file that showCommitLog reads for "lastdate" and "lastid"; this
     * class only reads it.
     */
    public static String COMMITLOG_PREFS = "SETTING_COMMITLOG_DATA";
    public static final String SIZE_FORMAT = "%d/%d";

    /**
     * The view that showPanel and hidePanel animate and whose side margins setContentMargins
     * rewrites; basePanel is looked up inside it.
     */
    public View contentLayout;

    /**
     * The base menu; its current width is the distance every panel slide travels, and its
     * visibility tells hidePanel whether a sub-panel is covering it.
     */
    public View basePanel;
    TextView titleView;
    View generalPanel;
    View aboutPanel;
    public View accountPanel;
    public View passwordPanel;
    View icabPanel;
    View storagePanel;
    public View feedbackPanel;
    ViewPager helpPager;
    TextView storageText;
    /**
     * One shared button that the feedback, commit-log and password panels make visible and, for
     * the first two, relabel; its clicks go to the SettingMenuClickListener set in onCreate.
     */
    public Button confirmButton;
    public View helpPanel;
    BroadcastReceiver commitReceiver;
    public View commitLogPanel;

    /**
     * Null until showPasswordPanel inflates the password panel; changePassword and hideKeyboard
     * rely on that having happened.
     */
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    /**
     * Read from the "user" extra in onCreate; showGeneral calls methods on it without a null
     * check.
     */
    public UserEntity currentUser;
    /**
     * Created on the first showAgePicker or showSexPicker call and reused afterwards, keeping the
     * size chosen at creation.
     */
    public DropDownPopup agePopup;
    public DropDownPopup sexPopup;

    /**
     * Dispatches to this activity's handleMessage; built during field initialisation, so it uses
     * the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler(this);

    /**
     * Starts true and is set back to true by message 2; setReady and isReady are how other classes
     * change and read it.
     */
    private boolean ready = true;

    /**
     * Default-locale format shared through getDateFormat.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Stays null until submitCommitLog builds it just before starting LogCommitTask.
     */
    private String commitMsg = null;
    /**
     * Pages of the help pager: initHelpPager adds the first, and addHelpPages appends three more.
     */
    public final List helpPages = new ArrayList();
    /**
     * The display-size option currently carrying the check drawable; null until showIcabSettings
     * marks one or selectItem runs.
     */
    TextView selectedItemView;

    /**
     * Uses the modification time of the classes.dex entry inside the installed APK as a build date
     * and formats it as yyyyMMdd. It appends two spaces and the package versionName. Any failure,
     * including an APK with no classes.dex entry (getEntry returns null and the NPE is caught),
     * prints the stack trace and yields an empty string.
     */
    public static String getBuildVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            String source = info.sourceDir;
            ZipFile zf = new ZipFile(source);
            long time;
            // The zip is closed in finally so it is released even when reading the entry time
            // throws.
            try {
                time = zf.getEntry("classes.dex").getTime();
            } finally {
                zf.close();
            }

            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String version = packageInfo.versionName;

            // Formats in the default time zone, so the same APK can show a different date on
            // devices set to different zones.
            SimpleDateFormat buildTimeFormat = new SimpleDateFormat("yyyyMMdd");
            String displayTime = buildTimeFormat.format(new Date(time));
            return displayTime + "  " + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Reached only after one of the catch blocks above has run.
        return "";
    }

    /**
     * Moves the check drawable from the previously selected option to item, then stores width,
     * height and mode in the DesktopSettings globals, which onStop persists. Selecting the already
     * selected view changes nothing, including the stored size and mode.
     */
    private void selectItem(TextView item, int width, int height, int mode) {

        if (item == selectedItemView) {
            return;
        }

        // The previous selection may be null on first use, so it is cleared only when present.
        if (selectedItemView != null) {
            selectedItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    0);
        }
        item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.bg_setting_checked, 0);
        selectedItemView = item;

        DesktopSettings.displayWidth = width;
        DesktopSettings.displayHeight = height;
        DesktopSettings.displayMode = mode;
    }

    /**
     * Returns a new list copied from the ages string array on each call; showAgePicker uses its
     * size to size the popup and its contents for the adapter.
     */
    private List buildAgeList() {
        List ageList = new ArrayList<Object>();

        String[] ageArray = getResources().getStringArray(R.array.ages);
        for (int i = 0; i < ageArray.length; i++) {
            ageList.add(ageArray[i]);
        }

        return ageList;
    }

    /**
     * Builds a two-entry list, male then female, so list position 0 is male and 1 is female.
     */
    private List buildSexList() {
        List sexList = new ArrayList<Object>();

        String[] sexArray = new String[] {
                getResources().getString(R.string.SHORTCUT_SETTING_FEEDBACK_MALE),
                getResources().getString(R.string.SHORTCUT_SETTING_FEEDBACK_FEMALE) };
        for (int i = 0; i < sexArray.length; i++) {
            sexList.add(sexArray[i]);
        }

        return sexList;
    }

    /**
     * Creates the help pager with only the first page; the remaining pages arrive later, when
     * handleMessage receives what 1 and calls addHelpPages.
     */
    private void initHelpPager(View layout) {
        helpPager = (ViewPager) layout.findViewById(R.id.myViewPager);
        View help1 = View.inflate(this, R.layout.prompt_help1, null);
        helpPages.add(help1);
        SettingPagerAdapter adapter = new SettingPagerAdapter(this);
        helpPager.setAdapter(adapter);
    }

    /**
     * Appends the second to fourth help layouts in order and notifies the adapter so the pager
     * sees the new page count. It needs helpPager set by initHelpPager first. Each call appends
     * another three pages, so the page count grows with repeat calls.
     */
    private void addHelpPages() {
        int[] pages = new int[] { R.layout.prompt_help2, R.layout.prompt_help3,
                R.layout.prompt_help4 };
        for (int page : pages) {
            View v = View.inflate(Setting.this, page, null);
            helpPages.add(v);
        }
        helpPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Casts the current layout params to RelativeLayout.LayoutParams, so contentLayout must sit in
     * a RelativeLayout; the params are set back so the new margins take effect.
     */
    public void setContentMargins(int leftMargin, int rightMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout
                .getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Inflates the help stub once, because a ViewStub can be inflated only once and its id no
     * longer resolves afterwards. The panel is hidden right away, so showPanel's isShown check
     * passes and the animation can reveal it.
     */
    public void showHelp() {
        titleView.setText(R.string.LOGIN_HELP);
        if (helpPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_help);
            helpPanel = stub.inflate();
            helpPanel.setVisibility(View.GONE);
        }
        // Checked separately from helpPanel, so the pager is built once even though the panel is
        // inflated in its own branch.
        if (helpPager == null) {
            initHelpPager(helpPanel);
        }
        showPanel(helpPanel);
    }

    /**
     * Shows the commit-log panel and, if a previous commit was stored, its id and date. Both rows
     * are filled and made visible only when lastdate is non-empty and lastid is non-zero; for
     * example, lastdate "" or lastid 0 leaves both rows at their layout visibility. The shared
     * confirm button is then relabelled for committing.
     */
    public void showCommitLog() {
        titleView.setText(R.string.SHORTCUT_SETTING_COMMITLOG);
        SharedPreferences preferences = getSharedPreferences(COMMITLOG_PREFS,
                MODE_PRIVATE);

        String lastdate = preferences.getString("lastdate", "");
        int lastid = preferences.getInt("lastid", 0);

        if (commitLogPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_commitlog);
            commitLogPanel = stub.inflate();
            commitLogPanel.setVisibility(View.GONE);
        }
        showPanel(commitLogPanel);

        TextView commitidView = (TextView) commitLogPanel
                .findViewById(R.id.commit_id);
        TextView commitdateView = (TextView) commitLogPanel
                .findViewById(R.id.commit_date);
        // Only the id view is null-checked; the date view is assumed to exist whenever the id view
        // does.
        if (commitidView != null) {
            if (lastdate.length() > 0 && lastid != 0) {
                commitidView.setVisibility(View.VISIBLE);
                commitdateView.setVisibility(View.VISIBLE);
                commitidView.setText(getResources().getString(
                        R.string.SHORTCUT_SETTING_COMMIT_ID)
                        + ":  " + lastid);
                commitdateView.setText(getResources().getString(
                        R.string.SHORTCUT_SETTING_COMMIT_DATE)
                        + ":  " + lastdate);
            }
        }

        confirmButton.setText(R.string.SHORTCUT_SETTING_COMMIT_LOG);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * commitMsg is built before the thread starts so that LogCommitTask can read it through
     * getCommitMessage. If getBuildVersion fails, the inserted text is just "android phone "
     * followed by nothing.
     */
    public void submitCommitLog() {
        commitMsg = String.format(getResources().getString(R.string.COMMITFORMAT),
                "android phone " + getBuildVersion(this));
        ProgressDialog commitDialog = showProgressDialogDefault(R.string.SHORTCUT_WAIT);
        new Thread(new LogCommitTask(this, commitDialog)).start();
    }

    /**
     * Does nothing until showFeedback has inflated the panel. It requires age, sex and message to
     * be non-empty; otherwise it shows an info dialog whose button does nothing further. With all
     * three filled, it starts FeedbackSubmitTask on a new thread with the values and a progress
     * dialog.
     */
    public void submitFeedback() {
        if (feedbackPanel != null) {
            ActivityHelper helper = new ActivityHelper();
            helper.init(this, false);
            EditText ageInputView = (EditText) feedbackPanel
                    .findViewById(R.id.user_age);
            EditText sexInputView = (EditText) feedbackPanel
                    .findViewById(R.id.user_sex);
            EditText msgInputView = (EditText) feedbackPanel
                    .findViewById(R.id.edit_feedback);
            String age = ageInputView.getText().toString();
            String sex = sexInputView.getText().toString();
            String msg = msgInputView.getText().toString();
            // isEmpty treats whitespace-only text as filled in, so a message of a single space is
            // submitted.
            if (age.isEmpty() || sex.isEmpty() || msg.isEmpty()) {
                AlertDialog.Builder builder;
                AlertDialog alertdialog;
                builder = new AlertDialog.Builder(Setting.this);
                builder.setTitle(R.string.FILL_COMMENT_ERROR);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton(R.string.sure,
                        new NoOpDialogClickListener(this));
                alertdialog = builder.create();
                alertdialog.show();
            } else {

                ProgressDialog commitDialog = showProgressDialogDefault(R.string.SHORTCUT_WAIT);
                new Thread(new FeedbackSubmitTask(this, helper, msg, age, sex, commitDialog))
                        .start();
            }
        }
    }

    public void showAbout() {
        titleView.setText(R.string.SHORTCUT_SETTING_ABOUT);
        if (aboutPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_about);
            aboutPanel = stub.inflate();
            aboutPanel.setVisibility(View.GONE);
            aboutPanel.findViewById(R.id.title).setVisibility(View.INVISIBLE);

            TextView textView = (TextView) aboutPanel
                    .findViewById(R.id.soft_vs);
            textView.setText(AppInfo.getBuildVersionString(this));
            // Looked up from the activity root rather than from aboutPanel.
            View copyright = findViewById(R.id.copyright);
            if (!AppConfig.isDefaultOem()) {
                copyright.setVisibility(View.GONE);
            }

            // Any exception from the OEM lookup is printed and ignored, so the panel is still
            // shown with the default logo.
            try {
                if (AppConfig.getOem().equals(
                        AppConfig.electronicsOemName)) {
                    ImageView logo = (ImageView) aboutPanel
                            .findViewById(R.id.logo);
                    if (logo != null) {
                        logo.setImageResource(R.drawable.oem_zhongshan_login_about_logo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showPanel(aboutPanel);
    }

    /**
     * Records persistently that the user opened feedback and hides the dot at once. apply() writes
     * in the background, and onCreate reads the same flag on the next launch.
     */
    public void showFeedback() {
        titleView.setText(R.string.SHORTCUT_SETTING_FEEDBACK);
        SharedPreferences feedbackPreferences = getSharedPreferences(
                FEEDBACK_PREFS, MODE_PRIVATE);
        feedbackPreferences.edit().putBoolean("userclicked", true).apply();
        findViewById(R.id.img_setting_newdot).setVisibility(View.INVISIBLE);
        if (feedbackPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_feedback);
            feedbackPanel = stub.inflate();
            feedbackPanel.setVisibility(View.GONE);
            EditText mEditText = (EditText) feedbackPanel.findViewById(R.id.edit_feedback);
            TextView mText = (TextView) feedbackPanel.findViewById(R.id.text_limit);
            // Starts the remaining-length counter at 100; FeedbackTextWatcher updates this view as
            // the text changes.
            mText.setText("100");
            mEditText.addTextChangedListener(new FeedbackTextWatcher(this,
                    mText));
            ImageView mImageView1 = (ImageView) feedbackPanel.findViewById(R.id.drop_select_age);
            ImageView mImageView2 = (ImageView) feedbackPanel
                    .findViewById(R.id.drop_select_sex);
            EditText ageEditText = (EditText) feedbackPanel.findViewById(R.id.user_age);
            EditText sexEditText = (EditText) feedbackPanel.findViewById(R.id.user_sex);
            // The two arrow images and touches on the two fields each get their own listener;
            // these listeners open the pickers (showAgePicker, showSexPicker).
            mImageView1.setOnClickListener(new SettingFieldClickListener(this,
                    ageEditText));
            mImageView2.setOnClickListener(new SettingFieldActionListener(this,
                    sexEditText));
            ageEditText.setOnTouchListener(new SettingFieldTouchListener(this,
                    ageEditText));
            sexEditText.setOnTouchListener(new ShowDropdownTouchListener(this,
                    sexEditText));
        }
        showPanel(feedbackPanel);
        confirmButton.setText(R.string.SHORTCUT_SETTING_FEEDBACK_SEND);
        confirmButton.setVisibility(View.VISIBLE);

    }

    /**
     * The ViewStub work happens once, but the space figures are recomputed on every call. Used
     * bytes are (blockCount - availCount) * blockSize and available bytes are availCount *
     * blockSize. For example, blockSize 4096, blockCount 1000 and availCount 250 give 3,072,000
     * used and 1,024,000 available, shown as the two formatted sizes joined by "/".
     */
    public void showStorage() {
        titleView.setText(R.string.IBOXCLOUD_EDITABLE_DROPBOX);
        if (storagePanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_ibox);
            storagePanel = stub.inflate();
            storagePanel.setVisibility(View.GONE);
            storageText = (TextView) storagePanel
                    .findViewById(R.id.space_text);
            View clearCache = storagePanel
                    .findViewById(R.id.clear_cache);
            clearCache.setOnClickListener(new ClearCacheClickListener(this));
        }

        StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());

        // block的size
        long blockSize = sf.getBlockSize();
        // 总的block数量
        long blockCount = sf.getBlockCount();
        // 可用的block数量
        long availCount = sf.getAvailableBlocks();

        // The block counts are longs, so the products are computed in long arithmetic and stay
        // exact for large volumes.
        String sizeStr = ErrorMessages.formatSize((blockCount - availCount)
                * blockSize)
                + "/" + ErrorMessages.formatSize(availCount * blockSize);

        storageText.setText(sizeStr);
        showPanel(storagePanel);
    }

    /**
     * Chooses the message by the current remote connection count: zero uses the plain prompt, and
     * otherwise the count is formatted into the second prompt, for example 2 connections gives
     * that text with 2 filled in. OK goes to ConfirmExitListener; Cancel has no listener and just
     * dismisses.
     */
    public void showLogDialog() {

        AlertDialog.Builder builder = null;
        // 获取连接数
        int conectedStreams = CyRemoteView.getConnectionCount();
        String contentStr = conectedStreams == 0 ? getString(R.string.SHORTCUT_PROMPT_LOGOGG)
                : String.format(getString(R.string.SHORTCUT_PROMPT_LOGOGG2),
                conectedStreams);
        builder = new AlertDialog.Builder(this);
        builder.setMessage(contentStr);

        builder.setPositiveButton(R.string.SHORTCUT_OK, new ConfirmExitListener(this));
        builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
        builder.show();

    }

    /**
     * After inflation, the password and logout rows are looked up from the activity root and share
     * one click listener.
     */
    public void showMyAccount() {
        titleView.setText(R.string.SHORTCUT_SETTING_MY_ACCOUNT);
        if (accountPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_my_account);
            accountPanel = stub.inflate();
            accountPanel.setVisibility(View.GONE);

            View pwd = findViewById(R.id.pwd);
            View account = findViewById(R.id.logout_account);
            AccountPanelClickListener listener = new AccountPanelClickListener(this);
            pwd.setOnClickListener(listener);
            account.setOnClickListener(listener);
        }
        showPanel(accountPanel);
    }

    /**
     * The popup is created on the first call with the anchor's width at that moment and a height
     * of 150, and both stay fixed for later calls. The adapter and item listener are replaced on
     * every call, so the list is rebuilt each time it opens.
     */
    public void showSexPicker(View parent) {
        if (sexPopup == null) {
            sexPopup = new DropDownPopup(this, parent, parent.getWidth(), 150);
        }
        View contentView = sexPopup.getContentView();
        ListView list = (ListView) contentView.findViewById(R.id.list);

        ListAdapter adapter = new ArrayAdapter(this,
                R.layout.setting_drop_listview_adapter, buildSexList());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SettingSecondDropdownItemClickListener(
                this, parent));
        sexPopup.showAsDropDown(parent, 0, 0);
    }

    /**
     * The height is set once as the number of ages times 40; for example, 5 entries give 200. As
     * with the sex picker, later calls reuse the first popup and only rebuild its list.
     */
    public void showAgePicker(View parent) {
        if (agePopup == null) {
            agePopup = new DropDownPopup(this, parent, parent.getWidth(),
                    buildAgeList().size() * 40);
        }

        View contentView = agePopup.getContentView();
        ListView list = (ListView) contentView.findViewById(R.id.list);

        ListAdapter adapter = new ArrayAdapter(this,
                R.layout.setting_drop_listview_adapter, buildAgeList());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SettingDropdownItemClickListener(this,
                parent));
        agePopup.showAsDropDown(parent, 0, 0);
    }

    /**
     * On first inflation, keeps references to the three password fields and makes the confirm
     * field's IME action GO, handled by SettingEditorActionListener. The shared confirm button is
     * made visible, but its label is left unchanged.
     */
    public void showPasswordPanel() {
        titleView.setText(R.string.SHORTCUT_SETTING_ALTERPWD);
        if (passwordPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_pwd);
            passwordPanel = stub.inflate();
            passwordPanel.setVisibility(View.GONE);
            oldPasswordInput = (EditText) passwordPanel.findViewById(R.id.et_old);
            newPasswordInput = (EditText) passwordPanel.findViewById(R.id.et_new);
            confirmPasswordInput = (EditText) passwordPanel.findViewById(R.id.et_confirm);

            confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
            confirmPasswordInput
                    .setOnEditorActionListener(new SettingEditorActionListener(this));
        }
        showPanel(passwordPanel);
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Wiring happens only on first inflation, but traffic, visibility rules and the traffic report
     * run on every call. Total traffic is the server-side outgoing plus incoming values, plus the
     * native counters only when the network type is "3G". For example, 100 + 200 with native 30 +
     * 40 gives 370 on 3G and 300 otherwise. The total is an int and is formatted with formatSize.
     */
    public void showGeneral() {
        titleView.setText(R.string.SHORTCUT_SETTING_GENERAL);
        if (generalPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_common);
            generalPanel = stub.inflate();
            generalPanel.setVisibility(View.GONE);
            View logoutLayout = generalPanel.findViewById(R.id.logout);

            trafficText = (TextView) generalPanel
                    .findViewById(R.id.traffic_text);
            trafficValue = (TextView) generalPanel.findViewById(R.id.Traffic);
            loginSetRow = (View) generalPanel.findViewById(R.id.loginset);
            multilineLoginToggle = (ToggleButton) generalPanel.findViewById(R.id.toggle_loginset);
            ToggleButton logoutToggle = (ToggleButton) generalPanel
                    .findViewById(R.id.toggle_logout);
            LoginSettingClickListener clickListener = new LoginSettingClickListener(
                    this, logoutToggle);
            logoutLayout.setOnClickListener(clickListener);
            logoutToggle.setOnClickListener(clickListener);
            logoutToggle.setChecked(LoginPreferences.loggedOut);
            loginSetRow.setOnClickListener(clickListener);
            multilineLoginToggle.setOnClickListener(clickListener);
            multilineLoginToggle.setChecked(LoginPreferences.multilineLoginSet);
        }
        // setting 流量
        int totalTraffic = TrafficStats.getTraffic(this, currentUser.getServer(),
                currentUser.getSessionKey(), NativeFunction.TRAFFIC_TYPE_OUTGOING);
        totalTraffic += TrafficStats.getTraffic(this, currentUser.getServer(),
                currentUser.getSessionKey(), NativeFunction.TRAFFIC_TYPE_INCOMING);

        totalTraffic += AppBuildInfo.networkType.equals("3G") ? NativeFunction
                .nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_OUTGOING)
                : 0;
        totalTraffic += AppBuildInfo.networkType.equals("3G") ? NativeFunction
                .nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_INCOMING)
                : 0;

        // INVISIBLE rather than GONE, so the row keeps its space when traffic is hidden.
        if (AppConfig.show3GFlow) {
            trafficText.setVisibility(View.VISIBLE);
            trafficValue.setVisibility(View.VISIBLE);
        } else {
            trafficText.setVisibility(View.INVISIBLE);
            trafficValue.setVisibility(View.INVISIBLE);
        }

        // With no address list, the multi-line login row is hidden and the setting is forced on
        // every time this panel is shown.
        if (AppConfig.availableAddresses == null) {
            loginSetRow.setVisibility(View.GONE);
            multilineLoginToggle.setVisibility(View.GONE);
            LoginPreferences.multilineLoginSet = true;
        }
        String displayTraffic = ErrorMessages
                .formatSize(totalTraffic);
        trafficText.setText(displayTraffic);
        // Reports 1 for a 3G network and 0 for anything else, together with the user's server and
        // session key.
        TrafficReporter.report(AppBuildInfo.networkType.equals("3G") ? 1 : 0, this,
                currentUser.getServer(), currentUser.getSessionKey());

        showPanel(generalPanel);
    }

    /**
     * Set during showGeneral's first inflation and null before that.
     */
    View loginSetRow;
    public ToggleButton multilineLoginToggle;
    TextView trafficText;
    TextView trafficValue;

    /**
     * All lookups, listeners and initial states are set only when the panel is first inflated.
     * Later calls just show it, so the toggles keep whatever state the user left them in.
     */
    public void showIcabSettings() {
        titleView.setText(R.string.SHORTCUT_ICABSETTING);

        if (icabPanel == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.setting_icab);
            icabPanel = stub.inflate();
            icabPanel.setVisibility(View.GONE);

            TextView display800x600 = (TextView) icabPanel
                    .findViewById(R.id.display_800x600);
            TextView display1024x768 = (TextView) icabPanel
                    .findViewById(R.id.display_1280x768);
            TextView displayUseScreenSize = (TextView) icabPanel
                    .findViewById(R.id.display_UseScreenSize);
            if (AppConfig.useScreenSize) {
                displayUseScreenSize.setVisibility(View.VISIBLE);
            } else {
                displayUseScreenSize.setVisibility(View.GONE);
            }
            TextView displayFull = (TextView) icabPanel
                    .findViewById(R.id.display_full);
            TextView touch = (TextView) icabPanel
                    .findViewById(R.id.touch_sound);
            ToggleButton touchSound = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_touch_sound);
            View autoIme = icabPanel.findViewById(R.id.auto_ime);
            ToggleButton autoImeToggle = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_auto_ime);
            View shortcutKeyboard = icabPanel
                    .findViewById(R.id.tv_shortcut_keyboard);
            ToggleButton shortcutKeyboardToggle = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_shortcut_keyboard);
            View sleepView = icabPanel.findViewById(R.id.device_sleep);
            ToggleButton sleep = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_device_sleep);
            View icabPortrait = (View) icabPanel
                    .findViewById(R.id.display_portrait);
            ToggleButton icabPortraitToggle = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_display_portrait);

            TextView icabSound = (TextView) icabPanel.findViewById(R.id.icabsound_enable);
            ToggleButton icabSoundToggle = (ToggleButton) icabPanel
                    .findViewById(R.id.toggle_icabsound_enable);

            // The remote-sound row and its toggle are always made invisible here, though the
            // toggle still gets its state and listener below.
            icabSound.setVisibility(View.INVISIBLE);
            icabSoundToggle.setVisibility(View.INVISIBLE);

            RadioGroup radioGroup = (RadioGroup) icabPanel
                    .findViewById(R.id.toggle_image_quality);
            // Maps the stored quality to a button: 30 is low, 75 is mid and 100 is high. Any other
            // value is logged and leaves no button checked.
            if (radioGroup.getCheckedRadioButtonId() == -1) {
                switch (DesktopSettings.imageQuality) {
                    case 30:
                        radioGroup.check(R.id.img_low);
                        break;
                    case 75:
                        radioGroup.check(R.id.img_mid);
                        break;
                    case 100:
                        radioGroup.check(R.id.img_high);
                        break;
                    default:
                        Log.e("Setting", "There is not the exist level for the value:"
                                + DesktopSettings.imageQuality);
                        break;
                }
            }
            // Attached after the initial check() so that setting the starting button does not
            // reach ImageQualityListener.
            radioGroup.setOnCheckedChangeListener(new ImageQualityListener(this));
            // One listener serves every display option, row and toggle; it receives the toggles
            // and display views it may need to update.
            DisplayOptionClickListener ck = new DisplayOptionClickListener(
                    this, display800x600, display1024x768,
                    displayFull, displayUseScreenSize, touchSound, autoImeToggle,
                    shortcutKeyboardToggle, sleep, icabPortraitToggle, icabSoundToggle);

            display800x600.setOnClickListener(ck);
            display1024x768.setOnClickListener(ck);
            displayFull.setOnClickListener(ck);
            displayUseScreenSize.setOnClickListener(ck);
            touch.setOnClickListener(ck);
            autoIme.setOnClickListener(ck);
            shortcutKeyboard.setOnClickListener(ck);
            sleepView.setOnClickListener(ck);
            icabPortrait.setOnClickListener(ck);
            autoImeToggle.setOnClickListener(ck);
            shortcutKeyboardToggle.setOnClickListener(ck);
            sleep.setOnClickListener(ck);
            touchSound.setOnClickListener(ck);
            // setChecked does not fire click listeners, so restoring saved states here does not
            // trigger the listener just attached.
            touchSound.setChecked(DesktopSettings.touchSound);

            sleep.setChecked(DesktopSettings.keepAwake);
            autoImeToggle.setChecked(DesktopSettings.autoIme);
            shortcutKeyboardToggle.setChecked(DesktopSettings.shortcutKeyboard);
            icabPortraitToggle.setChecked(DesktopSettings.portrait);

            icabPortraitToggle.setOnClickListener(ck);

            icabSoundToggle.setChecked(DesktopSettings.remoteSound);
            icabSoundToggle.setOnClickListener(ck);

            // Marks the saved display mode directly instead of through selectItem, so the stored
            // width and height are not rewritten. selectedItemView is set so the next selectItem
            // can clear this mark. An unknown mode marks nothing and leaves selectedItemView as it
            // was.
            switch (DesktopSettings.displayMode) {
                case DesktopSettings.DISPLAY_MODE_SMALL:
                    display800x600.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.bg_setting_checked, 0);
                    selectedItemView = display800x600;
                    break;
                case DesktopSettings.DISPLAY_MODE_LARGE:
                    display1024x768.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.bg_setting_checked, 0);
                    selectedItemView = display1024x768;
                    break;
                case DesktopSettings.DISPLAY_MODE_AUTO:
                    displayFull.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.bg_setting_checked, 0);
                    selectedItemView = displayFull;
                    break;
                case DesktopSettings.DISPLAY_MODE_SCREEN_SIZE:
                    displayUseScreenSize.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.bg_setting_checked, 0);
                    selectedItemView = displayUseScreenSize;
                    break;
                default:
                    break;
            }
        }
        showPanel(icabPanel);
    }

    /**
     * Does nothing when the panel is already visible, which stops a second tap from restarting the
     * slide. Otherwise it slides contentLayout with createSlideAnimation(0, -width, 0, 0), using
     * basePanel's width; for example, width 720 passes -720. PanelShowAnimationListener receives
     * that offset and the panel, and takes over when the animation ends.
     */
    void showPanel(View panel) {
        if (panel.isShown()) {
            return;
        }

        int width = basePanel.getWidth();
        Animation slideIn = AnimationFactory.createSlideAnimation(
                0, -width, 0, 0);
        slideIn.setAnimationListener(new PanelShowAnimationListener(this,
                -width, panel));
        contentLayout.startAnimation(slideIn);
    }

    /**
     * Returns the value just stored, so callers can set and test it in one expression.
     */
    public static boolean setReady(Setting setting, boolean ready) {
        setting.ready = ready;
        return ready;
    }

    public static boolean isReady(Setting setting) {
        return setting.ready;
    }

    /**
     * Hides the first visible panel in this fixed order and finishes the activity only when none
     * is visible, so back from a sub-panel returns to the menu instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (generalPanel != null && generalPanel.isShown()) {
            hidePanel(generalPanel);
        } else if (storagePanel != null && storagePanel.isShown()) {
            hidePanel(storagePanel);
        } else if (icabPanel != null && icabPanel.isShown()) {
            hidePanel(icabPanel);
        } else if (accountPanel != null && accountPanel.isShown()) {
            hidePanel(accountPanel);
        } else if (passwordPanel != null && passwordPanel.isShown()) {
            hidePanel(passwordPanel);
        } else if (aboutPanel != null && aboutPanel.isShown()) {
            hidePanel(aboutPanel);
        } else if (feedbackPanel != null && feedbackPanel.isShown()) {
            hidePanel(feedbackPanel);
        } else if (commitLogPanel != null && commitLogPanel.isShown()) {
            hidePanel(commitLogPanel);
        } else if (helpPanel != null && helpPanel.isShown()) {
            hidePanel(helpPanel);
        } else {
            finish();
        }

    }

    /**
     * Uses the confirm-password field's window token, so it does nothing until the password panel
     * has been inflated.
     */
    public void hideKeyboard() {
        if (confirmPasswordInput != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
        }
    }

    /**
     * Acts only while the base menu is hidden, meaning a panel covers it, so it cannot slide
     * twice. Closing the password panel restores the My Account title, because that panel is
     * reached from the account panel; every other panel restores the main settings title. The
     * keyboard is hidden first.
     */
    void hidePanel(View panel) {
        hideKeyboard();
        if (!basePanel.isShown()) {

            if (panel == passwordPanel) {
                titleView.setText(R.string.SHORTCUT_SETTING_MY_ACCOUNT);
            } else {
                titleView.setText(R.string.SHORTCUT_SETTING);
            }
            int width = basePanel.getWidth();
            // Mirror of showPanel: the slide goes right by +width, and PanelHideAnimationListener
            // receives the same width.
            Animation slideIn = AnimationFactory.createSlideAnimation(
                    0, width, 0, 0);
            slideIn.setAnimationListener(new PanelHideAnimationListener(this,
                    width, panel));
            contentLayout.startAnimation(slideIn);
        }
    }

    /**
     * 修改密码
     */
    @SuppressLint("NewApi")
    public void changePassword() {
        // Without a user there is nothing to compare against, so the call returns silently.
        if (currentUser == null) {
            return;
        }
        // The typed old password is checked against the user's stored password when loginType is 0
        // and against AccountState.savedPassword otherwise. The new password must differ from the
        // stored one, be under 19 bytes, and match the confirmation. Failing a check shows a toast
        // and stops. For example, 18 ASCII characters pass the length check and 19 fail. The
        // thread receives the stored password as the old value.
        final String oldPwd = currentUser.getPassword();
        if (!oldPasswordInput.getText().toString().isEmpty()
                && !newPasswordInput.getText().toString().isEmpty()
                && !confirmPasswordInput.getText().toString().isEmpty()) {
            // For loginType 0 the typed old password must match the stored password; any other
            // login type checks it against AccountState.savedPassword instead.
            if (AccountState.loginType == 0) {
                if (!oldPwd.equals(oldPasswordInput.getText().toString())) {
                    String ppwd_err = getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDERROR);
                    showToast(ppwd_err);
                    return;
                }
            } else {
                if (!AccountState.savedPassword
                        .equals(oldPasswordInput.getText().toString())) {
                    String ppwd_err = getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDERROR);
                    showToast(ppwd_err);
                    return;
                }
            }
            String pwd = newPasswordInput.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.equals(oldPwd)) {
                    showToast(getString(R.string.SHORTCUT_SETTING_NEW_PWD_EQ_OLD));
                } else {
                    // The limit counts bytes in the platform default charset, not characters; with
                    // UTF-8, six 3-byte characters make 18 bytes and pass, while seven fail.
                    if (pwd.getBytes().length >= 19) {
                        showToast(getString(R.string.SHORTCUT_SETTING_NEW_PWD_TOOLENGTH));
                    } else {
                        if (pwd.equals(confirmPasswordInput.getText().toString())) {
                            ProgressDialog pd = showProgressDialogDefault(R.string.SHORTCUT_SETTING_ALTERPWD);
                            new PasswordChangeThread(this, oldPwd,
                                    pwd, pd).start();
                        } else {
                            String ppwd_err = getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDERROR2);
                            showToast(ppwd_err);
                        }
                    }
                }
            } else {
                String inputempty_err = getString(R.string.SHORTCUT_SETTING_PROMPT_INPUTEMPTYERROR);
                showToast(inputempty_err);
            }
        } else {
            String inputempty_err = getString(R.string.SHORTCUT_SETTING_PROMPT_INPUTEMPTYERROR);
            showToast(inputempty_err);
        }
    }

    /**
     * Public so that KillBackgroundReceiver can reach it.
     */
    @Override
    public void killIfInBackground() {
        super.killIfInBackground();
    }

    /**
     * These static accessors let helper classes reach this activity's private fields and methods.
     */
    public static Handler getHandler(Setting setting) {
        return setting.handler;
    }

    public static DateFormat getDateFormat(Setting setting) {
        return setting.df;
    }

    public static String getCommitMessage(Setting setting) {
        return setting.commitMsg;
    }

    /**
     * Each call builds a fresh list from the resources, so callers can change it without affecting
     * the pickers.
     */
    public static List getAges(Setting setting) {
        return setting.buildAgeList();
    }

    public static List getSexList(Setting setting) {
        return setting.buildSexList();
    }

    /**
     * Forwards to the private selectItem, including its early return when the item is already
     * selected.
     */
    public static void selectItem(Setting setting, TextView item, int width,
                                  int height, int mode) {
        setting.selectItem(item, width, height, mode);
    }

    public static String getCrashDir() {
        return CRASH_DIR;
    }


    /**
     * Builds the base menu, routes every menu row and the back and confirm buttons to one
     * SettingMenuClickListener, reads the user passed in the intent, and registers for the
     * kill-background broadcast that onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        View backView = findViewById(R.id.btn_back);
        SettingMenuClickListener listener = new SettingMenuClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        contentLayout = findViewById(R.id.content);
        basePanel = contentLayout.findViewById(R.id.base_setting);
        View help = basePanel.findViewById(R.id.help);
        View generalView = basePanel.findViewById(R.id.common);
        View ibox = basePanel.findViewById(R.id.icab);
        View accountView = basePanel.findViewById(R.id.my_account);
        View iboxSettingView = basePanel.findViewById(R.id.ibox);
        View connActView = basePanel.findViewById(R.id.about);
        View feedbackView = basePanel.findViewById(R.id.feedback);
        View commitlog = basePanel.findViewById(R.id.commitlog);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        View newDotView = findViewById(R.id.img_setting_newdot);
        ActivityHelper helper = new ActivityHelper();
        helper.init(Setting.this, false);
        SharedPreferences feedbackPreferences = getSharedPreferences(
                FEEDBACK_PREFS, MODE_PRIVATE);
        boolean userclicked = feedbackPreferences.getBoolean("userclicked",
                false);
        // The dot stays visible until showFeedback has stored userclicked as true.
        if (!userclicked) {
            newDotView.setVisibility(View.VISIBLE);
        } else {
            newDotView.setVisibility(View.GONE);
        }

        connActView.setOnClickListener(listener);
        generalView.setOnClickListener(listener);

        // The intent must carry extras with a "user" parcelable; the class loader is set first so
        // the UserEntity parcelable can be recreated from the bundle.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        bundle.setClassLoader(UserEntity.class.getClassLoader());
        currentUser = bundle.getParcelable("user");
        // Without that service, the row below is hidden and the row above gets the bottom-item
        // background so the list still looks closed off.
        if (currentUser.hasIbox()) {
            iboxSettingView.setOnClickListener(listener);
        } else {
            ibox.setBackgroundResource(R.drawable.sel_setting_bottom_item);
            iboxSettingView.setVisibility(View.GONE);
        }
        // Registered in both branches, so this row stays clickable whether or not the user has
        // that service.
        ibox.setOnClickListener(listener);

        backView.setOnClickListener(listener);

        // 显示指引入口
        if (Locale.CHINA.equals(Locale.getDefault())) {
            help.setOnClickListener(listener);
        } else {
            help.setVisibility(View.GONE);
        }

        accountView.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        feedbackView.setOnClickListener(listener);
        commitlog.setOnClickListener(listener);

        // The receiver is kept in a field so onDestroy can unregister the same instance.
        commitReceiver = new KillBackgroundReceiver(this);
        IntentFilter killFilter = new IntentFilter(KILL_BACKGROUND_ACTION);
        // From Android 8 the receiver is registered for this app's own broadcasts only, as
        // targetSdk 34 requires an export flag.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            registerReceiver(commitReceiver, killFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commitReceiver, killFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as when the receiver is not registered, is
        // swallowed so that destruction completes.
        try {
            unregisterReceiver(commitReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Saves both settings stores each time the activity stops, so changes made in the panels
     * persist even when the activity is later killed without onDestroy.
     */
    @Override
    protected void onStop() {
        LoginPreferences.saveSettings(this);
        DesktopSettings.saveSettings(this);
        super.onStop();
    }

    // 1 adds the remaining help pages, 2 marks the activity ready again
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread, so addHelpPages can touch the pager; every message,
        // including unknown codes, is reported as handled.
        if (msg.what == 1) {
            addHelpPages();
        } else if (msg.what == 2) {
            ready = true;
        }
        return true;
    }


}
