/*
 * Title bar that inflates a fixed layout into itself and configures it from XML attributes. It has
 * a title icon, three right-side icon slots, a bottom separator and a separator line with
 * customizable color and height. The constructor reads the attributes, then looks up the child
 * views, then applies the stored values through the public setters, which callers can also use
 * later. A setter returns early or does nothing if its view is missing from the inflated layout. A
 * zero drawable id hides the matching icon.
 */
package com.ixvivel.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.res.attrs.StyleableAttrs;
import theme.support.content.res.ColorResolver;
import skin.support.widget.SkinCompatRelativeLayout;

public class HomeTitleBar extends SkinCompatRelativeLayout implements View.OnClickListener {

    private ImageView titleIcon;
    private RelativeLayout rightOneContainer;
    private ImageView redPointImage;
    private ImageView rightOneIcon, rightTwoIcon, rightThreeIcon;
    private View separatorLine;
    private View bottomSeparator;

    /**
     * Drawable resource ids from attributes. 0 means none, and the setters hide the icon for it.
     */
    private int rightOneIconRes, rightTwoIconRes, rightThreeIconRes;
    private int titleIconRes;

    // 分割线颜色
    private int separatorColor;
    // 分割线高度
    private int separatorHeight;
    // 分割线
    private boolean customSeparator;

    private boolean showSeparator = true;

    public HomeTitleBar(Context context) {
        this(context, null);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources.Theme theme = getContext().getTheme();
        // Values absent from attrs come from TitleBarDefaultStyle, since no default style
        // attribute is passed.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleableAttrs.HOME_TITLE_BAR, 0, R.style.TitleBarDefaultStyle);
        int indexCount = typedArray.getIndexCount();
        // Only attributes that have values are visited. Any other field keeps its initial value:
        // showSeparator stays true, the rest stay false or 0.
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.HomeTitleBar_htb_customSeparator) {
                customSeparator = typedArray.getBoolean(
                        attr, true);
            } else if (attr == R.styleable.HomeTitleBar_htb_separatorColor) {
                separatorColor = typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.black));
            } else if (attr == R.styleable.HomeTitleBar_htb_separatorHeight) {
                separatorHeight = typedArray.getDimensionPixelSize(
                        attr, 0);
            } else if (attr == R.styleable.HomeTitleBar_htb_titleIcon) {
                titleIconRes = typedArray.getResourceId(attr,
                        0);
            } else if (attr == R.styleable.HomeTitleBar_htb_rightOneIcon) {
                rightOneIconRes = typedArray.getResourceId(attr, 0);
            } else if (attr == R.styleable.HomeTitleBar_htb_rightTwoIcon) {
                rightTwoIconRes = typedArray.getResourceId(attr, 0);
            } else if (attr == R.styleable.HomeTitleBar_htb_rightThreeIcon) {
                rightThreeIconRes = typedArray.getResourceId(attr, 0);
            } else if (attr == R.styleable.HomeTitleBar_htb_showSeparator) {
                showSeparator = typedArray.getBoolean(attr, true);
            }
        }
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.nn_home_title_bar_layout, this);

        findViewById(R.id.ly_root);

        separatorLine = findViewById(R.id.separator_line_ly);

        titleIcon = (ImageView) findViewById(R.id.iv_title);
        rightOneContainer = (RelativeLayout) findViewById(R.id.rl_right_one);
        rightOneIcon = (ImageView) findViewById(R.id.iv_right_one);
        redPointImage = (ImageView) findViewById(R.id.red_point_image);
        rightTwoIcon = (ImageView) findViewById(R.id.iv_right_two);
        rightThreeIcon = (ImageView) findViewById(R.id.iv_right_three);

        // bottom
        bottomSeparator = findViewById(R.id.v_bottom_separator);

        // Must run after the findViewById calls, because each setter returns early when its view
        // is null.
        setRightOneIcon(rightOneIconRes);
        setRightThreeIcon(rightTwoIconRes);
        setRightTwoIcon(rightThreeIconRes);
        setTitleIcon(titleIconRes);

        // The separator line is styled only when customSeparator is set. Otherwise the inflated
        // layout's own color and height stay.
        if (customSeparator) {
            setSeparatorHeight(separatorHeight);
            setSeparatorColor(separatorColor);
        }
        // showSeparator affects only the bottom separator view, not separatorLine.
        if (!showSeparator && null != bottomSeparator) {
            bottomSeparator.setVisibility(View.GONE);
        }
        // A background from XML or the style wins; the theme background color is only a fallback.
        if (null == getBackground()) {
            setBackgroundResource(R.color.color_theme_background_color);
        }
    }

    /**
     * Shows the slot, passes heardUrl through DispatcherUrls.appendImageSize with 200 by 200, and
     * loads the result with the default user head drawable as the placeholder.
     */
    public void setRightOneImage(String heardUrl) {
        if (rightOneIcon == null) return;
        rightOneIcon.setVisibility(View.VISIBLE);
        heardUrl = DispatcherUrls.appendImageSize(heardUrl, 200, 200);
        AppInitHelper.getImageLoader().loadImage(heardUrl, rightOneIcon, R.drawable.nn_icon_me_userhead_default);
    }

    @Override
    public void applySkin() {
        super.applySkin();
    }

    public void setRedPointVisible(boolean visible) {
        if (null != redPointImage) {
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            redPointImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setRightOneIcon(int drawable) {
        if (rightOneIcon == null) return;
        if (drawable != 0) {
            // This slot resolves its drawable through ColorResolver, while the other icon setters
            // use setImageResource directly.
            rightOneIcon.setImageDrawable(ColorResolver.getDrawable(getContext(), drawable));
            rightOneIcon.setVisibility(View.VISIBLE);
        } else {
            rightOneIcon.setVisibility(View.GONE);
        }
    }

    public void setRightOneClickListener(View.OnClickListener listener) {
        if (rightOneContainer == null) return;
        // The listener goes on the container, not the icon, so a click anywhere in the slot
        // triggers it.
        rightOneContainer.setOnClickListener(listener);
    }

    public void setRightTwoIcon(int drawable) {
        if (rightThreeIcon == null) return;
        if (drawable != 0) {
            rightThreeIcon.setImageResource(drawable);
            rightThreeIcon.setVisibility(View.VISIBLE);
        } else {
            rightThreeIcon.setVisibility(View.GONE);
        }
    }

    public void setRightTwoClickListener(View.OnClickListener listener) {
        if (rightThreeIcon == null) return;
        rightThreeIcon.setOnClickListener(listener);
    }

    public void setRightThreeIcon(int drawable) {
        if (rightTwoIcon == null) return;
        if (drawable != 0) {
            rightTwoIcon.setImageResource(drawable);
            rightTwoIcon.setVisibility(View.VISIBLE);
        } else {
            rightTwoIcon.setVisibility(View.GONE);
        }
    }

    public void setRightThreeClickListener(View.OnClickListener listener) {
        if (rightTwoIcon == null) return;
        rightTwoIcon.setOnClickListener(listener);
    }

    public void setSeparatorColor(int color) {
        if (null != separatorLine) {
            separatorLine.setBackgroundColor(color);
        }
    }

    public void setSeparatorHeight(int height) {
        // Non-positive heights are ignored and the layout's own height is kept. So the attribute
        // default of 0 changes nothing.
        if (null != separatorLine && height > 0) {
            ViewGroup.LayoutParams params = separatorLine.getLayoutParams();
            params.height = height;
            separatorLine.setLayoutParams(params);
        }
    }

    public void setTitleIcon(int titleIcon) {
        if (this.titleIcon == null) return;
        if (titleIcon != 0) {
            this.titleIcon.setImageResource(titleIcon);
            this.titleIcon.setVisibility(View.VISIBLE);
        } else {
            this.titleIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes the host only for a click on the view with id iv_left_action_img. The context
        // must itself be an Activity; a context wrapper around one fails the instanceof check.
        if (v.getId() == R.id.iv_left_action_img) {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
