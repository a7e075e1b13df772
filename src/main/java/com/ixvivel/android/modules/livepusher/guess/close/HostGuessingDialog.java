/*
 * Bottom sheet in which a host manages the live guess items supplied by HostGuessDelegate.
 * buildItems turns the delegate's current item list into adapter rows. refreshViews prunes stale
 * picks and sets the bottom bar, the timer and the submit state. refreshData runs both only when
 * the content digest of the item list changes. showStopDialog asks for confirmation before calling
 * finishGuessItem, and submit hands the adapter's pick map to HostGuessConfirmDialog.
 * setGuessDelegate is needed before the view is created; without a delegate the list is empty and
 * no tick registration happens.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.gamelive.fw_ui.MarqueeView;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegate;
import com.ixvivel.android.modules.livepusher.guess.desc.GuessDescActivity;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;

import app.util.common.AppUtils;
import app.util.CommonUtils;

import theme.support.content.res.ColorResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HostGuessingDialog extends BaseDialogFragment implements VoteTickListener {
    @BindView(R.id.rcv_guess_item)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.stop_option_tips)
    MarqueeView mOptionTips;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Created in onViewCreated; its chosenOptions map is the pick state read by refreshViews and
     * by the submit button.
     */
    GuessingAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_guessing_dialog;
    }

    private HostGuessDelegate guessDelegate;
    /**
     * Kept so that a submit tap is ignored while the previous confirm dialog is still showing.
     */
    private HostGuessConfirmDialog confirmDialog;

    /**
     * MD5 of the last item list JSON that refreshData rendered, used to skip rebuilds when the
     * list has not changed.
     */
    private String lastSnapshot = "";

    /**
     * Row order: running items (status 0) come first, then, only if any stopped items exist, a
     * title row followed by the stopped items (status 1); items with other statuses are left out.
     * Example: statuses 0, 1, 0, 2 for items a to d give a, c, title, b.
     */
    private List<GuessItemEntity> buildItems() {
        List<GuessItemEntity> comList = new ArrayList<>();
        if (guessDelegate != null && guessDelegate.getGuessResult() != null) {
            GuessDataResult data = guessDelegate.getGuessResult();
            if (data.content != null && data.content.common != null) {
                // itemPending collects the status 0 items and itemIng the status 1 items.
                List<GuessItemEntity> itemIng = new ArrayList<>();
                List<GuessItemEntity> itemPending = new ArrayList<>();
                for (GuessDataResult.GuessData.GuessItem guessItem : data.content.common) {
                    if (guessItem.status == 0) { // still running, can be stopped
                        GuessItemEntity itemEntity = new GuessItemEntity();
                        itemEntity.itemType = 1;
                        itemEntity.guessItem = guessItem;
                        itemPending.add(itemEntity);
                    } else if (guessItem.status == 1) { // stopped, waiting for the result
                        GuessItemEntity itemEntity = new GuessItemEntity();
                        itemEntity.itemType = 2;
                        itemEntity.guessItem = guessItem;
                        itemIng.add(itemEntity);
                    }
                }
                comList.addAll(itemPending);
                if (!itemIng.isEmpty()) {
                    GuessItemEntity itemEntity = new GuessItemEntity();
                    itemEntity.itemType = 0;
                    comList.add(itemEntity);
                    comList.addAll(itemIng);
                }
            }
        }
        return comList;
    }

    private void refreshViews() {
        try {
            // tvSubmit is null until the views are bound, so this does nothing before then; any
            // exception is caught and logged.
            if (guessDelegate != null && guessDelegate.getGuessResult() != null && tvSubmit != null) {
                GuessDataResult data = guessDelegate.getGuessResult();
                if (data.isValid()) {
                    // This is the adapter's own map, so removals here also change what its rows
                    // highlight.
                    HashMap<String, Integer> choose = adapter.getChosenOptions();
                    boolean canStop = false;
                    boolean canSubmit = false;
                    for (GuessDataResult.GuessData.GuessItem guessItem : data.content.common) {
                        // A pick is dropped once its item's status is no longer 1; for example, an
                        // entry for t1 is removed when t1 moves to status 2. Picks for titles
                        // missing from the list are not touched.
                        if (choose.containsKey(guessItem.title_id) && guessItem.status != 1) {
                            choose.remove(guessItem.title_id);
                        }
                        if (guessItem.status == 1) {
                            canStop = true;
                        }
                        if (guessItem.status == 0) {
                            canSubmit = true;
                        }
                    }
                    // The bottom bar shows when any item is stopped. The timer shows, and the tips
                    // text switches to the stop hint, when any item is still running.
                    rlBottom.setVisibility(canStop ? View.VISIBLE: View.GONE);
                    tvTimer.setVisibility(canSubmit ? View.VISIBLE: View.GONE);
                    mOptionTips.setText(canSubmit ? R.string.quiz_stop_option_tips : R.string.quiz_submit_option_tips);
                    // Submit is enabled only while at least one pick survives the pruning above.
                    if (choose.size() > 0) {
                        tvSubmit.setEnabled(true);
                    } else {
                        tvSubmit.setEnabled(false);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void refreshData() {
        if (guessDelegate != null && guessDelegate.getGuessResult() != null) {
            GuessDataResult data = guessDelegate.getGuessResult();
            if (data.content != null && data.content.common != null) {
                List<GuessDataResult.GuessData.GuessItem> comList = data.content.common;
                // The digest covers the whole item list as JSON, so a change in any serialized
                // field, such as a status, triggers a refresh.
                String md5 = CommonUtils.md5(gson.toJson(comList));
                if (!lastSnapshot.equals(md5)) {
                    lastSnapshot = md5;
                    // refreshViews runs before the rows are rebuilt, so stale picks are already
                    // pruned when the new rows bind.
                    refreshViews();
                    List<GuessItemEntity> dataItem = buildItems();
                    if (adapter != null) {
                        adapter.setNewData(dataItem);
                    }
                }
            }
        }
    }

    /**
     * Rank and history need a delegate and do nothing without one; close only hides the tips card
     * in this view.
     */
    @OnClick({R.id.iv_guess_history, R.id.iv_back, R.id.iv_guess_rank, R.id.iv_close, R.id.tv_desc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_guess_rank:
                if (guessDelegate != null) {
                    guessDelegate.showRankDialog();
                }
                break;
            case R.id.iv_guess_history:
                if (guessDelegate != null) {
                    guessDelegate.showHistoryDialog();
                }
                break;
            case R.id.tv_desc:
                startActivity(new Intent(getActivity(), GuessDescActivity.class));
                break;
            case R.id.iv_close:
                cvTips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Pairs with addListener at the end of onViewCreated, so the delegate stops sending ticks to
     * this dialog once its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (guessDelegate != null) {
            guessDelegate.removeListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full screen width, 78 percent of screen height, pinned to the bottom; for
                // example, 1560px tall on a 2000px screen, with the int cast truncating any
                // fraction.
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes(0, window);
                params.width = ScreenUtils.getScreenWidth(getContext());
                params.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.78);
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @BindView(R.id.cv_tips)
    CardView cvTips;

    @BindView(R.id.tv_timer)
    TextView tvTimer;

    /**
     * Serializes the item list for the digest in refreshData.
     */
    private Gson gson = new Gson();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        // The list is built from whatever the delegate holds at this point; later changes appear
        // only through refreshData.
        List<GuessItemEntity> dataItem = buildItems();
        adapter = new GuessingAdapter(dataItem);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        // Child clicks, including the stop button of running rows, go to
        // GuessItemChildClickListener.
        adapter.setOnItemChildClickListener(new GuessItemChildClickListener(this));

        // Disabled until refreshViews finds at least one pick.
        tvSubmit.setEnabled(false);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while an earlier confirm dialog is still on screen.
                if (confirmDialog != null && confirmDialog.getDialog() != null && confirmDialog.getDialog().isShowing()) {
                    return;
                }
                if (adapter != null && guessDelegate != null) {
                    HashMap<String, Integer> chosen = adapter.getChosenOptions();
                    if (chosen == null || chosen.size() == 0) {
                        return;
                    }
                    confirmDialog = new HostGuessConfirmDialog();
                    confirmDialog.setGuessDelegate(guessDelegate);
                    Bundle args = new Bundle();
                    // The adapter's map is passed under args_choose_key, the key
                    // HostGuessConfirmDialog reads in onViewCreated.
                    args.putSerializable("args_choose_key", chosen);
                    confirmDialog.setArguments(args);
                    if (!confirmDialog.isAdded()) {
                        confirmDialog.show(getBaseActivity().getSupportFragmentManager(), "guess_confirm_dialog");
                    } else {
                        confirmDialog.dismissAllowingStateLoss();
                    }
                }
            }
        });

        // Hands refreshViews to the adapter as its RefreshListener.
        adapter.setListener(this::refreshViews);

        // Sets the bottom bar, timer and submit state for the first time.
        refreshViews();

        if (guessDelegate != null) {
            guessDelegate.addListener(this);
        }
    }

    public void setGuessDelegate(HostGuessDelegate guessDelegate) {
        this.guessDelegate = guessDelegate;
    }

    /**
     * Only running rows (itemType 1) that have an item get the prompt. Confirming calls
     * finishGuessItem for that item, while the cancel button is given no listener.
     */
    void showStopDialog(GuessItemEntity entity) {
        if (entity != null && entity.itemType == 1 && entity.guessItem != null) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(getBaseActivity());
            confirmDialog.setMessage(getResString(R.string.quiz_stop_option_msg));
            confirmDialog.setMessageSize(14);
            confirmDialog.setTitle(getResString(R.string.quiz_stop_quiz));
            //add negative button
            confirmDialog.setNegativeButton(getResString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            //add positive button
            confirmDialog.setPositiveButton(getResString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            confirmDialog.setTitleColor(ColorResolver.getColor(activity, R.color.theme_color_333333_90white));
            confirmDialog.setMessageColor(ColorResolver.getColor(activity, R.color.theme_color_666666_70white));
            confirmDialog.setButtonColor(Color.parseColor("#F86262"));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (guessDelegate != null) {
                        guessDelegate.finishGuessItem(entity.guessItem);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onTick(long leftTime) {
        // Ticks are ignored unless the fragment is alive and the timer view is bound.
        if (isFragmentAlive() && tvTimer != null) {
            // A left time of exactly 0 shows the end text; any other value is formatted with
            // PlaybackUtils.formatDurationShort.
            if (leftTime == 0)
                tvTimer.setText(getResString(R.string.luckydraw_end));
            else
                tvTimer.setText(PlaybackUtils.formatDurationShort(leftTime));
        }
    }
}
