/*
 * Applies the display and behavior options of the settings screen as they are clicked. Each
 * resolution row passes its label, a width and height, and a display mode to Setting.selectItem.
 * The two fixed options send 800x600 and 1024x768, while the screen-size and full options take the
 * pixel size from the device's display metrics. Each toggle case copies the toggle's checked state
 * into a static field of DesktopSettings, and each text row only clicks its toggle.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class DisplayOptionClickListener implements android.view.View.OnClickListener {

	final Setting setting;

	final TextView tvDisplay800x600;

	final TextView tvDisplay1024x768;

	final TextView tvDisplayFull;

	final TextView tvDisplayScreenSize;

	final ToggleButton toggleTouchSound;

	final ToggleButton toggleAutoIme;

	final ToggleButton toggleShortcutKeyboard;

	final ToggleButton toggleDeviceSleep;

	final ToggleButton toggleDisplayPortrait;

	final ToggleButton toggleIcabSound;

	public DisplayOptionClickListener(Setting setting, TextView tvDisplay800x600,
	        TextView tvDisplay1024x768, TextView tvDisplayFull,
	        TextView tvDisplayScreenSize, ToggleButton touchSound,
	        ToggleButton autoIme, ToggleButton shortcutKeyboard,
	        ToggleButton deviceSleep, ToggleButton displayPortrait,
	        ToggleButton icabSound) {
		this.setting = setting;
		this.tvDisplay800x600 = tvDisplay800x600;
		this.tvDisplay1024x768 = tvDisplay1024x768;
		this.tvDisplayFull = tvDisplayFull;
		this.tvDisplayScreenSize = tvDisplayScreenSize;
		this.toggleTouchSound = touchSound;
		this.toggleAutoIme = autoIme;
		this.toggleShortcutKeyboard = shortcutKeyboard;
		this.toggleDeviceSleep = deviceSleep;
		this.toggleDisplayPortrait = displayPortrait;
		this.toggleIcabSound = icabSound;
	}

	@Override
	public void onClick(View v) {
		// Read on every click, though only the screen-size and full cases use it; on a 1080x1920
		// portrait screen those options pass 1080 and 1920.
		DisplayMetrics ds = setting.getResources().getDisplayMetrics();

		switch (v.getId()) {
		// The last argument to selectItem, the display mode, tells the options apart.
		case R.id.display_800x600:
			Setting.selectItem(setting, tvDisplay800x600, 800, 600,
					DesktopSettings.DISPLAY_MODE_SMALL);
			break;
		case R.id.display_1280x768:
			Setting.selectItem(setting, tvDisplay1024x768, 1024, 768,
					DesktopSettings.DISPLAY_MODE_LARGE);
			break;
		case R.id.display_UseScreenSize:
			Setting.selectItem(setting, tvDisplayScreenSize, ds.widthPixels,
					ds.heightPixels, DesktopSettings.DISPLAY_MODE_SCREEN_SIZE);
			break;
		case R.id.display_full:
			Setting.selectItem(setting, tvDisplayFull, ds.widthPixels,
					ds.heightPixels, DesktopSettings.DISPLAY_MODE_AUTO);
			break;
		case R.id.toggle_display_portrait:
			DesktopSettings.portrait = toggleDisplayPortrait.isChecked();
			break;
		case R.id.display_portrait:
			// performClick flips the toggle and runs its click listener, so the stored value is
			// set in the toggle's own case, not here.
			toggleDisplayPortrait.performClick();
			break;
		case R.id.toggle_touch_sound:
			DesktopSettings.touchSound = toggleTouchSound.isChecked();
			break;
		case R.id.touch_sound:
			toggleTouchSound.performClick();
			break;
		case R.id.toggle_auto_ime:
			DesktopSettings.autoIme = toggleAutoIme.isChecked();
			break;
		case R.id.auto_ime:
			toggleAutoIme.performClick();
			break;
		case R.id.toggle_shortcut_keyboard:
			DesktopSettings.shortcutKeyboard = toggleShortcutKeyboard
					.isChecked();
			break;
		case R.id.tv_shortcut_keyboard:
			toggleShortcutKeyboard.performClick();
			break;
		case R.id.toggle_device_sleep:
			DesktopSettings.keepAwake = toggleDeviceSleep.isChecked();
			break;
		case R.id.device_sleep:
			toggleDeviceSleep.performClick();
			break;
		
		// The remote sound option has no text-row case, so only a click on the toggle itself
		// changes remoteSound.
		case R.id.toggle_icabsound_enable:
			DesktopSettings.remoteSound = toggleIcabSound.isChecked();
			break;
		}
	}
}
