/*
 * Red rounded-label TextView that attaches itself to another view. Given an anchor, the
 * constructor moves the anchor into a new FrameLayout at the anchor's old index with its old
 * layout params, and adds the badge above it, hidden. For a TabWidget, the FrameLayout is instead
 * laid over the tab child at anchorIndex. show builds the background on first use and pins the
 * badge to a corner of that FrameLayout; hide sets it GONE. isShown reports the badge's own
 * visible flag, not the visibility of its ancestors.
 */
package com.ixvivel.android.common.helper.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class BadgeView extends AppCompatTextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;

    private Context context;
    private View anchorView;
    private int position;
    private int anchorIndex;
    private ShapeDrawable backgroundDrawable;

    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;

    /**
     * Distance in pixels from the two edges of the chosen corner; set to 5dp.
     */
    private int offset;

    private boolean visible;

    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;

    private int badgeColor;

    /**
     * Shared list owned by BadgeManager for this badge's tag; null after removeFromGroup.
     */
    private List<BadgeView> badgeGroup;

    /**
     * Converts density-independent pixels to whole pixels, truncating; for example, 5dp at density
     * 2.0 gives 10.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Detaches this badge from its tag group so later group-wide show or hide calls skip it; the
     * view itself stays in the layout.
     */
    public void removeFromGroup() {
        if (badgeGroup != null) {
            badgeGroup.remove(this);
        }
        badgeGroup = null;
    }

    public void hide() {
        setVisibility(View.GONE);
        this.visible = false;
    }

    public void show() {
        // A background set from outside is kept. Otherwise a ShapeDrawable with 8dp corner radii
        // in badgeColor is built once and reused on later calls.
        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                int dp8 = dpToPx(8);
                float r = dp8;
                RoundRectShape rr = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
                ShapeDrawable drawable = new ShapeDrawable(rr);
                drawable.getPaint().setColor(badgeColor);
                backgroundDrawable = drawable;
            }
            //noinspection deprecation
            setBackgroundDrawable(backgroundDrawable);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The offset is added only to the two edges that meet at the corner, on top of the
        // margins. With TOP_RIGHT, an offset of 10px and zero margins, the margins become left 0,
        // top 10, right 10, bottom 0. An unknown position leaves gravity unset.
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(offset + marginLeft, offset + marginTop, 0 + marginRight, 0 + marginBottom);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0 + marginLeft, offset + marginTop, offset + marginRight, 0 + marginBottom);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(offset + marginLeft, 0 + marginTop, 0 + marginRight, offset + marginBottom);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0 + marginLeft, 0 + marginTop, offset + marginRight, offset + marginBottom);
                break;
            default:
                break;
        }
        // FrameLayout params fit the wrapping FrameLayout that the constructor creates as this
        // view's parent.
        setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        this.visible = true;
    }

    /**
     * Returns the flag kept by show and hide, so a badge reports itself as shown even when an
     * ancestor is hidden.
     */
    @Override
    public boolean isShown() {
        return visible;
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View anchor, int anchorIndex) {
        super(context, attrs, defStyle);
        this.context = context;
        this.anchorView = anchor;
        this.anchorIndex = anchorIndex;

        // Defaults are the top-right corner, a 5dp offset, a red fill, and bold white text with
        // 5dp side padding.
        this.position = POSITION_TOP_RIGHT;

        this.offset = dpToPx(5);

        badgeColor = Color.RED;

        setTypeface(Typeface.DEFAULT_BOLD);
        int dp5 = dpToPx(5);
        setPadding(dp5, 0, dp5, 0);
        setTextColor(Color.WHITE);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(200);

        visible = false;

        // Without an anchor, the badge is not placed into any layout here and is shown at once.
        if (anchorView != null) {
            ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
            ViewParent parent = anchor.getParent();
            FrameLayout container = new FrameLayout(this.context);
            //受用于TabHost的tab
            if (anchor instanceof TabWidget) {
                // The tab child at anchorIndex becomes the anchor and receives the FrameLayout at
                // full size, drawn over the tab's existing children.
                this.anchorView = ((TabWidget) anchor).getChildTabViewAt(this.anchorIndex);
                this.anchorView = (ViewGroup) anchorView;
                ((ViewGroup) anchorView).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                this.setVisibility(View.GONE);
                container.addView(this);
            } else {
                // The anchor must already have a ViewGroup parent, since the cast and indexOfChild
                // depend on it. The wrapper takes the anchor's index and layout params so the
                // surrounding layout keeps its place, and the anchor is then re-added inside the
                // wrapper, below the badge.
                ViewGroup group = (ViewGroup) parent;
                int index = group.indexOfChild(anchor);
                group.removeView(anchor);
                group.addView(container, index, layoutParams);
                container.addView(anchor);
                this.setVisibility(View.GONE);
                container.addView(this);
                group.invalidate();
            }
        } else {
            show();
        }
    }

    public void setBadgeGroup(List<BadgeView> mBadgeGroup) {
        this.badgeGroup = mBadgeGroup;
    }
}
