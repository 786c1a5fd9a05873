/*
 * Downloads a URL over HTTPS into a file under the external storage folder cloud/SGAdownload/, and
 * builds an intent that opens that file as an APK for installation. The constructor creates the
 * folder and appends the given file name to form mSavePath, which both run and getInstallIntent
 * read. So a later setSavePath changes where run writes and what the intent opens. run does
 * blocking network and file I/O, and reports begin, progress and finish to an optional listener.
 */
package com.talririo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SGAdownloadTask implements Runnable {
    /**
     * Told when the download starts, about every percent of progress, and when it ends.
     */
    public interface DownloadListener {
        void progressBegin();

        void progressChange(int percent);

        void progressFinish(boolean success);
    }

    /**
     * Optional; when null, run reports nothing.
     */
    private DownloadListener mDownloadListener;
    /**
     * Full file path: the folder plus the constructor's file name, unless setSavePath replaces it
     * whole.
     */
    private String mSavePath;
    private String mUrl;

    public static boolean isFileExist(String installPath) {
        return new File(installPath).exists();
    }

    public static void mkDir(String fileName) {
        if (!isFileExist(fileName)) {
            // mkdirs also creates missing parent folders; its result is ignored.
            new File(fileName).mkdirs();
        }
    }

    public SGAdownloadTask(String url, String savePathName) {
        this.mSavePath = Environment.getExternalStorageDirectory() + "/cloud/SGAdownload/";
        // Only the folder is created here; the file itself is created when run opens it for
        // writing.
        mkDir(this.mSavePath);
        this.mUrl = url;
        this.mSavePath += savePathName;
    }

    public Intent getInstallIntent(Context context) {
        Intent intent;
        // On API 14 and up, INSTALL_PACKAGE is used with extras asking the installer to return a
        // result and naming this app's package as installer; older versions fall back to VIEW.
        if (Build.VERSION.SDK_INT >= 14) {
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", context.getPackageName());
        } else {
            intent = new Intent("android.intent.action.VIEW");
        }
        intent.setDataAndType(Uri.fromFile(new File(this.mSavePath)), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        return intent;
    }

    @Override
    public void run() {
        if (this.mDownloadListener != null) {
            this.mDownloadListener.progressBegin();
        }
        boolean success = false;
        try {
            // Only https URLs pass this cast; any other scheme throws ClassCastException, which no
            // catch here handles, though the finally block still reports failure.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(this.mUrl).openConnection();
            byte[] buffer = new byte[4096];
            connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            InputStream inputStream = connection.getInputStream();
            OutputStream outputStream = new FileOutputStream(this.mSavePath);
            int contentLength = connection.getContentLength();
            // progress is reported roughly once per percent of the content
            int step = contentLength / 100;
            int downloaded = 0;
            int pending = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
                pending += read;
                // Reads are batched into pending until at least one step has built up.
                if (pending < step && pending <= contentLength) {
                    continue;
                }
                downloaded += pending;
                // An unknown length (-1) gives no percentage.
                if (this.mDownloadListener != null && contentLength > 0) {
                    // Example: 12,288 of 1,000,000 bytes reports 1 percent. The long arithmetic
                    // keeps downloaded * 100 from overflowing an int for bodies over about 21 MB.
                    this.mDownloadListener.progressChange((int) (downloaded * 100L / contentLength));
                }
                pending = 0;
            }
            outputStream.close();
            inputStream.close();
            connection.disconnect();
            // Set only after the whole body was written and everything closed without an
            // exception.
            success = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (this.mDownloadListener != null) {
                // Runs on every path, with false after a malformed URL or any IOException.
                this.mDownloadListener.progressFinish(success);
            }
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mDownloadListener = listener;
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
