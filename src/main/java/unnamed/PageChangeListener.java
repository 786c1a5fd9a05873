package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the app's ViewPagers.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
