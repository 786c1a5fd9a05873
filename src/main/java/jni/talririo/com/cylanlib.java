/*
 * Exposes the functions of a JNI library as static Java methods: operations on a remote file box
 * tied to a session, error-text lookup, heartbeats, encoding, and sending data on a channel. Most
 * public wrappers read the current session number from SessionManager, pass it to a private native
 * method, and turn a failure into a fallback value: CyRemoteView.errorCode for ints, null for
 * arrays, and "" or a default text for strings. Error text is resolved in two steps: a native call
 * yields a string resource name, which getStringResource looks up in the app's resources. State
 * shared across calls is the cached defaultErrorText, lastIboxError set by openIbox, and the
 * libraryLoaded flag. loadNativeLibrary must run before any native call; until the library is
 * loaded, each native call throws UnsatisfiedLinkError, and the wrappers catch it where they
 * handle that error.
 */
package jni.talririo.com;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ResourceIds;
import unnamed.Logger;
import unnamed.ChannelRecord;

public class cylanlib {
    public static final String LIBRARY_NAME = "cycloudjni";
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /**
     * Cached default error text, filled lazily by getDefaultErrorText; getGaErrorString and
     * getSysErrorString return it as is, so it is still null if getDefaultErrorText has not yet
     * run.
     */
    static String defaultErrorText = null;
    /**
     * Written only by openIbox, and only when the native open returns null, so it keeps the code
     * from the most recent failed open.
     */
    public static int lastIboxError = 0;
    /**
     * Guards loadNativeLibrary so System.loadLibrary is attempted at most once per process.
     */
    private static boolean libraryLoaded = false;
    public static Context appContext = null;
    public static Object lock = new Object();

    private static native String nativeCCStatusToErrorString(int i);

    private static native String nativeCSGAErrorString(int i);

    private static native String nativeCSYSErrorString(int i);

    private static native int nativeCSessionSendHeartbeat(int i);

    private static native int[] nativeCertificateLogin(String str, String str2, String str3, String str4, int i, String str5, String str6);

    private static native int nativeChangePwd(int i, String str, String str2);

    private static native int nativeCheckIbox(int i, String str);

    private static native void nativeCloseSession(int i);

    private static native int nativeCopyIbox(int i, String str, String str2);

    private static native int nativeCreateIbox(int i, String str);

    public static native String nativeDecode(String str);

    private static native int nativeDeleteIbox(int i, String str);

    private static native int[] nativeDownloadCert(String str, String str2, String str3, String str4);

    private static native int nativeDownloadIbox(int i, String str, String str2, Progress progress);

    private static native int nativeDownloadIboxbySession(String str, String str2, String str3, String str4, Progress progress);

    public static native String nativeEncode(String str);

    private static native int nativeGetAppsCount(int i);

    private static native SgaAppInfo[] nativeGetAppsInfo(int i, int i2);

    private static native CABInfo[] nativeGetCabResource(int i);

    private static native String nativeGetConf(String str, String str2, String str3);

    private static native String nativeGetErrorID(int i, int i2);

    private static native String nativeGetFileLink(int i, String str);

    private static native int nativeLogout(int i);

    private static native int nativeMoveIbox(int i, String str, String str2);

    private static native IboxInfo[] nativeOpenIbox(int i, String str);

    private static native void nativeRMUSBChannelSend(int i, byte[] bArr);

    private static native int nativeRenameIbox(int i, String str, String str2);

    private static native int nativeSGAError(int i);

    private static native int[] nativeSMSVerify(int i, String str, String str2, String str3, int i2, String str4, String str5);

    private static native IboxInfo[] nativeSearchIbox(int i, String str);

    private static native int nativeSendSMS(int i);

    private static native void nativeSetDebugOutputFile(String str);

    private static native int nativeShareIbox(int i, String str, int i2);

    private static native int nativeShareIbox_2(int i, String str, int i2, int i3);

    private static native int nativeUploadIbox(int i, String str, String str2, String str3, Progress progress);

    private static native int[] nativeUserPassLogin(String str, String str2, String str3, String str4, int i, String str5, String str6);

    public static native int nativegetIboxLastError();

    public static native void nativejniSetMemObserFile(String str);

    /**
     * The session number is read before clearSession runs, so that value can still be passed to
     * logout afterwards; any exception from SessionManager yields CyRemoteView.errorCode.
     */
    public static int logoutCurrentSession() {
        try {
            int session = SessionManager.getSession();
            SessionManager.clearSession();
            return logout(session);
        } catch (Exception e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Uses the session passed in rather than the current one, and handles only a missing native
     * library.
     */
    public static int logout(int session) {
        try {
            return nativeLogout(session);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int shareIbox(String email, int flag) {
        try {
            return nativeShareIbox(SessionManager.getSession(), email, flag);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Same as shareIbox but passes one more int argument, mode, through to the native call
     * unchanged.
     */
    public static int shareIboxWithMode(String email, int flag, int mode) {
        try {
            return nativeShareIbox_2(SessionManager.getSession(), email, flag, mode);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int moveIbox(String oldPath, String newPath) {
        try {
            return nativeMoveIbox(SessionManager.getSession(), oldPath, newPath);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Unlike the other transfer methods, this one takes an address and credentials instead of a
     * session, and it catches nothing, so a link error or exception reaches the caller.
     */
    public static int downloadIboxBySession(String ip, String un, String pw, String fileName, Progress percentage) {
        return nativeDownloadIboxbySession(ip, un, pw, fileName, percentage);
    }

    /**
     * The Progress object is passed through to the native upload; any native result, including a
     * failure code, is returned unchanged.
     */
    public static int uploadIbox(String ibox, String fileName, String path, Progress percentage) {
        try {
            return nativeUploadIbox(SessionManager.getSession(), ibox, fileName, path, percentage);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int downloadIbox(String fileName, String path, Progress percentage) {
        try {
            return nativeDownloadIbox(SessionManager.getSession(), fileName, path, percentage);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Delegates with the fixed fallback "unknown error", which is used only when the native
     * library is missing.
     */
    public static String getErrorMessage(int session, int errid) {
        return getErrorMessageWithDefault(session, errid, "unknown error");
    }

    /**
     * Returns the native result for this session and error id; resolveErrorString treats that
     * result as a string resource name.
     */
    public static String getErrorMessageWithDefault(int session, int errid, String defText) {
        try {
            return nativeGetErrorID(session, errid);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return defText;
        }
    }

    /**
     * Maps a status code to a resource name with no session; defText is returned only if the
     * native method cannot be linked.
     */
    public static String ccStatusToErrorString(int errid, String defText) {
        try {
            return nativeCCStatusToErrorString(errid);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return defText;
        }
    }

    /**
     * The return inside finally runs on every path, so an exception from getString is never
     * rethrown: the cache is set to a fixed fallback text and that text is returned. Once set, the
     * cache is reused and the context is ignored.
     */
    static String getDefaultErrorText(Context context) {
        try {
            if (defaultErrorText == null) {
                defaultErrorText = context.getString(ResourceIds.unknownError);
            }
        } catch (Exception e) {
            defaultErrorText = "unknow error";
        } finally {
            return defaultErrorText;
        }
    }

    /**
     * If reading the current session throws, the lookup is retried with session 0 instead of
     * failing.
     */
    public static String getSessionErrorString(Context context, int errid) {
        try {
            return getErrorString(context, SessionManager.getSession(), errid);
        } catch (Exception e) {
            e.printStackTrace();
            return getErrorString(context, 0, errid);
        }
    }

    public static String getErrorString(Context context, int session, int errid) {
        return resolveErrorString(context, session, errid, null);
    }

    /**
     * Example: errid 4 goes to nativeGetErrorID with the session, and any other errid goes to
     * nativeCCStatusToErrorString. The returned name is then looked up as a string resource. If
     * that lookup throws (for example, the name matches no resource), the raw name is returned, or
     * the cached default text when the name is null.
     */
    public static String resolveErrorString(Context context, int session, int errid, String defText) {
        String resourceId = null;
        // Error code 4 is resolved per session; all others map directly to a status string
        if (errid == 4) {
            resourceId = getErrorMessageWithDefault(session, errid, defText);
        } else {
            resourceId = ccStatusToErrorString(errid, defText);
        }
        try {
            return getStringResource(context, resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return resourceId == null ? getDefaultErrorText(context) : resourceId;
        }
    }

    /**
     * Exceptions from SessionManager or the lookup are absorbed here, and defText is returned
     * directly.
     */
    public static String getSessionErrorStringWithDefault(Context context, int errid, String defText) {
        try {
            return resolveErrorString(context, SessionManager.getSession(), errid, defText);
        } catch (Exception e) {
            e.printStackTrace();
            return defText;
        }
    }

    /**
     * getIdentifier returns 0 when no string resource has this name, and getString(0) then throws
     * Resources.NotFoundException; every caller in this class wraps the call and falls back to
     * other text.
     */
    public static String getStringResource(Context context, String identifier) {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier(identifier, "string", context.getPackageName()));
    }

    /**
     * Returns an empty string, not null, on any failure, so callers cannot tell a missing key from
     * a failed call by the return value alone.
     */
    public static String getConf(String fileName, String sectionname, String keyname) {
        try {
            return nativeGetConf(fileName, sectionname, keyname);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * Sends the bytes only if a connection with this channel id is in CyRemoteView.connections and
     * CyRemoteView.isConnectionInvalid reports it as valid. Nothing is returned, so a missing
     * channel, an invalid connection and a native error all end silently.
     */
    public static void sendChannelData(int channelid, byte[] out) {
        ChannelRecord channel = null;
        boolean foundChannel = false;
        try {
            // The search holds connectionLock so the list cannot change size mid-scan. The lock is
            // released before the native send, so a slow send does not block other users of the
            // list; only the found record is used after that.
            synchronized (CyRemoteView.connectionLock) {
                int i = 0;
                int size = CyRemoteView.connections.size();
                while (true) {
                    if (i < size) {
                        channel = (ChannelRecord) CyRemoteView.connections.get(i);
                        if (channel.channelId == channelid) {
                            foundChannel = true;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                // Covers an empty list (the loop never runs, so foundChannel stays false) and a
                // null element in the list; either way nothing is sent.
                if (!foundChannel || channel == null) {
                    return;
                }
            }
            if (!CyRemoteView.isConnectionInvalid(channel)) {
                // Every outgoing buffer is written to the log as a hex dump before it is sent.
                Logger.log("Data-Out:", HexDump.dumpHexString(out));
                nativeRMUSBChannelSend(channelid, out);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns whatever int array the native call produces; null means the native library could not
     * be linked.
     */
    public static int[] downloadCert(String url, String username, String password, String filePathName) {
        try {
            return nativeDownloadCert(url, username, password, filePathName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null result from the native call means the open failed; the native last-error code is then
     * copied into lastIboxError so callers can read it after seeing null. A thrown exception also
     * returns null but leaves lastIboxError unchanged.
     */
    public static IboxInfo[] openIbox(String ibox) {
        try {
            IboxInfo[] openRet = nativeOpenIbox(SessionManager.getSession(), ibox);
            if (openRet != null) {
                return openRet;
            }
            // The last error is read right after the failed call, before any later native call can
            // change it.
            lastIboxError = nativegetIboxLastError();
            return null;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The fallback code is captured first, so a failure to get the session still returns
     * CyRemoteView.errorCode; sendHeartbeat handles a missing library itself.
     */
    public static int heartbeat() {
        int i = CyRemoteView.errorCode;
        try {
            return sendHeartbeat(SessionManager.getSession());
        } catch (Exception e) {
            return i;
        }
    }

    /**
     * Returns 0 on an exception, unlike the other wrappers, which return CyRemoteView.errorCode.
     * An UnsatisfiedLinkError is an Error, not an Exception, so this catch does not handle it.
     */
    public static int checkIbox(String ibox) {
        int i = 0;
        try {
            return nativeCheckIbox(SessionManager.getSession(), ibox);
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    public static int copyIbox(String oldPath, String newPath) {
        try {
            return nativeCopyIbox(SessionManager.getSession(), oldPath, newPath);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Resolves a code to a resource name without a session; if the library is missing, the cached
     * default text is returned, which may be null.
     */
    public static String getGaErrorString(int errid) {
        try {
            return nativeCSGAErrorString(errid);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return defaultErrorText;
        }
    }

    /**
     * A null or unknown name from getGaErrorString makes the resource lookup throw, which leads to
     * the default error text.
     */
    public static String getGaErrorMessage(Context context, int errid) {
        try {
            return getStringResource(context, getGaErrorString(errid));
        } catch (Exception e) {
            e.printStackTrace();
            return getDefaultErrorText(context);
        }
    }

    /**
     * The flag is set after any attempt, also one that finds no library, so attempts are not
     * repeated. The method returns true in every case.
     */
    public static boolean loadNativeLibrary(Context context) {
        if (!libraryLoaded) {
            try {
                // On Android this loads libcycloudjni.so from the app's native library directory;
                // the multi-catch is needed because UnsatisfiedLinkError is an Error and would not
                // be caught by Exception alone.
                System.loadLibrary("cycloudjni");
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            libraryLoaded = true;
        }
        return true;
    }

    public static int createIbox(String ibox) {
        try {
            return nativeCreateIbox(SessionManager.getSession(), ibox);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int changePassword(String oldpwd, String newpwd) {
        try {
            return nativeChangePwd(SessionManager.getSession(), oldpwd, newpwd);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static String getSysErrorString(int errid) {
        try {
            return nativeCSYSErrorString(errid);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return defaultErrorText;
        }
    }

    /**
     * Chains the last native error code through the status-to-name mapping and then into the
     * resource lookup. The natives are called directly, so only Exceptions, not an
     * UnsatisfiedLinkError, fall back to the default text.
     */
    public static String getLastErrorMessage(Context context) {
        try {
            return getStringResource(context, nativeCCStatusToErrorString(nativegetIboxLastError()));
        } catch (Exception e) {
            e.printStackTrace();
            return getDefaultErrorText(context);
        }
    }

    /**
     * Both failure paths return null; only the link error prints a stack trace.
     */
    public static CABInfo[] getCabResources() {
        try {
            return nativeGetCabResource(SessionManager.getSession());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    public static int getSgaError() {
        try {
            return nativeSGAError(SessionManager.getSession());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Takes an explicit session, so heartbeat can use the current session while other callers pass
     * their own.
     */
    public static int sendHeartbeat(int session) {
        try {
            return nativeCSessionSendHeartbeat(session);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int deleteIbox(String ibox) {
        try {
            return nativeDeleteIbox(SessionManager.getSession(), ibox);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static int renameIbox(String oldFilePath, String newFilePath) {
        try {
            return nativeRenameIbox(SessionManager.getSession(), oldFilePath, newFilePath);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    /**
     * Output directory for extractNativeLibrary, which reads the app's private files directory
     * from the context.
     */
    private static String getFilesDirPath(Context ctx) {
        return ctx.getFilesDir().getAbsolutePath();
    }

    public static int sendSms() {
        try {
            return nativeSendSMS(SessionManager.getSession());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return CyRemoteView.errorCode;
        } catch (Exception e2) {
            e2.printStackTrace();
            return CyRemoteView.errorCode;
        }
    }

    public static String getErrorMessageOnly(int errid) {
        return ccStatusToErrorString(errid, "unknown error");
    }

    // Copies the bundled native library from assets into the app's files directory if it is not there yet
    private static boolean extractNativeLibrary(Context ctx) {
        boolean b = true;
        String outpath = getFilesDirPath(ctx);
        AssetManager am = ctx.getAssets();
        try {
            Log.i("cylanlib", "a-1");
            File file = new File(outpath, "libcycloudjni.so");
            // An existing file is kept as is, whatever its contents, so the copy happens only once
            // per install of the files directory.
            if (!file.exists()) {
                Log.i("cylanlib", "a-2");
                try (InputStream is = am.open("libcycloudjni");
                        OutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = is.read(buffer);
                        // read returns -1 at the end of the stream; stopping on 0 as well also
                        // ends the loop if a read yields no bytes.
                        if (len <= 0) {
                            break;
                        }
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("cylanlib", "a-3");
            b = false;
        }
        return b;
    }

    public static IboxInfo[] searchIbox(String keywords) {
        try {
            return nativeSearchIbox(SessionManager.getSession(), keywords);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The fixed text is returned only when reading the session throws; a missing library is
     * handled by getErrorMessage's own default.
     */
    public static String getSessionErrorMessage(int errid) {
        String str = "unknown error";
        try {
            return getErrorMessage(SessionManager.getSession(), errid);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Only a link error is caught; nothing is returned, so the caller cannot tell whether the path
     * was accepted.
     */
    public static void setDebugOutputFile(String path) {
        try {
            nativeSetDebugOutputFile(path);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * A null input returns null without calling native code; any other input goes straight to the
     * native encoder, with no catch around it.
     */
    public static String encodeString(String src) {
        if (src == null) {
            return null;
        }
        return nativeEncode(src);
    }

    /**
     * Closes the given session in native code; unlike logoutCurrentSession, this does not clear
     * SessionManager.
     */
    public static void closeSession(int session) {
        try {
            nativeCloseSession(session);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Same null handling as encodeString; a link error is not caught here.
     */
    public static String decodeString(String src) {
        if (src == null) {
            return null;
        }
        return nativeDecode(src);
    }

    /**
     * Reads the session twice, once for the log line and once for the call. Only Exceptions yield
     * null, so an UnsatisfiedLinkError reaches the caller.
     */
    public static SgaAppInfo[] getAppsInfo(int mode) {
        try {
            Log.i("IANHERE", "session: " + SessionManager.getSession());
            return nativeGetAppsInfo(SessionManager.getSession(), mode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileLink(String path) {
        try {
            // Each occurrence of the raw path in the returned link is replaced by its URI-encoded
            // form. Example: path "dir/a b" becomes "dir%2Fa%20b", because Uri.encode also escapes
            // the slash. A null link from the native call throws NullPointerException, which leads
            // to "".
            return nativeGetFileLink(SessionManager.getSession(), path).replace(path, Uri.encode(path));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }
}
