/*
 * Screen for composing a post's vote: a title, a list of option rows, how many options a voter may
 * pick, and an expiry time. The options list is shared with VoteAdapter, which shows the title
 * input as a header and an add-option footer. EditVoteViewModel holds the starting VoteParam and
 * the expiry time and reports them through two observers. submitVote validates the input and
 * returns the built VoteParam with RESULT_OK. The back key goes through getKeyHelper, which asks
 * before leaving whenever the built param differs from the view model's.
 */
package com.ixvivel.android.modules.social_post.editvote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.filter.EmojiFilter;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.social_post.entity.VoteParam;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class EditPostVoteActivity extends BaseActivity {
    @BindView(R.id.rcv_vote_option)
    RecyclerView mRecyclerView;
    /**
     * Not bound by view id; onCreate takes it from the inflated title header.
     */
    EditText titleInput;
    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_select_count)
    RelativeLayout mSelectLayout;
    @BindView(R.id.tv_choose_number)
    TextView mTvChoose;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    private View titleHeader;
    VoteAdapter optionAdapter;
    View footerView;

    /**
     * Option texts, including empty rows; the adapter shows this same list, so every change needs
     * a notify.
     */
    List<String> options = new ArrayList<>();
    /**
     * Most options a voter may pick; 1 means single choice.
     */
    int maxChoice = 1;
    /**
     * Both pickers are created on first use and then reused.
     */
    private OptionsPickerView<String> singleChoiceDialog;
    private OptionsPickerView timePicker;

    EditVoteViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_editpost_vote;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.theme_color_ffffff_2e3033;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text is turned off only when night mode is off.
        if (!NightModeManager.getInstance().isNightMode()) {
            disableStatusBarDarkText();
        }
        mTitleBar.setRightActionTextClickListener(new DelayedClickListener(this, 2000L));
        mTitleBar.setLeftActionImageClickListener(new ConfirmClickListener(this));
        mTitleBar.setRightActionTextColorRes(R.color.color_theme_background_color);
        // Cleared before the adapter takes the list, so applyVoteParam appends to an empty list.
        options.clear();
        optionAdapter = new VoteAdapter(R.layout.editpost_vote_option_item, options);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(optionAdapter);
        viewModel = ViewModelProviders.of(this).get(EditVoteViewModel.class);
        viewModel.getParamLiveData().observe(this, new VoteParamObserver(this));
        viewModel.getExpireLiveData().observe(this, new ExpireTimeObserver(this));

        titleHeader = LayoutInflater.from(context).inflate(R.layout.editpost_vote_option_title, null);
        titleInput = titleHeader.findViewById(R.id.et_title);
        // The title is capped at 30 characters and also passes through EmojiFilter.
        titleInput.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(30)});
        optionAdapter.addHeaderView(titleHeader);

        footerView = LayoutInflater.from(context).inflate(R.layout.editpost_vote_option_footer, null);
        optionAdapter.addFooterView(footerView);
        footerView.setOnClickListener(new AddOptionClickListener(this));
        optionAdapter.setOnItemChildClickListener(new OptionChildClickListener(this));
        Intent intent = getIntent();
        // Without VOTE_PARAMS the view model is loaded with null; this runs last, after the
        // observers, header and footer are in place.
        if (intent.hasExtra("VOTE_PARAMS")) {
            VoteParam param = intent.getParcelableExtra("VOTE_PARAMS");
            viewModel.loadParam(param);
        } else {
            viewModel.loadParam(null);
        }
    }


    /**
     * Builds a VoteParam from the screen as it stands. Empty option rows are dropped, so ["A", "",
     * "B"] gives ["A", "B"]. Ratio is 0 for single choice and 1 otherwise, and the expiry comes
     * from the view model. Both submitVote and the leave check use it.
     */
    private VoteParam buildVoteParam() {
        List<String> options = new ArrayList<>();
        for (String option : this.options) {
            if (!TextUtils.isEmpty(option)) {
                options.add(option);
            }
        }
        VoteParam.Builder builder = new VoteParam.Builder();
        builder.setVoteOptionList(options);
        builder.setVoteTitle(titleInput.getText().toString());
        builder.setExpireTime(viewModel.getExpireMillis());
        builder.setRatio(maxChoice == 1 ? 0 : 1);
        builder.setMaxVoteNum(maxChoice);
        return builder.build();
    }

    /**
     * Shows the view model's formatting of millis, and does nothing if the date view is not bound.
     */
    void updateDate(long millis) {
        if (mTvDate != null) {
            mTvDate.setText(viewModel.formatExpireTime(millis));
        }
    }

    void removeOption(int position) {
        // Positions at or beyond the list size are ignored.
        if (optionAdapter != null && footerView != null && position < options.size()) {
            options.remove(position);
            optionAdapter.notifyDataSetChanged();
            // Adding options is allowed again below ten entries
            if (options.size() < 10) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the screen from param: it sets the title if non-empty, appends the param's options,
     * pads the list to two rows, then sets maxChoice and the expiry label. Options are appended,
     * not replaced, so the list must be empty beforehand.
     */
    void applyVoteParam(VoteParam param) {
        if (titleInput != null && optionAdapter != null && mTvChoose != null && mTvDate != null
                && param != null) {
            String voteTitle = param.getVoteTitle();
            if (!TextUtils.isEmpty(voteTitle)) {
                if (titleInput != null) {
                    titleInput.setText(voteTitle);
                }
            }
            List<String> voteOptionList = param.getVoteOptionList();
            if (voteOptionList != null) {
                options.addAll(voteOptionList);
            }
            // Always show at least two option rows
            if (options.size() == 0) {
                options.add("");
                options.add("");
            } else if (options.size() == 1) {
                options.add("");
            }
            optionAdapter.notifyDataSetChanged();
            // Single choice forces 1; otherwise maxVoteNum is parsed, and an empty value falls
            // back to 1.
            if (param.isSingleChoose()) {
                maxChoice = 1;
            } else {
                String maxVoteNum = param.getMaxVoteNum();
                if (!TextUtils.isEmpty(maxVoteNum)) {
                    // A non-numeric maxVoteNum throws NumberFormatException here.
                    maxChoice = Integer.valueOf(maxVoteNum);
                } else {
                    maxChoice = 1;
                }
            }
            mTvChoose.setText(getChooseLabel(maxChoice));
            updateDate(param.getVoteExpireTime());
        }
    }

    @OnClick(value = {R.id.rl_select_count, R.id.rl_select_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_count:
                List<String> items = new ArrayList<>();
                // Only non-empty options count; e.g. ["A", "B", "", "C"] gives 3 and offers labels
                // for 1, 2 and 3.
                int optionCount = 0;
                for (String option : options) {
                    if (!TextUtils.isEmpty(option)) {
                        optionCount++;
                    }
                }
                // With at most one filled option, only the single-choice label is offered.
                if (optionCount <= 1) {
                    items.add(getChooseLabel(1));
                } else {
                    for (int i = 1; i <= optionCount; ++i) {
                        String label = getChooseLabel(i);
                        items.add(label);
                    }
                }

                // ChooseNumberListener receives the picked entry from this picker.
                if (singleChoiceDialog == null) {
                    singleChoiceDialog = EditVotePickers.PickerFactory.createOptionPicker(this, new ChooseNumberListener(this));
                }
                // The picker index is maxChoice - 1 because labels start at 1; e.g. maxChoice 3
                // preselects the third label.
                singleChoiceDialog.setSelectOptions(maxChoice - 1);
                singleChoiceDialog.setTitleText(getStringById(R.string.edit_post_vote_single_or_multi));
                singleChoiceDialog.setNPicker(items, null, null);
                singleChoiceDialog.show();
                break;
            case R.id.rl_select_time:
                if (timePicker == null) {
                    timePicker = EditVotePickers.PickerFactory.createSimpleOptionPicker(this, new DateTimeSelectListener(this));
                }
                // The time lists are rebuilt and the saved indexes restored before each show, so
                // the indexes and lists come from the same build.
                viewModel.buildTimeOptions();
                viewModel.restoreSelectedIndexes();
                timePicker.setSelectOptions(viewModel.getDateIndex(), viewModel.getHourIndex(), viewModel.getMinuteIndex());
                timePicker.setNPicker(viewModel.getDateList(), viewModel.getHourList(), viewModel.getMinuteList());
                timePicker.setTitleText(getStringById(R.string.edit_post_vote_end_time));
                timePicker.show();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the single-choice string for 1; for any other value it fills the max-options
     * template with i, e.g. 3 becomes that template formatted with "3".
     */
    String getChooseLabel(int i) {
        if (i == 1) {
            return getStringById(R.string.edit_post_vote_single);
        }
        return String.format(getStringById(R.string.edit_post_vote_max_options), String.valueOf(i));
    }


    /**
     * Validates the vote, then returns it. The checks run in order: a non-empty title, at least
     * two non-empty options, and maxChoice no greater than the option count. The first failing
     * check shows a toast and stops.
     */
    final void submitVote() {
        ScreenUtils.hideKeyboard(this);
        VoteParam param = buildVoteParam();
        // Counts only non-empty options, because buildVoteParam has already dropped the empty
        // rows.
        int optionSize = param.getVoteOptionList().size();
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            showLongToast(getStringById(R.string.edit_post_vote_title_not_empty));
            return;
        }
        if (optionSize < 2) {
            showLongToast(getStringById(R.string.edit_post_vote_option_limit));
            return;
        }
        // For example, maxChoice 3 with two options resets to single choice, updates the label and
        // stops, so the user sees the change before submitting again.
        if (optionSize < maxChoice) {
            maxChoice = 1;
            mTvChoose.setText(getChooseLabel(maxChoice));
            showLongToast(getStringById(R.string.edit_post_vote_choose_has_change));
            return;
        }
        Intent intent = new Intent();
        // The vote goes back to the caller under the "vote" extra.
        intent.putExtra("vote", param);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        // The back key is acted on at press-down and routed to getKeyHelper; returning true
        // reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            getKeyHelper();
            return true;
        }
        return false;
    }

    /**
     * Leaves at once when the built param matches the view model's state. Otherwise it shows a
     * confirm dialog whose positive listener is FinishCallback.
     */
    final void getKeyHelper() {
        VoteParam currentParam = buildVoteParam();
        if (viewModel.isParamChanged(currentParam)) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(getStringById(R.string.edit_post_vote_back_press));
            FinishCallback finishListener = new FinishCallback(this);
            dialog.setPositiveListener(finishListener);
            // The confirm button is only relabelled with social_edit_delete and gets a null
            // listener; the cancel button gets a null listener too.
            dialog.setConfirmButton(getStringById(R.string.social_edit_delete), (ConfirmDialog.ConfirmListener) null);
            dialog.setCancelButton(getStringById(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
            dialog.show();
        } else {
            finish();
        }
    }
}
