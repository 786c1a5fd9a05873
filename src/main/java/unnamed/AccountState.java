package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.talririo.cloud.phone.entity.CeUser;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.SessionManager;

/**
 * Accounts and the session of this process: the servers, users and certificates saved on the
 * device, log-in and log-out, and the thread pool the screens run their background work on.
 *
 * Saved data: SharedPreferences "accounts" holds the server lists per type (0 = user login,
 * 1 = certificate login, 2 = certificate download), the last server per type, each saved user
 * (its Parcel, base64) with the last user name per server, and an MD5 of each user's password for
 * offline log-in. Downloaded certificates are files under filesDir/certs/&lt;server&gt;/&lt;name&gt;.
 */
public class AccountState {
	static final String PREFS_NAME = "accounts";
	static final String CERT_DIR = "certs";

	static final int TYPE_USER = 0;
	static final int TYPE_CERTIFICATE = 1;
	static final int TYPE_DOWNLOAD = 2;

	/** Log-in attempts since Login last cleared it. */
	public static int attemptCount = 0;
	/** 0 = user name and password, 1 = certificate; set by the last log-in. */
	public static int loginType = 0;
	/** The password (or PIN) of the last log-in. */
	public static String savedPassword = null;

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		pool.execute(task);
	}

	// ---- session ----

	/**
	 * Logs in off the UI thread (LoginCheckTask); the callback gets the LoginReturn.
	 */
	public static void login(UserEntity user, LoginResultListener callback) {
		attemptCount++;
		loginType = typeOf(user);
		savedPassword = user.getPassword();
		execute(new LoginCheckTask(callback, user));
	}

	/**
	 * Logs the user in again (going online from offline use) and makes the new session current.
	 * The callback gets the log-in state (0 = connected) on the UI thread.
	 */
	public static void connect(UserEntity user, final StatusCallback callback) {
		loginType = typeOf(user);
		savedPassword = user.getPassword();
		final Handler handler = new Handler(Looper.getMainLooper());
		execute(new LoginCheckTask(new LoginResultListener() {
			@Override
			public void onLoginResult(LoginReturn result) {
				final int state = result == null ? -1 : result.mLoginState;
				if (state == 0) {
					SessionManager.setSession(result.mSession);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onStatus(state);
					}
				});
			}
		}, user));
	}

	/**
	 * Closes every remote view, stops the VPN and logs the session out (VpnStopThread).
	 */
	public static void logout(StatusCallback callback) {
		savedPassword = null;
		new VpnStopThread(callback).start();
	}

	/**
	 * Drops the session without a callback (CleanupThread), e.g. when an upgrade replaces the app.
	 */
	public static void reset() {
		savedPassword = null;
		attemptCount = 0;
		new CleanupThread().start();
	}

	// ---- input ----

	/**
	 * Type 0: server, user name and password must be filled; type 1: server, certificate and PIN.
	 * Shows a toast for the first empty field.
	 */
	public static boolean validateInput(Context ctx, String server, String username, String password, int type) {
		int message = 0;
		if (TextUtils.isEmpty(server)) {
			message = R.string.account_server_empty;
		} else if (TextUtils.isEmpty(username)) {
			message = type == TYPE_CERTIFICATE ? R.string.account_certificate_empty : R.string.account_username_empty;
		} else if (TextUtils.isEmpty(password)) {
			message = type == TYPE_CERTIFICATE ? R.string.account_pin_empty : R.string.account_password_empty;
		}
		if (message != 0) {
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// ---- saved users ----

	static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	static int typeOf(UserEntity user) {
		return user instanceof CeUser ? TYPE_CERTIFICATE : TYPE_USER;
	}

	static String userKey(int type, String server, String username) {
		return type + "\n" + server + "\n" + username;
	}

	/**
	 * Stores the user (its Parcel) and, when it has one, a digest of its password for offline
	 * log-in. Called by UserEntity.save.
	 */
	public static void saveUser(Context ctx, UserEntity user) {
		int type = typeOf(user);
		String server = user.getServer();
		String username = user.getUserName();
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeParcelable(user, 0);
			String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
			SharedPreferences.Editor editor = prefs(ctx).edit();
			editor.putString("user\n" + userKey(type, server, username), data);
			editor.putString("lastuser\n" + type + "\n" + server, username);
			if (!TextUtils.isEmpty(user.getPassword())) {
				editor.putString("pwd\n" + userKey(type, server, username), DeviceInfo.md5Hex(user.getPassword().getBytes()));
			}
			editor.apply();
			addServer(ctx, server, type);
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * The saved user of that server and name. A null server means the last one logged in to, a
	 * null name the last user saved for the server. Null when nothing is saved.
	 */
	public static UserEntity findUser(Context ctx, String server, String username) {
		SharedPreferences prefs = prefs(ctx);
		if (server == null) {
			server = prefs.getString("last\n" + TYPE_USER, null);
			if (server == null) {
				return null;
			}
		}
		if (username == null) {
			username = prefs.getString("lastuser\n" + TYPE_USER + "\n" + server, null);
			if (username == null) {
				return null;
			}
		}
		String data = prefs.getString("user\n" + userKey(TYPE_USER, server, username), null);
		if (data == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			return parcel.readParcelable(UserEntity.class.getClassLoader());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * True when the user was saved on this device with the same password.
	 */
	public static boolean checkOfflineLogin(Context ctx, String server, String username, String password, int type) {
		if (TextUtils.isEmpty(password)) {
			return false;
		}
		String digest = prefs(ctx).getString("pwd\n" + userKey(type, server, username), null);
		return digest != null && digest.equals(DeviceInfo.md5Hex(password.getBytes()));
	}

	/**
	 * Remembers the server as the last one logged in to and puts it first in its list.
	 */
	public static void saveLastLogin(Context ctx, String server, int type) {
		if (TextUtils.isEmpty(server)) {
			return;
		}
		prefs(ctx).edit().putString("last\n" + type, server).apply();
		addServer(ctx, server, type);
	}

	/**
	 * Adds the server to the user-login list and makes the name its last user. Returns 1 when
	 * the server was new to the list, 0 when it was already there.
	 */
	public static int addAccount(Context ctx, String server, String username) {
		if (TextUtils.isEmpty(server)) {
			return 0;
		}
		boolean added = !getServers(ctx, TYPE_USER).contains(server);
		SharedPreferences.Editor editor = prefs(ctx).edit();
		if (!TextUtils.isEmpty(username)) {
			editor.putString("lastuser\n" + TYPE_USER + "\n" + server, username);
		}
		editor.apply();
		addServer(ctx, server, TYPE_USER);
		return added ? 1 : 0;
	}

	static List<String> getServers(Context ctx, int type) {
		String saved = prefs(ctx).getString("servers\n" + type, "");
		List<String> servers = new ArrayList<String>();
		if (!saved.isEmpty()) {
			servers.addAll(Arrays.asList(saved.split("\n")));
		}
		return servers;
	}

	static void addServer(Context ctx, String server, int type) {
		if (TextUtils.isEmpty(server)) {
			return;
		}
		List<String> servers = getServers(ctx, type);
		servers.remove(server);
		servers.add(0, server);
		prefs(ctx).edit().putString("servers\n" + type, TextUtils.join("\n", servers)).apply();
	}

	/**
	 * Takes the server off its list with what was saved for it there: the last-server mark, its
	 * last user, its users and their password digests. False when it was not listed.
	 */
	static boolean removeServer(Context ctx, String server, int type) {
		List<String> servers = getServers(ctx, type);
		if (!servers.remove(server)) {
			return false;
		}
		SharedPreferences prefs = prefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("servers\n" + type, TextUtils.join("\n", servers));
		if (server.equals(prefs.getString("last\n" + type, null))) {
			editor.remove("last\n" + type);
		}
		editor.remove("lastuser\n" + type + "\n" + server);
		String users = userKey(type, server, "");
		for (String key : prefs.getAll().keySet()) {
			if (key.startsWith("user\n" + users) || key.startsWith("pwd\n" + users)) {
				editor.remove(key);
			}
		}
		editor.apply();
		return true;
	}

	/**
	 * Fills the drop-down with the saved servers of the type, most recent first.
	 */
	public static void loadSuggestions(Context ctx, DropListAdapter adapter, int type) {
		for (String server : getServers(ctx, type)) {
			adapter.add(server);
		}
	}

	// ---- certificates ----

	static File certDir(Context ctx, String server) {
		return new File(new File(ctx.getFilesDir(), CERT_DIR), server.replace('/', '_').replace(':', '_'));
	}

	static File[] certFiles(Context ctx, String server) {
		if (TextUtils.isEmpty(server)) {
			return new File[0];
		}
		File[] files = certDir(ctx, server).listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * [server, certificate name, certificate path] for the certificate log-in form. A null server
	 * means the last certificate server; the certificate is the last one used on it, else the
	 * first one downloaded for it. Missing parts are "".
	 */
	public static String[] loadAccount(Context ctx, String server, int type) {
		SharedPreferences prefs = prefs(ctx);
		if (server == null) {
			server = prefs.getString("last\n" + type, "");
		}
		String name = "";
		String path = "";
		File[] files = certFiles(ctx, server);
		String last = prefs.getString("lastuser\n" + type + "\n" + server, null);
		for (File file : files) {
			if (file.getName().equals(last)) {
				name = file.getName();
				path = file.getAbsolutePath();
			}
		}
		if (name.isEmpty() && files.length > 0) {
			name = files[0].getName();
			path = files[0].getAbsolutePath();
		}
		return new String[] { server, name, path };
	}

	/**
	 * Lists the certificates downloaded for the server: label = name, extra = file path.
	 */
	public static void loadAccounts(Context ctx, String server, LoginAccountAdapter adapter) {
		for (File file : certFiles(ctx, server)) {
			adapter.add(new LabeledItem(server, file.getName(), file.getAbsolutePath()));
		}
	}

	/**
	 * Deletes a downloaded certificate; 1 when the file was removed, else 0.
	 */
	public static int deleteAccount(Context ctx, String caPath) {
		if (TextUtils.isEmpty(caPath)) {
			return 0;
		}
		return new File(caPath).delete() ? 1 : 0;
	}

	/**
	 * Downloads the user's certificate from the server into filesDir/certs/&lt;server&gt;/&lt;user&gt;
	 * on a NativeCallThread; the callback gets the native result and the file path. A successful
	 * download adds the server to the download and certificate lists.
	 */
	public static void downloadCertificate(Context ctx, String server, String username, String password,
			NativeResultCallback callback) {
		File dir = certDir(ctx, server);
		dir.mkdirs();
		String path = new File(dir, username.replace('/', '_')).getAbsolutePath();
		new NativeCallThread(new CertificateSaver(ctx.getApplicationContext(), server, callback), server, username,
				password, path).start();
	}

	/**
	 * Records the server of a successful download (result[0] == 0 and the file written), then
	 * hands the result on.
	 */
	static class CertificateSaver implements NativeResultCallback {
		final Context ctx;
		final String server;
		final NativeResultCallback next;

		CertificateSaver(Context ctx, String server, NativeResultCallback next) {
			this.ctx = ctx;
			this.server = server;
			this.next = next;
		}

		@Override
		public void onResult(int[] result, String token) {
			if (result != null && result.length > 0 && result[0] == 0 && new File(token).exists()) {
				addServer(ctx, server, TYPE_DOWNLOAD);
				addServer(ctx, server, TYPE_CERTIFICATE);
			}
			if (next != null) {
				next.onResult(result, token);
			}
		}
	}
}
