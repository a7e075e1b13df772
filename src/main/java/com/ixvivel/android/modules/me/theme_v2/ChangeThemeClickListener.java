/*
 * Forwards a click to the theme activity and applies its currently selected theme through
 * onThemeChosen; with no theme selected the click is ignored.
 */
package com.ixvivel.android.modules.me.theme_v2;

import android.view.View;

import com.ixvivel.android.protocols.entity.Theme;

final class ChangeThemeClickListener implements View.OnClickListener {
    final ChangeThemeActivityV2 activity;

    @Override public final void onClick(View view) {
        Theme theme = this.activity.getSelectedTheme();
        if (theme != null) {
            this.activity.onThemeChosen(theme);
        }

    }

    ChangeThemeClickListener(ChangeThemeActivityV2 activity) {
        this.activity = activity;
    }
}
