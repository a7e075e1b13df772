/*
 * Hosts one settings switch screen, chosen by the int extra fragmentType. start() puts the type
 * into the intent, and onCreate reads it, sets the title bar text and places the matching fragment
 * in fl_content. Values 10, 11, 12, 13, 14 and 16 each map to one fragment. A value of 0, or a
 * missing extra, finishes the activity.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.modules.playback.PlaybackSwitchFragment;

import skin.support.widget.SkinCompatSupportable;

public class SettingSwitchActivity extends BaseActivity implements SkinCompatSupportable {

    /**
     * Filled by SettingSwitchActivity_ViewBinding.
     */
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    /**
     * 0 means no screen was chosen.
     */
    private int fragmentType = 0;

    public static void start(Context context, int fragmentType) {
        Intent starter = new Intent(context, SettingSwitchActivity.class);
        starter.putExtra("fragmentType", fragmentType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the extra is absent, the hasExtra guard leaves fragmentType at its default of 0.
        if (intent != null && intent.hasExtra("fragmentType")) {
            fragmentType = intent.getIntExtra("fragmentType", 0);
        }
        // finish() does not return from onCreate, but with 0 none of the branches below match, so
        // no fragment is added.
        if (fragmentType == 0) {
            finish();
        }
        // Any value not listed, such as 15, adds no fragment and leaves the title unchanged.
        if (10 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.setting_background_title));
            MiniWindowSwitchFragment fragment = new MiniWindowSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMENT_MINI_WINDOW_SWITCH");
        } else if (11 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.cmm_record));
            RecordSwitchFragment fragment = new RecordSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMET_RECORD_SWITCH");
        } else if (12 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.setting_live_alert_sound));
            AlertSoundSwitchFragment fragment = new AlertSoundSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMET_ALERT_SOUND");
        } else if (13 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.setting_follow_fans_title));
            FollowingSwitchFragment fragment = new FollowingSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMET_FOLLOW_FANS_SETTING");
        } else if (14 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.cmm_playback));
            PlaybackSwitchFragment fragment = new PlaybackSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMET_PLAY_BACK");
        } else if (16 == fragmentType) {
            mTitleBar.setTitle(getStringById(R.string.game_room_night_mode));
            ThemeSwitchFragment fragment = new ThemeSwitchFragment();
            showFragment(fragment, R.id.fl_content, "FRAGMENT_THEME_SWITCH");
        }
    }

    /**
     * replace removes any fragment already in the container, and the tag lets findFragmentByTag
     * locate the new one. commit is asynchronous, so the fragment is not yet attached when this
     * method returns.
     */
    public void showFragment(BaseModuleFragment fragment, int containerId, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_setting_common_switch_activity;
    }

    @Override
    public void applySkin() {
        setupStatusBarColor();
    }

}
