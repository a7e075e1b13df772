/*
 * Shows a live-room vote in a dialog. While the vote is open, time remains and the viewer has not
 * voted, a send panel lists up to four option buttons; otherwise a result panel shows each
 * option's count and percentage bar. State lives in hasSent, voteOpen, votedOptionId and
 * leftTimeMillis, taken from the arguments in onCreate and changed by onVoteSent, onVoteEnded,
 * updateVoteState, resetVote and onTick, each of which re-runs some of the update methods. Vote
 * data is read from the attached RoomVoteHost, cast to RoomVoteDelegate, on every refresh, and
 * tapping an option goes through the login flow before sendVote is called.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.modules.livepusher.vote.VoteTickListener;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.websocket.vote.entity.GetVoteDataResult;
import com.ixvivel.android.websocket.vote.entity.VoteItem;

import app.util.text.span.SpannableBuilder;
import app.util.common.AppUtils;

public class VoteSendDialog extends BaseDialogFragment implements VoteTickListener{

    // args key
    private static final String ARG_KEY_HAS_SENT_VOTE = "args_key_has_sended_vote";
    /**
     * Argument keys read in onCreate; a missing key leaves false or 0.
     */
    private static final String ARG_KEY_IS_ON_VOTE = "args_key_is_on_vote";
    private static final String ARG_KEY_VOTED_OPTION_ID = "args_key_voted_option_id";
    private static final String ARG_KEY_LEFT_TIME = "arg_key_left_time";
    private static final String ARG_KEY_IS_LANDSCAPE = "arg_key_is_landscape";

    private boolean hasSent;
    private boolean voteOpen;
    private int votedOptionId;
    /**
     * Remaining vote time; zero or below counts as no time left, which switches to the result and
     * finish views.
     */
    private long leftTimeMillis = 0;


    @BindView(R.id.img_close)
    ImageView mCloseView;
    @BindView(R.id.tv_timer)
    TextView mTimerTextView;//倒计时

    @BindView(R.id.tv_input_title)
    TextView tvContent;    // 标题

    @BindView(R.id.ll_result)
    View llResult;
    // 1
    @BindView(R.id.pb_one)
    ProgressBar pbOne;
    @BindView(R.id.tv_choose_one)
    TextView tvChooseOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    // 2
    @BindView(R.id.pb_two)
    ProgressBar pbTwo;
    @BindView(R.id.tv_choose_two)
    TextView tvChooseTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    // 3
    @BindView(R.id.pb_three)
    ProgressBar pbThree;
    @BindView(R.id.tv_choose_three)
    TextView tvChooseThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    // 4
    @BindView(R.id.pb_four)
    ProgressBar pbFour;
    @BindView(R.id.tv_choose_four)
    TextView tvChooseFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.rl_three)
    View rlThree;
    @BindView(R.id.rl_four)
    View rlFour;

    @BindView(R.id.ll_send)
    View llSend;
    @BindView(R.id.tv_send_one)
    TextView tvSendOne;
    @BindView(R.id.tv_send_two)
    TextView tvSendTwo;
    @BindView(R.id.tv_send_three)
    TextView tvSendThree;
    @BindView(R.id.tv_send_four)
    TextView tvSendFour;

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;

    /**
     * Must be a RoomVoteDelegate, since every reader casts it to that type; while it is null,
     * refreshes show no vote data.
     */
    private RoomVoteHost voteDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four state fields keep their defaults, so the dialog opens on the
        // result and finish views.
        Bundle bundle = getArguments();
        if (bundle != null) {
            voteOpen = bundle.getBoolean(ARG_KEY_IS_ON_VOTE);
            hasSent = bundle.getBoolean(ARG_KEY_HAS_SENT_VOTE);
            votedOptionId = bundle.getInt(ARG_KEY_VOTED_OPTION_ID);
            leftTimeMillis = bundle.getLong(ARG_KEY_LEFT_TIME);
            bundle.getBoolean(ARG_KEY_IS_LANDSCAPE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizes the window to the full screen width and its content height, centers it,
                // dims behind it at 0.6, and lets back or an outside tap dismiss it.
                WindowManager.LayoutParams params = AppUtils.setBackgroundAndGetAttributes(Color.TRANSPARENT, window);
                Context context = getContext();
                params.width = ScreenUtils.getScreenWidth(context);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                window.setDimAmount(0.6f);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        // Views are bound by now, so the first refresh can run; data set later only shows after
        // another refresh.
        refreshViews();
        mCloseView.setOnClickListener(new VoteSendDialogCloseListener(this));
    }


    /**
     * 结果界面刷新
     */
    private void updateResultViews() {
        // Nothing changes unless vote data, its option list and its content are all present.
        if (voteDataSource != null) {
            RoomVoteDelegate delegate = (RoomVoteDelegate) this.voteDataSource;
            GetVoteDataResult voteData = delegate.getVoteData();
            if (voteData == null || voteData.option_array== null || voteData.content == null)
                return;

            // Rows three and four are hidden first, then shown by option count: 2 hides both, 3
            // shows only row three, and any other count, including 0, 1 or more than 4, shows
            // both.
            rlThree.setVisibility(View.INVISIBLE);
            rlFour.setVisibility(View.INVISIBLE);
            tvContent.setText(voteData.content);
            int voteTotal = 0;
            int optionCount = 0;

            // The total over all options is the denominator for every row's percentage.
            for (VoteItem item : voteData.option_array) {
                voteTotal += item.collect_num;
                optionCount++;
            }
            if (optionCount == 2) {
                rlThree.setVisibility(View.INVISIBLE);
                rlFour.setVisibility(View.INVISIBLE);
            } else if (optionCount == 3) {
                rlThree.setVisibility(View.VISIBLE);
                rlFour.setVisibility(View.INVISIBLE);
            } else {
                rlThree.setVisibility(View.VISIBLE);
                rlFour.setVisibility(View.VISIBLE);
            }
            // Only the first four options are bound; any extras are counted in the total but get
            // no row.
            for (int i = 0; i< voteData.option_array.size(); i++) {
                if (i == 0) {
                    bindResultItem(pbOne, tvChooseOne, tvOne, voteData.option_array.get(i), voteTotal);
                } else if (i == 1) {
                    bindResultItem(pbTwo, tvChooseTwo, tvTwo, voteData.option_array.get(i), voteTotal);
                } else if (i == 2) {
                    bindResultItem(pbThree, tvChooseThree, tvThree, voteData.option_array.get(i), voteTotal);
                } else if (i == 3) {
                    bindResultItem(pbFour, tvChooseFour, tvFour, voteData.option_array.get(i), voteTotal);
                }
            }
        }
    }

    private void updateSendViews() {
        // Results replace the send buttons once the viewer has voted, the vote is closed or time
        // has run out.
        if (hasSent || !voteOpen || leftTimeMillis <= 0) {
            this.llSend.setVisibility(View.GONE);
            this.llResult.setVisibility(View.VISIBLE);

        } else {
            this.llSend.setVisibility(View.VISIBLE);
            this.llResult.setVisibility(View.GONE);
        }
    }

    private void updateFinishViews() {
        // Returns early while the views are unbound, before binding or after unbind.
        if (mTimerTextView == null || tvFinish == null || tvJoinCount == null)
            return;

        // The countdown shows only while the vote is open with time left; otherwise the finish
        // label and participant count appear, the count being the sum of collect_num over all
        // options, formatted into vote_join_title.
        if (voteOpen && leftTimeMillis > 0) {
            mTimerTextView.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
            tvJoinCount.setVisibility(View.GONE);
        } else {
            mTimerTextView.setVisibility(View.GONE);
            tvFinish.setVisibility(View.VISIBLE);
            tvJoinCount.setVisibility(View.VISIBLE);
            if (voteDataSource != null) {
                RoomVoteDelegate delegate = (RoomVoteDelegate) this.voteDataSource;
                GetVoteDataResult voteData = delegate.getVoteData();

                if (voteData == null || voteData.option_array == null || voteData.content == null)
                    return;

                int voteTotal = 0;
                for (VoteItem item : voteData.option_array)
                    voteTotal += item.collect_num;
                tvJoinCount.setText(String.format(getStringFromActivity(R.string.vote_join_title), voteTotal));
            }
        }
    }

    /**
     * Clearing the remaining time flips the panels to results and finish until a later onTick with
     * time left restores it.
     */
    public void resetVote() {
        leftTimeMillis = 0;
        refreshViews();
    }

    /**
     * Sets finish and send visibility first, then binds the option buttons, then the result rows,
     * so both panels hold current data whichever one is visible.
     */
    public void refreshViews() {
        updateFinishViews();
        updateSendViews();
        if (voteDataSource != null) {
            RoomVoteDelegate delegate = (RoomVoteDelegate) this.voteDataSource;
            GetVoteDataResult voteData = delegate.getVoteData();
            if (voteData != null && voteData.option_array != null && voteData.content != null) {
                // Buttons three and four are shown, then hidden by option count: 2 hides both and
                // 3 hides the fourth.
                tvSendThree.setVisibility(View.VISIBLE);
                tvSendFour.setVisibility(View.VISIBLE);
                int optionCount = 0;
                for (VoteItem item : voteData.option_array) {
                    int collect_num = item.collect_num;
                    optionCount++;
                }
                if (optionCount == 2) {
                    tvSendThree.setVisibility(View.INVISIBLE);
                    tvSendFour.setVisibility(View.INVISIBLE);
                } else if (optionCount == 3) {
                    tvSendFour.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < voteData.option_array.size(); i++) {
                    if (i == 0) {
                        // Each button carries its option id for the vote request; options beyond
                        // the fourth get no button.
                        bindSendOption(tvSendOne, voteData.option_array.get(i).text, voteData.option_array.get(i).option_id);
                    } else if (i == 1) {
                        bindSendOption(tvSendTwo, voteData.option_array.get(i).text, voteData.option_array.get(i).option_id);
                    } else if (i == 2) {
                        bindSendOption(tvSendThree, voteData.option_array.get(i).text, voteData.option_array.get(i).option_id);
                    } else if (i == 3) {
                        bindSendOption(tvSendFour, voteData.option_array.get(i).text, voteData.option_array.get(i).option_id);
                    }
                }
            }
        }
        updateResultViews();
    }

    /**
     * Marks the vote closed without re-binding the send buttons, which are hidden from then on.
     */
    public void onVoteEnded() {
        voteOpen = false;
        updateFinishViews();
        updateSendViews();
        updateResultViews();
    }

    /**
     * Records the chosen option so bindResultItem highlights it in the results shown next.
     */
    public void onVoteSent(int optionId) {
        this.hasSent = true;
        this.votedOptionId = optionId;
        updateSendViews();
        updateResultViews();
    }

    /**
     * Leaves leftTimeMillis as it is, and the panels still depend on it.
     */
    public void updateVoteState(boolean hasSent, boolean isOnVote, int voteOptionId) {
        this.hasSent = hasSent;
        this.voteOpen = isOnVote;
        this.votedOptionId = voteOptionId;
        refreshViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_vote_send_dialog;
    }

    private void bindSendOption(TextView textView, final String option, final int optionId) {
        // A null option text leaves the button's previous text and click listener in place.
        if (option == null) return;
        textView.setText(option);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vote is sent only from the login callback, and voteDataSource is read at
                // that moment, so a source cleared meanwhile sends nothing.
                LoginActivity.startLoginWithCallback(getBaseActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        if (voteDataSource != null) {
                            ((RoomVoteDelegate) voteDataSource).sendVote(optionId);
                        }
                    }
                });
            }
        });
    }

    private void bindResultItem(ProgressBar percentPb, TextView percentNum, TextView optionStr, VoteItem resultItem, int total) {
        // 刷新结果界面选项
        if (hasSent) {
            // The percentage is truncated: 1 of 3 votes gives 33.33 and a progress of 33; with no
            // votes at all the bar stays at 0.
            int progress = total != 0 ? (int) (resultItem.collect_num / (float) total * 100) : 0;
            percentNum.setText(String.valueOf(resultItem.collect_num));
            percentPb.setProgress(progress);
            // Only after voting is the viewer's own option marked, by appending the vote_select
            // string in a fixed color after the option text.
            if (resultItem.option_id == votedOptionId) {
                // 设置高亮，追加 choose
                SpannableBuilder builder = new SpannableBuilder();
                if (resultItem.text != null)
                    builder.appendText(resultItem.text);
                builder.appendText(new SpannableBuilder(getStringFromActivity(R.string.vote_select), new ForegroundColorSpan(Color.parseColor("#F2A525"))));
                optionStr.setText(builder);
            } else {
                optionStr.setText(resultItem.text);
            }
        } else {
            int progress = total != 0 ? (int) (resultItem.collect_num / (float) total * 100) : 0;
            percentNum.setText(String.valueOf(resultItem.collect_num));
            percentPb.setProgress(progress);
            optionStr.setText(resultItem.text);
        }
    }

    @Override
    public void onTick(long seconds) {
        // Ignored while the timer view is unbound.
        if (mTimerTextView != null) {
            // A tick with time left after a reset restores the remaining time and the open panels.
            // The tick is in milliseconds, as VoteTickListener says.
            if (seconds > 0 && leftTimeMillis <= 0) {
                leftTimeMillis = seconds;
                refreshViews();
            }
            // A zero tick shows the luckydraw_end string; any other value is formatted as a short
            // duration.
            if (seconds == 0) {
                mTimerTextView.setText(getStringFromActivity(R.string.luckydraw_end));
            } else {
                mTimerTextView.setText(PlaybackUtils.formatDurationShort(seconds));
            }
        }
    }

    /**
     * 绑定数据源
     */
    public void setVoteDataSource(RoomVoteHost dataSource) {
        // Set this before the views refresh, or call refreshViews afterwards, for the vote data to
        // appear.
        this.voteDataSource = dataSource;
    }
}
