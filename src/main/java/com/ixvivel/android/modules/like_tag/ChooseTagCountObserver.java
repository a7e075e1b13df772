/*
 * Keeps the choose part's enter button in step with how many game keys are selected: each posted
 * count rewrites the button's label and enables the button only when the count is above zero.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.res.Resources;

import androidx.lifecycle.Observer;

import com.pribevel.android.R;

class ChooseTagCountObserver implements Observer {

    final LikeChooseTagDelegate delegate;

    ChooseTagCountObserver(LikeChooseTagDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object o) {
        Integer count = (Integer) o;
        if (delegate.enterButton != null) {
            Resources res = delegate.getController().getActivity().getResources();
            String template = res.getString(R.string.home_like_tag_enter);
            // The template receives the count and then 5, the same cap that isSelectionFull
            // enforces; a count of 3 is formatted with 3 and 5.
            String text = String.format(template, count, 5);
            delegate.enterButton.setText(text);
            if (count > 0) {
                delegate.enterButton.setEnabled(true);
            } else {
                delegate.enterButton.setEnabled(false);
            }
        }
    }
}
