/*
 * Toggles the skip choice for one guess question. Instead of an option_id it stores -1 under
 * title_id in chosenOptions, so a skipped question still has an entry while an unanswered one has
 * none. It keeps the three views of the row mutually exclusive and asks the adapter's listener to
 * refresh after every click.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;

import theme.support.content.res.ColorResolver;

class SkipOptionClickListener implements View.OnClickListener {
    final TextView optionView;
    final GuessItemEntity item;
    final TextView otherView1;
    final TextView otherView2;
    final GuessingAdapter adapter;

    SkipOptionClickListener(GuessingAdapter adapter,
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
        if (optionView.isSelected()) {
            adapter.chosenOptions.remove(item.guessItem.title_id);
            optionView.setSelected(false);
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
        } else {
            // -1 stands for a skip. This listener reads no option list, so it works for a question
            // with any number of options.
            adapter.chosenOptions.put(item.guessItem.title_id, -1);
            otherView1.setSelected(false);
            otherView2.setSelected(false);
            optionView.setSelected(true);
            otherView2.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
            otherView1.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_333333_90white));
            optionView.setTextColor(ColorResolver.getColor(v.getContext(), R.color.theme_color_38cce3_e638cce3));
        }

        // Called whether the click skipped or un-skipped, so the owner can recount answered
        // questions.
        if (adapter.listener != null) {
            adapter.listener.onRefresh();
        }
    }
}
