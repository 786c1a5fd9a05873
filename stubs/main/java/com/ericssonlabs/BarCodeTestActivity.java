/*
 * Stand-in for com.ericssonlabs.BarCodeTestActivity, the scan screen of the maker's QR-code
 * scanner library (no registry serves it). The app only uses it as the Activity that
 * unnamed.ScanButtonListener starts CaptureActivity from, so it is a plain Activity.
 */
package com.ericssonlabs;

import android.app.Activity;

public class BarCodeTestActivity extends Activity {
}
