/*
 * Handles the SMS-code step of log-in. onCreate reads the "user" extra and wires the back, request
 * and verify buttons to one VerifyClickListener that holds the code field. requestSmsCode shows a
 * progress dialog and runs VerifyThread with it.
 */
package com.talririo.cloud.phone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;

import unnamed.ErrorMessages;

import unnamed.VerifyClickListener;
import unnamed.VerifyThread;

public class SMSVerify extends BaseActivity {

	UserEntity user;

	public void requestSmsCode() {
		ProgressDialog dialog = showProgressDialogDefault(R.string.SMS_REQUEST_PHONE);
		new VerifyThread(this, dialog).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_verify);

		View back = findViewById(R.id.btn_back);
		View smsbtn = findViewById(R.id.btn_sms);
		View verify = findViewById(R.id.btn_verify);
		EditText ecode = (EditText) findViewById(R.id.et_code);

		VerifyClickListener listener = new VerifyClickListener(this, ecode);
		back.setOnClickListener(listener);
		smsbtn.setOnClickListener(listener);
		verify.setOnClickListener(listener);

		Intent intent = getIntent();
		user = intent.getParcelableExtra("user");
	}

	@Override
	protected void killIfInBackground() {

	}

	/**
	 * Sends the typed code as the log-in's second step; once it is accepted the screen closes
	 * with RESULT_OK and the "user" extra.
	 */
	public void onCodeReceived(String code) {
		if (TextUtils.isEmpty(code)) {
			showToast(getString(R.string.PLEASE_INPUT_SMS_PHONE));
			return;
		}
		// Without a "user" extra no native call is made and the generic failure toast shows.
		// Otherwise the code is checked with the current session, the user's server, client info,
		// client type and login token.
		LoginReturn loginReturn = (user == null) ? null : NativeFunction.nativeSMSVerify(SessionManager.getSession(),
				user.getServer(), code, ErrorMessages.getClientInfo(null), UserEntity.clientType, user.loginToken);
		if (loginReturn == null) {
			showToast(getString(R.string.ERR_UNSUCCESS));
		} else if (loginReturn.mLoginState == 0) {
			setResult(RESULT_OK, new Intent().putExtra("user", user));
			finish();
		} else {
			showMyToast(ErrorMessages.getMessage(this, loginReturn.mLoginState), ErrorMessages.getToastDuration());
		}
	}

}
