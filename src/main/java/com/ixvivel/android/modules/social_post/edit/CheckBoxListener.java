/*
 * Recolours the activity's checkbox label whenever its checked state changes. Checked uses the
 * theme background colour through getColorById, and unchecked uses a grey resolved by
 * ColorResolver against the current activity.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.widget.CompoundButton;

import com.pribevel.android.R;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final EditPostActivity activity;
    CheckBoxListener(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.mCheckBox.setTextColor(activity.getColorById(R.color.color_theme_background_color));
        } else {
            // The unchecked colour is resolved through ColorResolver against the current activity
            // instead of through the activity's getColorById helper.
            activity.mCheckBox.setTextColor(theme.support.content.res.ColorResolver.getColor(activity.getCurrentActivity(), R.color.theme_color_666666_70white));
        }
    }
}
