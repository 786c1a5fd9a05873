package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jni.talririo.com.CVideoInfo;
import jni.talririo.com.IboxShare;
import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SGALines;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native half of jni.talririo.com.NativeFunction (library cycloudjni): log-in,
 * second steps, session file, lines, videos, share groups, single sign-on, traffic,
 * channel keep-alive and log-off, feedback. Answered by StandInServer; natives that no job calls
 * are not shadowed.
 */
@Implements(NativeFunction.class)
public class ShadowNativeFunction {
	static long trafficBaseOut, trafficBaseIn;

	static StandInServer server() {
		return StandInServer.get();
	}

	// ---- log-in ----

	@Implementation
	protected static LoginReturn nativeUserPassLogin(String server, String username, String password, String clientInfo,
			int clientType, String loginToken) {
		StandInServer.Session s = server().login(server, username, password);
		ShadowCylanlib.log("login " + username + "@" + server + " -> " + s.step);
		return server().loginReturn(LoginReturn.class, s);
	}

	@Implementation
	protected static LoginReturn nativeCertificateLogin(String server, String caPath, String pin, String clientInfo,
			int clientType, String loginToken) {
		StandInServer.Session s = server().certificateLogin(server, caPath, pin);
		ShadowCylanlib.log("certificate login " + caPath + "@" + server + " -> " + s.step);
		return server().loginReturn(LoginReturn.class, s);
	}

	/** Checks the code of the pending second step (SMS code, local or dynamic password). */
	@Implementation
	protected static LoginReturn nativeSMSVerify(int session, String server, String code, String clientInfo, int clientType,
			String loginToken) {
		StandInServer.Session s = server().session(session);
		if (s == null) {
			return null;
		}
		int result = server().verify(s, code);
		LoginReturn ret = server().loginReturn(LoginReturn.class, s);
		ret.mLoginState = result;
		return ret;
	}

	@Implementation
	protected static int nativeQueryNeedChangePWD(int session) {
		StandInServer.Session s = server().session(session);
		return s != null && s.step == 0 && server().isSet(s, "changePassword") ? 1 : 0;
	}

	@Implementation
	protected static String nativeGetSessionErrorMessage(int session) {
		StandInServer.Session s = server().session(session);
		return server().message(s == null ? StandInServer.SESSION_DEAD : s.error);
	}

	@Implementation
	protected static String nativeGetSessionID(int session) {
		StandInServer.Session s = server().active(session);
		return s == null ? "" : Integer.toHexString(s.id * 7919) + s.user.hashCode();
	}

	// ---- session file (process death) ----

	@Implementation
	protected static int CSessionRestore(int session, String path) {
		StandInServer.Session s = server().active(session);
		if (s == null) {
			return StandInServer.SESSION_DEAD;
		}
		try {
			Files.write(new File(path).toPath(), (s.id + "\n" + s.user + "\n").getBytes(StandardCharsets.UTF_8));
			return 0;
		} catch (IOException e) {
			return StandInServer.NOT_FOUND;
		}
	}

	/** The session saved in the file, if the server still keeps it; else 0. */
	@Implementation
	protected static int CSessionRevert(String path) {
		try {
			String[] lines = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split("\n");
			StandInServer.Session s = server().active(StandInServer.parse(lines[0]));
			return s != null && s.user.equals(lines[1]) ? s.id : 0;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	// ---- lines ----

	@Implementation
	protected static SGALines[] nativeGetMultiLine(int session) {
		StandInServer.Session s = server().active(session);
		if (s == null) {
			return null;
		}
		List<SGALines> out = new ArrayList<>();
		for (String line : server().list(server().flag(s, "lines"))) {
			String[] hostPort = line.split("@")[0].split(":");
			out.add(StandInServer.fill(SGALines.class, "mIP", hostPort[0], "mPort",
					hostPort.length > 1 ? StandInServer.parse(hostPort[1]) : 0));
		}
		return StandInServer.array(SGALines.class, out);
	}

	@Implementation
	protected static int nativeSelectMultiLine(String[] lines) {
		return server().fastestLine(lines);
	}

	// ---- videos and share groups ----

	/** The video streams of the user of the last log-in. */
	@Implementation
	protected static CVideoInfo[] GetVedioResource() {
		StandInServer.Session s = server().current();
		if (s == null) {
			return null;
		}
		List<CVideoInfo> out = new ArrayList<>();
		for (Map<String, String> v : server().items(s, "video", "videos")) {
			out.add(StandInServer.fill(CVideoInfo.class, "mID", StandInServer.parse(v.get("id")), "mName", v.get("name"),
					"mGroup", v.getOrDefault("group", ""), "mWeight", -out.size(),
					"mUri", server().httpBase() + "/video/" + v.get("id")));
		}
		return StandInServer.array(CVideoInfo.class, out);
	}

	@Implementation
	protected static IboxShare[] nativeGetShareGroup(int session) {
		StandInServer.Session s = server().active(session);
		if (s == null) {
			return null;
		}
		List<IboxShare> out = new ArrayList<>();
		for (String id : server().list(server().flag(s, "shareGroups"))) {
			out.add(StandInServer.fill(IboxShare.class, "Bid", StandInServer.parse(id), "Bname",
					server().get("group." + id + ".name", id)));
		}
		return StandInServer.array(IboxShare.class, out);
	}

	// ---- single sign-on ----

	@Implementation
	protected static String nativeGetHttpsBaseUrl(int session, int ssoId) {
		return server().httpBase() + "/";
	}

	/** "username=..&userpwd=.." must match the desktop's single sign-on account. */
	@Implementation
	protected static int nativeSGAPostSSOUserData(int session, int ssoId, String data) {
		StandInServer.Session s = server().active(session);
		if (s == null) {
			return StandInServer.SESSION_DEAD;
		}
		String user = null, pwd = null;
		// form data: name=value pairs, values URL-encoded
		for (String kv : data == null ? new String[0] : data.split("&")) {
			String[] p = kv.split("=", 2);
			String value = p.length > 1 ? java.net.URLDecoder.decode(p[1], java.nio.charset.StandardCharsets.UTF_8) : "";
			if (p[0].equals("username")) {
				user = value;
			} else if (p[0].equals("userpwd")) {
				pwd = value;
			}
		}
		String expected = server().get("desktop." + ssoId + ".sso", "");
		return !expected.isEmpty() && expected.equals(user + ":" + pwd) ? 0 : StandInServer.BAD_LOGIN;
	}

	// ---- traffic ----

	@Implementation
	protected static void nativeTrafficReset() {
		synchronized (server()) {
			trafficBaseOut = server().bytesOut;
			trafficBaseIn = server().bytesIn;
		}
	}

	/** Bytes sent (type 0) or received (type 1) through the library since the last reset. */
	@Implementation
	protected static int nativeTrafficGet(int type) {
		synchronized (server()) {
			return (int) (type == NativeFunction.TRAFFIC_TYPE_OUTGOING ? server().bytesOut - trafficBaseOut
					: server().bytesIn - trafficBaseIn);
		}
	}

	// ---- remote channels ----

	@Implementation
	protected static int nativeICABSendKeepTime(int handle, int processId) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return StandInServer.SESSION_DEAD;
		}
		d.record("keepalive " + processId);
		return 0;
	}

	@Implementation
	protected static int nativeICABChannelMappedIBoxPath(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return StandInServer.SESSION_DEAD;
		}
		d.record("map ibox");
		return 0;
	}

	/** Logs the remote session off: its windows close. */
	@Implementation
	protected static int nativeICABChannelRequestSessionLogoff(int handle) {
		RemoteDesktop d = RemoteDesktop.of(handle);
		if (d == null) {
			return StandInServer.SESSION_DEAD;
		}
		d.logoff();
		return 0;
	}

	// ---- feedback and commit logs (stored, each gets an id) ----

	@Implementation
	protected static int PostSuggestions(int session, String appType, String osType, String version, String model,
			String language, String deviceId, String userId, String account, String extra, String title, String content,
			String contact) {
		if (server().active(session) == null) {
			return StandInServer.SESSION_DEAD;
		}
		String text = "account=" + account + "\nuser=" + userId + "\nversion=" + version + "\nmodel=" + model
				+ "\nlanguage=" + language + "\nextra=" + extra + "\ncontact=" + contact + "\ntitle=" + title + "\n\n" + content;
		return server().storeIssue(text, null) > 0 ? 0 : StandInServer.NOT_FOUND;
	}

	/** The id of the stored issue; 0 when it could not be stored. */
	@Implementation
	protected static long createIssue(String message, String title, String filePath) {
		return Math.max(0, server().storeIssue("title=" + title + "\n\n" + message, filePath));
	}
}
