/*
 * A dialog holding a seek bar that passes every progress change to a caller's callback. SetDefault
 * stores the start position and callback. onCreate applies that position, so it must be called
 * before the dialog is first shown. Any exception thrown by the callback is caught and printed, so
 * it does not escape into the seek bar's event handling.
 */
package com.talririo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.IdRes;
import unnamed.LayoutRes;

public class SetSeekBarDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    public interface SeekBarProgressChanged {
        void onProgressChanged(int progress);
    }

    public SeekBarProgressChanged mCallback;
    public int mProgress;
    public String mTitle;
    public TextView titleleft;
    public TextView titleright;

    public SetSeekBarDialog(Context context) {
        super(context);
        this.mProgress = 0;
    }

    public SetSeekBarDialog(Context context, int theme) {
        super(context, theme);
        this.mProgress = 0;
    }

    protected SetSeekBarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mProgress = 0;
    }

    /**
     * Only a progress set before the first show reaches the seek bar, since onCreate reads
     * mProgress once; the callback is read on every change, so replacing it later takes effect.
     */
    public void SetDefault(String title, int progress, SeekBarProgressChanged callback) {
        this.mTitle = title;
        this.mProgress = progress;
        this.mCallback = callback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.seekBarDialog);
        this.titleleft = (TextView) findViewById(IdRes.titleLeft);
        this.titleright = (TextView) findViewById(IdRes.titleRight);
        SeekBar seekbar = (SeekBar) findViewById(IdRes.seekBar);
        // The listener is attached before setProgress, so a start value other than 0 already
        // reaches the callback, with fromUser false.
        seekbar.setOnSeekBarChangeListener(this);
        seekbar.setProgress(this.mProgress);
    }

    /**
     * Called for both user drags and programmatic changes; fromUser is ignored.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (this.mCallback != null) {
                this.mCallback.onProgressChanged(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
