/*
 * Works like the first-option listener but for option index 1. Selecting stores that option's
 * option_id in chosenOptions under the question's title_id and deselects the two sibling views.
 * Deselecting removes the entry. The adapter's listener is told to refresh after every click.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import theme.support.content.res.ColorResolver;

class SecondOptionClickListener implements View.OnClickListener {
    final TextView optionView;
    final GuessItemEntity item;
    final TextView otherView1;
    final TextView otherView2;
    final GuessingAdapter adapter;

    SecondOptionClickListener(GuessingAdapter adapter,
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
        // Toggle state comes from the view's selected flag. Tapping the chosen option again clears
        // the entry, leaving the question unanswered.
        if (optionView.isSelected()) {
            adapter.chosenOptions.remove(item.guessItem.title_id);
            optionView.setSelected(false);
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
        } else {
            // Requires at least two entries in option. The entry is keyed by title_id, so choosing
            // this option after the first one replaces that question's stored answer.
            adapter.chosenOptions.put(item.guessItem.title_id
                    , item.guessItem.option.get(1).option_id);
            optionView.setSelected(true);
            otherView1.setSelected(false);
            otherView2.setSelected(false);
            otherView1.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_38cce3_e638cce3));
            otherView2.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
        }

        // Refresh runs on both branches, so the owner sees every change to chosenOptions.
        if (adapter.listener != null) {
            adapter.listener.onRefresh();
        }
    }
}
