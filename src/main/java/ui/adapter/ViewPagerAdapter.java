/*
 * Pages a fixed list of views, adding each to the container when the pager instantiates it and
 * removing it on destroy, with the view itself as the page key. Each instantiated page is passed
 * through ScreenUtils.adaptView.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.pribevel.common.utils.ScreenUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    public ViewPagerAdapter( List<View> views,  List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    public ViewPagerAdapter( List<View> views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return this.views != null ? this.views.size() : 0;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        if (this.views != null) {
            View view = this.views.get(position);
            container.addView(view);
            // Runs each time a page is instantiated, including when a destroyed page is created
            // again.
            ScreenUtils.adaptView(view);
            return view;
        } else {
            // With no view list, falls back to PagerAdapter's own instantiateItem and adapts the
            // result only if it is a View.
            Object item = super.instantiateItem(container, position);
            if (item != null && item instanceof View) {
                ScreenUtils.adaptView((View)item);
            }

            return item;
        }
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        if (this.views != null) {
            container.removeView(this.views.get(position));
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles, or a position past the end of the title list, give an empty title.
        return this.titles != null && position < this.titles.size() ? this.titles.get(position) : "";
    }
}
