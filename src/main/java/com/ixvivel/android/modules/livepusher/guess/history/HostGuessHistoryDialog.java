/*
 * Shows the host's guess history as a dialog at the bottom of the screen. The view is inflated and
 * bound, the dialog is set up without a title and with its animation style, and a
 * GuessHistoryCreateFragment is added to the history container to load and list the entries.
 * onStart then sizes the window, and the back button dismisses the dialog.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

import app.util.common.AppUtils;

public class HostGuessHistoryDialog extends DialogFragment {
    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Dismissing with state loss allowed avoids an exception if the tap comes after the
            // host's state was saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.nn_guess_history_dialog, null);
        ButterKnife.bind(this, inflate);
        getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        GuessHistoryCreateFragment fragment = new GuessHistoryCreateFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added through the child fragment manager so the list fragment lives and dies with this
        // dialog.
        transaction.add(R.id.fl_history_container, fragment);
        transaction.commit();
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams backgroundAndGetAttributes = AppUtils.setBackgroundAndGetAttributes(0, window);
                backgroundAndGetAttributes.width = ScreenUtils.getScreenWidth(getContext());
                // Height is 78% of the screen height, truncated to an int, while the width fills
                // the screen. For example, a 2000px screen gives 1560px.
                backgroundAndGetAttributes.height = (int) (((double) ScreenUtils.getScreenHeight(getContext())) * 0.78d);
                // The shortened window sits at the bottom edge.
                backgroundAndGetAttributes.gravity = Gravity.BOTTOM;
                window.setAttributes(backgroundAndGetAttributes);
            }
        }
    }
}
