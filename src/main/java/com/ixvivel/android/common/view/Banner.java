/*
 * The setters only store items, loader, listener and delay; start and updateBannerData both go
 * through refresh, which rebuilds every page, jumps to the first one and schedules autoPlay on the
 * main-thread handler. autoPlay then reposts itself after each delay, so once posted it keeps
 * running until refresh or detachment removes it. ItemAdapter reads items, imageLoader and
 * listener at the moment each page is made or tapped.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through banner items, one image each, drawn by the given ImageLoader. Once started it moves
 * to the next page every delay and wraps around; a tap on a page reports its position.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * The delay in milliseconds is read at each post, so a change after start takes effect from
     * the next move.
     */
    private int delayTime = 2000;
    /**
     * Set by start and never cleared; refresh schedules paging only while it is true.
     */
    private boolean started;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With one item or none there is nothing to move to; with 3 items on page 2, (2 + 1) %
            // 3 = 0 wraps back to the first page.
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            // Reposts even when it did not move, so the loop keeps going until removeCallbacks
            // stops it.
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ItemAdapter());
    }

    public Banner setBannerData(List<?> data) {
        // Only the list changes here; the pages are rebuilt when start or updateBannerData calls
        // refresh.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Pages have one look here, so the style changes nothing. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the items from the first page and starts moving through them. */
    public Banner start() {
        started = true;
        refresh();
        return this;
    }

    /** Replaces the items, starting over from the first page. */
    public void updateBannerData(List<?> data) {
        setBannerData(data);
        refresh();
    }

    public void setBanners(List<?> data) {
        updateBannerData(data);
    }

    private void refresh() {
        pager.getAdapter().notifyDataSetChanged();
        // Jumps without animation.
        pager.setCurrentItem(0, false);
        // Removing before posting keeps at most one autoPlay pending, so calling start twice does
        // not page twice as fast.
        handler.removeCallbacks(autoPlay);
        if (started && items.size() > 1) {
            handler.postDelayed(autoPlay, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops paging when the view leaves the window; attaching again does not resume it, only
        // start or updateBannerData do.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so new items always show.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Without a loader the page is a plain ImageView with nothing drawn in it.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), items.get(position), imageView);
            }
            // The captured position stays correct because refresh recreates every page.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
