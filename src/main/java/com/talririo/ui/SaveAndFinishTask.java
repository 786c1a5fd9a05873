/*
 * Saves the signature from the UI thread when the page calls saveImage, doing the same as the Save
 * button. It writes the WebView's drawing cache to cloud/Signature.jpg, returns that path as
 * "info", and finishes the activity.
 */
package com.talririo.ui;

import android.content.Intent;
import android.os.Environment;

class SaveAndFinishTask implements Runnable {
    final Signature.JavascriptInterface javascriptInterface;

    SaveAndFinishTask(Signature.JavascriptInterface javascriptinterface) {
        this.javascriptInterface = javascriptinterface;
    }

    public void run() {
        boolean saved = Signature.saveMyBitmap(this.javascriptInterface.signature.captureWebViewVisibleSize(this.javascriptInterface.signature.webView));
        Intent i = new Intent();
        i.putExtra("info", Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloud/Signature.jpg");
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; the path is attached even when
        // saving failed.
        this.javascriptInterface.signature.setResult(saved ? -1 : 0, i);
        this.javascriptInterface.signature.finish();
    }
}
