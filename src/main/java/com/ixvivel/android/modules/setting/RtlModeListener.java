/*
 * Saves the RTL checkbox to the debug preferences, then reapplies the resource configuration with
 * a locale and a matching layout direction. When the box is checked and the current language is
 * not right-to-left, Arabic is forced. In every other case the default locale is reapplied.
 */
package com.ixvivel.android.modules.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.CompoundButton;

import com.pribevel.common.utils.ScreenUtils;

import app.prefs.PrefsProvider;

import java.util.Locale;

class RtlModeListener implements CompoundButton.OnCheckedChangeListener {
    final NonoDebugActivity activity;

    RtlModeListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsProvider.getNonoDebugPrefs().put(activity.getCurrentActivity(), "SET_RTL_MODE", isChecked);
        Context context = activity.getCurrentActivity();
        Locale locale = Locale.getDefault();
        // Example: checking the box under an English default switches to "ar", so layouts mirror.
        // Unchecking restores Locale.getDefault(), which assigning config.locale does not change.
        if (isChecked && !ScreenUtils.isRtlLanguage()) {
            locale = new Locale("ar");
        }
        if (context == null || locale == null) return;
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        // The direction comes from the same locale, so text language and mirroring stay in step.
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
