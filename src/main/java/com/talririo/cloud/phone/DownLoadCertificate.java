/*
 * Shows a form of server, name and password for fetching a certificate, with the server field
 * prefilled from the launching intent's "server" extra. Click, editor-action and drop-down
 * listeners are each given this activity. downloadCertificate hands the input to AccountState
 * together with a CertificateDownloadCallback that holds the progress dialog. showConfirmForPhone
 * stores the phone number in the shared certificateHandler before opening a dialog whose positive
 * button runs that handler.
 */
package com.talririo.cloud.phone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talririo.icab.TianYi.R;

import unnamed.AccountState;
import unnamed.CertificateDialogClickListener;
import unnamed.CertificateDialogHandler;
import unnamed.CertificateDownloadCallback;
import unnamed.CertificateMenu;
import unnamed.DownloadClickListener;
import unnamed.DownloadEditorActionListener;
import unnamed.ServerDropClickListener;

public class DownLoadCertificate extends BaseActivity {

	public EditText serverEdit;
	public EditText nameEdit;
	public EditText pwdEdit;
	/**
	 * A single handler object serves every confirmation dialog, so its phone field always holds
	 * the number from the most recent showConfirmForPhone call.
	 */
	CertificateDialogHandler certificateHandler = new CertificateDialogClickListener(
			this);
	public PopupWindow popupWindow;
	public CertificateMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_certificate);
		View btnback = findViewById(R.id.btn_back);
		View btndown = findViewById(R.id.btn_download);

		serverEdit = (EditText) findViewById(R.id.et_server);
		nameEdit = (EditText) findViewById(R.id.et_name);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		// The password field's keyboard action is GO, and its editor-action listener is given the
		// download button.
		pwdEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
		pwdEdit.setOnEditorActionListener(
				new DownloadEditorActionListener(this, btndown));

		DownloadClickListener listener = new DownloadClickListener(this);

		btnback.setOnClickListener(listener);
		btndown.setOnClickListener(listener);

		View drop = findViewById(R.id.drop_server);
		drop.setOnClickListener(new ServerDropClickListener(this, serverEdit));

		Intent intent = getIntent();
		String server = intent.getStringExtra("server");
		serverEdit.setText(server);
	}

	@Override
	protected void exit(int closeLevel) {

	}

	public void showConfirmForPhone(String phone) {
		certificateHandler.phone = phone;
		showConfirmDialog(phone, certificateHandler);
	}

	void showConfirmDialog(String phone, DialogInterface.OnClickListener handler) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button runs the supplied handler. The negative button has no listener,
			// so it only closes the dialog.
			builder.setPositiveButton(R.string.SHORTCUT_DELETE, handler);
			builder.setNegativeButton(R.string.SHORTCUT_CANCEL, null);
			final String message = getString(
					R.string.SHORTCUT_DEL_CONFIRM_PHONE);
			// The phone number is placed into the confirmation string resource through
			// String.format.
			builder.setMessage(String.format(message, phone));

			// The dialog is not shown while the activity is finishing, so no window is attached to
			// a screen that is going away. Any exception from building or showing it is caught and
			// printed.
			if (!isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void downloadCertificate(String server, String phone, String pwd) {
		// The progress dialog and the fetch start only when validateInput returns true; the
		// same dialog is handed to the callback.
		if (AccountState.validateInput(this, server, phone, pwd, 0)) {
			ProgressDialog dialog = showProgressDialogDefault(
					R.string.CERT_DOWNLOADING_PHONE);
			AccountState.downloadCertificate(
					this,
					server,
					phone,
					pwd,
					new CertificateDownloadCallback(
							this,
							server,
							phone,
							dialog));
		}
	}

	/**
	 * 关闭提示框，成功关闭返回true，未被打开返回false
	 */
	boolean dismissPopup() {
		// Returns true only when a popup existed, was showing and has now been dismissed. A null
		// popupWindow or a hidden one gives false.
		boolean result = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			result = true;
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void killIfInBackground() {

	}
}
