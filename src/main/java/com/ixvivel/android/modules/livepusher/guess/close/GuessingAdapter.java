/*
 * Binds the host's guess list, held as GuessItemEntity rows, into three row layouts: a title row,
 * a running item with a stop button, and a stopped item with left, right and center choices. The
 * host's picks live in chosenOptions, keyed by title_id. Each bind of a stopped row reads that map
 * to decide which choice is highlighted. Taps on the three choices go to separate listener objects
 * that receive this adapter, the row's item and the views, while stop taps go through the
 * adapter's child click mechanism.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import theme.support.content.res.ColorResolver;

import java.util.HashMap;
import java.util.List;

public class GuessingAdapter extends BaseMultiItemQuickAdapter<GuessItemEntity, BaseViewHolder> {

    /**
     * Callback set through setListener; HostGuessingDialog supplies its refreshViews method here.
     */
    RefreshListener listener;

    interface RefreshListener {
        void onRefresh();
    }

    /**
     * Chosen result per stopped item: title_id maps to the winning option_id, or to -1 for the
     * sealed choice. getChosenOptions returns this same map, so removals made by the dialog show
     * up here on the next bind.
     */
    HashMap<String, Integer> chosenOptions = new HashMap<>();

    /**
     * View type numbers must match the itemType values set in HostGuessingDialog.buildItems: 0
     * title, 1 running item, 2 stopped item.
     */
    public GuessingAdapter(List<GuessItemEntity> data) {
        super(data);
        addItemType(0, R.layout.nn_guess_close_title);
        addItemType(1, R.layout.nn_guess_close_guessing);
        addItemType(2, R.layout.nn_guess_close_pending_publish);
        chosenOptions.clear();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GuessItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                // Stop taps are delivered to the adapter's item child click listener, which
                // HostGuessingDialog sets, rather than being handled here.
                helper.addOnClickListener(R.id.tv_stop);
                helper.setText(R.id.tv_title, item.guessItem.title);
                // Option labels are filled only when the item has exactly two options.
                if (item.guessItem.option != null && item.guessItem.option.size() == 2) {
                    helper.setText(R.id.tv_option_left, item.guessItem.option.get(0).option);
                    helper.setText(R.id.tv_option_right, item.guessItem.option.get(1).option);
                }
                break;
            case 2:
                // Stopped rows need the item and exactly two options; otherwise nothing on the row
                // is bound, including the click listeners.
                if (item.guessItem != null && item.guessItem.option != null && item.guessItem.option.size() == 2) {
                    helper.setText(R.id.tv_pending_title, item.guessItem.title);
                    helper.setText(R.id.tv_option_left, item.guessItem.option.get(0).option);
                    helper.setText(R.id.tv_option_right, item.guessItem.option.get(1).option);
                    final TextView vLeft = (TextView) helper.getView(R.id.tv_option_left);
                    final TextView vRight = helper.getView(R.id.tv_option_right);
                    // Every branch below sets the selection and color of all three views, because
                    // recycled row views keep the state of the row they showed before.
                    final TextView vCenter = helper.getView(R.id.tv_option_center);
                    // 根据用户选项选中item
                    if (chosenOptions.containsKey(item.guessItem.title_id)) {
                        // Example: with options of id 11 and 12 and a stored value of 12, the
                        // right view is selected and tinted and the other two are reset.
                        Integer optionId = chosenOptions.get(item.guessItem.title_id);
                        if (optionId != null) {
                            // -1 stands for the sealed (center) option
                            if (optionId == -1) {
                                vCenter.setSelected(true);
                                vLeft.setSelected(false);
                                vRight.setSelected(false);
                                vLeft.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vRight.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vCenter.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_38cce3_e638cce3));
                            } else if (optionId == item.guessItem.option.get(0).option_id) {
                                vCenter.setSelected(false);
                                vLeft.setSelected(true);
                                vRight.setSelected(false);
                                vLeft.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_38cce3_e638cce3));
                                vRight.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vCenter.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                            } else if (optionId == item.guessItem.option.get(1).option_id) {
                                vCenter.setSelected(false);
                                vLeft.setSelected(false);
                                vRight.setSelected(true);
                                vLeft.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vRight.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_38cce3_e638cce3));
                                vCenter.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                            } else {
                                // A stored id that is not -1 and matches neither option is stale,
                                // so the entry is dropped and all three choices are reset.
                                chosenOptions.remove(item.guessItem.title_id);
                                vCenter.setSelected(false);
                                vLeft.setSelected(false);
                                vRight.setSelected(false);
                                vLeft.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vRight.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                                vCenter.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                            }
                        }
                    } else { // 全部不选中
                        vCenter.setSelected(false);
                        vLeft.setSelected(false);
                        vRight.setSelected(false);
                        vLeft.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                        vRight.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                        vCenter.setTextColor(ColorResolver.getColor(mContext, R.color.theme_color_333333_90white));
                    }
                    // Listeners are rebuilt on each bind so they hold this row's item and views,
                    // not those of a row the view was recycled from.
                    vLeft.setOnClickListener(new FirstOptionClickListener(this, vLeft, item, vRight, vCenter));
                    vRight.setOnClickListener(new SecondOptionClickListener(this, vRight, item, vLeft, vCenter));
                    vCenter.setOnClickListener(new SkipOptionClickListener(this, vCenter, item, vRight, vLeft));
                }
                break;
        }
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map, so callers that change it change what the adapter highlights.
     */
    public HashMap<String, Integer> getChosenOptions() {
        return chosenOptions;
    }
}
