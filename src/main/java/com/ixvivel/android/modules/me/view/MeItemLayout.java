/*
 * Builds one row of the profile menu by inflating a fixed item layout into this skinnable relative
 * layout and keeping handles to its icon, title, right text, arrow and red dot. Callers fill the
 * row with setItemContent and then show or hide the arrow and red dot as they need.
 */
package com.ixvivel.android.modules.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevel.android.R;

import skin.support.widget.SkinCompatRelativeLayout;

public class MeItemLayout extends SkinCompatRelativeLayout {

    ImageView leftImage;
    TextView titleText;
    ImageView rightArrowImage;
    TextView rightText;
    ImageView redPointImage;

    public MeItemLayout(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyle 0, where all inflation happens;
        // the one-argument constructor chains here with null attributes.
        this(context, attrs, 0);
    }

    public MeItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the children it just added.
        View view = LayoutInflater.from(context).inflate(R.layout.nn_me_item, this, true);
        leftImage = (ImageView) view.findViewById(R.id.me_item_left_img);
        titleText = (TextView) view.findViewById(R.id.me_item_text);
        rightArrowImage = (ImageView) view.findViewById(R.id.me_item_right_arrow_img);
        rightText = (TextView) view.findViewById(R.id.me_item_right_text);
        TextView mRedCountTextView = (TextView) view.findViewById(R.id.red_point_count_text);
        TextView mRedNewTextView = (TextView) view.findViewById(R.id.red_new_text);
        View mSubTitleLayout = view.findViewById(R.id.me_item_sub_title_layout);
        ImageView mSubImage = (ImageView) view.findViewById(R.id.me_item_sub_image);
        TextView mSubText = (TextView) view.findViewById(R.id.me_item_sub_text);
        TextView mSubPlusText = (TextView) view.findViewById(R.id.me_item_plus_text);
        redPointImage = (ImageView) view.findViewById(R.id.red_point_image);
    }

    public MeItemLayout(Context context) {
        this(context, null);
    }

    /**
     * 设置item的样式
     */
    public void setItemContent(int leftImageId, String titleString, String rightString) {
        // Expects a drawable resource id for the icon; a null string leaves the matching text
        // empty.
        leftImage.setImageResource(leftImageId);
        titleText.setText(titleString);
        rightText.setText(rightString);
    }

    /**
     * 隐藏右侧箭头图片
     */
    public void hideRightArrow() {
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout, so nearby views keep
        // their positions.
        if (rightArrowImage != null) {
            rightArrowImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setRedPointVisible(boolean visible) {
        // GONE removes the dot from the layout entirely while it is hidden.
        redPointImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
