/*
 * Dialog that holds the guess ranking at the bottom of the screen. On start it sizes its window to
 * the full screen width and 78% of the screen height, anchored at the bottom. On view creation it
 * puts a GuessRankFragment into fl_rank_container with the current user as host entity. The back
 * icon dismisses it, allowing state loss.
 */
package com.ixvivel.android.modules.livepusher.guess.rank;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;

import app.util.common.AppUtils;
import app.session.UserSession;

public class HostGuessRankDialog extends BaseDialogFragment {

    @BindView(R.id.iv_back)
    ImageView btnBack;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_guess_rank_dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, window);
                lp.width = ScreenUtils.getScreenWidth(getContext());
                // The height is 78% of the screen, truncated to an int: a 2000 px screen gives
                // 1560 px.
                lp.height = (int)(ScreenUtils.getScreenHeight(getContext()) *0.78);
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContext();
        // Title removal and the dialogAnim window animation are applied only when a dialog with a
        // window exists.
        if(getDialog() != null && getDialog().getWindow() != null) {
            setStyle(DialogFragment.STYLE_NO_TITLE,0);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        btnBack.setOnClickListener(v -> dismissAllowingStateLoss());

        Fragment contentFragment = new GuessRankFragment();
        Bundle bundle = new Bundle();
        // The current session user becomes the host for every ranking page; GuessRankFragment
        // calls dismissAllowingStateLoss when this value is null.
        bundle.putParcelable("host_entity_key", UserSession.getCurrentUser());
        contentFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so only one ranking fragment is
        // shown there.
        transaction.replace(R.id.fl_rank_container, contentFragment);
        transaction.commit();
    }
}
