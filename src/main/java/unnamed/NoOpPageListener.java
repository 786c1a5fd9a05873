/*
 * Page change listener whose three callbacks all do nothing, so paging causes no extra work.
 */
package unnamed;

final class NoOpPageListener implements PageChangeListener 
{
    @Override
    public void onPageScrollStateChanged ( int state )
    {
    }

    @Override
    public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels )
    {
    }

    @Override
    public void onPageSelected ( int position )
    {
    }
}
