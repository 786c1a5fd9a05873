package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talririo.icab.TianYi.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.AppInfo;
import unnamed.LoginPreferences;

/**
 * J40 in Chinese, where the app offers its help: the first-run prompt over the main screen
 * (PromptHelper), the help pages of Setting, and the Help screen. A Help activity is never
 * destroyed here: Help.onDestroy calls System.exit(0), which would end the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HelpJobTest {

	@After
	public void resetStatics() {
		LoginPreferences.loggedOut = false;
	}

	@Test
	public void firstRunPromptAndSettingsHelp() throws Exception {
		assertEquals(Locale.CHINA, Locale.getDefault());
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		ViewPager prompt = main.findViewById(R.id.myViewPager);
		assertTrue("no first-run prompt", prompt != null && prompt.isShown());
		// four help pages, then the start page, whose button starts the closing fade
		assertEquals(5, prompt.getAdapter().getCount());
		prompt.setCurrentItem(4, false);
		SettingJobTest.idle(100);
		View start = prompt.findViewById(R.id.start);
		assertTrue(start.isShown());
		start.performClick();
		assertTrue("no closing fade", prompt.getAnimation() != null);
		// only the last help page can close it
		prompt.setCurrentItem(0, false);
		SettingJobTest.idle(100);
		assertEquals(0, closeButtons(prompt));
		prompt.setCurrentItem(3, false);
		SettingJobTest.idle(100);
		assertEquals(1, closeButtons(prompt));
		JobSupport.find(prompt, android.widget.ImageButton.class).performClick();
		assertFalse(prompt.isShown());
		assertFalse(AppInfo.isFirstRun(main));

		Setting s = SettingJobTest.openSetting(main).get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.help).getVisibility());
		SettingJobTest.tap(s, R.id.help);
		assertTrue(s.helpPanel.isShown());
		ViewPager pages = s.helpPanel.findViewById(R.id.myViewPager);
		// the first page comes with the panel, the other three after its slide
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		assertEquals(3, pages.getCurrentItem());
	}

	/** The shown close buttons of the pages the pager holds now (the current one and its neighbours). */
	static int closeButtons(ViewPager pager) {
		int n = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View close = pager.getChildAt(i).findViewById(R.id.help_icon_close);
			if (close != null && close.getVisibility() == View.VISIBLE) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void helpScreenPagesAndCloses() {
		ActivityController<Help> c = Robolectric.buildActivity(Help.class,
				new Intent(RuntimeEnvironment.getApplication(), Help.class)).setup().visible();
		Help help = c.get();
		ViewPager pages = help.findViewById(R.id.myViewPager);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(2, false);
		SettingJobTest.idle(100);
		JobSupport.find(pages, android.widget.ImageButton.class).performClick();
		// finished; the activity is left undestroyed (see the class comment)
		assertTrue(help.isFinishing());
	}

	@Test
	public void helpLeftInTheBackgroundAfterLogoutAsksTheAppToEnd() {
		ActivityController<Help> c = Robolectric.buildActivity(Help.class,
				new Intent(RuntimeEnvironment.getApplication(), Help.class)).setup().visible();
		Help help = c.get();
		// the log-out kill as the General settings saved it
		help.getSharedPreferences("config", 0).edit().putBoolean("logout", true).commit();
		// still the app's own task on top (another of its screens): nothing happens
		SettingJobTest.taskOnTop(help, help.getPackageName());
		c.pause().stop();
		assertFalse(killSent(help));
		assertFalse(help.isFinishing());
		c.restart().resume();
		SettingJobTest.homeOnTop(help);
		c.pause().stop();
		assertTrue("no kill broadcast", killSent(help));
		assertTrue(help.isFinishing());
	}

	static boolean killSent(Help help) {
		boolean sent = false;
		for (Intent i : shadowOf(help.getApplication()).getBroadcastIntents()) {
			sent |= "com.talririo.kill.background".equals(i.getAction());
		}
		return sent;
	}
}
