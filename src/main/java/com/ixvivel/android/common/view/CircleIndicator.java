/*
 * Shows one dot per page in a centered horizontal row and animates the change when the selection
 * moves. It is driven either by a ViewPager2 or by a BannerGallery. For a ViewPager2, setViewPager
 * builds dots from the adapter's item count, optionally listens for page selection, and registers
 * a data observer that rebuilds the row when the count changes. selectPage then swaps drawables
 * and animates the old and new dots. For a gallery, setPageCount builds the dots and setGallery
 * installs a listener that maps gallery positions onto dots by modulo. selectedPosition, the child
 * index of the highlighted dot or -1, is shared by both paths.
 */
package com.ixvivel.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.res.attrs.StyleableAttrs;
import com.pribevel.android.R;

public class CircleIndicator extends LinearLayout {

    /**
     * Set by setGallery; setPageCount builds dots only once this is non-null, so setGallery must
     * be called first.
     */
    private BannerGallery gallery;
    //indicator margin
    private int         indicatorMargin = -1;
    //indicator width
    private int         indicatorWidth  = -1;
    //indicator height
    private int         indicatorHeight = -1;
    /**
     * A resource id of 0 here means no reverse animator was given.
     */
    private int         selectedAnimatorResId   = R.animator.nn_scale_with_alpha;
    private int         unselectedAnimatorResId = 0;
    private int         selectedDrawableResId   = R.drawable.nn_circleindicator_white_radius;
    private int         unselectedDrawableResId = R.drawable.nn_circleindicator_white_radius;
    /**
     * Each field is inflated separately. The instant pair has duration 0 and sets each dot's
     * starting look when dots are built; the other pair animates selection changes.
     */
    private Animator    selectedAnimator;
    private Animator    selectedInstantAnimator;
    private Animator    unselectedAnimator;
    private Animator    unselectedInstantAnimator;
    private ViewPager2  viewPager;
    //Current deteced posiion
    private int         selectedPosition        = -1;
    /**
     * Modulus used to wrap gallery positions onto dots; 0 sends every position to the first dot.
     */
    private int         pageCount               = 0;
    private final IndicatorDataObserver dataObserver = new IndicatorDataObserver();
    /**
     * Kept so the observer can be unregistered from this adapter when another pager is set.
     */
    private RecyclerView.Adapter<?> observedAdapter;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private Animator loadSelectedAnimator(Context context) {
        Animator animator;
        animator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
        return animator;
    }

    /**
     * Without a reverse animator, the selected animator is inflated again and run through
     * ReverseInterpolator, so it plays from its end values back to its start.
     */
    private Animator loadUnselectedAnimator(Context context) {
        Animator animator;
        if (unselectedAnimatorResId == 0) {
            animator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        }
        return animator;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            // No default style is given here, so missing dimensions come back as -1 and are
            // replaced below.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCLE_INDICATOR);
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
            selectedAnimatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.nn_scale_with_alpha);
            unselectedAnimatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
            selectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.nn_circleindicator_white_radius);
            // The unselected drawable falls back to the selected one when not given.
            unselectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedDrawableResId);
            typedArray.recycle();
        }
        // Unset sizes and margin default to 5dp, e.g. 10 px at density 2.0.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;
        // A resource id of 0 falls back to the built-in animator or drawable.
        selectedAnimatorResId = (selectedAnimatorResId == 0) ? R.animator.nn_scale_with_alpha : selectedAnimatorResId;
        selectedAnimator = loadSelectedAnimator(context);
        selectedInstantAnimator = loadSelectedAnimator(context);
        selectedInstantAnimator.setDuration(0);
        unselectedAnimator = loadUnselectedAnimator(context);
        unselectedInstantAnimator = loadUnselectedAnimator(context);
        unselectedInstantAnimator.setDuration(0);
        selectedDrawableResId = (selectedDrawableResId == 0) ? R.drawable.nn_circleindicator_white_radius : selectedDrawableResId;
        unselectedDrawableResId = (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;
    }

    public void setViewPager(ViewPager2 viewPager, final boolean isViewPagerSelected) {
        // Drops the observer from the previous adapter so it no longer rebuilds these dots.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            refreshDots();
            // When the caller passes true, no callback is registered and only the current item is
            // recorded; selectPage must then be called by the caller.
            if (!isViewPagerSelected) {
                // Unregistering first keeps repeated calls from adding the callback twice.
                this.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
                this.viewPager.registerOnPageChangeCallback(pageChangeListener);
                pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
            } else {
                selectedPosition = this.viewPager.getCurrentItem();
            }
            // The observer is registered only when both the pager and its adapter are non-null.
            observedAdapter = this.viewPager.getAdapter();
            observedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Refresh dots if ViewPager has data
     */
    private void refreshDots() {
        // With zero items createDots is not reached, so any existing dots stay as they are.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() > 0) {
            createDots(viewPager.getAdapter().getItemCount(), viewPager.getCurrentItem());
        }
    }

    /**
     * Create dots
     *
     * @param newCount     Dots count
     * @param selectedItem Default selected item
     */
    private void createDots(int newCount, int selectedItem) {
        removeAllViews();
        if (newCount <= 0) {
            return;
        }
        for (int i = 0; i < newCount; i++) {
            // Example: newCount 4 and selectedItem 2 give dots 0, 1 and 3 the unselected drawable
            // and dot 2 the selected one.
            if (selectedItem == i) {
                addDot(selectedDrawableResId, selectedInstantAnimator);
            } else {
                addDot(unselectedDrawableResId, unselectedInstantAnimator);
            }
        }
    }

    /**
     * Add dot with drawable
     *
     * @param dotDrawableRes dot item drawable resource id
     * @param animator       Dot animator
     */
    private void addDot(int dotDrawableRes, Animator animator) {
        // The shared instant animator is finished before it is retargeted at the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        ImageView notCheck = new ImageView(getContext());
        notCheck.setImageResource(dotDrawableRes);
        // Passing width and height makes LinearLayout create its own LayoutParams, so the cast
        // below holds.
        addView(notCheck, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) notCheck.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        notCheck.setLayoutParams(lp);
        animator.setTarget(notCheck);
        animator.start();
    }

    public void selectPage(int position) {
        // Requires setViewPager to have set a non-null pager.
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getAdapter().getItemCount() <= 0) {
            return;
        }

        // end() before cancel() snaps a running animation to its final values, so the previous dot
        // is not left mid-animation.
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
            unselectedAnimator.cancel();
        }

        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
            selectedAnimator.cancel();
        }

        if (selectedPosition >= 0) {
            // Both selectedPosition and position are used as child indices, so they must name
            // existing dots.
            ImageView currentDot = (ImageView) getChildAt(selectedPosition);
            currentDot.setImageResource(unselectedDrawableResId);
            unselectedAnimator.setTarget(currentDot);
            unselectedAnimator.start();
        }
        ImageView selectedDot = (ImageView) getChildAt(position);
        selectedDot.setImageResource(selectedDrawableResId);
        selectedAnimator.setTarget(selectedDot);
        selectedAnimator.start();
        selectedPosition = position;
    }

    /*
	Select the matching dot when a ViewPager page is selected
	 */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Data Observer
     */
    class IndicatorDataObserver extends RecyclerView.AdapterDataObserver {
        /**
         * Only the generic change notification is handled. Dots are rebuilt only when the item
         * count differs from the number of dots present.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            int newCount = 0;
            if (viewPager != null && viewPager.getAdapter() != null) {
                newCount = viewPager.getAdapter().getItemCount();
            }
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                // No change
                return;
            } else if (selectedPosition < newCount) {
                selectedPosition = viewPager.getCurrentItem();
            } else {
                selectedPosition = -1;
            }
            refreshDots();
        }
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Mirrors the animation fraction, e.g. 0.25 becomes 0.75.
            return Math.abs(1.0f - value);
        }
    }

    /**
     * Treats the argument as dp: it is multiplied by the screen density and rounded, e.g. 5 at
     * density 3.0 gives 15.
     */
    public int dpToPx(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    public void setPageCount(int count) {
        // Without a gallery only the count is stored. With a gallery, dots are built with the
        // first one selected.
        selectedPosition = -1;
        if (gallery != null) {
            createDots(count, 0);
            selectedPosition = 0;
        }
        pageCount = count;
    }

    public void setGallery(BannerGallery gallery) {
        // A null gallery or one without an adapter is ignored, and any previous gallery is kept.
        if (gallery == null)
            return;
        if (gallery.getAdapter() == null)
            return;
        this.gallery = gallery;
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedItem;
                if (pageCount == 0) {
                    selectedItem = 0;
                } else {
                    // Example: pageCount 3 and gallery position 7 select dot 1.
                    selectedItem = gallery.getSelectedItemPosition() % pageCount;
                }
                if (unselectedAnimator.isRunning()) {
                    unselectedAnimator.end();
                    unselectedAnimator.cancel();
                }

                if (selectedAnimator.isRunning()) {
                    selectedAnimator.end();
                    selectedAnimator.cancel();
                }

                if (selectedPosition >= 0) {
                    ImageView currentDot = (ImageView) getChildAt(selectedPosition);
                    // getChildAt returns null for an index with no dot, such as before any dots
                    // are built, so those dots are skipped.
                    if (currentDot != null) {
                        currentDot.setImageResource(unselectedDrawableResId);
                        unselectedAnimator.setTarget(currentDot);
                        unselectedAnimator.start();
                    }
                }
                ImageView selectedDot = (ImageView) getChildAt(selectedItem);
                if (selectedDot != null) {
                    selectedDot.setImageResource(selectedDrawableResId);
                    selectedAnimator.setTarget(selectedDot);
                    selectedAnimator.start();
                }
                // Recorded so the next selection can restore this dot.
                selectedPosition = selectedItem;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
