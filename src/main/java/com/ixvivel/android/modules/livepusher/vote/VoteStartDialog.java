/*
 * A bottom-anchored dialog where the host composes a vote from a title, up to four option rows and
 * a duration in minutes. The visibility of the four option rows is the shared state. Adding or
 * deleting a row changes it, then refreshOptionRows and updateOptionHints recount the visible rows
 * to toggle the add row and delete icons, renumber the hints and revalidate. Text watchers rerun a
 * silent validation that only marks the next button as selected. The static submitVote rechecks
 * the title, collects the visible options, requires minutes in 1 to 120 and hands the vote to the
 * callback as a HostVoteDelegate.
 */
package com.ixvivel.android.modules.livepusher.vote;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.view.InputLengthFilter;

import app.session.UserSession;
import app.common.util.StringUtils;
import app.text.filter.CharStripFilter;
import app.util.common.AppUtils;

import java.util.ArrayList;

public class VoteStartDialog extends androidx.fragment.app.DialogFragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that.
     */
    @BindView(R.id.tv_next) TextView tvNext;
    @BindView(R.id.ll_input_choose) View llInputChoose;
    @BindView(R.id.ll_input_setting) View llInputSetting;
    @BindView(R.id.tv_back) ImageView tvBack;
    @BindView(R.id.et_input_title) EditText etInputTitle;
    @BindView(R.id.et_input_choose_one) EditText etInputChooseOne;
    @BindView(R.id.et_input_choose_two) EditText etInputChooseTwo;
    @BindView(R.id.et_input_choose_three) EditText etInputChooseThree;
    @BindView(R.id.et_input_choose_four) EditText etInputChooseFour;
    @BindView(R.id.tv_start_vote) TextView tvStartVote;

    @BindView(R.id.img_input_choose_one) ImageView imgChooseOne;
    @BindView(R.id.img_input_choose_two) ImageView imgChooseTwo;
    @BindView(R.id.img_input_choose_three) ImageView imgChooseThree;
    @BindView(R.id.img_input_choose_four) ImageView imgChooseFour;

    /**
     * Each option row's visibility records whether that option exists, and the add row sits under
     * them.
     */
    @BindView(R.id.rl_add_input) View rlAddInput;
    @BindView(R.id.rl_input_choose_one) View rlInputChooseOne;
    @BindView(R.id.rl_input_choose_two) View rlInputChooseTwo;
    @BindView(R.id.rl_input_choose_three) View rlInputChooseThree;
    @BindView(R.id.rl_input_choose_four) View rlInputChooseFour;

    @BindView(R.id.tv_add_input) TextView tvAddInput;
    @BindView(R.id.tv_time_hint) TextView tvTimeHint;
    @BindView(R.id.et_mins) EditText etMinute;

    /**
     * Assigned through setCallback. When it is non-null it must be a HostVoteDelegate, because
     * submitVote casts it to that type.
     */
    VoteHostContract callback;

    /**
     * Valid means the title is non-blank and every visible option row is non-blank, and hidden
     * rows count as valid. The duration is not checked here. With needToast false, as
     * updateNextButton uses it, nothing is shown.
     */
    final boolean isInputValid(boolean needToast) {
        String title = etInputTitle.getText().toString();
        boolean isValid = false;
        if (title == null || "".equals(title.trim())) {
            if (needToast) {
                getActivity();
                ToastUtils.showToast(getString(R.string.vote_title_params_error), Toast.LENGTH_SHORT);
            }
            isValid = false;
        } else {
            // The && chain stops at the first failing row, so at most one option toast appears per
            // call.
            isValid = isOptionValid(rlInputChooseOne, etInputChooseOne, needToast) &&
                    isOptionValid(rlInputChooseTwo, etInputChooseTwo, needToast) &&
                    isOptionValid(rlInputChooseThree, etInputChooseThree, needToast) &&
                    isOptionValid(rlInputChooseFour, etInputChooseFour, needToast);
        }
        return isValid;
    }

    /**
     * Returns true only when three or four rows are visible. With two visible it returns false,
     * which hides every delete icon so no further row can be removed.
     */
    private boolean hasEnoughOptions() {
        int size = 0;
        if (rlInputChooseOne.getVisibility() == View.VISIBLE) {
            size++;
        }
        if (rlInputChooseTwo.getVisibility() == View.VISIBLE) {
            size++;
        }
        if (rlInputChooseThree.getVisibility() == View.VISIBLE) {
            size++;
        }
        if (rlInputChooseFour.getVisibility() == View.VISIBLE) {
            size++;
        }
        if (size > 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The vote duration. It stays -1 until assigned, and submitVote rejects -1 as outside 1 to
     * 120.
     */
    int minutes = -1;

    /**
     * Must run after any change to row visibility.
     */
    final void refreshOptionRows() {
        boolean isFull = (rlInputChooseOne.getVisibility() == View.VISIBLE &&
                        rlInputChooseTwo.getVisibility() == View.VISIBLE &&
                        rlInputChooseThree.getVisibility() == View.VISIBLE &&
                        rlInputChooseFour.getVisibility() == View.VISIBLE);
        // INVISIBLE rather than GONE, so the add row keeps its space when all four rows show.
        rlAddInput.setVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
        // All four icons follow one shared result, so either every delete icon shows or none does.
        imgChooseOne.setVisibility(hasEnoughOptions() ? View.VISIBLE : View.GONE);
        imgChooseTwo.setVisibility(hasEnoughOptions() ? View.VISIBLE : View.GONE);
        imgChooseThree.setVisibility(hasEnoughOptions() ? View.VISIBLE : View.GONE);
        imgChooseFour.setVisibility(hasEnoughOptions() ? View.VISIBLE : View.GONE);
        updateNextButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nn_vote_start_dialog, null);
        ButterKnife.bind(this, view);
        getContext();
        // Requested before the fragment's view is placed in the dialog, because window features
        // must be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        tvNext.setOnClickListener(new VoteSettingClickListener(this));
        tvBack.setOnClickListener(new VoteChooseClickListener(this));
        tvStartVote.setOnClickListener(new VoteStartClickListener(this));
        // Filters apply in array order, so the length filter sees the text before the two strip
        // filters do. The title gets 51 and each option gets 21.
        etInputTitle.setFilters(new InputFilter[]{new InputLengthFilter(51, ""),
                CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter()});

        etInputChooseOne.setFilters(new InputFilter[]{new InputLengthFilter(21, ""),
                CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter()});

        etInputChooseTwo.setFilters(new InputFilter[]{new InputLengthFilter(21, ""),
                CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter()});

        etInputChooseThree.setFilters(new InputFilter[]{new InputLengthFilter(21, ""),
                CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter()});
        etInputChooseFour.setFilters(new InputFilter[]{new InputLengthFilter(21, ""),
                CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter()});

        bindOptionInput(rlInputChooseOne, etInputChooseOne, imgChooseOne);
        bindOptionInput(rlInputChooseTwo, etInputChooseTwo, imgChooseTwo);
        bindOptionInput(rlInputChooseThree, etInputChooseThree, imgChooseThree);
        bindOptionInput(rlInputChooseFour, etInputChooseFour, imgChooseFour);

        rlAddInput.setOnClickListener(new VoteStartDialogClickListener(this));
        etMinute.addTextChangedListener(new VoteMinuteWatcher(this));
        tvStartVote.setEnabled(false);

        // Only the hints are numbered here. The add row and delete icons keep their layout
        // visibility until the first add or delete calls refreshOptionRows.
        updateOptionHints();
        return view;
    }

    /**
     * Run on each start. It makes the window full screen width and content height, pinned to the
     * bottom, and does nothing when the dialog or window is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes(0, window);
                params.width = ScreenUtils.getScreenWidth(getContext());
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Validity is shown through the selected state, not the enabled state, so the next button
     * stays clickable either way.
     */
    private void updateNextButton() {
        if (isInputValid(false)) {
            tvNext.setSelected(true);
        } else {
            tvNext.setSelected(false);
        }
    }

    /**
     * Numbers the visible rows in order and skips hidden ones. With rows one and three hidden, row
     * two gets number 1 and row four gets number 2. Hidden rows keep whatever hint they had.
     */
    final void updateOptionHints() {
        int optionIndex = 0;
        if (rlInputChooseOne.getVisibility() == View.VISIBLE) {
            String hint = getString(R.string.vote_set_option_num_hint, AppUtils.concatStringInt("", optionIndex + 1));
            etInputChooseOne.setHint(hint);
            optionIndex++;
        }
        if (rlInputChooseTwo.getVisibility() == View.VISIBLE) {
            String hint = getString(R.string.vote_set_option_num_hint, AppUtils.concatStringInt("", optionIndex + 1));
            etInputChooseTwo.setHint(hint);
            optionIndex++;
        }
        if (rlInputChooseThree.getVisibility() == View.VISIBLE) {
            String hint = getString(R.string.vote_set_option_num_hint, AppUtils.concatStringInt("", optionIndex + 1));
            etInputChooseThree.setHint(hint);
            optionIndex++;
        }
        if (rlInputChooseFour.getVisibility() == View.VISIBLE) {
            String hint = getString(R.string.vote_set_option_num_hint, AppUtils.concatStringInt("", optionIndex + 1));
            etInputChooseFour.setHint(hint);
        }
    }

    /**
     * Wires one option row. Edits to its text, or to the title, revalidate the next button, and
     * its delete icon removes the row.
     */
    private void bindOptionInput(final View row, final EditText editText, final ImageView deleteButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        etInputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared first so the row reappears empty if addOptionRow shows it
                // again. refreshOptionRows then revalidates with the row already hidden.
                editText.setText("");
                row.setVisibility(View.GONE);
                refreshOptionRows();
                // Hints are renumbered after the refresh, so the remaining rows close the
                // numbering gap.
                updateOptionHints();
            }
        });
    }

    /**
     * Returns null for a hidden row, and also for a blank visible row after showing a toast.
     * Otherwise it returns the text untrimmed.
     */
    final String getOptionText(View row, EditText editText) {
        if (row.getVisibility() != View.VISIBLE) {
            return null;
        }
        String text = editText.getText().toString();
        if (text == null || "".equals(text.trim())) {
            getActivity();
            ToastUtils.showToast(getString(R.string.vote_option_params_error), Toast.LENGTH_SHORT);
            return null;
        }
        return text;
    }

    /**
     * Hidden rows pass. A visible row passes only with non-blank text, and the toast for a failure
     * appears only when needToast is true.
     */
    public boolean isOptionValid(final View row, final EditText editText, boolean needToast) {
        if (row.getVisibility() != View.VISIBLE) {
            return true;
        }
        final String text = editText.getText().toString();
        if (text != null && !"".equals(text.trim())) {
            return true;
        } else {
            if (needToast) {
                getActivity();
                ToastUtils.showToast(getString(R.string.vote_option_params_error), Toast.LENGTH_SHORT);
            }
            return false;
        }
    }

    public void setCallback(VoteHostContract callback) {
        this.callback = callback;
    }

    // Shows the first hidden option row.
    static void addOptionRow(VoteStartDialog dialog) {
        // Fills the lowest-numbered hidden slot. After row two is deleted, adding brings back row
        // two before row four. With all four visible nothing changes, but the refresh still runs.
        if (dialog.rlInputChooseOne.getVisibility() != View.VISIBLE) {
            dialog.rlInputChooseOne.setVisibility(View.VISIBLE);
        } else if (dialog.rlInputChooseTwo.getVisibility() != View.VISIBLE) {
            dialog.rlInputChooseTwo.setVisibility(View.VISIBLE);
        } else if (dialog.rlInputChooseThree.getVisibility() != View.VISIBLE) {
            dialog.rlInputChooseThree.setVisibility(View.VISIBLE);
        } else if (dialog.rlInputChooseFour.getVisibility() != View.VISIBLE) {
            dialog.rlInputChooseFour.setVisibility(View.VISIBLE);
        }
        // The refresh runs before the hints so both see the new visibility.
        dialog.refreshOptionRows();
        dialog.updateOptionHints();
    }

    // Checks title and duration (1 to 120 minutes), then passes the vote to the callback.
    static void submitVote(VoteStartDialog dialog) {
        String title = dialog.etInputTitle.getText().toString();
        if (title != null && !"".equals(title.trim())) {
            // All four rows are read before the duration check, so toasts for blank visible rows
            // can appear even when the duration is then rejected.
            String optionOne = dialog.getOptionText(dialog.rlInputChooseOne, dialog.etInputChooseOne);
            String optionTwo = dialog.getOptionText(dialog.rlInputChooseTwo, dialog.etInputChooseTwo);
            String optionThree = dialog.getOptionText(dialog.rlInputChooseThree, dialog.etInputChooseThree);
            String optionFour = dialog.getOptionText(dialog.rlInputChooseFour, dialog.etInputChooseFour);
            int minutes = dialog.minutes;
            // Bounds are inclusive at 120. For example, 0, -1 (unset) and 121 take the toast
            // branch, while 1 and 120 proceed.
            if (minutes > 0 && minutes <= 120) {
                ArrayList<String> options = new ArrayList<>();
                // Null results from hidden or blank rows are not added. Added entries are trimmed
                // and kept in row order, so rows one, two and four filled give a three-entry list.
                if (StringUtils.isNotEmpty((CharSequence) optionOne)) {
                    options.add(optionOne.trim());
                }
                if (StringUtils.isNotEmpty((CharSequence) optionTwo)) {
                    options.add(optionTwo.trim());
                }
                if (StringUtils.isNotEmpty((CharSequence) optionThree)) {
                    options.add(optionThree.trim());
                }
                if (StringUtils.isNotEmpty((CharSequence) optionFour)) {
                    options.add(optionFour.trim());
                }
                VoteHostContract callback = dialog.callback;
                // With no callback set, a valid submission does nothing.
                if (callback != null) {
                    // The starter is the session's current user, and the duration is read again
                    // from the dialog field.
                    int userId = UserSession.getUserId();
                    ((HostVoteDelegate) callback).startVote(userId, title.trim(), dialog.minutes, options);
                }
            } else {
                dialog.getActivity();
                ToastUtils.showToast(dialog.getString(R.string.vote_time_params_error), Toast.LENGTH_SHORT);
            }
        } else {
            dialog.getActivity();
            ToastUtils.showToast(dialog.getString(R.string.vote_title_params_error), Toast.LENGTH_SHORT);
        }
    }
}
