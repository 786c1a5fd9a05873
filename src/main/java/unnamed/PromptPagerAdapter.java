/*
 * Pager adapter over a fixed list of prebuilt views. Instantiating a page adds its view to the
 * pager at index 0 and returns it, and destroying a page removes that same view.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class PromptPagerAdapter extends PagerAdapterBase
{
    final List<View> views;
    
    PromptPagerAdapter ( List<View> views )
    {
        this.views = views;
    }
    
    public View addPage ( View container, int position )
    {
        ((ViewPager)container).addView ( views.get ( position ), 0 );
        // The view itself is returned as the page object that the pager later hands back to
        // destroyItem.
        return views.get ( position );
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) 
    {
        ((ViewPager)container).removeView ( views.get ( position ) );
    }
    
    @Override
    public int getCount() 
    {
        return views.size ();
    }
    
    @Override
    public Object instantiateItem(View container, int position) 
    {
        return addPage ( container, position );
    }
    
    @Override
    public boolean isViewFromObject ( View container, Object object )
    {
        return container == object;
    }
}
