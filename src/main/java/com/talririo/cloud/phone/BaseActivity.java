/*
 * Base screen for the phone app, with helpers for progress dialogs and toasts. When the system
 * recreates an activity it restores the native session, and when state is saved it writes the
 * session to cloud.Session in the files directory. Each instance registers an ActivityReceiver in
 * onCreate for session, kill, download and conversation broadcasts, and unregisters it in
 * onDestroy. On every stop it ends the app's background process if the user has logged out and
 * another app's task is on top. Pause and resume send a foreground broadcast.
 */
package com.talririo.cloud.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talririo.ui.MyToast;

import java.io.File;

import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;

import unnamed.AccountState;
import unnamed.ActivityReceiver;
import unnamed.ErrorMessages;
import unnamed.KillBackgroundTask;
import unnamed.LoginPreferences;

public class BaseActivity extends Activity {

	/**
	 * Request codes for startActivityForResult, which subclasses match in onActivityResult; Copy
	 * also reads them from its "flag" extra.
	 */
	public static final int REQUEST_CODE_ONE = 1;
	public static final int REQUEST_CODE_TWO = 2;
	public static final int REQUEST_CODE_UPLOAD_PATH = 3;
	public static final int REQUEST_CODE_TAKE_PHOTO = 4;
	public static final int REQUEST_CODE_RENAME = 5;
	public static final int REQUEST_CODE_CREATE_FOLDER = 6;
	public static final int REQUEST_CODE_MOVE = 7;
	public static final int REQUEST_CODE_COPY_FILES = 8;
	public static final int REQUEST_CODE_LOCAL_PATH = 9;

	public static final int REQUEST_CODE_DESC = 160;
	public static final int REQUEST_CODE_SETTING = 161;

	/**
	 * Both sent by killIfInBackground and listened for in onCreate, so the receiver of every open
	 * screen hears it.
	 */
	private static final String KILL_SELF_ACTION = "com.talririo.kill.self";

	public static final String UPLOAD_SHARE_ACTION = "com.talririo.icab.TianYi.uploadshare";
	public static final String MULTI_UPLOAD_SHARE_ACTION = "com.talririo.icab.TianYi.multiuploadshare";
	public static final String IBOX_CHANGED_ACTION = "com.talririo.ibox.changed";
	public static final String LOCAL_CHANGED_ACTION = "com.talririo.local.changed";
	public static final String LOCAL_REMOVED_ACTION = "com.talririo.local.removed";
	public static final String KILL_BACKGROUND_ACTION = "com.talririo.kill.background";
	public static final String DOWNLOAD_DONE_ACTION = "com.talririo.cloud.phone.download_done";

	private BroadcastReceiver receiver;

	public boolean exiting = false;

	/**
	 * Returns null if building or showing the dialog throws. If the activity is finishing, the
	 * dialog is built but not shown, and it is still returned.
	 */
	public ProgressDialog showProgressDialog(int id, boolean cancellable) {
		ProgressDialog dlg = null;
		try {
			dlg = new ProgressDialog(this);
			dlg.setCanceledOnTouchOutside(cancellable);
			dlg.setCancelable(cancellable);
			dlg.setMessage(getString(id));
			if (!this.isFinishing()) {
				dlg.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dlg = null;
		}

		return dlg;
	}

	/**
	 * Ignores the result here and just closes the screen, so subclasses can override it to act on
	 * the code.
	 */
	protected void exit(int result) {
		finish();
	}

	/** The session-lost broadcast, from ActivityReceiver: ends this screen through exit. */
	public void onSessionExpired(int error) {
		exit(error);
	}

	public ProgressDialog showProgressDialogDefault(int id) {
		return showProgressDialog(id, true);
	}

	/**
	 * Prefers the ErrorMessages text and its duration in the custom toast. If that lookup throws,
	 * it falls back to the raw string resource in a short system toast.
	 */
	public void showToastResource(final int strId) {
		try {
			Log.i("TEST", ErrorMessages.getErrorText(this, strId));
			showMyToast(ErrorMessages.getErrorText(this, strId), ErrorMessages.getToastDuration());
		} catch (Exception e) {
			e.printStackTrace();
			showToast(getString(strId));
		}
	}

	public void showToast(final String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	public void showMyToast(final String txt, final int duration) {
		new MyToast(this, false).show(txt, duration);
	}

	/**
	 * Does nothing unless the user has logged out. getRunningTasks(1) gives the top task, and if
	 * its base activity belongs to another package, the kill broadcast goes out and a
	 * KillBackgroundTask runs through AccountState.
	 */
	protected void killIfInBackground() {
		if (!LoginPreferences.loggedOut)
			return;
		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			RunningTaskInfo task = am.getRunningTasks(1).get(0);
			String name = task.baseActivity.getPackageName();
			String myname = getPackageName();
			if (!myname.equals(name)) {
				sendBroadcast(new Intent(KILL_SELF_ACTION));
				AccountState.execute(new KillBackgroundTask(this, am, myname));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStatusChanged(int type) {
	}

	protected void notifyForeground() {
		sendBroadcast(new Intent("com.talririo.cloud.phone.ACT_FOREGROUND").putExtra("foreground", true));
	}

	protected void notifyBackground() {
		sendBroadcast(new Intent("com.talririo.cloud.phone.ACT_FOREGROUND").putExtra("foreground", false));
	}

	public void onDataChanged() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // A non-null bundle means the system recreated this activity, so the native session may
        // need to be read back from the file that onSaveInstanceState wrote.
        restore: if (savedInstanceState != null) {
            try {
              int session = SessionManager.getSession();
              // A live session needs no restore; the receiver below is registered all the same.
              if(session != 0){
               
                break restore;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Reached when the session is 0 or getSession threw.
            File root = BaseActivity.this.getFilesDir();
            try {
              int length = 0;
              // A nonzero return is stored as the current session, while zero ends the whole
              // process instead of going on without a session.
              length = NativeFunction.CSessionRevert(root.getAbsolutePath() + "/cloud.Session");
              Log.e("big", "session-->" + length);
              if(length != 0){
                SessionManager.setSession(length);
              }else{
                // session 失败 直接杀进程
                Log.e("big", "killself");
                android.os.Process.killProcess(android.os.Process.myPid());
              }
                
            } catch (Exception e) {
              e.printStackTrace();
            }
           
        }

		// Registered even when the restore block breaks out early; onDestroy unregisters it and
		// catches the error if registration never happened.
		receiver = new ActivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		{
			filter.addAction("com.talririo.cloud.phone.SessionExpception");
			filter.addAction(KILL_SELF_ACTION);
			filter.addAction(DOWNLOAD_DONE_ACTION);
			filter.addAction("com.talririo.cloud.pad.keepConversition");
			filter.addAction("com.talririo.cloud.pad.startConversition");
		}
		registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		notifyForeground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyBackground();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  // Writes the current session to cloud.Session in the files directory, the same path onCreate
	  // reads when the bundle comes back.
	  File root = BaseActivity.this.getFilesDir();
    try {
      NativeFunction.CSessionRestore(SessionManager.getSession(),
          root.getAbsolutePath() + "/cloud.Session");
    } catch (Exception e) {
      e.printStackTrace();
    }
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checked on every stop, so leaving any screen of the app after logout can end it.
		killIfInBackground();
	}

}
