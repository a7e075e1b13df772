/*
 * Abstract auto-advancing banner: a full-size list plus an overlaid row of indicator dots in a
 * FrameLayout, with the layout manager supplied by the subclass through createLayoutManager. A
 * Handler loop smooth-scrolls to the next position every intervalMillis and updates the dots.
 * setLoopActive starts and stops that loop, driven by touches and by window attach, detach and
 * visibility. Scroll events are forwarded to the empty onScrollIdle and onScrolling hooks for
 * subclasses. The touch methods print any IllegalArgumentException from the framework and report
 * the event as not handled.
 */
package com.ixvivel.android.common.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.pribevel.android.R;

import app.res.attrs.StyleableAttrs;

import java.util.ArrayList;

public abstract class RecyclerViewBannerBase<L extends RecyclerView.LayoutManager, A extends RecyclerView.Adapter> extends FrameLayout {
    protected RecyclerView indicatorView;
    protected RecyclerView recyclerView;
    protected L layoutManager;

    protected Drawable selectedDrawable;
    protected Drawable unselectedDrawable;
    protected RecyclerViewBannerBase<L, A>.IndicatorAdapter indicatorAdapter;
    protected int indicatorMargin;

    /**
     * Milliseconds between ticks; replaced by rvb_interval, which also defaults to 4000.
     */
    protected int intervalMillis = 4000;

    protected int loopMessageWhat = 1000;
    protected Handler handler;
    /**
     * Each tick adds one and nothing here wraps it; the dots wrap it with a modulo.
     */
    protected int currentPosition;
    /**
     * Starts at 1; it sizes the dot row and is the divisor for the selected dot.
     */
    protected int itemCount = 1;
    protected boolean loopStarted;

    // whether the indicator is shown
    protected boolean autoPlay;

    /**
     * setLoopActive does nothing unless this flag and adapterReady are both true.
     */
    protected boolean autoScrollEnabled;
    protected boolean adapterReady;

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        // Each tick scrolls one position further and queues the next tick after intervalMillis,
        // with no item-count check and no upper bound; for example, after 5 ticks from 0 the list
        // targets position 5. The chain continues until setLoopActive(false) removes the pending
        // message.
        handler = new Handler(message -> {
            if (message.what == loopMessageWhat) {
                recyclerView.smoothScrollToPosition(++currentPosition);
                updateIndicators();
                handler.sendEmptyMessageDelayed(loopMessageWhat, intervalMillis);
            }
            return false;
        });

        initAttributes(context, attrs);
    }

    // Reads the styled attributes and builds the banner list and its indicator row
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RECYCLER_VIEW_BANNER);
        autoPlay = typedArray.getBoolean(R.styleable.RecyclerViewBanner_rvb_autoPlaying, true);
        intervalMillis = typedArray.getInt(R.styleable.RecyclerViewBanner_rvb_interval, 4000);
        autoScrollEnabled = typedArray.getBoolean(R.styleable.RecyclerViewBanner_rvb_autoScroll, true);
        selectedDrawable = typedArray.getDrawable(R.styleable.RecyclerViewBanner_rvb_indicatorSelectedSrc);
        unselectedDrawable = typedArray.getDrawable(R.styleable.RecyclerViewBanner_rvb_indicatorUnselectedSrc);
        if (selectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.RED);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5) / 2);
            selectedDrawable = new LayerDrawable(new Drawable[]{drawable});
        }
        if (unselectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.GRAY);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5) / 2);
            unselectedDrawable = new LayerDrawable(new Drawable[]{drawable});
        }
        // If not configured, dots are spaced 4dp apart and the row has margins of 16dp left, 0dp
        // right and 11dp bottom.
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_rvb_indicatorSpace, dpToPx(4));
        int marginLeft = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_rvb_indicatorMarginLeft, dpToPx(16));
        int marginRight = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_rvb_indicatorMarginRight, dpToPx(0));
        int marginBottom = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewBanner_rvb_indicatorMarginBottom, dpToPx(11));
        // Gravity value 0 maps to START, 2 to END, and any other value, 1 included, to CENTER.
        int gravity = typedArray.getInt(R.styleable.RecyclerViewBanner_rvb_indicatorGravity, 0);
        int gravityConstant;
        switch (gravity) {
            case 0:
                gravityConstant = Gravity.START;
                break;
            case 2:
                gravityConstant = Gravity.END;
                break;
            default:
                gravityConstant = Gravity.CENTER;
                break;
        }
        int orientation = typedArray.getInt(R.styleable.RecyclerViewBanner_rvb_orientation, 0);

        // Orientation 1 makes both the banner list and the dot row vertical; any other value keeps
        // them horizontal.
        boolean canScroll = orientation == 1;
        typedArray.recycle();

        recyclerView = new RecyclerView(context);
        // A stock LinearSnapHelper settles the list on the item nearest the middle when a scroll
        // stops.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        layoutManager = createLayoutManager(context, canScroll ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // onScrollIdle runs on every scroll state change, not only the idle state, and onScrolling
        // runs on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onScrollIdle();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrolling();
            }
        });
        // The list fills the frame, and the dot row, added after it, is drawn on top at the
        // bottom.
        FrameLayout.LayoutParams rvParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, rvParams);

        indicatorView = new RecyclerView(context);
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(context, canScroll ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        indicatorView.setLayoutManager(indicatorLayoutManager);
        indicatorAdapter = new IndicatorAdapter();
        indicatorView.setAdapter(indicatorAdapter);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravityConstant | Gravity.BOTTOM;
        params.setMargins(marginLeft, 0, marginRight, marginBottom);
        addView(indicatorView, params);
        // autoPlay decides only whether the dot row shows; the loop itself depends on
        // autoScrollEnabled.
        if (!autoPlay) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    protected void onScrollIdle() {

    }

    protected void onScrolling() {

    }

    // Create different scrolling can be RecyclerView.LayoutManager
    protected abstract L createLayoutManager(Context context, int orientation);

    /**
     * Does nothing when autoPlay is off or there are fewer than two items, so the dots keep their
     * previous state and visibility.
     */
    protected synchronized void updateIndicators() {
        if (autoPlay && itemCount > 1) {
            // currentPosition keeps growing past itemCount, so wrap it
            indicatorAdapter.selectedIndex = currentPosition % itemCount;
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One ImageView dot per item, with indicatorMargin on every side; only the dot at
     * selectedIndex gets the selected drawable.
     */
    protected class IndicatorAdapter extends RecyclerView.Adapter {
        int selectedIndex = 0;

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageDrawable(selectedIndex == position ? selectedDrawable : unselectedDrawable);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
            imageView.setLayoutParams(marginLayoutParams);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }
    }

    /**
     * loopStarted guards against a second chain. Starting sends the first tick after
     * intervalMillis without first removing ticks already pending.
     */
    protected synchronized void setLoopActive(boolean active) {
        if (autoScrollEnabled && adapterReady) {
            if (!loopStarted && active) {
                handler.sendEmptyMessageDelayed(loopMessageWhat, intervalMillis);
                loopStarted = true;
            } else if (loopStarted && !active) {
                handler.removeMessages(loopMessageWhat);
                loopStarted = false;
            }
        }
    }

    /**
     * Uses the system display metrics rather than this view's context; for example, 16dp at
     * density 3.0 becomes 48px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch down stops the loop, and lifting or cancelling always restarts it.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setLoopActive(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setLoopActive(true);
                break;
            default:
                break;
        }
        // An IllegalArgumentException thrown while dispatching is printed, and the event is
        // reported as not consumed instead of crashing.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same guard as dispatchTouchEvent: the exception is printed and false is returned.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same guard again, for the frame's own touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Attaching and becoming visible start the loop, while detaching and any non-visible state
     * stop it and remove the pending tick.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLoopActive(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setLoopActive(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            setLoopActive(true);
        } else {
            setLoopActive(false);
        }
    }
}
