/*
 * Click handler that holds one MeFragmentV2 and closes its host screen.
 */
package com.ixvivel.android.modules.main.me.view;

import android.view.View;

/**
 * Finishes the fragment's activity.
 */
final class CloseClickListener implements View.OnClickListener {
    final MeFragmentV2 fragment;

    CloseClickListener(MeFragmentV2 meFragmentV2) {
        this.fragment = meFragmentV2;
    }

    @Override
    public final void onClick(View view) {
        // getActivity() is read at click time, so the fragment must still be attached then.
        this.fragment.getActivity().finish();
    }
}
