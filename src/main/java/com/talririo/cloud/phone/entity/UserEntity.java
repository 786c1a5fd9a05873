package com.talririo.cloud.phone.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jni.talririo.com.LoginReturn;
import unnamed.AccountState;
import unnamed.ErrorMessages;

/**
 * An account of the cloud server: server, user name (or certificate) and password (or PIN), the
 * flags the log-in result sets, and whether it is saved on this device. Handed to ICab as the
 * Parcelable extra "user" and saved by AccountState as its Parcel.
 */
public abstract class UserEntity implements Parcelable {
	/** Client type sent with every log-in: the phone client. */
	public static int clientType = 2;

	/** Server address (or company name in platform mode) as the user typed it. */
	public String server;
	protected String userName;
	protected String password;
	/** Token of a log-in step, sent again with its second step (SMS, extra password). */
	public String loginToken;
	/** Address the last log-in went to. */
	public String fastAddress;
	public boolean shareAll;
	public boolean singleResourceAuto;
	protected int autoLogin;
	protected boolean offline;
	protected boolean hasApps;
	protected int videoCount;
	protected int iboxState;
	protected String sessionKey;
	/** True once the account was saved on this device (it can then log in offline). */
	protected boolean savedOnDevice;
	protected boolean passwordSaved;

	protected UserEntity(String server, String userName, String password) {
		this.server = server;
		this.userName = userName;
		this.password = password;
	}

	protected UserEntity(Parcel in) {
		server = in.readString();
		userName = in.readString();
		password = in.readString();
		loginToken = in.readString();
		fastAddress = in.readString();
		shareAll = in.readInt() != 0;
		singleResourceAuto = in.readInt() != 0;
		autoLogin = in.readInt();
		offline = in.readInt() != 0;
		hasApps = in.readInt() != 0;
		videoCount = in.readInt();
		iboxState = in.readInt();
		sessionKey = in.readString();
		savedOnDevice = in.readInt() != 0;
		passwordSaved = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(server);
		out.writeString(userName);
		out.writeString(password);
		out.writeString(loginToken);
		out.writeString(fastAddress);
		out.writeInt(shareAll ? 1 : 0);
		out.writeInt(singleResourceAuto ? 1 : 0);
		out.writeInt(autoLogin);
		out.writeInt(offline ? 1 : 0);
		out.writeInt(hasApps ? 1 : 0);
		out.writeInt(videoCount);
		out.writeInt(iboxState);
		out.writeString(sessionKey);
		out.writeInt(savedOnDevice ? 1 : 0);
		out.writeInt(passwordSaved ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The native log-in to the given address; the subclass picks password or certificate log-in.
	 */
	protected abstract LoginReturn nativeLogin(String address, String clientInfo);

	/**
	 * Logs in to the server (blocking; run off the UI thread).
	 */
	public LoginReturn login() {
		return loginWithAddress(server);
	}

	/**
	 * Logs in to a resolved address (platform mode) instead of the typed server.
	 */
	public LoginReturn loginWithAddress(String address) {
		LoginReturn ret = nativeLogin(address, ErrorMessages.getClientInfo(null));
		if (ret == null) {
			ret = new LoginReturn();
			ret.mLoginState = -1;
		}
		fastAddress = address;
		if (ret.mLoginState == 0) {
			sessionKey = String.valueOf(ret.mSession);
		}
		return ret;
	}

	/**
	 * Saves the account on the device; the password is offered again only when savePwd is set.
	 */
	public void save(Context ctx, boolean savePwd) {
		passwordSaved = savePwd;
		savedOnDevice = true;
		AccountState.saveUser(ctx, this);
	}

	public String getServer() {
		return server;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Key of the current session (its native handle), for traffic accounting. */
	public String getSessionKey() {
		return sessionKey;
	}

	public boolean isAutoLogin() {
		return autoLogin == 1;
	}

	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public boolean hasOfflineData() {
		return savedOnDevice;
	}

	public boolean hasApps() {
		return hasApps;
	}

	public void setHasApps(boolean hasApps) {
		this.hasApps = hasApps;
	}

	public boolean hasWebcam() {
		return videoCount > 0;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public boolean hasIbox() {
		return iboxState != 0;
	}

	public void setIboxState(int iboxState) {
		this.iboxState = iboxState;
	}
}
