/*
 * Click listener that holds one CongratulationDialog and closes it through its dismiss override.
 */
package com.pribevel.subscribe.pay;

import android.view.View;

class DismissClickListener implements View.OnClickListener {


    final CongratulationDialog dialog;

    DismissClickListener(CongratulationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
