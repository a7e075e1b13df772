/*
 * Shows a centred, 310dp-wide dialog listing guess results taken from a GuessResultQueueEntity
 * stored in the arguments under "GuessResult", with a confirm button that dismisses it. The
 * results list is shared with the adapter, so onViewCreated and updateResults change it in place
 * and the adapter redraws from it. onStart posts event 8342 and dismissAllowingStateLoss posts
 * 8341. onActivityCreated chains the dialog's own dismissal to the fragment and to
 * dismissListener.
 */
package com.ixvivel.android.modules.liveroom_game.guess.result;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 竞猜答案公布 dialog
 */
public class RoomGuessResultDialog extends BaseDialogFragment {

    @BindView(R.id.rcv_guess_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * This instance is handed to the adapter, so it must only be cleared and refilled, never
     * reassigned.
     */
    private List<RoomQuizEntity> results = new ArrayList<>();
    private RoomGuessResultAdapter adapter;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_guess_room_notify_result_dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only this path posts 8341; the plain dismiss() override adds nothing.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        postEventId(8341);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Passes the dismissal to the fragment, and to dismissListener when one has been set.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RoomGuessResultDialog.this.onDismiss(dialog);
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // The helper applies background colour 0 to the window and returns its attributes for
        // editing.
        WindowManager.LayoutParams attributes = AppUtils.setBackgroundAndGetAttributes(0, window);

        // 310dp is converted to pixels; for example, at density 3.0 the width is 930px. The height
        // follows the content.
        attributes.width = ScreenUtils.dp2px(getContext(), 310f);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        // Runs on every start, so returning to the dialog posts 8342 again.
        postEventId(8342);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // Cleared first so that recreating the view does not append the same results twice.
        results.clear();


        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("GuessResult")) {
                GuessResultQueueEntity resultQueueEntity = bundle.getParcelable("GuessResult");
                // A missing, null or empty list leaves results empty, and the dialog still shows
                // with no rows.
                if (resultQueueEntity != null && resultQueueEntity.data != null && resultQueueEntity.data.size() > 0) {
                    results.addAll(resultQueueEntity.data);
                }
            }
        }

        Context context = getContext();
        // The dialog and its window are used here without null checks, so this fragment must be
        // shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;

        adapter = new RoomGuessResultAdapter(R.layout.nn_guess_result_item, results);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        tvConfirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    /**
     * Does nothing before onViewCreated has built the adapter. Null or empty input keeps the
     * current rows rather than clearing them.
     */
    public void updateResults(GuessResultQueueEntity resultQueueEntity) {
        if (adapter == null)
            return;
        if (resultQueueEntity != null && resultQueueEntity.data != null && resultQueueEntity.data.size() > 0) {
            results.clear();
            results.addAll(resultQueueEntity.data);
            adapter.notifyDataSetChanged();
        }
    }
}
