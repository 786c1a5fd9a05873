/*
 * Stand-in for com.zxing.activity.CaptureActivity, the camera QR-code scanner screen of the
 * maker's scanner library (no registry serves it). There is no camera here, so it scans nothing:
 * it closes at once with RESULT_CANCELED and no "info" extra.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
