package com.ixvivel.android.common.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker dialog whose onStop does nothing, so the base class stop handling never runs.
 */
public class NoStopDatePickerDialog extends DatePickerDialog {

    public NoStopDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
    }

    /**
     * Empty on purpose, so the base dialog's onStop logic is skipped.
     */
    @Override
    protected void onStop() {
    }
}
