/*
 * Debug screen whose three buttons reset stored flags. The first two write false to
 * KEY_SP_HOME_LOGIN and KEY_SP_HOME_INTEREST in the DB_SP_HOME_INTEREST_LOGIN store. The third
 * writes 0 as Current_app_version_code in the default shared preferences. start opens the screen
 * from any BaseActivity with an explicit intent, and TestDebugActivity_ViewBinding routes the
 * button clicks to onClick.
 */
package com.ixvivel.android.modules.test;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.SharedPrefs;

public class TestDebugActivity extends BaseActivity {
    public static void start(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TestDebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_layout_debug_test;
    }

    @OnClick({R.id.btn_go_1, R.id.btn_go_2, R.id.btn_go_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_1:
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so other readers in the process see false immediately.
                SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN")
                        .edit().putBoolean("KEY_SP_HOME_LOGIN", false).apply();

                break;
            case R.id.btn_go_2:
                SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN")
                        .edit().putBoolean("KEY_SP_HOME_INTEREST", false).apply();

                break;
            case R.id.btn_go_3:
                PreferenceManager.getDefaultSharedPreferences(AppInitHelper.getContext()).edit()
                        .putInt("Current_app_version_code", 0).apply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
