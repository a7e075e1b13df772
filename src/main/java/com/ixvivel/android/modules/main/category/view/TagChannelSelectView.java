/*
 * Horizontal RecyclerView that shows category tags with a single selection. setTags replaces the
 * data. selectTag stores the choice, redraws every item and, when asked, notifies the listener.
 * clearSelection moves back to the first tag without notifying. Colors and the night-mode flag are
 * fixed in the constructor; TagChannelAdapter and TagChannelItemClickListener receive this view to
 * draw items and route clicks.
 */
package com.ixvivel.android.modules.main.category.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.entity.CategoryTagEntity;

import java.util.List;

public class TagChannelSelectView extends RecyclerView {

    /**
     * Null until a tag is selected. It is compared with equals, so an equal tag object counts as
     * already selected.
     */
    CategoryTagEntity selectedTag;
    List<CategoryTagEntity> tags;

    BaseQuickAdapter<CategoryTagEntity, BaseViewHolder> tagAdapter;

    int accentTextColor;
    int accentBackgroundColor;

    int unselectedTextColor;
    int unselectedBackgroundColor;

    int grayTextColor;
    int grayBorderColor;
    private TagSelectListener tagSelectListener;
    /**
     * Read once at construction, so a later night-mode change does not affect an existing view.
     */
    final boolean shieldEnabled;

    final Context context;

    public TagChannelSelectView(Context context) {
        this(context, null);
    }

    public TagChannelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        accentTextColor = Color.parseColor("#38CCE3");
        accentBackgroundColor = Color.parseColor("#38CCE3");

        unselectedTextColor = Color.parseColor("#73FFFFFF");
        unselectedBackgroundColor = Color.parseColor("#33EFEFEF");

        grayTextColor = Color.parseColor("#B1B1B1");
        grayBorderColor = Color.parseColor("#C6C6C6");

        shieldEnabled = NightModeManager.getInstance().isNightMode();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        int itemLayout = R.layout.nn_list_item_category_tag_select;

        tagAdapter = new TagChannelAdapter(this, itemLayout);

        tagAdapter.setOnItemClickListener(new TagChannelItemClickListener(this));

        setAdapter(tagAdapter);
    }

    public boolean hasTags() {
        return tags != null && tags.size() > 0;
    }

    /**
     * Clearing first lets selectTag pass its equality check even when tag 0 was already selected,
     * which forces a redraw. notify is false, so the listener is not called. With no tags, the
     * selection just stays null.
     */
    public void clearSelection() {
        selectedTag = null;
        if (tags != null && tags.size() > 0) {
            selectTag(tags.get(0), false);
        }
    }

    public void setOnTagSelectListener(TagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    public void setTags(List<CategoryTagEntity> tags) {
        // The current selection is kept. It may point at a tag that is not in the new list.
        this.tags = tags;
        tagAdapter.setNewData(tags);
    }

    final void selectTag(CategoryTagEntity tag, boolean notify) {
        // Null or the already selected tag is a no-op, so there is no redraw and no callback.
        if (tag == null || tag.equals(selectedTag)) return;

        selectedTag = tag;
        // The whole list is redrawn so the previously selected item also loses its highlight.
        tagAdapter.notifyDataSetChanged();

        if (notify && tagSelectListener != null) {
            tagSelectListener.onTagSelected(selectedTag);
        }
    }

    // Items get a 4dp gap on each side, except on the outer edges of the list
    void setItemPadding(BaseViewHolder holder) {
        int startPadding = ScreenUtils.dpToPx(context, 4.0F);
        int endPadding = ScreenUtils.dpToPx(context, 4.0F);
        // Example with three tags: position 0 gets (0, 4dp), position 1 gets (4dp, 4dp) and
        // position 2 gets (4dp, 0). A single tag gets 0 on both sides.
        int left = holder.getAdapterPosition() == 0 ? 0 : startPadding;
        int right = holder.getAdapterPosition() == tagAdapter.getData().size() - 1 ? 0 : endPadding;
        holder.itemView.setPadding(left, 0, right, 0);
    }

    public CategoryTagEntity getSelectedTag() {
        return selectedTag;
    }

    /**
     * Called only from selectTag with notify true, after the selection has actually changed.
     */
    public interface TagSelectListener {
        // Receives the tag the user picked
        void onTagSelected(CategoryTagEntity tag);
    }
}
