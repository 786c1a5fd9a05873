package stubs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import jni.talririo.com.CABInfo;
import jni.talririo.com.IboxInfo;
import jni.talririo.com.Progress;
import jni.talririo.com.SgaAppInfo;
import jni.talririo.com.TcpTunnelsInfo;
import jni.talririo.com.cylanlib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of jni.talririo.com.cylanlib (library cycloudjni): the natives
 * that the jobs call, answered by StandInServer. Natives that no job calls are not shadowed.
 */
@Implements(cylanlib.class)
public class ShadowCylanlib {
	static int lastIboxError;

	static StandInServer server() {
		return StandInServer.get();
	}

	static StandInServer.Session session(int id) {
		return server().session(id);
	}

	/** Work on resources and the box needs a finished log-in. */
	static StandInServer.Session active(int id) {
		return server().active(id);
	}

	static int failIbox(int code) {
		lastIboxError = code;
		return code;
	}

	// ---- errors and session ----

	/** The text of a code (the app resolves it as a resource name, else shows it as it is). */
	@Implementation
	protected static String nativeCCStatusToErrorString(int code) {
		return server().message(code);
	}

	/** The text of the session's last error (errid 4: the session is gone). */
	@Implementation
	protected static String nativeGetErrorID(int session, int errid) {
		StandInServer.Session s = session(session);
		return server().message(s == null ? errid : (s.error != 0 ? s.error : errid));
	}

	@Implementation
	protected static int nativeSGAError(int session) {
		StandInServer.Session s = session(session);
		return s == null ? StandInServer.SESSION_DEAD : s.error;
	}

	@Implementation
	protected static int nativeCSessionSendHeartbeat(int session) {
		return active(session) == null ? StandInServer.SESSION_DEAD : 0;
	}

	@Implementation
	protected static void nativeCloseSession(int session) {
		server().logout(session);
	}

	@Implementation
	protected static int nativeLogout(int session) {
		return server().logout(session);
	}

	@Implementation
	protected static int nativeChangePwd(int session, String oldPwd, String newPwd) {
		return server().changePassword(session(session), oldPwd, newPwd);
	}

	@Implementation
	protected static int nativeSendSMS(int session) {
		return server().sendCode(session(session));
	}

	/** Downloads a certificate for the account into the file; int[]{0} or int[]{error code}. */
	@Implementation
	protected static int[] nativeDownloadCert(String url, String user, String password, String filePathName) {
		return new int[] { server().writeCertificate(url, user, password, filePathName) };
	}

	/** The library's log file: each call appends a line to it. */
	@Implementation
	protected static void nativeSetDebugOutputFile(String path) {
		server().debugFile = path;
		log("debug output " + path);
	}

	static void log(String line) {
		String path = server().debugFile;
		if (path == null) {
			return;
		}
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(path, StandardCharsets.UTF_8, true)) {
			w.write(line + "\n");
		} catch (IOException e) {
			// the log is best effort, as in the library
		}
	}

	/** Reversible encoding of stored names (the app keeps encoded server and user names). */
	@Implementation
	protected static String nativeEncode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	// ---- resources ----

	/**
	 * The user's desktops and published apps. A desktop with a "tunnel" key is a web page reached
	 * through a tunnel of the session: it comes as a TcpTunnelsInfo whose address is the page on
	 * the stand-in's HTTP server (as the library gives the local end of the tunnel).
	 */
	@Implementation
	protected static CABInfo[] nativeGetCabResource(int session) {
		StandInServer.Session s = active(session);
		if (s == null) {
			return null;
		}
		List<CABInfo> out = new ArrayList<>();
		for (Map<String, String> d : server().items(s, "desktop", "desktops")) {
			String sso = d.getOrDefault("sso", "");
			String tunnel = d.get("tunnel");
			Class<? extends CABInfo> type = tunnel == null ? CABInfo.class : TcpTunnelsInfo.class;
			CABInfo info = StandInServer.fill(type, "mID",
					StandInServer.parse(d.get("id")), "mName", d.get("name"),
					"mDesc", d.get("desc"), "mGroup", d.getOrDefault("group", ""), "mWeight", -out.size(),
					"SsoID", sso.isEmpty() ? 0 : StandInServer.parse(d.get("id")), "SsoExist", 0,
					"HandWritten", StandInServer.parse(d.getOrDefault("handwritten", "0")));
			if (tunnel != null) {
				StandInServer.set(info, "mUrl", server().httpBase() + "/tunnel/" + d.get("id") + tunnel);
			}
			out.add(info);
		}
		return StandInServer.array(CABInfo.class, out);
	}

	/** The Android apps the server offers the user (download URL on the HTTPS server). */
	@Implementation
	protected static SgaAppInfo[] nativeGetAppsInfo(int session, int mode) {
		StandInServer.Session s = active(session);
		if (s == null) {
			return null;
		}
		List<SgaAppInfo> out = new ArrayList<>();
		for (Map<String, String> a : server().items(s, "app", "apps")) {
			String url = server().httpsBase() + "/apps/" + a.get("package") + "-" + a.get("version") + ".apk";
			out.add(StandInServer.fill(SgaAppInfo.class, "name", a.get("name"), "appType", ".apk",
					"packageName", a.get("package"), "version", a.get("version"), "url", url));
		}
		return StandInServer.array(SgaAppInfo.class, out);
	}

	// ---- the file box ----

	static IboxInfo[] infos(List<Object[]> entries) {
		List<IboxInfo> out = new ArrayList<>();
		for (Object[] e : entries) {
			out.add(StandInServer.fill(IboxInfo.class, "name", e[0], "isDir", e[1], "size", e[2], "hash", e[3]));
		}
		return StandInServer.array(IboxInfo.class, out);
	}

	@Implementation
	protected static IboxInfo[] nativeOpenIbox(int session, String dir) {
		StandInServer.Session s = active(session);
		List<Object[]> entries = s == null ? null : server().listing(s, dir);
		if (entries == null) {
			failIbox(s == null ? StandInServer.SESSION_DEAD : StandInServer.NOT_FOUND);
			return null;
		}
		return infos(entries);
	}

	@Implementation
	protected static int nativegetIboxLastError() {
		return lastIboxError;
	}

	/** 0 when the path is a folder of the user's box. */
	@Implementation
	protected static int nativeCheckIbox(int session, String path) {
		StandInServer.Session s = active(session);
		if (s == null) {
			return failIbox(StandInServer.SESSION_DEAD);
		}
		java.io.File f = server().resolve(s, path);
		return f != null && f.isDirectory() ? 0 : failIbox(StandInServer.NOT_FOUND);
	}

	@Implementation
	protected static IboxInfo[] nativeSearchIbox(int session, String keywords) {
		StandInServer.Session s = active(session);
		if (s == null || keywords == null) {
			return null;
		}
		List<Object[]> found = server().search(s, keywords);
		return found.isEmpty() ? null : infos(found);
	}

	@Implementation
	protected static int nativeCreateIbox(int session, String path) {
		StandInServer.Session s = active(session);
		return failIbox(s == null ? StandInServer.SESSION_DEAD : server().createFolder(s, path));
	}

	@Implementation
	protected static int nativeRenameIbox(int session, String from, String to) {
		StandInServer.Session s = active(session);
		return failIbox(s == null ? StandInServer.SESSION_DEAD : server().move(s, from, to, false));
	}

	@Implementation
	protected static int nativeMoveIbox(int session, String from, String to) {
		StandInServer.Session s = active(session);
		return failIbox(s == null ? StandInServer.SESSION_DEAD : server().move(s, from, to, false));
	}

	@Implementation
	protected static int nativeCopyIbox(int session, String from, String to) {
		StandInServer.Session s = active(session);
		return failIbox(s == null ? StandInServer.SESSION_DEAD : server().move(s, from, to, true));
	}

	@Implementation
	protected static int nativeDeleteIbox(int session, String path) {
		StandInServer.Session s = active(session);
		return failIbox(s == null ? StandInServer.SESSION_DEAD : server().delete(s, path));
	}

	/** Upload: local file 'path' into cloud folder 'ibox' under 'fileName'. */
	@Implementation
	protected static int nativeUploadIbox(int session, String ibox, String fileName, String path, Progress progress) {
		StandInServer.Session s = active(session);
		if (s == null) {
			return failIbox(StandInServer.SESSION_DEAD);
		}
		File target = server().file(s, (ibox.endsWith("/") ? ibox : ibox + "/") + fileName);
		return failIbox(server().transfer(new File(path), target, sink(progress), true));
	}

	/** Download: cloud file 'file' to the local file 'path'. */
	@Implementation
	protected static int nativeDownloadIbox(int session, String file, String path, Progress progress) {
		StandInServer.Session s = active(session);
		if (s == null) {
			return failIbox(StandInServer.SESSION_DEAD);
		}
		return failIbox(server().transfer(server().resolve(s, file), new File(path), sink(progress), false));
	}

	static StandInServer.ProgressSink sink(Progress progress) {
		return progress == null ? null : (done, total) -> progress.setProgress(done, total);
	}

	/** flag 0 cancels the share, 2 shares with everyone. */
	@Implementation
	protected static int nativeShareIbox(int session, String path, int flag) {
		return failIbox(server().share(active(session), path, flag, 0));
	}

	/** flag 3 shares with the group 'group'. */
	@Implementation
	protected static int nativeShareIbox_2(int session, String path, int flag, int group) {
		return failIbox(server().share(active(session), path, flag, group));
	}

	/** A link to the file on the stand-in's HTTP server (audio and video open by it). */
	@Implementation
	protected static String nativeGetFileLink(int session, String path) {
		StandInServer.Session s = active(session);
		File f = s == null ? null : server().resolve(s, path);
		if (f == null || !f.isFile()) {
			failIbox(StandInServer.NOT_FOUND);
			return null;
		}
		return server().httpBase() + "/ibox/" + session + path;
	}

	// ---- USB redirection: bytes the app sends over a channel reach the remote desktop ----

	@Implementation
	protected static void nativeRMUSBChannelSend(int channelId, byte[] data) {
		RemoteDesktop.usbData(channelId, data);
	}
}
