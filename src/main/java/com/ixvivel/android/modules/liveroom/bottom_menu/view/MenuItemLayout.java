/*
 * A horizontal menu item that inflates an icon with its own red point, an icon caption, a label, a
 * separate point image and a countdown text, and fills them from XML attributes or setters. Each
 * setter stores its value as well as applying it, so refreshLayout can replay the whole state when
 * the layout mode changes. Mode 0 is compact: no padding, the label gone, and the point drawn by
 * the icon's red point. Mode 1 adds 10dp padding, shows the label and uses the separate point
 * image instead. Visibility changes are reported to an optional listener.
 */
package com.ixvivel.android.modules.liveroom.bottom_menu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.imageview.RedPointImageView;

import app.util.text.span.SpannableBuilder;

public class MenuItemLayout extends LinearLayout {
    private RedPointImageView redPointImage;
    private TextView iconTextView;
    private TextView menuTextView;
    private ImageView pointImage;
    private TextView countDownView;
    private int iconResId;
    /**
     * iconTextResId and textResId above 0 win over the string fields; the setters keep each pair
     * exclusive by zeroing or nulling the other half.
     */
    private int iconTextResId;
    private int textResId;
    private String textValue;
    private String iconTextValue;
    private boolean showPoint;
    /**
     * 0 is the compact mode and 1 the padded mode with a label; setLayoutMode turns any other
     * value into 1.
     */
    private int layoutMode = 0;
    private VisibilityListener visibilityListener;

    public MenuItemLayout(Context context) {
        this(context, null);
    }

    public MenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with attachToRoot true makes the item's views children of this LinearLayout,
        // so the findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(R.layout.nn_liveroom_menu_item, this, true);
        this.redPointImage = (RedPointImageView) findViewById(R.id.menu_image);
        this.iconTextView = (TextView) findViewById(R.id.menu_icon_text);
        this.menuTextView = (TextView) findViewById(R.id.menu_text);
        this.pointImage = (ImageView) findViewById(R.id.menu_point);
        this.countDownView = (TextView) findViewById(R.id.tv_count_down);
        // attribute indices: 0 icon text, 1 image, 2 layout mode, 3 show point, 4 text
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemLayout, defStyleAttr, 0);
        // Missing attributes leave the mode at 0 and the resource IDs at 0, which refreshLayout
        // treats as unset.
        this.layoutMode = typedArray.getInteger(R.styleable.MenuItemLayout_mil_layoutMode, this.layoutMode);
        this.iconResId = typedArray.getResourceId(R.styleable.MenuItemLayout_mil_icon, 0);
        this.iconTextResId = typedArray.getResourceId(R.styleable.MenuItemLayout_mil_iconText, 0);
        this.textResId = typedArray.getResourceId(R.styleable.MenuItemLayout_mil_text, 0);
        this.showPoint = typedArray.getBoolean(R.styleable.MenuItemLayout_mil_showPoint, false);
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // refreshLayout runs last, once every child is found and every attribute read, because it
        // pushes the stored values into those views.
        refreshLayout();
    }

    private void refreshLayout() {
        setImageRes(this.iconResId);
        // Example: with iconTextResId 0 and iconTextValue null, this calls setIconText(null),
        // which clears the caption.
        if (this.iconTextResId > 0) {
            setIconTextRes(this.iconTextResId);
        } else {
            setIconText(this.iconTextValue);
        }
        if (this.textResId > 0) {
            setTextRes(this.textResId);
        } else {
            setText(this.textValue);
        }
        // setShowPoint reads layoutMode, which is already final here, so the point moves to the
        // right image when the mode changes.
        setShowPoint(this.showPoint);
        if (this.layoutMode == 1) {
            int paddingP = ScreenUtils.dpToPx(getContext(), 10.0f);
            setPadding(paddingP, paddingP, paddingP, paddingP);
            this.menuTextView.setVisibility(View.VISIBLE);
            return;
        }
        setPadding(0, 0, 0, 0);
        this.menuTextView.setVisibility(View.GONE);
    }

    public void setIcon(int iconRes, String iconText) {
        this.iconResId = iconRes;
        // An iconRes of 0 or less is still stored but leaves the current drawable on screen.
        if (this.redPointImage != null && iconRes > 0) {
            this.redPointImage.setImageResource(iconRes);
        }
        setIconText(iconText);
    }

    public void setImageRes(int imageRes) {
        this.iconResId = imageRes;
        if (this.redPointImage != null && imageRes > 0) {
            this.redPointImage.setImageResource(imageRes);
        }
    }

    public void setIconText(String text) {
        // Zeroing the resource ID makes refreshLayout use this string next time instead of an
        // older resource.
        this.iconTextResId = 0;
        this.iconTextValue = text;
        if (this.iconTextView != null) {
            this.iconTextView.setText(text);
        }
    }

    public void setIconTextRes(int textRes) {
        this.iconTextResId = textRes;
        this.iconTextValue = null;
        // With textRes 0 the caption on screen is untouched for now, but because the string was
        // cleared, a later refreshLayout calls setIconText(null) and empties it.
        if (this.iconTextView != null && textRes > 0) {
            this.iconTextView.setText(textRes);
        }
    }

    public void setText(String text) {
        this.textResId = 0;
        this.textValue = text;
        if (this.menuTextView != null) {
            this.menuTextView.setText(text);
        }
    }

    public void setTextRes(int textRes) {
        this.textResId = textRes;
        this.textValue = null;
        if (this.menuTextView != null && textRes > 0) {
            this.menuTextView.setText(textRes);
        }
    }

    /**
     * Outcome by case: shown in mode 1 hides the icon's red point and shows pointImage; shown in
     * mode 0 does the reverse; not shown hides both in either mode.
     */
    public void setShowPoint(boolean show) {
        this.showPoint = show;
        if (show) {
            if (this.layoutMode == 1) {
                if (this.redPointImage != null) {
                    this.redPointImage.hide();
                }
                if (this.pointImage != null) {
                    this.pointImage.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.redPointImage != null) {
                this.redPointImage.show();
            }
            if (this.pointImage != null) {
                this.pointImage.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.layoutMode == 1) {
            if (this.redPointImage != null) {
                this.redPointImage.hide();
            }
            if (this.pointImage != null) {
                this.pointImage.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.redPointImage != null) {
            this.redPointImage.hide();
        }
        if (this.pointImage != null) {
            this.pointImage.setVisibility(View.GONE);
        }
    }

    public boolean isPointShown() {
        return this.showPoint;
    }

    /**
     * Example: setLayoutMode(2) stores 1, and refreshLayout re-applies text, point and padding for
     * mode 1.
     */
    public void setLayoutMode(int mode) {
        if (mode == 0) {
            this.layoutMode = 0;
        } else {
            this.layoutMode = 1;
        }
        refreshLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only real changes are forwarded, so the listener fires once per change; a repeated GONE
        // is neither passed to the superclass nor reported.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (this.visibilityListener != null) {
                this.visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    /**
     * Both INVISIBLE and GONE count as hidden here.
     */
    public boolean isMenuHidden() {
        return getVisibility() != View.VISIBLE;
    }

    public boolean isMenuVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * The countdown text is separate from the mode logic; refreshLayout never changes it.
     */
    public void setCountDownVisibility(int visibility) {
        this.countDownView.setVisibility(visibility);
    }

    public void setCountDownText(SpannableBuilder text) {
        this.countDownView.setText(text);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }
}
