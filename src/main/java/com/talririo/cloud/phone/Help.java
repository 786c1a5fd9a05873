/*
 * Shows four help pages in a ViewPager, and all their close buttons share one HelpCloseListener.
 * killIfInBackground reloads the saved settings and, only after a log-out, broadcasts
 * KILL_BACKGROUND_ACTION and finishes when the top task's base activity belongs to another
 * package.
 */
package com.talririo.cloud.phone;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talririo.icab.TianYi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.HelpCloseListener;
import unnamed.HelpPagerAdapter;
import unnamed.LoginPreferences;

public class Help extends BaseActivity {

	@Override
	protected void killIfInBackground() {
		LoginPreferences.loadSettings(this);
		// Returns at once unless the saved settings say the user has logged out, so the task check
		// runs only after a log-out.
		if (!LoginPreferences.loggedOut) {
			return;
		}
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);

		ComponentName cn = appProcesses.get(0).baseActivity;
		String currentPageName = cn.getPackageName();
		// Compares the app package name with the top task's; if the top task's base activity is
		// elsewhere, it broadcasts the kill action and finishes.
		if (!getPackageName().equals(currentPageName)) {
			Intent intent = new Intent(KILL_BACKGROUND_ACTION);
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt);
		ViewPager viewPager = (ViewPager) findViewById(R.id.myViewPager);
		List<View> views = new ArrayList<View>();
		HelpCloseListener listener = new HelpCloseListener(this);

		// The pager shows the pages in this array's order. Each layout must contain
		// help_icon_close, because the close button's listener is set without a null check.
		for (int id : new int[] { R.layout.prompt_help1,
				R.layout.prompt_help2, R.layout.prompt_help3,
				R.layout.prompt_help4 }) {
			View page = View.inflate(this, id, null);
			View closeButton = page.findViewById(R.id.help_icon_close);
			closeButton.setOnClickListener(listener);
			views.add(page);
		}

		HelpPagerAdapter adapter = new HelpPagerAdapter(this, views);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

}
