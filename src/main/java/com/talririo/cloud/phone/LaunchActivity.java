/*
 * Forwards at once to Loginzhongshan when the configured OEM equals electronicsOemName, otherwise
 * to Login. It sets that screen's static logoAnimPending flag before starting it, then finishes
 * itself.
 */
package com.talririo.cloud.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talririo.cloud.oem.Loginzhongshan;

import unnamed.AppConfig;

public class LaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppConfig.getOem().equals(AppConfig.electronicsOemName)){
			Intent intent = new Intent(this, Loginzhongshan.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Loginzhongshan.logoAnimPending = true;
			startActivity(intent);
		}else {
			Intent intent = new Intent(this, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Login.logoAnimPending = true;
			startActivity(intent);
		}
		finish();
	}
}
