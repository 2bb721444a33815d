/*
 * Keeps the tab row in step with a ViewPager2 by passing each newly selected page index to
 * MainActivity.selectTab; the scroll-state and scroll-offset callbacks are left empty, so only
 * finished selections have an effect.
 */
package app.router;

import androidx.viewpager2.widget.ViewPager2;

import com.example.routerass.MainActivity;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback
{
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    //页面被选中时同步选择对应标签
    @Override
    public final void onPageSelected(int position)
    {
        activity.selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }
}
