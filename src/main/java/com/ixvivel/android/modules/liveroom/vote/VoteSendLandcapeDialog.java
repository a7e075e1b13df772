/*
 * Shows a full-screen landscape voting dialog that either offers up to four vote options to send
 * or shows each option's count and percentage bar, reading the current vote from the host given to
 * setPresenter. Three values decide what is shown: isOnVote, hasSentVote and leftTime, filled from
 * the fragment arguments in onCreate and changed later by setVoteState, onVoteSent, onVoteClosed,
 * resetLeftTime and onTick. setVoteState, resetLeftTime and a restoring tick all end in
 * refreshAllViews, which updates the timer and join count, picks the send or result panel, binds
 * the send buttons and then redraws the result rows. onVoteSent and onVoteClosed redo only part of
 * that chain. Tapping an option runs the login flow first, and the host sends the vote only from
 * the login callback.
 */
package com.ixvivel.android.modules.liveroom.vote;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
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

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives countdown ticks as a VoteTickListener but keeps its own copy of the remaining time in
 * leftTime.
 */
public class VoteSendLandcapeDialog extends BaseDialogFragment implements VoteTickListener {

    /**
     * Only the sign matters to the views: zero or less hides the timer and the send panel. onTick
     * changes it only when it is zero or less, so while positive it keeps the value it was
     * restored to instead of following every tick.
     */
    private long  leftTime = 0;
    @Override
    public void onTick(long leftTime) {
        // The timer view is null before binding and after unbind, so ticks that arrive then are
        // dropped.
        if (mTimerTextView != null) {
            // A tick with time left after resetLeftTime restores the remaining time and the open panels.
            if (leftTime > 0 && this.leftTime <= 0) {
                this.leftTime = leftTime;
                refreshAllViews();
            }
            // Only exactly zero shows the end text; any other value, negative included, is
            // formatted as a duration.
            if (leftTime == 0) {
                mTimerTextView.setText(getResString(R.string.luckydraw_end));
            } else {
                mTimerTextView.setText(PlaybackUtils.formatDurationShort(leftTime));
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_vote_send_landcape_dialog;
    }

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.rl_three)
    View rlThree;
    @BindView(R.id.rl_four)
    View rlFour;
    @BindView(R.id.tv_send_one)
    TextView tvSendOne;
    @BindView(R.id.tv_send_two)
    TextView tvSendTwo;
    @BindView(R.id.tv_send_three)
    TextView tvSendThree;
    @BindView(R.id.tv_send_four)
    TextView tvSendFour;
    @BindView(R.id.tv_input_title)
    TextView tvContent;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.ll_result)
    View llResult;
    @BindView(R.id.pb_one)
    ProgressBar pbOne;
    @BindView(R.id.pb_two)
    ProgressBar pbTwo;
    @BindView(R.id.pb_three)
    ProgressBar pbThree;
    @BindView(R.id.pb_four)
    ProgressBar pbFour;
    @BindView(R.id.tv_choose_one)
    TextView tvChooseOne;
    @BindView(R.id.tv_choose_two)
    TextView tvChooseTwo;
    @BindView(R.id.tv_choose_three)
    TextView tvChooseThree;
    @BindView(R.id.tv_choose_four)
    TextView tvChooseFour;
    @BindView(R.id.ll_send)
    View llSend;
    @BindView(R.id.img_close)
    ImageView mCloseView;
    @BindView(R.id.tv_timer)
    TextView mTimerTextView;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_join_count)
    TextView tvJoinCount;
    @BindView(R.id.ll_input_choose)
    View mLayout;

    /**
     * Supplies the vote data and sends votes. Each use casts it to RoomVoteDelegate, so a host of
     * any other type throws ClassCastException. While it is null, options and results are not
     * drawn.
     */
    private RoomVoteHost presenter;

    // 当前是否投票中
    private boolean isOnVote;
    // 当前用户是否已投票
    private boolean hasSentVote;
    // 当前用户投票的选项 id
    private int votedOptionId;

    /**
     * Redraws the result rows from the host's current vote data. It returns unchanged when there
     * is no host, no data, no option list or no content.
     */
    private void refreshResultView() {
        if (null == presenter) {
            return;
        }

        GetVoteDataResult result = ((RoomVoteDelegate) presenter).getVoteData();
        if (null == result) {
            return;
        }

        List<VoteItem> optionArray = result.option_array;
        String content = result.content;
        if (optionArray != null && content != null) {
            // Rows three and four are hidden first and then shown again below to match the option
            // count.
            rlThree.setVisibility(View.INVISIBLE);
            rlFour.setVisibility(View.INVISIBLE);

            tvContent.setText(content);

            // total is the sum of every option's collect_num and is the denominator for each row's
            // percentage.
            int count = 0, total = 0;
            for (VoteItem item : result.option_array) {
                total += item.collect_num;
                count++;
            }
            // Two options hide rows three and four. Three options show row three only. Any other
            // count, including zero, one or more than four, shows both.
            if (count == 2) {
                rlThree.setVisibility(View.INVISIBLE);
                rlFour.setVisibility(View.INVISIBLE);
            } else if (count == 3) {
                rlThree.setVisibility(View.VISIBLE);
                rlFour.setVisibility(View.INVISIBLE);
            } else {
                rlThree.setVisibility(View.VISIBLE);
                rlFour.setVisibility(View.VISIBLE);
            }

            // Options past the fourth have no row and are skipped. Rows without an option are only
            // hidden, so they keep their earlier text and progress.
            for (int i = 0; i < result.option_array.size(); i++) {
                if (i == 0) {
                    bindResultOption(pbOne, tvChooseOne, tvOne, result.option_array.get(i), total);
                } else if (i == 1) {
                    bindResultOption(pbTwo, tvChooseTwo, tvTwo, result.option_array.get(i), total);
                } else if (i == 2) {
                    bindResultOption(pbThree, tvChooseThree, tvThree, result.option_array.get(i), total);
                } else if (i == 3) {
                    bindResultOption(pbFour, tvChooseFour, tvFour, result.option_array.get(i), total);
                }
            }
        }
    }

    /**
     * The send panel shows only while voting is open, time is left and the user has not voted.
     * Otherwise the result panel shows, so after onVoteSent the results appear even with time
     * left.
     */
    private void updateResultSendLayout() {
        if (hasSentVote || !isOnVote || leftTime <= 0) {
            llSend.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        } else {
            llResult.setVisibility(View.GONE);
            llSend.setVisibility(View.VISIBLE);
        }
    }

    private void updateTimerAndJoinCount() {
        // Stops when the views are not bound, that is before the view is created or after the
        // binding's unbind.
        if (mTimerTextView == null || tvFinish == null || tvJoinCount == null) {
            return;
        }
        // While voting is open with time left, only the countdown shows. Otherwise the finished
        // label and the total join count replace it.
        if (isOnVote && leftTime > 0) {
            mTimerTextView.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
            tvJoinCount.setVisibility(View.GONE);
        } else {
            mTimerTextView.setVisibility(View.GONE);
            tvFinish.setVisibility(View.VISIBLE);
            tvJoinCount.setVisibility(View.VISIBLE);
            if (null == presenter) {
                return;
            }
            GetVoteDataResult result = ((RoomVoteDelegate) presenter).getVoteData();
            if (null == result) {
                return;
            }

            List<VoteItem> optionArray = result.option_array;
            String content = result.content;

            if (optionArray != null && content != null) {
                // The join count is the sum of collect_num over all options; options with 3, 5 and
                // 2 votes show 10.
                int total = 0;
                for (VoteItem item : result.option_array) {
                    total += item.collect_num;
                }
                tvJoinCount.setText(String.format(getResString(R.string.vote_join_title), total));
            }

        }
    }

    /**
     * With leftTime at zero the timer and the send panel hide until onTick brings a positive value
     * and restores them.
     */
    public void resetLeftTime() {
        leftTime = 0l;
        refreshAllViews();
    }

    /**
     * The timer and the panel choice come first because they need no vote data. Without a host or
     * data the method returns after those two steps. Otherwise it goes on to the send buttons and
     * ends with the result rows.
     */
    public void refreshAllViews() {
        updateTimerAndJoinCount();
        updateResultSendLayout();

        int count = 0, total = 0;
        if (null == presenter) {
            return;
        }
        GetVoteDataResult result = ((RoomVoteDelegate) presenter).getVoteData();
        if (null == result) {
            return;
        }

        List<VoteItem> optionArray = result.option_array;
        String content = result.content;

        if (optionArray != null && content != null) {
            // Send buttons three and four follow the same count rule as the result rows: two
            // options hide both, three show the third, and any other count shows both.
            tvSendThree.setVisibility(View.INVISIBLE);
            tvSendFour.setVisibility(View.INVISIBLE);

            for (VoteItem item : result.option_array) {
                total += item.collect_num;
                count++;
            }
            if (count == 2) {
                tvSendThree.setVisibility(View.INVISIBLE);
                tvSendFour.setVisibility(View.INVISIBLE);
            } else if (count == 3) {
                tvSendThree.setVisibility(View.VISIBLE);
                tvSendFour.setVisibility(View.INVISIBLE);
            } else {
                tvSendThree.setVisibility(View.VISIBLE);
                tvSendFour.setVisibility(View.VISIBLE);
            }

            // Each send button is bound to the option at the same index; a fifth or later option
            // gets no button.
            for (int i = 0; i < result.option_array.size(); i++) {
                if (i == 0) {
                    bindSendOption(tvSendOne, result.option_array.get(i).text, result.option_array.get(i).option_id);
                } else if(i == 1) {
                    bindSendOption(tvSendTwo, result.option_array.get(i).text, result.option_array.get(i).option_id);
                } else if(i == 2) {
                    bindSendOption(tvSendThree, result.option_array.get(i).text, result.option_array.get(i).option_id);
                } else if(i == 3) {
                    bindSendOption(tvSendFour, result.option_array.get(i).text, result.option_array.get(i).option_id);
                }
            }
        }
        refreshResultView();
    }

    /**
     * Marks voting closed, so the join count replaces the timer and the result panel replaces the
     * send panel. The send buttons are not rebound.
     */
    public void onVoteClosed() {
        isOnVote = false;
        updateTimerAndJoinCount();
        updateResultSendLayout();
        refreshResultView();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Posts a fixed event code on the default EventBus after each dismissal through this
        // method; other ways of closing the dialog do not post it.
        super.dismissAllowingStateLoss();
        AppUtils.postEvent(8341, EventBus.getDefault());
    }

    /**
     * Records the user's choice and switches to the result panel. bindResultOption matches this id
     * to highlight the chosen title. The timer and send buttons are not refreshed here.
     */
    public void onVoteSent(int option_id) {
        hasSentVote = true;
        votedOptionId = option_id;
        updateResultSendLayout();
        refreshResultView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or a missing key, the flags stay false and the voted id and leftTime
        // stay 0, which shows the result panel.
        Bundle args = getArguments();
        if (args != null) {
            isOnVote = args.getBoolean("args_key_is_on_vote");
            hasSentVote = args.getBoolean("args_key_has_sended_vote");
            votedOptionId = args.getInt("args_key_voted_option_id");
            leftTime = args.getLong("arg_key_left_time");
            args.getBoolean("arg_key_is_landscape");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width and height are read from the screen each time onStart runs, so the window follows
        // the current screen size. The 0.6 dim darkens what lies behind the dialog.
        Dialog dialog = getDialog();
        //处理全屏
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(Color.TRANSPARENT, window);
            lp.width = ScreenUtils.getScreenWidth(getContext());
            lp.height = ScreenUtils.getScreenHeight(getContext());
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setDimAmount(0.6f);
        }
    }

    /**
     * Draws the first state once the bound views exist. The presenter must already be set for
     * options and results to appear here; otherwise they wait for a later refresh.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogDuangAnim;
        refreshAllViews();
        // The close icon, the outer container and the inner option layout each get their own
        // listener, and each listener holds this dialog.
        VoteSendLandscapeDismissListener listener = new VoteSendLandscapeDismissListener(this);
        mCloseView .setOnClickListener(listener);
        mContainer.setOnClickListener(new VoteSendLandscapeCloseListener(this));
        mLayout.setOnClickListener(new VoteSendLandscapeNoOpListener(this));
    }

    /**
     * Only stores the host and does not redraw, so callers set it before the view is created or
     * refresh afterwards.
     */
    public void setPresenter(RoomVoteHost presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces all three vote values and redraws everything; leftTime is left as it is.
     */
    public void setVoteState(boolean hasSendVote, boolean isOnVote, int votedOptionId) {
        this.hasSentVote = hasSendVote;
        this.isOnVote = isOnVote;
        this.votedOptionId = votedOptionId;
        refreshAllViews();
    }

    /**
     * Null text leaves the button's earlier text and click handler in place. A tap starts the
     * login flow, and the vote is sent only when the callback runs. The host is checked for null
     * again at that moment.
     */
    private void bindSendOption(TextView textView, String content, final int option_id) {
        if (content != null) {
            textView.setText(content);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startLoginWithCallback(getBaseActivity(), "", new EntityCallback() {
                        @Override
                        public void invoke() {
                            if (null != presenter) {
                                ((RoomVoteDelegate) presenter).sendVote(option_id);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both branches fill the count and the bar the same way. Only the voted branch appends a
     * highlighted label to the title of the option whose id equals votedOptionId. The bar shows
     * the option's share of totalCount as a whole percent, truncated: 3 of 8 votes gives 37.5,
     * shown as 37. A total of zero leaves every bar at 0 instead of dividing by zero.
     */
    private void bindResultOption(ProgressBar progressBar, TextView chooseCount, TextView title, VoteItem item, int totalCount) {
        if (hasSentVote) {
            int  collectNum = 0;
            if (totalCount != 0) {
                collectNum = (int) ((float)item.collect_num / (float)totalCount * 100);
            }
            //已投票
            chooseCount.setText(String.valueOf(item.collect_num));
            progressBar.setProgress(collectNum);
            if (item.option_id == votedOptionId) {
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                // A null option text still gets the highlighted label, shown on its own.
                if (item.text != null) {
                    spannableBuilder.appendText(item.text);
                }
                spannableBuilder.appendText(new SpannableBuilder(
                        getResString(R.string.vote_select),
                        new ForegroundColorSpan(Color.parseColor("#F2A525"))
                ));
                title.setText(spannableBuilder);
            } else {
                title.setText(item.text);
            }
        } else {
            //未投票
            int  collectNum = 0;
            if (totalCount != 0) {
                collectNum = (int) ((float)item.collect_num / (float)totalCount * 100);
            }
            chooseCount.setText(String.valueOf(item.collect_num));
            progressBar.setProgress(collectNum);
            title.setText(item.text);
        }
    }

}
