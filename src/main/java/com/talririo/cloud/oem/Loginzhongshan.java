package com.talririo.cloud.oem;

import android.os.Bundle;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

/**
 * Log-in screen of the "ZhongShanDianZi" OEM: the Login screen under that OEM's look. Its
 * logoAnimPending is Login's flag.
 */
public class Loginzhongshan extends Login {

	/** Set by Login when it hands its start over to this screen. */
	public static boolean launchedFromLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			findViewById(R.id.root).setBackgroundResource(R.drawable.oem_zhongshan_login_bg);
		}
	}
}
