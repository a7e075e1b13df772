/*
 * Stores the gender picked in ChooseSexDialog on the signup activity and shows its label.
 */
package com.ixvivel.android.modules.login;

import com.ixvivel.android.modules.me.ChooseSexDialog;

class GenderSelectListener implements ChooseSexDialog.SexSelectListener {

    final SignupActivity_V2 activity;

    GenderSelectListener(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSexSelected(int sex) {
        // The raw int is kept for later use, and getGenderText maps it to the displayed text.
        activity.gender = sex;
        activity.genderText.setText(SignupActivity_V2.getGenderText(sex));
    }

}
