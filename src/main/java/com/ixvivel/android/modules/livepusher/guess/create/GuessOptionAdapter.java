/*
 * Shows the editable list of guess questions on the create screen and writes edits back into each
 * GuessOption. convert binds a recycled row in steps: it strips the watchers left by the previous
 * item and fills the fields from this item. It then attaches new watchers that trim and store the
 * text, clear the matching error flags and notify the change listener. Last, it draws error
 * highlights from invalids. The adapter never adds to invalids; it only shows those flags and
 * removes them as the user edits.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.CommonUtils;
import app.text.filter.CharStripFilter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import java.util.List;

public class GuessOptionAdapter extends BaseQuickAdapter<GuessOption, BaseViewHolder> {

    /**
     * Fired after each text change in any row's title or option field, once the item has already
     * been updated.
     */
    public interface OnChangeListener {
        void onOptionsChanged();
    }

    private OnChangeListener changeListener;

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public GuessOptionAdapter(int layoutResId, List<GuessOption> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuessOption item) {
        // The label uses a 1-based number, e.g. the row at position 0 shows 1.
        helper.setText(R.id.tv_title,
                String.format(mContext.getResources().getString(R.string.quiz_create_title), helper.getAdapterPosition() + 1));
        // The last remaining row shows no delete icon. The click is still registered on every row
        // and handled by the adapter's item child click listener.
        if (getData().size() > 1) {
            helper.setVisible(R.id.iv_delete, true);
        } else {
            helper.setVisible(R.id.iv_delete, false);
        }
        helper.addOnClickListener(R.id.iv_delete);

        EditText etTitle = helper.getView(R.id.et_title);
        EditText etLeft = helper.getView(R.id.et_guess_option_left);
        EditText etRight = helper.getView(R.id.et_guess_option_right);
        // The caps are 20 characters for the title and 5 for each option. setupEditText must run
        // before the setText calls below: it detaches the old watcher, so filling the view does
        // not write this item's text into the item the view showed before.
        setupEditText(etTitle, 20);
        setupEditText(etLeft, 5);
        setupEditText(etRight, 5);

        // Text is set only when it differs, so a view already showing the item's title keeps its
        // cursor position.
        if (!etTitle.getText().toString().equals(item.title)) {
            etTitle.setText(item.title);
        }

        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored title is trimmed, so it can differ from what the view shows until the
                // row is bound again.
                item.title = CommonUtils.trimIdeographicSpaces(etTitle.getText().toString());
                // Editing the title clears its error at once. If the error came from a duplicate
                // title, the flags on the other rows in the clash are cleared too. For example,
                // when rows 1 and 3 share a title, editing row 1 clears the highlight on both, and
                // clearDuplicateTitles redraws row 3.
                if (item.invalids.contains(GuessOption.INVALID_TITLE)) {
                    item.invalids.remove((Integer) GuessOption.INVALID_TITLE);
                    resetTitleError(helper);
                    if (item.isDuplicateTitle) {
                        item.isDuplicateTitle = false;
                        clearDuplicateTitles();
                    }
                }
                if (changeListener != null) {
                    changeListener.onOptionsChanged();
                }
            }
        };
        // The tag holds this watcher so setupEditText can remove it when the view is reused for
        // another item.
        etTitle.setTag(titleWatcher);
        etTitle.addTextChangedListener(titleWatcher);

        if (!etLeft.getText().toString().equals(item.options[0])) {
            etLeft.setText(item.options[0]);
        }
        TextWatcher leftWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.options[0] = CommonUtils.trimIdeographicSpaces(etLeft.getText().toString());
                // Editing the left option clears its flag. When that flag came from both options
                // being equal, the right option's flag is cleared too, since the pair was flagged
                // together. For example, if both options read "Yes", editing the left one removes
                // both highlights.
                if (item.invalids.contains(GuessOption.INVALID_LEFT)) {
                    if (item.isDuplicateContent) {
                        item.isDuplicateContent = false;
                        if (item.invalids.contains(GuessOption.INVALID_RIGHT)) {
                            item.invalids.remove((Integer) GuessOption.INVALID_RIGHT);
                            resetRightOption(helper);
                        }
                    }
                    item.invalids.remove((Integer) GuessOption.INVALID_LEFT);
                    resetLeftOption(helper);
                }
                if (changeListener != null) {
                    changeListener.onOptionsChanged();
                }
            }
        };
        etLeft.setTag(leftWatcher);
        etLeft.addTextChangedListener(leftWatcher);

        if (!etRight.getText().toString().equals(item.options[1])) {
            etRight.setText(item.options[1]);
        }
        TextWatcher rightWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.options[1] = CommonUtils.trimIdeographicSpaces(etRight.getText().toString());
                // Mirror of the left watcher: a shared duplicate-content flag is cleared on both
                // options, otherwise only the right one is cleared.
                if (item.invalids.contains(GuessOption.INVALID_RIGHT)) {
                    if (item.isDuplicateContent) {
                        item.isDuplicateContent = false;
                        if (item.invalids.contains(GuessOption.INVALID_LEFT)) {
                            item.invalids.remove((Integer) GuessOption.INVALID_LEFT);
                            resetLeftOption(helper);
                        }
                    }
                    item.invalids.remove((Integer) GuessOption.INVALID_RIGHT);
                    resetRightOption(helper);
                }
                if (changeListener != null) {
                    changeListener.onOptionsChanged();
                }
            }
        };
        etRight.setTag(rightWatcher);
        etRight.addTextChangedListener(rightWatcher);

        // All three highlights are redrawn on every bind, because a recycled row may still show
        // the previous item's errors. A null or empty invalids means no errors.
        if (item.invalids == null || item.invalids.size() == 0) {
            resetLeftOption(helper);
            resetRightOption(helper);
            resetTitleError(helper);
        } else {
            if (item.invalids.contains(GuessOption.INVALID_TITLE)) {
                helper.setBackgroundRes(R.id.ll_container, R.drawable.nn_guess_error_tips_bg);
                helper.setVisible(R.id.iv_title_error, true);
            } else {
                resetTitleError(helper);
            }
            if (item.invalids.contains(GuessOption.INVALID_LEFT)) {
                helper.setBackgroundRes(R.id.rl_left_option, R.drawable.nn_guess_error_tips_bg);
                helper.setVisible(R.id.iv_left_error, true);
            } else {
                resetLeftOption(helper);
            }
            if (item.invalids.contains(GuessOption.INVALID_RIGHT)) {
                helper.setBackgroundRes(R.id.rl_right_option, R.drawable.nn_guess_error_tips_bg);
                helper.setVisible(R.id.iv_right_error, true);
            } else {
                resetRightOption(helper);
            }
        }

        // A recycled row should not keep focus from the item it showed before.
        etTitle.clearFocus();
        etLeft.clearFocus();
        etRight.clearFocus();
    }

    /**
     * Resets each row flagged as a duplicate title, dropping all its invalids, option flags
     * included, and redraws only those rows. The title watcher clears its own row's flag first, so
     * that row is skipped and keeps any option errors.
     */
    public void clearDuplicateTitles() {
        for (int i = 0; i < getData().size(); i ++) {
            GuessOption option = getData().get(i);
            if (option.isDuplicateTitle) {
                option.isDuplicateTitle = false;
                option.invalids.clear();
                notifyItemChanged(i);
            }
        }
    }

    private void setupEditText(EditText etInput, int length) {
        // Filters apply in order, so the length cap counts only the characters left after the
        // three strip filters. Setting the filters replaces any set on an earlier bind.
        InputFilter[] emojiFilters = {CharStripFilter.newBlankFilter(), CharStripFilter.newEmptyFilter(), CharStripFilter.newFilter(), new InputFilter.LengthFilter(length)};
        etInput.setFilters(emojiFilters);
        etInput.setOnEditorActionListener(NoOpEditorActionListener.INSTANCE);
        // drop the watcher attached when this view was bound to a previous item
        if (etInput.getTag() != null && etInput.getTag() instanceof TextWatcher) {
            etInput.removeTextChangedListener((TextWatcher) etInput.getTag());
        }
    }

    /**
     * A transparent background and a hidden icon form the no-error look; convert's error branch
     * sets nn_guess_error_tips_bg and shows the icon instead. The left and right helpers below do
     * the same for the option fields.
     */
    private void resetTitleError(BaseViewHolder helper) {
        helper.setBackgroundColor(R.id.ll_container, mContext.getResources().getColor(R.color.transparent));
        helper.setVisible(R.id.iv_title_error, false);
    }

    private void resetLeftOption(BaseViewHolder helper) {
        helper.setBackgroundColor(R.id.rl_left_option, mContext.getResources().getColor(R.color.transparent));
        helper.setVisible(R.id.iv_left_error, false);
    }

    private void resetRightOption(BaseViewHolder helper) {
        helper.setBackgroundColor(R.id.rl_right_option, mContext.getResources().getColor(R.color.transparent));
        helper.setVisible(R.id.iv_right_error, false);
    }
}
