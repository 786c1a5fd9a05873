package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the cloud server behind the native library cycloudjni (which cannot be had here).
 * In-process, started on the first native call of a Robolectric run by the shadows
 * (ShadowCylanlib, ShadowNativeFunction, ShadowCyRemoteView). It reads stubs/server.properties
 * and does the work for real: checks addresses, users, passwords, certificates and PINs, keeps
 * the sessions, keeps each user's file box as real files under target/standin/ibox/&lt;user&gt;,
 * writes the SMS codes it "sends" to target/standin/sms/&lt;user&gt;.txt, stores feedback and
 * commit logs under target/standin/issues, and serves the update check, package downloads and
 * file links from a small JDK HttpServer on 127.0.0.1 (a free port), and the same over TLS
 * (HttpsServer, certificate target/standin/server.p12) for app packages.
 */
public final class StandInServer {
	public static final File DATA = new File("stubs/server.properties");
	public static final File ROOT = new File("target/standin");

	// codes the server answers with (texts in the data file)
	public static final int OK = 0, UNREACHABLE = -201, BAD_LOGIN = -401, BAD_OLD_PASSWORD = -402,
			BAD_CERTIFICATE = -403, BAD_PIN = -404, EMPTY_PASSWORD = -405, NOT_FOUND = -501, EXISTS = -502,
			BAD_NAME = -503, BAD_GROUP = -504, SMS_STEP = -607, BAD_SMS = -608, LOCAL_STEP = -409,
			DYNAMIC_STEP = -410, BAD_EXTRA = -411, SESSION_DEAD = 4;

	private static StandInServer instance;

	public static synchronized StandInServer get() {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	final Properties data = new Properties();
	final Map<String, Properties> accounts = new LinkedHashMap<>();
	final Map<Integer, Session> sessions = new HashMap<>();
	final List<Share> shares = new ArrayList<>();
	final Random random = new Random();
	private int nextId = 1000;
	HttpServer http;
	HttpsServer https;
	String debugFile;
	long bytesOut, bytesIn;

	/** One log-in: its account, the step still to pass, its last error. */
	public static final class Session {
		public final int id;
		public final String user;
		public final String server;
		public int step;
		public int error;
		public String smsCode;
		public boolean alive = true;

		Session(int id, String user, String server) {
			this.id = id;
			this.user = user;
			this.server = server;
		}
	}

	/** A file the owner shares with everyone (group 0) or one group. */
	static final class Share {
		final String owner, path;
		final int group;

		Share(String owner, String path, int group) {
			this.owner = owner;
			this.path = path;
			this.group = group;
		}
	}

	private StandInServer() {
		try (InputStream in = new FileInputStream(DATA)) {
			data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server data " + DATA.getAbsolutePath(), e);
		}
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("account.")) {
				String[] parts = key.split("\\.", 3);
				accounts.computeIfAbsent(parts[1], k -> new Properties()).setProperty(parts[2], data.getProperty(key));
			}
		}
		ROOT.mkdirs();
		startHttp();
	}

	// ---- data ----

	public String get(String key, String def) {
		return data.getProperty(key, def).trim();
	}

	public String flag(Session s, String key) {
		return accounts.get(s.user).getProperty(key, "").trim();
	}

	public boolean isSet(Session s, String key) {
		return "1".equals(flag(s, key));
	}

	public List<String> list(String value) {
		List<String> out = new ArrayList<>();
		for (String v : value.split(",")) {
			if (!v.trim().isEmpty()) {
				out.add(v.trim());
			}
		}
		return out;
	}

	public String message(int code) {
		return get("error." + code, "Error " + code);
	}

	public Session session(int id) {
		synchronized (sessions) {
			Session s = sessions.get(id);
			return s != null && s.alive ? s : null;
		}
	}

	/** A session that has passed every step of its log-in; null otherwise. */
	public Session active(int id) {
		Session s = session(id);
		return s != null && s.step == OK ? s : null;
	}

	/** The session of the last successful log-in (for natives that take no session). */
	public Session current() {
		synchronized (sessions) {
			Session last = null;
			for (Session s : sessions.values()) {
				if (s.alive && s.step == OK && (last == null || s.id > last.id)) {
					last = s;
				}
			}
			return last;
		}
	}

	// ---- log-in ----

	/** Address check: the data's address, with any port, with or without a scheme. */
	public boolean knowsAddress(String server) {
		if (server == null) {
			return false;
		}
		String host = server.replaceFirst("^[a-z]+://", "").replaceFirst("[:/].*$", "");
		return host.equals(get("server.address", "127.0.0.1"));
	}

	private Session open(String user, String server, int error) {
		synchronized (sessions) {
			Session s = new Session(nextId++, user, server);
			s.error = error;
			s.step = error;
			sessions.put(s.id, s);
			return s;
		}
	}

	/** User name and password log-in; the session carries the step still to pass or the error. */
	public Session login(String server, String user, String password) {
		if (!knowsAddress(server)) {
			return open(user, server, UNREACHABLE);
		}
		Properties account = user == null ? null : accounts.get(user);
		if (account == null || !account.getProperty("password", "").equals(password)) {
			return open(user, server, BAD_LOGIN);
		}
		Session s = open(user, server, OK);
		nextStep(s, OK);
		return s;
	}

	/** Certificate log-in: the file must be one this server issued to a user, and the PIN his. */
	public Session certificateLogin(String server, String certPath, String pin) {
		if (!knowsAddress(server)) {
			return open(null, server, UNREACHABLE);
		}
		Properties cert = new Properties();
		try (InputStream in = new FileInputStream(certPath)) {
			cert.load(in);
		} catch (IOException | NullPointerException e) {
			return open(null, server, BAD_CERTIFICATE);
		}
		String user = cert.getProperty("user");
		if (user == null || !accounts.containsKey(user) || !signature(user).equals(cert.getProperty("signature"))) {
			return open(user, server, BAD_CERTIFICATE);
		}
		if (!accounts.get(user).getProperty("pin", "").equals(pin)) {
			return open(user, server, BAD_PIN);
		}
		Session s = open(user, server, OK);
		nextStep(s, OK);
		return s;
	}

	/** Moves the session to the next second step after 'passed' (SMS, then extra passwords). */
	void nextStep(Session s, int passed) {
		int[] order = { SMS_STEP, LOCAL_STEP, DYNAMIC_STEP };
		boolean after = passed == OK;
		for (int step : order) {
			if (after && needs(s, step)) {
				s.step = step;
				s.error = step;
				if (step == DYNAMIC_STEP) {
					sendCode(s);
				}
				return;
			}
			after |= step == passed;
		}
		s.step = OK;
		s.error = OK;
	}

	private boolean needs(Session s, int step) {
		switch (step) {
		case SMS_STEP:
			return isSet(s, "sms");
		case LOCAL_STEP:
			return !flag(s, "localPassword").isEmpty();
		default:
			return isSet(s, "dynamicPassword");
		}
	}

	/** Generates a code for the session and writes it where a test can read it. */
	public int sendCode(Session s) {
		if (s == null) {
			return SESSION_DEAD;
		}
		s.smsCode = String.format("%06d", random.nextInt(1000000));
		File file = smsFile(s.user);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), s.smsCode.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return NOT_FOUND;
		}
		return OK;
	}

	public static File smsFile(String user) {
		return new File(ROOT, "sms/" + user + ".txt");
	}

	/** Checks the code of the pending step (SMS code, extra local password or dynamic code). */
	public int verify(Session s, String code) {
		if (s == null) {
			return SESSION_DEAD;
		}
		boolean right;
		if (s.step == LOCAL_STEP) {
			right = flag(s, "localPassword").equals(code);
		} else if (s.step == SMS_STEP || s.step == DYNAMIC_STEP) {
			right = s.smsCode != null && s.smsCode.equals(code);
		} else {
			return s.step;
		}
		if (!right) {
			s.error = s.step == SMS_STEP ? BAD_SMS : BAD_EXTRA;
			return s.error;
		}
		s.smsCode = null;
		nextStep(s, s.step);
		return s.step;
	}

	public int changePassword(Session s, String oldPwd, String newPwd) {
		if (s == null || s.step != OK) {
			return SESSION_DEAD;
		}
		Properties account = accounts.get(s.user);
		if (!account.getProperty("password", "").equals(oldPwd)) {
			return s.error = BAD_OLD_PASSWORD;
		}
		if (newPwd == null || newPwd.isEmpty()) {
			return s.error = EMPTY_PASSWORD;
		}
		account.setProperty("password", newPwd);
		account.setProperty("changePassword", "0");
		return OK;
	}

	public int logout(int id) {
		Session s = session(id);
		if (s == null) {
			return SESSION_DEAD;
		}
		s.alive = false;
		return OK;
	}

	String signature(String user) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256")
					.digest((get("server.address", "") + "/" + user).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Certificate download: checks the account and writes a certificate file that log-in accepts. */
	public int writeCertificate(String server, String user, String password, String path) {
		if (!knowsAddress(server)) {
			return UNREACHABLE;
		}
		Properties account = user == null ? null : accounts.get(user);
		if (account == null || !account.getProperty("password", "").equals(password)) {
			return BAD_LOGIN;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		String text = "server=" + get("server.address", "") + "\nuser=" + user + "\nsignature=" + signature(user) + "\n";
		try {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return NOT_FOUND;
		}
		return OK;
	}

	// ---- objects the library hands to Java (filled by field name, as JNI does) ----

	/** New instance of cls with the named fields set; a field cls does not have is reported and skipped. */
	public static <T> T fill(Class<T> cls, Object... nameValues) {
		try {
			T obj = cls.getDeclaredConstructor().newInstance();
			for (int i = 0; i < nameValues.length; i += 2) {
				set(obj, (String) nameValues[i], nameValues[i + 1]);
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(cls.getName(), e);
		}
	}

	static void set(Object obj, String name, Object value) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				Class<?> t = f.getType();
				if (t == boolean.class && value instanceof Integer) {
					value = ((Integer) value) != 0;
				} else if (t == int.class && value instanceof Boolean) {
					value = ((Boolean) value) ? 1 : 0;
				} else if (t == long.class && value instanceof Integer) {
					value = ((Integer) value).longValue();
				} else if (t == int.class && value instanceof Long) {
					value = ((Long) value).intValue();
				} else if (t == String.class && value != null && !(value instanceof String)) {
					value = String.valueOf(value);
				}
				f.set(obj, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				break;
			}
		}
		System.err.println("stand-in: " + obj.getClass().getName() + " takes no field " + name);
	}

	@SuppressWarnings("unchecked")
	public static <T> T[] array(Class<T> cls, List<T> items) {
		return items.toArray((T[]) Array.newInstance(cls, items.size()));
	}

	/**
	 * The log-in result as the library builds it for the app. Only an account with an upgrade
	 * gets the package folder (package_url, where the app asks check_version) and the package.
	 */
	public <T> T loginReturn(Class<T> cls, Session s) {
		boolean ok = s.step == OK;
		int upgrade = ok ? parse(flag(s, "upgrade")) : 0;
		String appId = get("update.appid", "app");
		String pkg = upgrade != 0 ? appId + "-" + get("update.version", "") + ".apk" : null;
		return fill(cls, "mLoginState", s.step, "mSession", s.id,
				"mIboxState", ok ? parse(flag(s, "ibox")) : 0,
				"isShareAll", ok ? parse(flag(s, "shareAll")) : 0,
				"mSingleResourceAuto", ok ? parse(flag(s, "singleResource")) : 0,
				"mUpgrade", upgrade, "mForceUpgrade", ok ? parse(flag(s, "forceUpgrade")) : 0,
				"apad_pkg", pkg, "mUpgradeUrl", pkg == null ? null : httpBase() + "/download/" + pkg,
				"mUpgradeTips", upgrade != 0 ? get("update.tips", null) : null,
				"package_url", upgrade != 0 ? httpBase() + "/package?id=" + appId : null);
	}

	static int parse(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The desktops and apps of the session's user, from the data. */
	public List<Map<String, String>> items(Session s, String kind, String accountKey) {
		List<Map<String, String>> out = new ArrayList<>();
		if (s == null) {
			return out;
		}
		for (String id : list(flag(s, accountKey))) {
			Map<String, String> item = new LinkedHashMap<>();
			item.put("id", id);
			String prefix = kind + "." + id + ".";
			for (String key : data.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					item.put(key.substring(prefix.length()), data.getProperty(key).trim());
				}
			}
			out.add(item);
		}
		return out;
	}

	/** Multi-line: the index of the line that answers fastest; -1 when none of them answers. */
	public int fastestLine(String[] lines) {
		Map<String, Integer> known = new HashMap<>();
		known.put(get("server.address", ""), 100);
		for (Properties account : accounts.values()) {
			for (String line : list(account.getProperty("lines", ""))) {
				String[] p = line.split("@");
				known.put(p[0], p.length > 1 ? parse(p[1]) : 100);
			}
		}
		int best = -1;
		for (int i = 0; lines != null && i < lines.length; i++) {
			Integer ms = known.get(lines[i]);
			if (ms == null && knowsAddress(lines[i])) {
				ms = known.get(get("server.address", ""));
			}
			if (ms != null && (best < 0 || ms < known.getOrDefault(lines[best], 100))) {
				best = i;
			}
		}
		return best;
	}

	// ---- the file box ----

	public File boxRoot(String user) {
		File root = new File(ROOT, "ibox/" + user);
		root.mkdirs();
		try {
			return root.getCanonicalFile();
		} catch (IOException e) {
			return root.getAbsoluteFile();
		}
	}

	/** A cloud path of the user's box as a real file; null when it leaves the box. */
	public File file(Session s, String path) {
		if (s == null || path == null) {
			return null;
		}
		File root = boxRoot(s.user);
		File f = new File(root, path);
		try {
			String canonical = f.getCanonicalPath();
			return canonical.equals(root.getPath()) || canonical.startsWith(root.getPath() + File.separator) ? new File(canonical) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Share views: "/Shared files" (shared with me) and "/My shared files" (mine). */
	String sharedView() {
		return get("ibox.shared", "Shared files");
	}

	String mineView() {
		return get("ibox.sharedOfMine", "My shared files");
	}

	/** Resolves a path that may go through a share view to the owner's real file. */
	public File resolve(Session s, String path) {
		String[] parts = path == null ? new String[0] : path.replaceFirst("^/", "").split("/", 3);
		if (parts.length >= 2 && parts[0].equals(mineView())) {
			Share share = findShare(s.user, parts[1], s);
			if (share != null) {
				File f = new File(boxRoot(share.owner), share.path);
				return parts.length == 3 ? new File(f, parts[2]) : f;
			}
		}
		if (parts.length >= 3 && parts[0].equals(sharedView())) {
			String[] rest = parts[2].split("/", 2);
			Share share = findShare(parts[1], rest[0], s);
			if (share != null) {
				File f = new File(boxRoot(share.owner), share.path);
				return rest.length == 2 ? new File(f, rest[1]) : f;
			}
		}
		return file(s, path);
	}

	Share findShare(String owner, String name, Session viewer) {
		synchronized (shares) {
			for (Share share : shares) {
				if (share.owner.equals(owner) && new File(share.path).getName().equals(name)
						&& (owner.equals(viewer.user) || visible(share, viewer))) {
					return share;
				}
			}
		}
		return null;
	}

	boolean visible(Share share, Session viewer) {
		return share.group == 0 || list(flag(viewer, "shareGroups")).contains(String.valueOf(share.group));
	}

	/** Directory listing as name, isDir, size, hash (modified, in seconds); null when it fails. */
	public List<Object[]> listing(Session s, String dir) {
		List<Object[]> out = new ArrayList<>();
		String d = dir == null ? "/" : dir.replaceAll("/+$", "");
		if (d.equals("/" + mineView())) {
			synchronized (shares) {
				for (Share share : shares) {
					if (share.owner.equals(s.user)) {
						out.add(entry(new File(boxRoot(share.owner), share.path)));
					}
				}
			}
			return out;
		}
		if (d.equals("/" + sharedView())) {
			synchronized (shares) {
				for (Share share : shares) {
					if (!share.owner.equals(s.user) && visible(share, s)
							&& out.stream().noneMatch(e -> e[0].equals(share.owner))) {
						out.add(new Object[] { share.owner, true, 0L, 0 });
					}
				}
			}
			return out;
		}
		String[] parts = d.replaceFirst("^/", "").split("/");
		if (parts.length == 2 && parts[0].equals(sharedView())) {
			synchronized (shares) {
				for (Share share : shares) {
					if (share.owner.equals(parts[1]) && visible(share, s)) {
						out.add(entry(new File(boxRoot(share.owner), share.path)));
					}
				}
			}
			return out;
		}
		File f = d.isEmpty() ? boxRoot(s.user) : resolve(s, d);
		if (f == null || !f.isDirectory()) {
			return null;
		}
		File[] files = f.listFiles();
		Arrays.sort(files);
		for (File child : files) {
			out.add(entry(child));
		}
		return out;
	}

	Object[] entry(File f) {
		return new Object[] { f.getName(), f.isDirectory(), f.isDirectory() ? 0L : f.length(), (int) (f.lastModified() / 1000) };
	}

	/** Files of the user's box whose name holds the keywords, as cloud paths with their entries. */
	public List<Object[]> search(Session s, String keywords) {
		List<Object[]> out = new ArrayList<>();
		File root = boxRoot(s.user);
		searchIn(root, root, keywords.toLowerCase(), out);
		return out;
	}

	private void searchIn(File root, File dir, String k, List<Object[]> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.getName().toLowerCase().contains(k)) {
				Object[] e = entry(f);
				e[0] = f.getAbsolutePath().substring(root.getAbsolutePath().length());
				out.add(e);
			}
			if (f.isDirectory()) {
				searchIn(root, f, k, out);
			}
		}
	}

	public int createFolder(Session s, String path) {
		File f = file(s, path);
		if (f == null || f.getName().isEmpty() || f.getName().matches(".*[\\\\:*?\"<>|].*")) {
			return BAD_NAME;
		}
		if (f.exists()) {
			return EXISTS;
		}
		return f.mkdirs() ? OK : NOT_FOUND;
	}

	public int move(Session s, String from, String to, boolean copy) {
		File a = file(s, from), b = file(s, to);
		if (a == null || b == null) {
			return BAD_NAME;
		}
		if (!a.exists()) {
			return NOT_FOUND;
		}
		if (b.isDirectory() && !a.getParentFile().equals(b.getParentFile())) {
			b = new File(b, a.getName());
		}
		if (b.exists()) {
			return EXISTS;
		}
		try {
			if (copy) {
				copyTree(a, b);
			} else {
				b.getParentFile().mkdirs();
				Files.move(a.toPath(), b.toPath());
			}
			return OK;
		} catch (IOException e) {
			return NOT_FOUND;
		}
	}

	static void copyTree(File a, File b) throws IOException {
		if (a.isDirectory()) {
			b.mkdirs();
			for (File child : a.listFiles()) {
				copyTree(child, new File(b, child.getName()));
			}
		} else {
			b.getParentFile().mkdirs();
			Files.copy(a.toPath(), b.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		}
	}

	public int delete(Session s, String path) {
		File f = file(s, path);
		if (f == null || f.equals(boxRoot(s.user))) {
			return BAD_NAME;
		}
		if (!f.exists()) {
			return NOT_FOUND;
		}
		deleteTree(f);
		synchronized (shares) {
			shares.removeIf(sh -> sh.owner.equals(s.user) && (path.equals(sh.path) || sh.path.startsWith(path + "/")));
		}
		return OK;
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Copies in 8 KB steps, telling the progress sink (done, total) after each. */
	public interface ProgressSink {
		void tell(int done, int total);
	}

	public int transfer(File from, File to, ProgressSink sink, boolean upload) {
		if (from == null || to == null) {
			return BAD_NAME;
		}
		if (!from.isFile()) {
			return NOT_FOUND;
		}
		to.getParentFile().mkdirs();
		int total = (int) from.length();
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int done = 0, n;
			if (sink != null) {
				sink.tell(0, total);
			}
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				if (sink != null) {
					sink.tell(done, total);
				}
			}
			synchronized (this) {
				if (upload) {
					bytesOut += done;
				} else {
					bytesIn += done;
				}
			}
			return OK;
		} catch (IOException e) {
			return NOT_FOUND;
		}
	}

	/** mode 2: with everyone; 3: with group; 0: cancel (path may be under the "mine" view). */
	public int share(Session s, String path, int mode, int group) {
		if (s == null) {
			return SESSION_DEAD;
		}
		String own = path;
		String[] parts = path.replaceFirst("^/", "").split("/", 2);
		if (parts.length == 2 && parts[0].equals(mineView())) {
			Share share = findShare(s.user, parts[1], s);
			own = share == null ? path : share.path;
		}
		File f = file(s, own);
		if (f == null || !f.exists()) {
			return NOT_FOUND;
		}
		final String key = "/" + boxRoot(s.user).toPath().relativize(f.toPath()).toString();
		synchronized (shares) {
			shares.removeIf(sh -> sh.owner.equals(s.user) && sh.path.equals(key));
			if (mode == 0) {
				return OK;
			}
			if (mode == 3 && !list(flag(s, "shareGroups")).contains(String.valueOf(group))) {
				return BAD_GROUP;
			}
			shares.add(new Share(s.user, key, mode == 3 ? group : 0));
		}
		return OK;
	}

	// ---- feedback and commit logs ----

	public synchronized int storeIssue(String text, String attachment) {
		File dir = new File(ROOT, "issues");
		dir.mkdirs();
		int id = dir.list().length / 2 + 1;
		try {
			Files.write(new File(dir, id + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
			File att = new File(dir, id + ".attachment");
			if (attachment != null && new File(attachment).isFile()) {
				Files.copy(new File(attachment).toPath(), att.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.write(att.toPath(), new byte[0]);
			}
			return id;
		} catch (IOException e) {
			return NOT_FOUND;
		}
	}

	// ---- HTTP: update check, package download, file links, video streams, tunnel pages ----

	public String httpBase() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The same service over TLS (app packages are fetched with HttpsURLConnection). */
	public String httpsBase() {
		return "https://127.0.0.1:" + https.getAddress().getPort();
	}

	private void startHttp() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", this::serve);
			http.start();
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/", this::serve);
			https.start();
		} catch (IOException | GeneralSecurityException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The server's key and certificate (made once with the JDK's keytool, for 127.0.0.1) in a TLS
	 * context; the device trusts that certificate, as a device given the server's CA would.
	 */
	private SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
		File store = new File(ROOT, "server.p12");
		char[] pass = "standin".toCharArray();
		if (!store.exists()) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
					"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
					"-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin",
					"-keypass", "standin").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			p.waitFor();
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		// the device's default context trusts it too (SGAdownloadTask asks SSLSocketFactory.getDefault())
		SSLContext.setDefault(ctx);
		return ctx;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		for (String kv : q == null ? new String[0] : q.split("&")) {
			String[] p = kv.split("=", 2);
			query.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
		}
		int status = 200;
		byte[] body;
		String type = "application/octet-stream";
		String version = get("update.version", "");
		String appId = get("update.appid", "app");
		if (path.equals("/app") && "check_version".equals(query.get("act"))) {
			type = "application/json";
			body = (appId.equals(query.get("id")) || query.getOrDefault("appid", "").endsWith(appId)
					? "{\"ret\":0,\"url\":\"" + httpBase() + "/download/" + appId + "-" + version + ".apk\",\"version\":\"" + version + "\"}"
					: "{\"ret\":-1,\"msg\":\"unknown application\"}").getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/download/") || path.startsWith("/apps/")) {
			// a package: a zip holding one entry that names it
			String name = path.substring(path.lastIndexOf('/') + 1);
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
				zip.putNextEntry(new java.util.zip.ZipEntry("standin.txt"));
				zip.write(("package " + name + "\n").getBytes(StandardCharsets.UTF_8));
			}
			body = bytes.toByteArray();
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/ibox/")) {
			String[] p = path.substring(6).split("/", 2);
			Session s = session(parse(p[0]));
			File f = s == null || p.length < 2 ? null : resolve(s, "/" + p[1]);
			if (f != null && f.isFile()) {
				body = Files.readAllBytes(f.toPath());
			} else {
				status = 404;
				body = message(NOT_FOUND).getBytes(StandardCharsets.UTF_8);
			}
		} else if (path.startsWith("/tunnel/")) {
			// the web page behind a tunnel resource: a page naming the resource
			String id = path.substring(8).split("/", 2)[0];
			String name = get("desktop." + id + ".name", "");
			status = name.isEmpty() ? 404 : 200;
			body = ("<html><head><title>" + name + "</title></head><body>" + name + "</body></html>")
					.getBytes(StandardCharsets.UTF_8);
			type = "text/html";
		} else if (path.startsWith("/video/")) {
			body = ("stream " + path.substring(7) + "\n").getBytes(StandardCharsets.UTF_8);
			type = "video/mp4";
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		synchronized (this) {
			bytesIn += body.length;
		}
	}
}
