/*
 * Turns a tap on a tag row into a selection on the select view, looking up the tag by position in
 * the view's tags list and passing true as the second argument.
 */
package com.ixvivel.android.modules.main.category.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class TagChannelItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final TagChannelSelectView view;

    TagChannelItemClickListener(TagChannelSelectView tagChannelSelectView) {
        this.view = tagChannelSelectView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        TagChannelSelectView selectView = this.view;
        selectView.selectTag(selectView.tags.get(i), true);
    }
}
