package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's pager adapters; subclasses override the View-based overloads
 * (instantiateItem(View,int), destroyItem(View,int,Object), getCount(), isViewFromObject(View,Object)).
 */
public abstract class PagerAdapterBase extends PagerAdapter {
}
