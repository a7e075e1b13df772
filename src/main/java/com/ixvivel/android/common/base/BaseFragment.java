package com.ixvivel.android.common.base;

import android.content.Context;

/**
 * BaseModuleFragment for fragments that reach their host activity as a Context.
 */
public abstract class BaseFragment extends BaseModuleFragment {

    /**
     * The host activity, null while the fragment is not attached.
     */
    public Context getActivityContext() {
        return getActivity();
    }

    public void showEmpty() {
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }
}
