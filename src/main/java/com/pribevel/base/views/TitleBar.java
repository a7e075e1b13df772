/*
 * The constructor reads the TitleBar styled attributes into fields, and initView then inflates the
 * bar's layout, finds its child views and pushes each field through the same public setters that
 * callers use later. Text colours are resolved from resource ids in the three apply methods, which
 * run once at startup and again on every applySkin. The left image finishes the hosting Activity
 * on tap only if leftActionClickable is set, and any listener passed in afterwards replaces that
 * behaviour. Separator and bottom line are one view, so settings for either affect both.
 */
package com.pribevel.base.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;


import theme.support.content.res.ColorResolver;

import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatHelper;

/**
 * Title bar with optional left and right actions (image and/or text), a title that is either text
 * or an icon, and a separator line. Text colours are applied again in applySkin().
 */
public class TitleBar extends SkinCompatRelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private View separatorLine;//分割线
    private ImageView rightActionImageView;
    private ImageView leftActionImageView;
    private ImageView titleIconView;
    private View bottomLine;

    private boolean showSeparatorLine;
    private int separatorColor;
    private int separatorHeight;

    /**
     * 标题
     */
    private String titleText;// 标题文字
    /**
     * A value of 0 means no colour id was given, and applyTitleColor then leaves the inflated text
     * colour as it is.
     */
    private int titleColorResId;
    private int titleIconResId;
    /**
     * Held in pixels and converted before it reaches setTitleTextSize.
     */
    private int titleTextSize;

    /**
     * 左侧返回按钮
     */
    private int leftActionImageResId;
    private String leftActionText;
    private int leftActionTextColorResId;
    private int leftActionTextSize;
    private int leftActionPaddingStart;
    private int leftActionPaddingEnd;
    private boolean leftActionClickable;
    private boolean showBottomLine = true;
    /**
     * While true, a non-zero titleColorResId only switches colouring on; the colour itself comes
     * from color_title_bar_text_color. The two flags below do the same for the left and right
     * text.
     */
    private boolean useDefaultTitleColor = true;
    private boolean useDefaultLeftTextColor = true;
    private boolean useDefaultRightTextColor = true;
    private TextView leftActionTextView;

    /**
     * 右侧按钮
     */
    private int rightActionImageResId;
    private String rightActionText;
    private int rightActionTextColorResId;
    private TextView rightActionTextView;
    private int rightActionTextSize;
    private int rightActionPaddingStart;
    private int rightActionPaddingEnd;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray sta;
        // Only attributes with a value in the XML or in TitleBarDefaultStyle are visited. The
        // others keep their field defaults, so leftActionClickable stays false and showBottomLine
        // stays true when unset. The numbers compared below are indexes into R.styleable.TitleBar.
        sta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, R.style.TitleBarDefaultStyle);
        int N = sta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = sta.getIndex(i);
            if (attr == R.styleable.TitleBar_tb_showSeparatorLine) {
                showSeparatorLine = sta.getBoolean(attr, true);
            } else if (attr == R.styleable.TitleBar_tb_separatorColor) {
                // Black is used only if the attribute is present but cannot be read as a colour.
                separatorColor = sta.getColor(attr, ContextCompat.getColor(getContext(), R.color.black));
            } else if (attr == R.styleable.TitleBar_tb_separatorHeight) {
                separatorHeight = sta.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_titleText) {
                titleText = sta.getString(attr);
            } else if (attr == R.styleable.TitleBar_tb_titleColor) {
                titleColorResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_titleIcon) {
                titleIconResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_titleTextSize) {
                titleTextSize = sta.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_titleTextGravity) {
                int titleTextGravity = sta.getInt(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_leftActionImage) {
                leftActionImageResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_leftActionText) {
                leftActionText = sta.getString(attr);
            } else if (attr == R.styleable.TitleBar_tb_leftActionTextColor) {
                leftActionTextColorResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_leftActionTextSize) {
                // getDimensionPixelOffset truncates where getDimensionPixelSize rounds, so the
                // left text size can come out a pixel lower than the right for the same dimension.
                leftActionTextSize = sta.getDimensionPixelOffset(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_leftActionTextGravity) {
                int leftActionTextGravity = sta.getInt(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_rightActionImage) {
                rightActionImageResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_rightActionText) {
                rightActionText = sta.getString(attr);
            } else if (attr == R.styleable.TitleBar_tb_rightActionTextColor) {
                rightActionTextColorResId = sta.getResourceId(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_rightActionTextSize) {
                rightActionTextSize = sta.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_rightActionTextGravity) {
                int rightActionTextGravity = sta.getInt(attr, 0);
            } else if (attr == R.styleable.TitleBar_tb_leftActionPaddingStart) {
                // The 8 dp fallback applies only when the attribute is present but unreadable; an
                // absent attribute is never visited, so the padding field stays 0.
                leftActionPaddingStart = sta.getDimensionPixelOffset(attr, ScreenUtils.dpToPx(getContext(), 8.0F));
            } else if (attr == R.styleable.TitleBar_tb_leftActionPaddingEnd) {
                leftActionPaddingEnd = sta.getDimensionPixelOffset(attr, ScreenUtils.dpToPx(getContext(), 8.0F));
            } else if (attr == R.styleable.TitleBar_tb_rightActionPaddingStart) {
                rightActionPaddingStart = sta.getDimensionPixelOffset(attr, ScreenUtils.dpToPx(getContext(), 8.0F));
            } else if (attr == R.styleable.TitleBar_tb_rightActionPaddingEnd) {
                rightActionPaddingEnd = sta.getDimensionPixelOffset(attr, ScreenUtils.dpToPx(getContext(), 8.0F));
            } else if (attr == R.styleable.TitleBar_leftActionClickable) {
                leftActionClickable = sta.getBoolean(attr, true);
            } else if (attr == R.styleable.TitleBar_tb_showBottomLine) {
                showBottomLine = sta.getBoolean(attr, true);
            } else if (attr == R.styleable.TitleBar_tb_useDefaultTitleColor) {
                useDefaultTitleColor = sta.getBoolean(attr, true);
            } else if (attr == R.styleable.TitleBar_tb_useDefaultLeftTextColor) {
                useDefaultLeftTextColor = sta.getBoolean(attr, true);
            } else if (attr == R.styleable.TitleBar_tb_useDefaultRightTextColor) {
                useDefaultRightTextColor = sta.getBoolean(attr, true);
            }
        }
        // All values have been copied into fields, so the array can be recycled before initView
        // reads them.
        sta.recycle();

        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to the bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.nn_title_bar_layout, this);
        ViewGroup rootView = findViewById(R.id.ly_root);
        separatorLine = findViewById(R.id.separator_line_ly);
        bottomLine = separatorLine;// the layout has one line, along its bottom

        titleView = findViewById(R.id.tv_title);
        titleIconView = findViewById(R.id.iv_title);
        leftActionImageView = findViewById(R.id.iv_left_action_img);
        leftActionTextView = findViewById(R.id.tv_left_action_text);
        rightActionImageView = findViewById(R.id.iv_right_action_img);
        rightActionTextView = findViewById(R.id.tv_right_action_text);

        // The bar listens to the left image only when leftActionClickable is set, and onClick then
        // finishes the Activity.
        if (leftActionClickable) {
            leftActionImageView.setOnClickListener(TitleBar.this);
        }
        setTitle(titleText);
        applyTitleColor();
        // setTitleTextSize hands the converted value to TextView.setTextSize(float), which reads
        // it as sp.
        setTitleTextSize(ScreenUtils.pxToDp(getContext(), (float) titleTextSize));
        // Runs after setTitle, so a non-zero icon hides the title text that was just set.
        setTitleIcon(titleIconResId);
        setLeftActionImage(leftActionImageResId);
        setLeftActionText(leftActionText);
        applyLeftTextColor();
        setLeftActionTextSize(ScreenUtils.pxToDp(getContext(), (float) leftActionTextSize));
        setLeftActionPadding(leftActionPaddingStart, leftActionPaddingEnd);
        setRightActionImage(rightActionImageResId);
        setRightActionText(rightActionText);
        applyRightTextColor();
        setRightActionTextSize(ScreenUtils.pxToDp(getContext(), (float) rightActionTextSize));
        setRightActionPadding(rightActionPaddingStart, rightActionPaddingEnd);

        // Without showSeparatorLine, the separator keeps the height and colour from the layout.
        if (showSeparatorLine) {
            setSeparatorHeight(separatorHeight);
            setSeparatorColor(separatorColor);
        }
        // bottomLine is the separator view itself, so hiding it also hides the separator, even
        // when showSeparatorLine is true.
        if (!showBottomLine) {
            bottomLine.setVisibility(GONE);
        }
        // The themed fallback background is used only when neither XML nor style has set one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme_color_38cce3_2e3033);
        }
    }

    /**
     * 应用标题文字颜色
     */
    private void applyTitleColor() {
        // The result of checkResourceId replaces the stored id, and each later call from applySkin() passes that
        // result in again.
        titleColorResId = SkinCompatHelper.checkResourceId(titleColorResId);
        // An id of 0, whether never set or returned by checkResourceId, leaves the current text
        // colour untouched.
        if (titleColorResId != 0) {
            int color = useDefaultTitleColor ? ColorResolver.getColor(getContext(), R.color.color_title_bar_text_color) : ColorResolver.getColor(getContext(), titleColorResId);
            titleView.setTextColor(color);
        }
    }

    /**
     * 应用左文字颜色
     */
    private void applyLeftTextColor() {
        leftActionTextColorResId = SkinCompatHelper.checkResourceId(leftActionTextColorResId);
        // Same rule as applyTitleColor: a non-zero id turns colouring on, and
        // useDefaultLeftTextColor chooses between the fixed left-text colour and the configured
        // one.
        if (leftActionTextColorResId != 0) {
            int color = useDefaultLeftTextColor ? ColorResolver.getColor(getContext(), R.color.color_title_bar_left_text_color) : ColorResolver.getColor(getContext(), leftActionTextColorResId);
            leftActionTextView.setTextColor(color);
        }
    }

    /**
     * 应用右文字颜色
     */
    private void applyRightTextColor() {
        rightActionTextColorResId = SkinCompatHelper.checkResourceId(rightActionTextColorResId);
        // Same rule again, with useDefaultRightTextColor choosing between the fixed right-text
        // colour and the configured one.
        if (rightActionTextColorResId != 0) {
            int color = useDefaultRightTextColor ? ColorResolver.getColor(getContext(), R.color.color_title_bar_right_text_color) : ColorResolver.getColor(getContext(), rightActionTextColorResId);
            rightActionTextView.setTextColor(color);
        }
    }

    public void setLeftActionImageClickListener(OnClickListener listener) {
        // Replaces any listener already set, including the bar's own finish-on-tap listener.
        leftActionImageView.setOnClickListener(listener);
    }

    public void setLeftActionImage(int resId) {
        // A resId of 0 hides the image instead of clearing it.
        if (resId != 0) {
            leftActionImageView.setImageResource(resId);
            leftActionImageView.setVisibility(VISIBLE);
        } else {
            leftActionImageView.setVisibility(GONE);
        }
    }

    public void setLeftActionText(String text) {
        // Null or empty text hides the view and leaves its old text in place.
        if (!TextUtils.isEmpty(text)) {
            leftActionTextView.setText(text);
            leftActionTextView.setVisibility(VISIBLE);
        } else {
            leftActionTextView.setVisibility(GONE);
        }
    }

    public void setLeftActionTextClickListener(OnClickListener listener) {
        leftActionTextView.setOnClickListener(listener);
    }

    public void setSeparatorColor(int color) {
        separatorLine.setBackgroundColor(color);
    }

    public void setSeparatorHeight(int height) {
        // Heights of 0 or less are ignored, and the separator keeps its current height.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = this.separatorLine.getLayoutParams();
            layoutParams.height = height;
            this.separatorLine.setLayoutParams(layoutParams);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleResource(int id) {
        // toString drops any styling spans the string resource holds.
        setTitle(getResources().getText(id).toString());
    }

    public void setTitleIcon(int resId) {
        // Icon and title text are shown one at a time: a non-zero id shows the icon and hides the
        // text, while 0 does the reverse.
        if (resId != 0) {
            titleIconView.setImageResource(resId);
            titleIconView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        } else {
            titleIconView.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }

    }

    public void setTitleTextSize(int textSize) {
        // setTextSize(float) reads the value in sp, so pass sp, not pixels.
        titleView.setTextSize(textSize);
    }

    public void setRightActionPadding(int leftPx, int rightPx) {
        // The arguments are start and end padding; in RTL the start side is on the right, so they
        // swap. Start 8 and end 16 in RTL give setPadding(16, 0, 8, 0). Top and bottom padding are
        // always reset to 0.
        if (ScreenUtils.isRtl()) {
            rightActionTextView.setPadding(rightPx, 0, leftPx, 0);
        } else {
            rightActionTextView.setPadding(leftPx, 0, rightPx, 0);
        }
    }

    public void setLeftActionPadding(int leftPx, int rightPx) {
        // Same start and end swap as setRightActionPadding, applied to the left action text.
        if (ScreenUtils.isRtl()) {
            leftActionTextView.setPadding(rightPx, 0, leftPx, 0);
        } else {
            leftActionTextView.setPadding(leftPx, 0, rightPx, 0);
        }
    }

    public void setRightActionImage(int resId) {
        if (resId != 0) {
            rightActionImageView.setImageResource(resId);
            rightActionImageView.setVisibility(VISIBLE);
        } else {
            rightActionImageView.setVisibility(GONE);
        }
    }

    public void setRightActionText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightActionTextView.setText(text);
            rightActionTextView.setVisibility(VISIBLE);
        } else {
            rightActionTextView.setVisibility(GONE);
        }
    }

    public void setRightActionImageClickListener(OnClickListener listener) {
        rightActionImageView.setOnClickListener(listener);
    }

    public void setRightActionTextClickListener(OnClickListener listener) {
        rightActionTextView.setOnClickListener(listener);
    }

    public void setLeftActionTextSize(int size) {
        // Takes sp, as setTextSize(float) does.
        leftActionTextView.setTextSize(size);
    }

    public void setRightActionTextColor(int color) {
        // A colour set here is overwritten on the next applySkin whenever
        // rightActionTextColorResId is non-zero.
        rightActionTextView.setTextColor(color);
    }

    public void setRightActionTextColorRes(int res) {
        // The resource is resolved once, through ContextCompat rather than ColorResolver, and the
        // same applySkin overwrite applies.
        rightActionTextView.setTextColor(ContextCompat.getColor(getContext(), res));
    }

    public void setRightActionTextSize(int size) {
        rightActionTextView.setTextSize(size);
    }

    @Override
    public void onClick(View v) {
        // Only the left image is handled here; other views that share this listener are ignored.
        if (v.getId() == R.id.iv_left_action_img) {
            Context context = getContext();
            // Finishes only when the view's context is an Activity itself, not another kind of
            // context.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public TextView getRightActionTextView() {
        // Returns the inner view, so callers can change it directly, outside the setters.
        return rightActionTextView;
    }

    public void setRightActionTextEnabled(boolean enabled) {
        rightActionTextView.setEnabled(enabled);
    }

    public void setRightActionTextSizeWithUnit(int unit, int textSize) {
        // The unit is explicit here, unlike setRightActionTextSize, which always uses sp.
        rightActionTextView.setTextSize(unit, textSize);
    }

    @Override
    public void applySkin() {
        // The three text colours are set after super.applySkin(), so they are applied last.
        super.applySkin();
        applyTitleColor();
        applyLeftTextColor();
        applyRightTextColor();
    }

    /** Tapping the left action, image or text. */
    public void setLeftClickListener(OnClickListener listener) {
        // Sets the same listener on both image and text, replacing the image's finish-on-tap
        // behaviour.
        setLeftActionImageClickListener(listener);
        setLeftActionTextClickListener(listener);
    }

    /** Tapping the right action, image or text. */
    public void setRightClickListener(OnClickListener listener) {
        // Sets the same listener on both the right image and the right text.
        setRightActionImageClickListener(listener);
        setRightActionTextClickListener(listener);
    }
}
