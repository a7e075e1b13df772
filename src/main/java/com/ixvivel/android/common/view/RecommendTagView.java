/*
 * Inflates a fixed tag layout into this frame and runs ScreenUtils.adjustImageView on its tail
 * image. Every constructor chains to the three-argument one, so inflation happens exactly once per
 * instance.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

public class RecommendTagView extends FrameLayout {

    private ImageView ivTail;

    public RecommendTagView(Context context) {
        this(context, null);
    }

    /**
     * Inflation attaches the layout as children of this view. The container, text and head views
     * are looked up only into locals; only the tail image is kept in a field.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.nn_live_item_recommend_tag_layout, this);
        LinearLayout layout = findViewById(R.id.ly_live_item_recommend_tag);
        TextView tvTag = findViewById(R.id.tv_home_recommend_tag);
        ivTail = findViewById(R.id.iv_home_recommend_tag_tail);
        ImageView ivHead = findViewById(R.id.iv_home_recommend_tag_head);

        ScreenUtils.adjustImageView(ivTail);
    }

    public RecommendTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
