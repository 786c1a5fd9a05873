/*
 * Maps the settings screen's image-quality radio buttons to DesktopSettings.imageQuality values of
 * 30, 75 and 100, and saves the settings after every change.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.RadioGroup;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

public class ImageQualityListener implements RadioGroup.OnCheckedChangeListener {
    final Setting owner;

    public ImageQualityListener(Setting settingActivity) {
        owner = settingActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.img_low: // low quality
                DesktopSettings.imageQuality = 30;
                break;
            case R.id.img_mid: // middle quality
                DesktopSettings.imageQuality = 75;
                break;
            case R.id.img_high: // high quality
                DesktopSettings.imageQuality = 100;
                break;
            // An unknown id leaves imageQuality unchanged, but saveSettings is still called below.
            default:
                Log.e("Setting", "Can't not find the radio button resource id");
        }

        DesktopSettings.saveSettings((Context) owner);
    }
}
