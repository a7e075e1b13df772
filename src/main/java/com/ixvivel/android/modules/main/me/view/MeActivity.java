/*
 * Hosts MeFragmentV2 in fl_container under a transparent status bar.
 */
package com.ixvivel.android.modules.main.me.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;

import app.util.ui.StatusBarUtil;

public class MeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setStatusBarColor(this, getColorById(R.color.transparent), 0);
        MeFragmentV2 meFragment = new MeFragmentV2();
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and adding again would stack a second copy; in that case
        // the instance built above is left unused.
        if (fm != null && savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_container, meFragment);
            ft.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_me;
    }
}
