/*
 * Binds each vote option string to a row with a numbered title, an input field and a delete icon.
 * Text typed in a row is trimmed and written back into the adapter's data list. That list is the
 * one the activity reads, so the typed text stays in step with what is shown.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;
import app.text.filter.EmojiFilter;
import app.util.common.AppUtils;

import java.util.List;

public class VoteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VoteAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The title uses the adapter position, and the data index is one less: position 1 is data
        // item 0 and is shown as option 1.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_title, String.format(mContext.getResources().getString(R.string.edit_post_vote_option_index), position));

        ImageView ivDelete = helper.getView(R.id.iv_delete);
        EditText editText = helper.getView(R.id.et_vote_option);
        // Blocks emoji and limits each option to 20 characters.
        editText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, so pressing the keyboard's action
                // key does not move focus or close the keyboard.
                return true;
            }
        });
        // Rows are reused, so the watcher from the previous binding is taken from the tag and
        // removed; otherwise it would keep writing this field's text into another item's slot.
        if (editText.getTag() != null && editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText == null) {
                    return;
                }
                if (ivDelete == null) {
                    return;
                }
                String content = AppUtils.trimmedEditText(editText);
                // Uses the current adapter position, not the one captured at bind time, so the
                // text lands in the right slot after rows move.
                getData().set(helper.getAdapterPosition() - 1, content);
            }
        };
        editText.setTag(textWatcher);
        editText.addTextChangedListener(textWatcher);

        // Runs after the watcher is attached, so setting the text also writes the trimmed value
        // back into the data list.
        editText.setText(TextUtils.isEmpty(item) ? "" : item);

        helper.addOnClickListener(R.id.iv_delete);

        // Deleting is offered only while there are more than two options, which keeps at least
        // two.
        if (getData().size() > 2) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
    }
}
