/*
 * Shows a guess-ranking dialog that hosts a GuessRankFragment and hands it the UserEntity found in
 * its arguments under "host_entity_key". In portrait the window is anchored at the bottom at full
 * width; in landscape it fills the screen from the right in immersive mode. onViewCreated sets the
 * dim, the animation and the background, then adds the child fragment into fl_rank_container.
 * onStart re-applies the window size each time the dialog starts. Tearing down the view posts
 * event 8341.
 */
package com.ixvivel.android.modules.liveroom_game.guess.rank;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.guess.rank.GuessRankFragment;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.util.common.AppUtils;

public class RoomGuessRankDialog extends BaseDialogFragment {

    @BindView(R.id.iv_back)
    ImageView btnBack;

    private UserEntity hostEntity = null;

    /**
     * Inside a GameLiveRoomActivity the dialog takes the full activity height. Elsewhere it takes
     * 78% of the screen height; for example, a 2000px screen gives (int) 1560.0 = 1560.
     */
    public int getDialogHeight() {
        if (getBaseActivity() instanceof GameLiveRoomActivity) {
            return ScreenUtils.getActivityHeight(activity);
        }
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.78);
    }

    @Override
    public int getLayoutResId() {
        // The binding requires iv_back, and onViewCreated adds the child fragment into
        // fl_rank_container, so both layout variants must contain both ids.
        return isLandscape() ? R.layout.nn_guess_rank_dialog_night : R.layout.nn_guess_rank_dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event 8341 is posted after the superclass has torn the view down; RoomGuessResultDialog
        // posts the same id when it is dismissed.
        postEventId(8341);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog and its window can be absent, for example when the fragment is not shown as a
        // dialog; sizing is then skipped entirely.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        if (isLandscape()) {
            setImmersive();
        }

        // BOTTOM is the portrait anchor; the landscape branch replaces it with RIGHT|END.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        // In landscape the height comes from the screen height, so the window fits the display.
        if (isLandscape()) {
            //横屏重写从右边出动画
            attributes.width = ScreenUtils.getScreenWidth(getContext());
            attributes.height = ScreenUtils.getScreenHeight(getContext());
            attributes.gravity = Gravity.RIGHT | Gravity.END;
        } else {
            attributes.width = ScreenUtils.getScreenWidth(getContext());
            attributes.height = getDialogHeight();
        }

        // The edited attributes only reach the window once they are set back on it.
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The dim is applied to the area behind the dialog.
            window.setDimAmount(0.6f); // 遮罩暗度范围是0~1

            if (isLandscape()) {
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            } else {
                window.getAttributes().windowAnimations = R.style.dialogAnim;
            }

            AppUtils.setWindowBackgroundColor(0, window);
        }

        // A missing key or a null parcelable requests a dismissal, without state loss checks.
        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("host_entity_key")) {
            dismissAllowingStateLoss();
        } else {
            hostEntity = bundle.getParcelable("host_entity_key");
            if (hostEntity == null) {
                dismissAllowingStateLoss();
            }
        }
        getContext();

        btnBack.setOnClickListener(v -> dismissAllowingStateLoss());

        // The host entity is forwarded under the same key. Using the child fragment manager ties
        // the rank fragment's lifetime to this dialog, and commitAllowingStateLoss keeps the
        // commit from throwing if state was already saved.
        GuessRankFragment rankFragment = new GuessRankFragment();
        Bundle bunlderT = new Bundle();
        bunlderT.putParcelable("host_entity_key", hostEntity);
        rankFragment.setArguments(bunlderT);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.fl_rank_container, rankFragment);
        beginTransaction.commitAllowingStateLoss();
    }


}
