/*
 * Renders each category tag as a bordered text chip whose colors come from the owning select view,
 * with three looks: accent colors for the tag equal to the view's selectedTag, unselected colors
 * when the view's shieldEnabled flag is set, and gray colors otherwise.
 */
package com.ixvivel.android.modules.main.category.view;

import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import app.util.CommonUtils;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;

class TagChannelAdapter extends BaseQuickAdapter<CategoryTagEntity, BaseViewHolder> {
    final TagChannelSelectView view;

    TagChannelAdapter(TagChannelSelectView tagChannelSelectView, int i) {
        super(i);
        this.view = tagChannelSelectView;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryTagEntity categoryTagEntity) {
        // Padding comes from the select view first, so every holder gets its spacing before text
        // and colors are set.
        view.setItemPadding(baseViewHolder);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_tag_name);
        // An empty name clears whatever text the recycled view already shows.
        if (!TextUtils.isEmpty(categoryTagEntity.name)) {
            textView.setText(categoryTagEntity.name);
        } else {
            textView.setText("");
        }
        int i;
        LayerDrawable createBorderDrawable;
        // Selection is matched with equals and checked first, so the selected tag keeps the accent
        // look even when shieldEnabled is set; all three branches build a border drawable with the
        // same 10 and 0.5f arguments and differ only in color.
        if (categoryTagEntity.equals(view.selectedTag)) {
            i = view.accentTextColor;
            createBorderDrawable = CommonUtils.createBorderDrawable(view.accentBackgroundColor, 10, 0.5f);
        } else if (view.shieldEnabled) {
            i = view.unselectedTextColor;
            createBorderDrawable = CommonUtils.createBorderDrawable(view.unselectedBackgroundColor, 10, 0.5f);
        } else {
            i = view.grayTextColor;
            createBorderDrawable = CommonUtils.createBorderDrawable(view.grayBorderColor, 10, 0.5f);
        }
        textView.setTextColor(i);
        textView.setBackground(createBorderDrawable);
    }
}
