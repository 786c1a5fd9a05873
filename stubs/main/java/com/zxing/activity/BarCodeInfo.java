/*
 * Stand-in for com.zxing.activity.BarCodeInfo of the maker's QR-code scanner library (no registry
 * serves it): the log-in data a scanned code carries, handed back in the result extra "info".
 * Only the fields the app reads, and Parcelable so it travels in an Intent.
 */
package com.zxing.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class BarCodeInfo implements Parcelable {
	public String server;
	public String username;
	public String password;
	public int savePassword;
	public int autoLogin;

	public BarCodeInfo() {
	}

	protected BarCodeInfo(Parcel in) {
		server = in.readString();
		username = in.readString();
		password = in.readString();
		savePassword = in.readInt();
		autoLogin = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(server);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeInt(savePassword);
		dest.writeInt(autoLogin);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<BarCodeInfo> CREATOR = new Parcelable.Creator<BarCodeInfo>() {
		@Override
		public BarCodeInfo createFromParcel(Parcel in) {
			return new BarCodeInfo(in);
		}

		@Override
		public BarCodeInfo[] newArray(int size) {
			return new BarCodeInfo[size];
		}
	};
}
