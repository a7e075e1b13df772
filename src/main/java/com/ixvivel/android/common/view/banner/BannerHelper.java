/*
 * Lays out and animates a horizontal banner RecyclerView so one item sits centered with its
 * neighbours at the screen edges. attachToRecyclerView must run first: it stores the view and its
 * context and installs scroll and touch listeners, a one-shot layout listener that computes
 * itemSize, and a PagerSnapHelper subclass. While the list scrolls, onScrolled adds up the offset
 * since the last snap and applyScale shrinks the centered item and grows its neighbours. When the
 * list settles, currentPosition is taken from the snapped view. Auto play posts a task that
 * smooth-scrolls one item forward every intervalMillis.
 */
package com.ixvivel.android.common.view.banner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.ixvivel.android.common.helper.WeakHandler;

import com.pribevel.common.utils.ScreenUtils;

public class BannerHelper {
    /**
     * Gap in dp between the screen edge and the first or last item; item width is the screen width
     * minus twice this.
     */
    int edgeMargin = 20;
    /**
     * Item width in pixels, set by BannerLayoutListener after a layout pass; while it is 0,
     * applyScale does nothing.
     */
    int itemSize;
    /**
     * Scale of an item a full position away from center.
     */
    private float minScale = 0.866f;
    /**
     * Horizontal padding in dp on each side of every item.
     */
    private int itemPadding = 6;
    RecyclerView recyclerView;
    Context context;
    /**
     * Horizontal pixels scrolled since the last settled snap; reset when the list settles and on
     * instant jumps.
     */
    private int scrollOffset;
    /**
     * Adapter position of the last settled center item, or -1 from getCenterPosition; auto play
     * scrolls to this plus one.
     */
    private int currentPosition;
    private boolean autoPlaying;
    /**
     * Delay in milliseconds between auto-scroll steps.
     */
    private long intervalMillis = 5000L;
    private WeakHandler autoScrollHandler = new WeakHandler();
    private BannerSnapHelper snapHelper = new BannerSnapHelper();
    /**
     * Reposts itself after each step, so the loop runs until autoPlaying turns false or the
     * callbacks are removed. It stops without reposting when no view is attached or
     * currentPosition is -1.
     */
    private final Runnable autoScrollTask = new Runnable() {
        public  void run() {
            if (recyclerView != null && currentPosition >= 0 && autoPlaying) {
                recyclerView.smoothScrollToPosition(currentPosition + 1);
                autoScrollHandler.postDelayed(autoScrollTask, intervalMillis);
            }
        }
    };

    /**
     * Snap helper that can report a zero snap distance and keeps the last distance it returned.
     */
    private static class BannerSnapHelper extends PagerSnapHelper {
        public boolean suppressed = false;
        /**
         * Last distance returned; the idle handler treats {0, 0} as already snapped.
         */
        public int[] distances = new int[]{0, 0};

        private BannerSnapHelper() {
        }

        @Override
        public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
            // When suppressed, it asks for no further snap movement.
            if (this.suppressed) {
                this.distances[0] = 0;
                this.distances[1] = 0;
            } else {
                this.distances = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }

            return this.distances;
        }
    }

    public void startAutoPlay() {
        this.autoPlaying = true;
        // Removing before posting keeps a single pending task even if this is called repeatedly.
        this.autoScrollHandler.removeCallbacks(this.autoScrollTask);
        this.autoScrollHandler.postDelayed(this.autoScrollTask, this.intervalMillis);
    }

    public void stopAutoPlay() {
        this.autoPlaying = false;
        this.autoScrollHandler.removeCallbacks(this.autoScrollTask);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // A null view is ignored. Attaching the same view again keeps its listeners but still
        // resets scrollOffset and adds another layout listener.
        if (recyclerView == null) {
            return;
        }
        this.context = recyclerView.getContext();
        this.scrollOffset = 0;

        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                // clearOnScrollListeners removes every scroll listener on the old view, not only
                // this helper's.
                this.recyclerView.clearOnScrollListeners();
            }

            this.recyclerView = recyclerView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public  void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        BannerHelper.this.snapHelper.suppressed = false;
                        // A zero last snap distance means the list has settled, so the offset
                        // restarts and currentPosition becomes the centered item, which the next
                        // auto-scroll step moves on from.
                        if (BannerHelper.this.snapHelper.distances[0] == 0 && BannerHelper.this.snapHelper.distances[1] == 0) {
                            BannerHelper.this.scrollOffset = 0;
                            BannerHelper.this.currentPosition = BannerHelper.this.getCenterPosition();
                        }
                    } else {
                        BannerHelper.this.snapHelper.suppressed = false;
                    }

                }

                public  void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dx != 0) {
                        // Offsets add up across frames; three frames of 100 px give scrollOffset
                        // 300.
                        BannerHelper.this.scrollOffset = BannerHelper.this.scrollOffset + dx;
                        BannerHelper.this.applyScale();
                    }
                }
            });
            // Pause auto play while the user touches the banner, resume when the gesture ends.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v,  MotionEvent event) {
                    // Acts only during auto play; returning false leaves the event to the
                    // RecyclerView's own scrolling.
                    if (BannerHelper.this.autoPlaying) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                BannerHelper.this.autoScrollHandler.removeCallbacks(BannerHelper.this.autoScrollTask);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                BannerHelper.this.autoScrollHandler.removeCallbacks(BannerHelper.this.autoScrollTask);
                                BannerHelper.this.autoScrollHandler.postDelayed(BannerHelper.this.autoScrollTask, BannerHelper.this.intervalMillis);
                        }
                    }

                    return false;
                }

            });
        }

        // The listener removes itself after its first call, so itemSize is computed once per
        // attach.
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));
        this.snapHelper.attachToRecyclerView(recyclerView);
    }

    public void setItemPaddingDp(int itemPaddingDp) {
        // The value is in dp and takes effect at the next decorateItem.
        this.itemPadding = itemPaddingDp;
    }

    public void setEdgeMargin(int edgeMarginDp) {
        // In dp; layoutItem reads it when items are created, and itemSize keeps the value from the
        // last layout pass.
        this.edgeMargin = edgeMarginDp;
    }

    public int getItemPadding() {
        return this.itemPadding;
    }

    public int getEdgeMargin() {
        return this.edgeMargin;
    }

    // Scales the centered item and its neighbours according to how far the list has scrolled.
    private void applyScale() {
        if (this.itemSize != 0) {
            if (this.recyclerView != null) {
                if (this.recyclerView.getLayoutManager() != null) {
                    if (this.recyclerView.getAdapter() != null) {
                        int centerPosition = this.getCenterPosition();
                        int positionDiff = centerPosition - this.currentPosition;
                        // ratio is how far, in item widths, the list is from the settled state.
                        // Example with itemSize 1000 and currentPosition 5: at 300 px the center
                        // stays 5 and ratio is 0.3, so the center scales to 1 + 0.3 * (0.866 - 1)
                        // ≈ 0.96 and its neighbours to 0.866 + 0.3 * 0.134 ≈ 0.906. At 600 px item
                        // 6 is nearest the center, positionDiff is 1 and ratio is |600 - 1000| /
                        // 1000 = 0.4.
                        float ratio = (float) (1.0D * (double) Math.abs(this.scrollOffset - positionDiff * this.itemSize) / (double) this.itemSize);
                        ratio = Math.max(ratio, 1.0E-4F);
                        View prevView = null;
                        // Neighbours are looked up only inside the adapter's range;
                        // findViewByPosition returns null for items not laid out, and those are
                        // skipped.
                        if (centerPosition > 0) {
                            prevView = this.recyclerView.getLayoutManager().findViewByPosition(centerPosition - 1);
                        }

                        View centerView = this.recyclerView.getLayoutManager().findViewByPosition(centerPosition);
                        View nextView = null;
                        if (centerPosition < this.recyclerView.getAdapter().getItemCount() - 1) {
                            nextView = this.recyclerView.getLayoutManager().findViewByPosition(centerPosition + 1);
                        }

                        if (prevView != null) {
                            setScale(prevView, this.minScale + ratio * (1.0F - this.minScale));
                        }

                        if (centerView != null) {
                            setScale(centerView, 1.0F + ratio * (this.minScale - 1.0F));
                        }

                        if (nextView != null) {
                            setScale(nextView, this.minScale + ratio * (1.0F - this.minScale));
                        }

                    }
                }
            }
        }
    }

    public void scrollTo(int position, boolean smooth) {
        if (this.recyclerView != null) {
            // Smooth scrolling leaves currentPosition to the idle handler, while the instant jump
            // below sets it directly.
            if (smooth) {
                    this.recyclerView.smoothScrollToPosition(position);
                } else if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
                    ((LinearLayoutManager)this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, ScreenUtils.dp2px(this.context, (float)this.edgeMargin));
                    this.scrollOffset = 0;
                    this.currentPosition = position;
                    this.recyclerView.post(() -> applyScale());
                }

        }
    }

    // Adapter position of the view the snap helper would snap to, or -1.
    public int getCenterPosition() {
        if (this.recyclerView != null && this.snapHelper != null) {
            if (this.recyclerView.getLayoutManager() == null) {
                return -1;
            } else {
                // The snap view is the child closest to the RecyclerView's center.
                View centerView = this.snapHelper.findSnapView(this.recyclerView.getLayoutManager());
                return centerView == null ? -1 : this.recyclerView.getLayoutManager().getPosition(centerView);
            }
        } else {
            return -1;
        }
    }

    public void layoutItem(View itemView) {
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        // Example: a 1080 px screen at density 3 with edgeMargin 20 dp gives 1080 - 120 = 960 px,
        // and the height fills the RecyclerView.
        lp.width = ScreenUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dp2px(itemView.getContext(), (float)(this.edgeMargin * 2));
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);
    }

    public void decorateItem(View itemView, int position, int total) {
        // Padding uses the item's context, but the margins use the context stored by
        // attachToRecyclerView, so attach must run first.
        int padding = ScreenUtils.dp2px(itemView.getContext(), (float)this.itemPadding);
        itemView.setPadding(padding, 0, padding, 0);
        if (position == 0) {
            this.applyMargins(itemView, ScreenUtils.dp2px(this.context, (float)this.edgeMargin), 0, 0, 0);
        } else if (position == total - 1) {
            this.applyMargins(itemView, 0, 0, ScreenUtils.dp2px(this.context, (float)this.edgeMargin), 0);
        } else {
            this.applyMargins(itemView, 0, 0, 0, 0);
        }

    }

    private void applyMargins(View itemView, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
        // Setting layout params requests a new layout, so this is skipped when the margins already
        // match, since items are rebound often while scrolling.
        if (lp.leftMargin != left || lp.topMargin != top || lp.rightMargin != right || lp.bottomMargin != bottom) {
            lp.setMargins(left, top, right, bottom);
            itemView.setLayoutParams(lp);
        }

    }

    public void setItemPadding(int itemPadding) {
        // Writes the same field as setItemPaddingDp; the value is treated as dp.
        this.itemPadding = itemPadding;
    }

    private static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
