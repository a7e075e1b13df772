/*
 * Click handler for one tag view in the tag chooser; what a tap does depends on the activity's
 * requestCode.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.TextView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.video.momentdetail.Moment;
import com.ixvivel.android.modules.video.tagmoments.TagMomentsActivity;

class TagClickListener implements View.OnClickListener {
    final PublishChooseTagActivity activity;
    final Moment.Tag tag;
    final TextView textView;

    TagClickListener(PublishChooseTagActivity activity, Moment.Tag tag, TextView textView) {
        this.activity = activity;
        this.tag = tag;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Code 10 toggles this tag. Code 11 marks the text view selected, dims its text, opens the
        // tag's moment list and stores the view as selectedView. Any other code does nothing.
        if (this.activity.requestCode == 10) {
            this.activity.toggleTag(v, this.tag);
        } else if (this.activity.requestCode == 11) {
            this.textView.setSelected(true);
            this.textView.setTextColor(this.activity.getResources().getColor(R.color.alpha_60_white));
            TagMomentsActivity.startTagMoments(this.activity.context, this.tag);
            this.activity.selectedView = this.textView;
        }
    }
}
