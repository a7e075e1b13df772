/*
 * Turns the date picked in a DatePickerDialog into a "yyyy-MM-dd" string, logs it and shows it in
 * the signup activity's birthday field.
 */
package com.ixvivel.android.modules.login;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.util.common.AppUtils;
import app.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SignupActivity_V2 activity;

    BirthdayDateSetListener(SignupActivity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, like Calendar.MONTH, so it is passed on unchanged. For
        // example, year 1990, month 0 and day 5 give "1990-01-05". The time of day left over from
        // getInstance does not matter because only the date is formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date time = calendar.getTime();
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(time);
        Logger.info(AppUtils.concatTwo("birthday date=", date));
        activity.birthdayText.setText(date);
    }
}
