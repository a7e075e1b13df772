/*
 * Bare BaseActivity subclass; getLayoutId returns 0 and nothing else is added.
 */
package com.ixvivel.android.modules.me;

import com.ixvivel.android.common.base.BaseActivity;

public class OtherInfoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
