/*
 * Launches the app through Start.launch and checks that the first screen is Login, with its
 * server, user-name and password fields in place.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.talririo.icab.TianYi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchingOpensTheLoginFormWithServerUserAndPassword() {
		Activity activity = Start.launch();
		assertTrue(activity instanceof Login);
		assertTrue(activity.findViewById(R.id.et_server).isShown());
		assertTrue(activity.findViewById(R.id.et_name) instanceof EditText);
		assertTrue(activity.findViewById(R.id.et_pwd).isShown());
	}
}
