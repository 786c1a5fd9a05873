package com.talririo.cloud.phone.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import unnamed.CeUserCreator;

/**
 * An account that logs in with a downloaded certificate and its PIN. The user name is the
 * certificate's name, the password its PIN.
 */
public class CeUser extends UserEntity {
	public static final Parcelable.Creator CREATOR = new CeUserCreator();

	/** Path of the certificate file. */
	public String caPath;

	public CeUser(Context ctx, String server, String certName, String caPath, String pin) {
		super(server, certName, pin);
		this.caPath = caPath;
	}

	public CeUser(Parcel in) {
		super(in);
		caPath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(caPath);
	}

	@Override
	protected LoginReturn nativeLogin(String address, String clientInfo) {
		return NativeFunction.nativeCertificateLogin(address, caPath, password, clientInfo, clientType, loginToken);
	}
}
