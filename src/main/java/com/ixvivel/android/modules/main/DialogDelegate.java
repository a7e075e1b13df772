package com.ixvivel.android.modules.main;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;

/**
 * MainActivity's presenter for its dialogs, bound to the main view like the other delegates; it
 * takes the activity's lifecycle and event callbacks through BasePresenter.
 */
public class DialogDelegate extends BasePresenter {

    public DialogDelegate(BaseActivity activity) {
        super(activity);
    }
}
