/*
 * A settings screen with one toggle for portrait pushing, stored as a boolean under
 * KEY_PORTRAIT_PUSHER_SET in the SP_PORTRAIT_PUSHER_SET preferences. onCreate loads the stored
 * value into the toggle and attaches PortraitToggleClickListener, and the static
 * savePortraitPusher method writes a new value. finish always returns RESULT_OK with an empty
 * intent.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.SharedPrefs;

public class EditPortraitPusherActivity extends BaseActivity {

    @BindView(R.id.portrait_pusher_toggle)
    ToggleButton toggleButton;

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;

    /**
     * A static package-level way in to the private writer, for callers holding the activity.
     */
    static void savePortraitPusher(EditPortraitPusherActivity activity, boolean isSet) {
        activity.savePortraitPusherSetting(isSet);
    }

    private void savePortraitPusherSetting(boolean isSet) {
        // apply() commits asynchronously. The file and key must match the ones read in onCreate.
        SharedPrefs.get("SP_PORTRAIT_PUSHER_SET").edit().putBoolean("KEY_PORTRAIT_PUSHER_SET", isSet).apply();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_game_activity_portrait_live_layout;
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK with no extras, so it has to read the preference again to
        // learn the value.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toggleButton.setOnClickListener(new PortraitToggleClickListener(this));
        boolean isSet = SharedPrefs.get("SP_PORTRAIT_PUSHER_SET").getBoolean("KEY_PORTRAIT_PUSHER_SET");
        toggleButton.setChecked(isSet);
    }

}
