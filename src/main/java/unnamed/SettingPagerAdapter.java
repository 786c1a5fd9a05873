/*
 * Pages the help views held in Setting.helpPages. instantiateItem adds the view at the page index
 * to the pager and returns that same view as the page key, and destroyItem removes it again.
 * isViewFromObject compares by identity, which matches because key and view are one object.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talririo.cloud.phone.Setting;

public class SettingPagerAdapter extends PagerAdapterBase {

	final Setting setting;

	public SettingPagerAdapter(Setting setting) {
		this.setting = setting;
	}

	public View addPage(View container, int page) {
		((ViewPager) container).addView((View) setting.helpPages.get(page), 0);
		return (View) setting.helpPages.get(page);
	}

	@Override
	public void destroyItem(View container, int page, Object object) {
		((ViewPager) container).removeView((View) setting.helpPages.get(page));
	}

	@Override
	public int getCount() {
		return setting.helpPages.size();
	}

	@Override
	public Object instantiateItem(View container, int page) {
		return addPage(container, page);
	}

	@Override
	public boolean isViewFromObject(View object, Object view) {
		return object == view;
	}
}
