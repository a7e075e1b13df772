/*
 * Compound view that inflates an icon-and-label layout into itself and fills it from the tag_icon
 * and tag_text XML attributes. Attributes are read into fields before inflation, so initViews can
 * pass the stored values through setName and setIcon. Selection is forwarded to the label and
 * shown on the icon by lowering its opacity.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import app.res.attrs.StyleableAttrs;

public class TagView extends LinearLayout {

    private Drawable iconDrawable;
    private String tagText;
    private ImageView iconView;
    private TextView nameView;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Both fields stay null when the attribute is absent, and the setters then leave the inflated
     * defaults alone; the TypedArray is recycled once both values are copied out.
     */
    private void initAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.TagView);
        iconDrawable = typedArray.getDrawable(R.styleable.TagView_tag_icon);
        tagText = typedArray.getString(R.styleable.TagView_tag_text);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nn_momenthall_tag_item, this, true);
        iconView = (ImageView) findViewById(R.id.iv_tag_icon);
        nameView = (TextView) findViewById(R.id.tv_tag_name);
        LinearLayout tagItemLayout = (LinearLayout) findViewById(R.id.tag_item_layout);
        setName(tagText);
        setIcon(iconDrawable);
    }

    /**
     * A null drawable is ignored rather than clearing the icon, so the icon keeps whatever image
     * it already shows.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Null or empty text is ignored, keeping the previous label instead of blanking it.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    /**
     * super.setSelected is not called here, so only the label receives the selected state; the
     * icon drops to 60% opacity when selected and returns to full opacity otherwise.
     */
    @Override
    public void setSelected(boolean selected) {
        nameView.setSelected(selected);
        if (selected) {
            iconView.setAlpha(0.6f);
        } else {
            iconView.setAlpha(1.0f);
        }
    }
}
