/*
 * Hosts the joined-guess history list in a dialog. onViewCreated sets the dim, the enter animation
 * and the background, wires the back button and adds a GuessHistoryJoinFragment into fl_container.
 * onStart then sizes the window: a full-width sheet at the bottom in portrait, and a square panel
 * at the end edge in landscape. Like the detail dialog, it posts event 8341 on destroy and
 * re-applies immersive mode in landscape when that event arrives.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.util.common.AppUtils;

/**
 * 竞猜页面
 */
public class RoomGuessHistoryDialog extends BaseDialogFragment {
    @BindView(R.id.iv_back)
    ImageView btnBack;


    /**
     * Portrait height: the content height when hosted by GameLiveRoomActivity, otherwise 78% of
     * the screen height, truncated to an int; a 2000 px screen gives 1560.
     */
    public int getDialogHeight() {
        if (getBaseActivity() instanceof GameLiveRoomActivity) {
            return ScreenUtils.getContentHeight(activity);
        }
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 0.78);
    }

    @Override
    public int getLayoutResId() {
        return isLandscape() ? R.layout.nn_guess_room_history_dialog_night : R.layout.nn_guess_room_history_dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        postEventId(8341);
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        super.onEventBusMainThread(eventWrapper);
        // The view check keeps a dialog whose view is already torn down from touching its window.
        if (eventWrapper != null && isViewCreated()) {
            if (eventWrapper.getEventCode() == 8341) {
                if (isLandscape()) {
                    setImmersive();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (isLandscape()) {
            setImmersive();
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (isLandscape()) {
            // Both sides use the screen height, which makes the panel square.
            lp.width = ScreenUtils.getScreenHeight(getContext());
            lp.height = ScreenUtils.getScreenHeight(getContext());
            lp.gravity = Gravity.END;
        } else {
            lp.width = ScreenUtils.getScreenWidth(getContext());
            lp.height = getDialogHeight();
            lp.gravity = Gravity.BOTTOM;
        }


        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setDimAmount(0.6f);
            if (isLandscape()) {
                window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            } else {
                window.getAttributes().windowAnimations = R.style.dialogAnim;
            }
            AppUtils.setWindowBackgroundColor(0, window);
        }
        getContext();
        btnBack.setOnClickListener(v -> dismissAllowingStateLoss());

        // The list lives in the child fragment manager, so it goes away with this dialog; commit
        // schedules the add rather than running it immediately.
        GuessHistoryJoinFragment historyFragment = new GuessHistoryJoinFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, historyFragment);
        transaction.commit();
    }

}
