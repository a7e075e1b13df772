/*
 * Shows the host a summary of the chosen results before they are sent, in a centered dialog 310dp
 * wide. The caller must call setGuessDelegate and pass the chosen map under args_choose_key before
 * showing it. onViewCreated matches that map against the delegate's current guess items and builds
 * one KeyValue row per stopped item that has a choice and two options. If any input is missing or
 * no row results, the dialog dismisses itself. Confirm builds a JSON array of title_id and
 * winner_option_id pairs from the delegate's latest data, passes it to createGuess and then
 * closes.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegate;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostGuessConfirmDialog extends BaseDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.nn_guess_notify_result_dialog;
    }

    @BindView(R.id.rcv_guess_result)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private HostGuessConfirmAdapter adapter;

    private HostGuessDelegate guessDelegate;

    private List<KeyValue> confirmItems = new ArrayList<>();
    private HashMap<String, Integer> chosenOptions;

    /**
     * Called at setup and again on confirm; each call asks the delegate for its current result
     * rather than using a stored one.
     */
    private boolean isResultValid() {
        if (guessDelegate == null) return false;
        GuessDataResult result = guessDelegate.getGuessResult();
        return result != null && result.isValid();
    }

    public void setGuessDelegate(HostGuessDelegate guessDelegate) {
        this.guessDelegate = guessDelegate;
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sets the window to 310dp wide, with its height following the content, centered
                // on screen; this is done in onStart, when getDialog and its window are checked
                // for null first.
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes(0, window);
                params.width = ScreenUtils.dpToPx(getContext(), 310.0F);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The map under args_choose_key maps title_id to option_id, as put there by
        // HostGuessingDialog's submit handler.
        if (getArguments() != null && getArguments().containsKey("args_choose_key")) {
            chosenOptions = (HashMap<String, Integer>) getArguments().getSerializable("args_choose_key");
            // Early dismissals leave confirmItems empty, so the size check further down also skips
            // the list and button setup.
            if (!isResultValid()) {
                dismissAllowingStateLoss();
            } else {
                if (chosenOptions == null || chosenOptions.size() == 0) {
                    dismissAllowingStateLoss();
                } else {
                    GuessDataResult result = guessDelegate.getGuessResult();
                    confirmItems.clear();
                    for (GuessDataResult.GuessData.GuessItem item : result.content.common) {
                        // Only stopped items (status 1) that have a choice become rows; choices
                        // for items in any other state are ignored.
                        if (chosenOptions.containsKey(item.title_id) && item.status == 1) {
                            Integer optionId = chosenOptions.get(item.title_id);
                            if (optionId != null) {
                                // Items without exactly two options are skipped, since the text
                                // lookup below reads index 0 and index 1.
                                if (item.option == null || item.option.size() != 2) {
                                    continue;
                                }
                                KeyValue keyValue = new KeyValue();
                                keyValue.key = item.title;
                                // -1 stands for the sealed option
                                if (optionId == -1) {
                                    keyValue.value = getResString(R.string.quiz_result_seal);
                                } else if (optionId == item.option.get(0).option_id) {
                                    keyValue.value = item.option.get(0).option;
                                } else {
                                    keyValue.value = item.option.get(1).option;
                                }
                                confirmItems.add(keyValue);
                            }
                        }
                    }
                }
            }
        } else {
            dismissAllowingStateLoss();
        }

        Context context = getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        // Reached even after an earlier dismissal; with no rows, the list and both buttons are
        // left unset.
        if (confirmItems.size() == 0) {
            dismissAllowingStateLoss();
        } else {
            adapter = new HostGuessConfirmAdapter(R.layout.nn_guess_host_confirm_item, confirmItems);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again on tap because the delegate's result is read afresh here
                    // instead of reusing the one from setup.
                    if (!isResultValid()) {
                        dismissAllowingStateLoss();
                    } else {
                        try {
                            GuessDataResult result = guessDelegate.getGuessResult();
                            JSONArray dataArray = new JSONArray();
                            // The payload is rebuilt from the delegate's latest items with the
                            // same status and choice filter. For example, picks t3 to -1 and t5 to
                            // 22 give
                            // [{"title_id":"t3","winner_option_id":-1},{"title_id":"t5","winner_option_id":22}].
                            for (GuessDataResult.GuessData.GuessItem item : result.content.common) {
                                if (chosenOptions.containsKey(item.title_id) && item.status == 1) {
                                    Integer optionId = chosenOptions.get(item.title_id);
                                    if (optionId != null) {
                                        JSONObject oneOptionObj = new JSONObject();
                                        oneOptionObj.put("title_id", item.title_id);
                                        oneOptionObj.put("winner_option_id", optionId.intValue());
                                        dataArray.put(oneOptionObj);
                                    }
                                }
                            }
                            // createGuess is skipped when no entry qualifies, such as when none of
                            // the chosen items is still at status 1.
                            if (guessDelegate != null && dataArray.length() > 0) {
                                guessDelegate.createGuess(dataArray);
                            }
                        } catch (Exception e) {
                            // A JSON or data error is only logged; the dialog still closes on the
                            // next line.
                            e.printStackTrace();
                        }
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
    }
}
