package com.talririo.cloud.phone.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import unnamed.DefaultUserCreator;

/**
 * An account that logs in with user name and password.
 */
public class DefaultUser extends UserEntity {
	public static final Parcelable.Creator CREATOR = new DefaultUserCreator();

	public DefaultUser(Context ctx, String server, String userName, String password) {
		super(server, userName, password);
	}

	public DefaultUser(Parcel in) {
		super(in);
	}

	/** True when the user chose to remember the password at the last log-in. */
	public boolean isPasswordSaved() {
		return passwordSaved;
	}

	@Override
	protected LoginReturn nativeLogin(String address, String clientInfo) {
		return NativeFunction.nativeUserPassLogin(address, userName, password, clientInfo, clientType, loginToken);
	}
}
