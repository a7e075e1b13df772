/*
 * Toggles the first option of one guess question, storing its option_id in the adapter's shared
 * chosenOptions under the question's title_id. It keeps the row's three option views mutually
 * exclusive and tells the adapter's listener to refresh after every click, whether that click
 * selects or deselects.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import theme.support.content.res.ColorResolver;

class FirstOptionClickListener implements View.OnClickListener {
    final TextView optionView;
    final GuessItemEntity item;
    final TextView otherView1;
    final TextView otherView2;
    final GuessingAdapter adapter;

    FirstOptionClickListener(GuessingAdapter adapter,
                             TextView optionView,
                             GuessItemEntity data,
                             TextView otherView1,
                             TextView otherView2) {
        this.adapter = adapter;
        this.optionView = optionView;
        this.item = data;
        this.otherView1 = otherView1;
        this.otherView2 = otherView2;
    }

    @Override
    public void onClick(View v) {
        // The view's selected state drives the toggle. A second tap on the chosen option clears it
        // and removes the question's entry, so the question counts as unanswered again.
        if (optionView.isSelected()) {
            optionView.setSelected(false);
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
            adapter.chosenOptions.remove(item.guessItem.title_id);
        } else {
            // Reads option index 0, so the question needs at least one option. Both sibling views
            // are deselected and recoloured, so only this answer shows as chosen, e.g. picking it
            // after the skip view moves the highlight here.
            adapter.chosenOptions.put(item.guessItem.title_id,
                    item.guessItem.option.get(0).option_id);
            optionView.setSelected(true);
            otherView1.setSelected(false);
            otherView2.setSelected(false);
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_38cce3_e638cce3));
            otherView1.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
            otherView2.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
        }

        if (adapter.listener != null) {
            adapter.listener.onRefresh();
        }
    }
}
