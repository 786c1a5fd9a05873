/*
 * Pager adapter over a fixed list of prepared page views. Each position adds the stored view to
 * the pager at child index 0 and returns it, and destroyItem removes that same view. Positions
 * index the list directly, so it must hold Views.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talririo.cloud.phone.Help;

import java.util.List;

public class HelpPagerAdapter extends PagerAdapterBase {
	final Help help;
	final List pages;

	public HelpPagerAdapter(final Help help, final List pages) {
		this.help = help;
		this.pages = pages;
	}

	public View addPageView(View pager, int position) {
		((ViewPager) pager).addView((View) pages.get(position), 0);
		return (View) pages.get(position);
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
			return pages.size();
	}
	@Override
	public Object instantiateItem(View pager, int position) {
		return addPageView(pager, position);
	}

	@Override
	public boolean isViewFromObject(View pager, Object view) {
		return pager == view;
	}

}
