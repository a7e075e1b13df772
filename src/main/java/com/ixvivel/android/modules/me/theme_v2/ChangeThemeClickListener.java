package com.ixvivel.android.modules.me.theme_v2;

import android.view.View;

import com.ixvivel.android.protocols.entity.Theme;

final class ChangeThemeClickListener implements View.OnClickListener {
    final ChangeThemeActivityV2 activity;

    @Override public final void onClick(View view) {
        Theme theme = ChangeThemeActivityV2.getSelectedTheme(this.activity);
        // A tap with no theme selected does nothing; onThemeChosen never receives null.
        if (theme != null) {
            ChangeThemeActivityV2.onThemeChosen(this.activity, theme);
        }

    }

    ChangeThemeClickListener(ChangeThemeActivityV2 activity) {
        this.activity = activity;
    }
}
