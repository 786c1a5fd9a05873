/*
 * An activity that hosts a WebView drawing pad loaded from the local asset index.html. It saves
 * the drawing as a small JPEG at cloud/Signature.jpg on external storage. Saving takes the
 * WebView's drawing cache and downsamples it by an integer factor toward 128x96. It then writes
 * the file, returns the path as "info" and finishes. The page starts a save through the
 * imagelistner JavaScript interface, the Save button does so directly, Clear reloads the page, and
 * Cancel finishes with no result.
 */
package com.talririo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.IdRes;
import unnamed.LayoutRes;

public class Signature extends Activity implements View.OnClickListener {
    /**
     * The page's "imagelistner" object: saveImage saves the drawing and returns it, like the Save
     * button, on the UI thread.
     */
    public static class JavascriptInterface {
        final Signature signature;
        final Context context;

        JavascriptInterface(Signature signature, Context context) {
            this.signature = signature;
            this.context = context;
        }

        /**
         * Page scripts can reach only annotated methods on API 17 and up; they are called on a
         * WebView background thread, hence the hop to the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void saveImage() {
            signature.runOnUiThread(new SaveAndFinishTask(this));
        }
    }

    private static final boolean isDebugable = false;
    public WebView webView;

    public static void log(String msg) {
    }

    /**
     * Re-encodes as JPEG at quality 100 and decodes with inSampleSize; the decoder rounds that
     * down to a power of two, so a scale of 3 halves each side. A scale of 0 or less becomes 1,
     * and a failed decode returns the input bitmap.
     */
    public static Bitmap bitmapZoomByScale(Bitmap bitmap, int scale) {
        Bitmap retBitmap;
        log("bitmapzoomByScale-sampleSize=" + scale);
        if (scale <= 0) {
            scale = 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap retBitmap1 = BitmapFactory.decodeStream(isBm, null, options);
        try {
            baos.flush();
            baos.close();
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (retBitmap1 != null) {
            retBitmap = retBitmap1;
        } else {
            retBitmap = bitmap;
        }
        return retBitmap;
    }

    public static Bitmap bitmapZoomBySize(Bitmap bitmap, int dw, int dh) {
        int sw = bitmap.getWidth();
        int sh = bitmap.getHeight();
        int sample_size = 0;
        log("bitmapZoomBySize-srcWidth=" + sw + ", srcHeight=" + sh + "; newWidth=" + dw + ", newHeight=" + dh);
        // The integer division comes before the float cast. Example: 500x300 into 128x96 gives 3
        // and 3, so the scale is 3. A source smaller than the target gives 0, which
        // bitmapZoomByScale turns into 1.
        float xs = (float) (sw / dw);
        float ys = (float) (sh / dh);
        // the larger ratio is used so the result fits into both dimensions
        if (xs > ys) {
            sample_size = (int) xs;
        } else {
            sample_size = (int) ys;
        }
        return bitmapZoomByScale(bitmap, sample_size);
    }

    /**
     * Draws the whole window's decor view into a new bitmap of the same size.
     */
    private Bitmap captureScreen(Activity context) {
        View cv = context.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        cv.draw(new Canvas(bmp));
        return bmp;
    }

    private Bitmap captureWebView(WebView webView) {
        // capturePicture records the whole page, not only the visible part.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        snapShot.draw(new Canvas(bmp));
        return bmp;
    }

    final Bitmap captureWebViewVisibleSize(WebView webView) {
        // Returns null when no cache has been built; saveMyBitmap then returns false. The cache
        // exists because onCreate enables it.
        return webView.getDrawingCache();
    }

    /** Writes cloud/Signature.jpg, making its folder when missing; false when nothing was written. */
    public static boolean saveMyBitmap(Bitmap mBitmap) {
        boolean saved = false;
        if (mBitmap != null) {
            Bitmap bm = null;
            try {
                // Any failure while scaling leaves bm null, and the unscaled bitmap is written
                // instead.
                bm = bitmapZoomBySize(mBitmap, 128, 96);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloud/Signature.jpg");
            try {
                // Creates the cloud folder when it is missing.
                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fOut = new FileOutputStream(f);
                if (bm != null) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } else {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }
                fOut.flush();
                fOut.close();
                // Reached only when the write and close raised no IOException.
                saved = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (bm != null) {
                try {
                    // Recycles whatever bitmapZoomBySize returned once it has been written.
                    bm.recycle();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return saved;
    }

    public void onClick(View v) {
        if (v.getId() == IdRes.saveButton) {
            boolean saved = saveMyBitmap(captureWebViewVisibleSize(this.webView));
            Intent i = new Intent();
            i.putExtra("info", Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloud/Signature.jpg");
            // -1 and 0 are RESULT_OK and RESULT_CANCELED.
            setResult(saved ? -1 : 0, i);
            finish();
        } else if (v.getId() == IdRes.cancelButton) {
            // With no setResult, the caller receives RESULT_CANCELED and no data.
            finish();
        } else if (v.getId() == IdRes.clearButton) {
            // Reloading the page clears the drawing.
            this.webView.loadUrl("file:///android_asset/index.html");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.signature);
        this.webView = (WebView) findViewById(IdRes.webView);
        // Needed so that getDrawingCache returns a bitmap when saving.
        this.webView.setDrawingCacheEnabled(true);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The page's script reaches saveImage through this name.
        this.webView.addJavascriptInterface(new JavascriptInterface(this, this), "imagelistner");
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.loadUrl("file:///android_asset/index.html");
        this.webView.requestFocus();
        this.webView.requestFocusFromTouch();
        ((Button) findViewById(IdRes.clearButton)).setOnClickListener(this);
        ((Button) findViewById(IdRes.saveButton)).setOnClickListener(this);
        ((Button) findViewById(IdRes.cancelButton)).setOnClickListener(this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A touch that reaches the activity rather than the WebView moves focus back to the
            // drawing page.
            this.webView.requestFocus();
            this.webView.requestFocusFromTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }
}
