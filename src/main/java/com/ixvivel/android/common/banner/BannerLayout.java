/*
 * Shows a horizontally paged, auto-advancing banner list with a row of indicator dots below it,
 * stacked in a vertical LinearLayout. A Handler drives the loop: each loop message advances
 * currentPosition, scrolls the list, queues the next message and refreshes the dots. setLoopActive
 * starts and stops that chain, guarded by autoScrollEnabled, adapterReady and loopStarted. It is
 * called from touch handling, window attach, detach and visibility changes, adapter data changes
 * and scroll state changes. The observer and scroll listener installed by setAdapter keep
 * currentPosition, itemCount and the dots in step with the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.res.attrs.StyleableAttrs;

import com.ixvivel.android.common.banner.layoutmanager.SmoothScrollLayoutManager;
import com.pribevel.android.R;

import java.util.Objects;

public class BannerLayout extends LinearLayout {
    private BannerListener listener;
    private BannerRecyclerView rv;
    private RecyclerView indicatorView;
    private LinearLayoutManager layoutManager;
    private BannerSnapHelper snapHelper;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private int indicatorMargin;

    private IndicatorAdapter indicatorAdapter;

    private int interval;

    /**
     * Single message code for loop ticks; scheduleNext removes any pending one before re-queuing,
     * so that path keeps at most one tick pending.
     */
    private int loopMessageWhat = 1000;
    protected Handler handler;
    /**
     * Position the loop advances from. It runs 0..itemCount-1 and wraps to 0 after the last item,
     * and it is resynced to the first visible item whenever the scroll state changes.
     */
    private int currentPosition;
    /**
     * Starts at 1 so that, before any adapter is set, the loop treats the banner as a single item
     * and does not advance.
     */
    private int itemCount = 1;
    /**
     * True while a tick chain counts as running; it stops setLoopActive from queuing a second
     * chain or removing ticks twice.
     */
    private boolean loopStarted = false;

    /**
     * Read by the loop handler and required by setLoopActive. It is set from bl_autoPlaying and
     * turned off by every touch down.
     */
    private boolean autoScrollEnabled = true;
    private boolean indicatorVisible;
    private boolean adapterReady;
    /**
     * When true, lifting a finger turns auto-scroll back on; when false, auto-scroll stays off
     * after the first touch.
     */
    private boolean paused = false;

    private RecyclerView.AdapterDataObserver dataObserver;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The loop is stopped before autoScrollEnabled is cleared, because setLoopActive
                // ignores every call once that flag is false.
                setLoopActive(false);
                autoScrollEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (paused) {
                    // The flag is restored first for the same reason; otherwise
                    // setLoopActive(true) would be ignored.
                    autoScrollEnabled = true;
                    setLoopActive(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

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

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each tick moves one item forward, and from the last item it jumps back to 0 without
        // animation, so with 3 items the positions run 0, 1, 2, 0. A tick that arrives with one
        // item or with auto-scroll off queues no successor, which ends the chain. Returning false
        // lets the Handler's own handleMessage run as well.
        handler = new Handler(message -> {
            if (message.what == loopMessageWhat && itemCount > 1 && autoScrollEnabled) {
                if (currentPosition == itemCount - 1) {
                    currentPosition = 0;
                    rv.scrollToPosition(currentPosition);
                } else {
                    currentPosition++;
                    rv.smoothScrollToPosition(currentPosition);
                }
                scheduleNext();
                updateIndicators();
            }
            return false;
        });
        setOrientation(LinearLayout.VERTICAL);
        initAttributes(context, attrs);
    }

    /**
     * Replaces any pending tick with one due after interval milliseconds, which is 5000 unless
     * bl_interval sets another value.
     */
    public void scheduleNext() {
        handler.removeMessages(loopMessageWhat);
        handler.sendEmptyMessageDelayed(loopMessageWhat, interval);
    }

    /**
     * Only read when a touch ends; see dispatchTouchEvent.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Runs on every adapter data change. It re-reads the item count and queues a tick directly if
     * there are several items and none is pending. It then updates the dots and asks setLoopActive
     * to start the loop.
     */
    public void refresh() {
        if (rv.getAdapter() != null) {
            itemCount = rv.getAdapter().getItemCount();
            if (itemCount > 1 && !handler.hasMessages(loopMessageWhat)) {
                handler.sendEmptyMessageDelayed(loopMessageWhat, interval);
            }
            updateIndicators();
            setLoopActive(true);
        }
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BANNER_LAYOUT);
        indicatorVisible = typedArray.getBoolean(R.styleable.BannerLayout_bl_showIndicator, true);
        interval = typedArray.getInt(R.styleable.BannerLayout_bl_interval, 5000);
        autoScrollEnabled = typedArray.getBoolean(R.styleable.BannerLayout_bl_autoPlaying, true);
        typedArray.getInt(R.styleable.BannerLayout_bl_itemSpace, 20);
        typedArray.getFloat(R.styleable.BannerLayout_bl_centerScale, 1.f);
        typedArray.getFloat(R.styleable.BannerLayout_bl_moveSpeed, 1.f);
        typedArray.getBoolean(R.styleable.BannerLayout_bl_infinite, true);

        selectedDrawable = typedArray.getDrawable(R.styleable.BannerLayout_bl_selectedDrawable);
        unselectedDrawable = typedArray.getDrawable(R.styleable.BannerLayout_bl_unselectedDrawable);
        // Without a configured drawable the selected dot is a 5dp red circle; the unselected one
        // below is the same size in gray.
        if (selectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.RED);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5) / 2);
            selectedDrawable = new LayerDrawable(new Drawable[] { drawable });
        }
        if (unselectedDrawable == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.GRAY);
            drawable.setSize(dpToPx(5), dpToPx(5));
            drawable.setCornerRadius(dpToPx(5) / 2);
            unselectedDrawable = new LayerDrawable(new Drawable[] { drawable });
        }
        indicatorMargin = dpToPx(4);
        // Orientation value 1 only makes the indicator row vertical; the banner list itself is
        // always horizontal.
        int orientation = typedArray.getInt(R.styleable.BannerLayout_bl_orientation, 0);

        boolean isVertical = orientation == 1;
        typedArray.recycle();
        rv = new BannerRecyclerView(context);
        // Horizontal fling velocity is scaled to 1 percent, for example 3000 px/s becomes 30,
        // before the snap helper picks the resting item.
        rv.setFlingScale(0.01d);

        // Height 0 with weight 1 makes the list take whatever height the indicator row leaves in
        // this vertical layout.
        LayoutParams rvParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1.f);
        addView(rv, rvParams);
        layoutManager = new SmoothScrollLayoutManager(context,
                LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);

        snapHelper = new BannerSnapHelper();
        snapHelper.attachToRecyclerView(rv);

        ((SimpleItemAnimator) Objects.requireNonNull(rv.getItemAnimator())).setSupportsChangeAnimations(false);
        indicatorView = new RecyclerView(context);
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(
                context,
                isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        indicatorView.setLayoutManager(indicatorLayoutManager);
        indicatorAdapter = new IndicatorAdapter();
        indicatorView.setAdapter(indicatorAdapter);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(0, 0, 0, 0);
        addView(indicatorView, params);
        // When the attribute hides the indicator row, it becomes GONE and takes no space.
        if (!indicatorVisible) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the dot for currentPosition modulo itemCount. With exactly one item the row becomes
     * INVISIBLE and keeps its space. With zero items nothing changes.
     */
    protected synchronized void updateIndicators() {
        if (indicatorVisible && itemCount > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorAdapter.selectedIndex = currentPosition % itemCount;
            indicatorAdapter.notifyDataSetChanged();
        } else if (itemCount == 1) {
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        indicatorView.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The dot count mirrors the banner's itemCount, and only the dot at selectedIndex gets the
     * selected drawable. Every update rebinds all dots through notifyDataSetChanged.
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
            // Each dot is a plain ImageView with indicatorMargin (4dp) on every side.
            ImageView imageView = new ImageView(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
            imageView.setLayoutParams(marginLayoutParams);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }
    }

    /**
     * Jumps without animation so that the item's start lines up with the list's start. It records
     * the item as the loop position, so the next tick continues from there.
     */
    public void setCurrentItem(int position) {
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            currentPosition = position;
        }
    }

    /**
     * Forwarded to BannerSnapHelper: 0 snaps items to the list start, 0.5 to its middle and 1 to
     * its end.
     */
    public void setSnapFactor(float snapFactor) {
        snapHelper.setSnapFactor(snapFactor);
    }

    /**
     * Acts only when auto-scroll is enabled and an adapter is installed. loopStarted turns
     * repeated start or stop calls into no-ops. Starting goes through scheduleNext, so the first
     * tick comes one interval later.
     */
    protected synchronized void setLoopActive(boolean active) {
        if (autoScrollEnabled && adapterReady) {
            if (!loopStarted && active) {
                scheduleNext();
                loopStarted = true;
            } else if (loopStarted && !active) {
                handler.removeMessages(loopMessageWhat);
                loopStarted = false;
            }
        }
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when no item is visible.
     */
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * The adapter must not be null, because its item count is read right away. The previous
     * observer and scroll listener are removed first, so an old adapter no longer triggers refresh
     * or position updates.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        adapterReady = false;
        RecyclerView.Adapter oldAdapter = rv.getAdapter();
        if (oldAdapter != null && dataObserver != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (scrollListener != null) {
            rv.removeOnScrollListener(scrollListener);
        }
        rv.setAdapter(adapter);
        itemCount = adapter.getItemCount();
        // adapterReady is still false here, so this call changes nothing; the loop starts on a
        // later attach, visibility change, refresh or idle scroll.
        setLoopActive(true);
        // Every kind of data change funnels into refresh, which recounts items, updates the dots
        // and restarts the loop if needed.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                refresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refresh();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                refresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refresh();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                refresh();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);

        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Keeps currentPosition on the item actually shown after a user swipe, so the next
                // tick and the dots continue from it.
                int curFirstPosition = layoutManager.findFirstVisibleItemPosition();
                if (currentPosition != curFirstPosition) {
                    currentPosition = curFirstPosition;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setLoopActive(true);
                }
                final BannerListener bannerListener = listener;
                updateIndicators();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any horizontal movement stops the loop through setLoopActive; the idle state
                // handled above starts it again.
                boolean isHorizontalScroll = dx != 0;
                if (isHorizontalScroll) {
                    setLoopActive(false);
                }
            }
        };
        rv.addOnScrollListener(scrollListener);
        adapterReady = true;
    }

    /**
     * Uses the system display metrics rather than this view's context; for example, 5dp at density
     * 2.0 becomes 10px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public interface BannerListener {
    }
}
