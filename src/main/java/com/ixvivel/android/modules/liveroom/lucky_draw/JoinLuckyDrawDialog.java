/*
 * Shows a live-room draw entry card as a dialog. onCreateView reads its settings from the fragment
 * arguments and starts a one-second countdown. It then picks a layout: a condition gate, the
 * joined state or the join prompt. If at most one second is left, it ends on the
 * waiting-for-result view. The timer keeps leftTime current and forces that waiting view when it
 * finishes. The dialog registers on EventBus in onCreate; an event 45075 carrying a FollowEntity
 * moves it to the join prompt and, while it is showing, posts the start event chosen by
 * startDrawType and dismisses it.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.livepusher.lucky_draw.LuckyDrawIntroDialog;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.util.common.AppUtils;
import app.util.text.span.SpannableBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every method that touches views assumes ButterKnife has already bound the fields in
 * onCreateView; calling showJoinLayout or showWaitingForResult earlier would hit null views.
 */
public class JoinLuckyDrawDialog extends DialogFragment {
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_joined)
    ImageView imgJoined;
    @BindView(R.id.iv_gift_send)
    ImageView ivGiftSend;
    @BindView(R.id.layout_condition)
    View layoutCondition;
    @BindView(R.id.layout_follow_and_group_condition)
    View layoutFollowAndGroupCondition;
    @BindView(R.id.ll_any_chat)
    View llAnyChat;
    @BindView(R.id.ll_command)
    View llCommand;
    @BindView(R.id.ll_countdown)
    View llCountdown;
    @BindView(R.id.ll_send_gift)
    View llSendGift;
    /**
     * Host taken from the "current_host" argument; its user_id goes to the subscribe flow.
     */
    private UserEntity currentHost;
    /**
     * At most one timer is kept: onCreateView cancels any earlier one before starting a new one,
     * and onDestroy cancels it.
     */
    private LeftTimeCountDown countDown;
    /**
     * Only value 1 changes the view, by writing " × perCoins" into the item label.
     */
    private int drawType;
    @BindView(R.id.rl_comfirm_layout)
    RelativeLayout mComfirmLayout;
    @BindView(R.id.rl_container)
    View mContainer;
    @BindView(R.id.rl_conent_container)
    RelativeLayout mContainerLayout;
    @BindView(R.id.tv_number)
    TextView mGoldNumber;
    @BindView(R.id.ll_middle)
    LinearLayout mMiddleLayout;
    /**
     * Intro dialog created by showLuckyPlayDialog; it is dismissed together with this dialog and
     * on event 8195.
     */
    LuckyDrawIntroDialog luckyPlayDialog;
    @BindView(com.facebook.R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rl_join_state)
    View rlJoinState;
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.tv_any_chat_condition)
    TextView tvAnyChatCondition;
    @BindView(R.id.tv_lucky_draw_comfirm)
    TextView tvComfirm;
    @BindView(R.id.tv_condition_join_follow)
    TextView tvConditionJoinFollow;
    @BindView(R.id.tv_join_limit)
    TextView tvConditionJoinLimit;
    @BindView(R.id.tv_condition_tip)
    TextView tvConditionTip;
    @BindView(R.id.tv_copy_password)
    TextView tvCopyPwd;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.tv_count_down_tip)
    TextView tvCountDownTip;
    @BindView(R.id.tv_join_state)
    TextView tvJoinState;
    @BindView(R.id.tv_luckydraw_item)
    TextView tvLuckyDrawItem;
    @BindView(R.id.tv_luckydraw_password)
    TextView tvLuckyDrawPassword;
    @BindView(R.id.iv_rule)
    ImageView tvRule;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Passed to FollowManager alongside the host; stays null when no arguments arrive.
     */
    private String hostChannelKey = null;
    /**
     * Runs the delayed start events; a no-argument Handler binds to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Read only in updateWindowSize, which runs from onStart, so it must be set before the dialog
     * starts.
     */
    private boolean fullWidth = false;
    /**
     * Picture source for start type 1; values of 0 or less skip the image load. It stays -1 only
     * without arguments, because getInt returns 0 for a missing key.
     */
    private int giftId = -1;

    /**
     * Ticks once per second and mirrors the remaining milliseconds into leftTime, which
     * showWaitingForResult and the labels read.
     */
    class LeftTimeCountDown extends CountDownTimer {
        public LeftTimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stored before the null check, so leftTime stays current even when the views are not
            // bound.
            JoinLuckyDrawDialog.this.leftTime = millisUntilFinished;
            // tvTime is null until ButterKnife binds, so label updates are skipped until then.
            if (JoinLuckyDrawDialog.this.tvTime != null) {
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                // Not joined (0): the countdown goes into tvTime. Joined (1): it goes into
                // tvCountDown and tvTime is hidden, matching the joined layout. Any other status
                // writes nothing.
                if (JoinLuckyDrawDialog.this.joinStatus == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(CommonUtils.formatCountDown(JoinLuckyDrawDialog.this.leftTime));
                    sb.append(" ");
                    spannableBuilder.appendText(sb.toString());
                    JoinLuckyDrawDialog.this.tvTime.setText(spannableBuilder);
                } else if (JoinLuckyDrawDialog.this.joinStatus == 1) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(CommonUtils.formatCountDown(JoinLuckyDrawDialog.this.leftTime));
                    sb2.append(" ");
                    spannableBuilder.appendText(sb2.toString());
                    JoinLuckyDrawDialog.this.tvCountDown.setText(spannableBuilder);
                    JoinLuckyDrawDialog.this.tvTime.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFinish() {
            // Zero always passes the 1000 ms check in showWaitingForResult, so finishing switches
            // to the waiting view; the labels below then show the formatted zero.
            JoinLuckyDrawDialog.this.leftTime = 0;
            JoinLuckyDrawDialog.this.showWaitingForResult();
            if (JoinLuckyDrawDialog.this.tvTime != null) {
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                if (JoinLuckyDrawDialog.this.joinStatus == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(CommonUtils.formatCountDown(JoinLuckyDrawDialog.this.leftTime));
                    sb.append(" ");
                    spannableBuilder.appendText(sb.toString());
                    JoinLuckyDrawDialog.this.tvTime.setText(spannableBuilder);
                } else if (JoinLuckyDrawDialog.this.joinStatus == 1) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(CommonUtils.formatCountDown(JoinLuckyDrawDialog.this.leftTime));
                    sb2.append(" ");
                    spannableBuilder.appendText(sb2.toString());
                    JoinLuckyDrawDialog.this.tvCountDown.setText(spannableBuilder);
                    JoinLuckyDrawDialog.this.tvTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 0, 1 or 2: picks the row in showJoinLayout, the gate-1 condition text and the event that
     * postStartDrawEvent sends. Other values leave those rows as inflated and send nothing.
     */
    int startDrawType;
    private int winnerCount;
    private int perCoins;
    private String command;
    /**
     * Milliseconds until the draw ends, from "left_time". A missing key gives 0, which sends the
     * dialog straight to the waiting view.
     */
    private long leftTime;
    /**
     * 1 selects the joined layout and 0 the join prompt or a condition gate; any other value
     * dismisses the dialog in onCreateView.
     */
    int joinStatus = 0;
    /**
     * Read only while joinStatus is not 1. Values 2 and 1 pick the two condition gates; anything
     * else falls through to the join-status layouts.
     */
    private int conditionStatus = 0;

    /**
     * Type 0 waits 500 ms and sends code 8278 with the command, type 1 sends 8337 at once, and
     * type 2 waits 500 ms and sends 8362. The delayed posts still run if the dialog is dismissed
     * during the wait, as the event handler does right after this call.
     */
    final void postStartDrawEvent() {
        int drawStartType = this.startDrawType;
        if (drawStartType == 0) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventWrapper<>(8278, JoinLuckyDrawDialog.this.command));
                }
            }, 500);
        } else if (drawStartType == 1) {
            AppUtils.postEvent(8337, EventBus.getDefault());
        } else if (drawStartType == 2) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.postEvent(8362, EventBus.getDefault());
                }
            }, 500);
        }
    }

    /**
     * Acts only when at most 1000 ms remain. For example, leftTime 800 hides the countdown,
     * command, gift, join-state and content views and shows the confirm layout with the waiting
     * text, while leftTime 1500 changes nothing.
     */
    private void showWaitingForResult() {
        if (this.leftTime <= 1000) {
            this.mMiddleLayout.setVisibility(View.GONE);
            this.tvTime.setVisibility(View.GONE);
            this.llCountdown.setVisibility(View.GONE);
            this.llCommand.setVisibility(View.GONE);
            this.llSendGift.setVisibility(View.GONE);
            this.rlJoinState.setVisibility(View.GONE);
            this.tvCopyPwd.setVisibility(View.GONE);
            this.tvCountDown.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.mContainerLayout.setVisibility(View.GONE);
            this.mComfirmLayout.setVisibility(View.VISIBLE);
            this.tvCountDownTip.setText(getString(R.string.luckydraw_waiting_for_result));
        }
    }

    /**
     * Also closes the intro dialog and unregisters from EventBus, so no later event reaches a
     * dismissed dialog.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        DialogFragment playDialog = this.luckyPlayDialog;
        if (playDialog != null) {
            playDialog.dismissAllowingStateLoss();
        }
        EventBus.getDefault().unregister(this);
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.nn_luckydraw_join_dialog, null);
        // Binds every @BindView field; all view access below depends on this happening first.
        ButterKnife.bind(this, inflate);
        // Without arguments, each setting keeps its field default: joinStatus 0, conditionStatus
        // 0, leftTime 0, giftId -1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.currentHost = (UserEntity) arguments.getParcelable("current_host");
            this.conditionStatus = arguments.getInt("conditionStatus");
            this.leftTime = arguments.getLong("left_time");
            this.command = arguments.getString("command");
            this.winnerCount = arguments.getInt("winner_count");
            this.perCoins = arguments.getInt("per_coins");
            this.joinStatus = arguments.getInt("join_status");
            this.drawType = arguments.getInt("draw_type");
            arguments.getString("draw_prize");
            arguments.getString("draw_prize_type_name");
            this.startDrawType = arguments.getInt("start_draw_type");
            this.giftId = arguments.getInt("args_gift_id");
            this.hostChannelKey = arguments.getString("args_host_channel_key");
        }
        // Must run before the dialog's content is set, which happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in));
        // Draw type 1 labels the item with the per-winner coins; for example, perCoins 50 gives "
        // × 50".
        if (this.drawType == 1) {
            String text = AppUtils.newBuilderString(" \u00d7 ").append(this.perCoins).toString();
            this.tvLuckyDrawItem.setText(text);
        }
        this.mContainer.setOnClickListener(new JoinLuckyDrawDismissListener(this));
        this.rootView.setOnClickListener(new JoinLuckyDrawNoOpListener(this));
        this.tvRule.setOnClickListener(new JoinLuckyDrawActionListener(this));
        // winnerCount fills the resource's placeholder; for example, 3 winners gives the award
        // text with 3.
        this.mGoldNumber.setText(String.format(getResources().getString(R.string.luckydraw_award_count), new Object[]{Integer.valueOf(this.winnerCount)}));
        this.tvLuckyDrawPassword.setText(this.command);
        this.tvCopyPwd.setOnClickListener(new JoinLuckyDrawGiftListener(this));
        this.rlJoinState.setOnClickListener(new JoinLuckyDrawCancelListener(this));
        this.tvComfirm.setOnClickListener(new JoinLuckyDrawBackListener(this));
        this.imgClose.setOnClickListener(new JoinLuckyDrawCloseStatListener(this));
        this.tvConditionJoinFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in comes first; afterwards, conditionStatus 2 closes this dialog and starts
                // the subscribe flow with type 3 for the host.
                LoginActivity.startLoginWithCallback(JoinLuckyDrawDialog.this.getActivity(), "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        if (JoinLuckyDrawDialog.this.conditionStatus == 2) {
                            JoinLuckyDrawDialog.this.dismissAllowingStateLoss();
                            LoginSubscribeHelper.loginAndSubscribeWithType(JoinLuckyDrawDialog.this.getContext(), JoinLuckyDrawDialog.this.currentHost.user_id, 3);
                        } else if (JoinLuckyDrawDialog.this.conditionStatus == 1 && JoinLuckyDrawDialog.this.currentHost != null) {
                            FollowManager.getInstance().unfollowUser(JoinLuckyDrawDialog.this.getContext(), JoinLuckyDrawDialog.this.currentHost, "liveroom", JoinLuckyDrawDialog.this.hostChannelKey);
                        }
                    }
                });
            }
        });
        // Cancelling first means a recreated view never has two timers writing to the same labels.
        CountDownTimer countDownTimer = this.countDown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDown = null;
        }
        this.tvTime.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms from leftTime; with leftTime 0, start() calls onFinish at once.
        this.countDown = new LeftTimeCountDown(this.leftTime, 1000);
        this.countDown.start();
        int status = this.joinStatus;
        // Set when a condition gate is shown, so the join-status branch below is skipped.
        boolean conditionRequired = false;
        if (status != 1) {
            int condition = this.conditionStatus;
            // Gate 2 hides the draw rows and shows the condition area with its own tip, title and
            // button.
            if (condition == 2) {
                this.llCountdown.setVisibility(View.GONE);
                this.llCommand.setVisibility(View.GONE);
                this.llSendGift.setVisibility(View.GONE);
                this.rlJoinState.setVisibility(View.GONE);
                this.tvCopyPwd.setVisibility(View.GONE);
                this.tvCountDown.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.imgJoined.setVisibility(View.GONE);
                this.layoutCondition.setVisibility(View.VISIBLE);
                this.layoutFollowAndGroupCondition.setVisibility(View.VISIBLE);
                this.tvAnyChatCondition.setVisibility(View.GONE);
                this.tvConditionJoinFollow.setVisibility(View.VISIBLE);
                AppUtils.setLuckyDrawText(this, R.string.luckydraw_condition_tip_fansgroup, this.tvConditionTip);
                AppUtils.setLuckyDrawText(this, R.string.luckydraw_subscribe_title, this.tvConditionJoinLimit);
                this.tvConditionJoinFollow.setText(getResources().getString(R.string.luckydraw_condition_fansgroup_btn));
                // setCompoundDrawablesRelative draws using the drawable's own bounds, so they are
                // set to 16 dp square first; without them the icon would not show.
                Drawable drawable = getResources().getDrawable(R.drawable.nn_luckydraw_subcribe_start);
                int iconSize = ScreenUtils.dp2px(getContext(), 16.0f);
                drawable.setBounds(0, 0, iconSize, iconSize);
                this.tvConditionJoinFollow.setCompoundDrawablesRelative(drawable, null, null, null);
                // When FansGroupStore reports an active level above 0, the button gives way to
                // tvCopyPwd; otherwise the button stays and tvCopyPwd is hidden.
                if (FansGroupStore.getInstance().getLevel() > 0 && FansGroupStore.getInstance().isActive()) {
                    this.tvConditionJoinFollow.setVisibility(View.GONE);
                    this.tvCopyPwd.setVisibility(View.VISIBLE);
                } else {
                    this.tvConditionJoinFollow.setVisibility(View.VISIBLE);
                    this.tvCopyPwd.setVisibility(View.GONE);
                }
                conditionRequired = true;
            } else if (condition == 1) {
                this.llCountdown.setVisibility(View.GONE);
                this.llCommand.setVisibility(View.GONE);
                this.llSendGift.setVisibility(View.GONE);
                this.rlJoinState.setVisibility(View.GONE);
                this.tvCopyPwd.setVisibility(View.GONE);
                this.tvCountDown.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                this.imgJoined.setVisibility(View.GONE);
                this.layoutCondition.setVisibility(View.VISIBLE);
                int drawStartType = this.startDrawType;
                if (drawStartType == 0) {
                    this.layoutFollowAndGroupCondition.setVisibility(View.VISIBLE);
                    this.tvAnyChatCondition.setVisibility(View.GONE);
                    AppUtils.setLuckyDrawText(this, R.string.luckydraw_content, this.tvConditionJoinLimit);
                    this.tvConditionTip.setText(this.command);
                } else if (drawStartType == 1) {
                    this.layoutFollowAndGroupCondition.setVisibility(View.GONE);
                    this.tvAnyChatCondition.setVisibility(View.GONE);
                } else if (drawStartType == 2) {
                    this.layoutFollowAndGroupCondition.setVisibility(View.GONE);
                    this.tvAnyChatCondition.setVisibility(View.VISIBLE);
                    AppUtils.setLuckyDrawText(this, R.string.luckydraw_any_chat_can_draw, this.tvAnyChatCondition);
                }
                this.tvConditionJoinFollow.setVisibility(View.VISIBLE);
                this.tvConditionJoinFollow.setText(getResources().getString(R.string.luckydraw_condition_follow_btn));
                Drawable followDrawable = getResources().getDrawable(R.drawable.nn_luckydraw_follow_start);
                int followIconSize = ScreenUtils.dp2px(getContext(), 16.0f);
                followDrawable.setBounds(0, 0, followIconSize, followIconSize);
                this.tvConditionJoinFollow.setCompoundDrawablesRelative(followDrawable, null, null, null);
                conditionRequired = true;
            }
        }
        if (!conditionRequired) {
            int joinState = this.joinStatus;
            // Joined: shows the waiting text and the join-success state. tvCountDown stays
            // visible, and the timer fills it while joinStatus is 1. The rule icon is hidden.
            if (joinState == 1) {
                this.mMiddleLayout.setVisibility(View.VISIBLE);
                this.tvTime.setText(getString(R.string.luckydraw_waiting_for_result));
                this.llCountdown.setVisibility(View.VISIBLE);
                this.llCommand.setVisibility(View.GONE);
                this.llSendGift.setVisibility(View.GONE);
                this.rlJoinState.setVisibility(View.VISIBLE);
                this.tvCopyPwd.setVisibility(View.GONE);
                this.tvJoinState.setText(getString(R.string.luckydraw_has_join_success));
                this.tvCountDown.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.imgJoined.setVisibility(View.VISIBLE);
                this.layoutCondition.setVisibility(View.GONE);
                this.tvConditionJoinFollow.setVisibility(View.GONE);
                this.mComfirmLayout.setVisibility(View.GONE);
                this.mContainerLayout.setVisibility(View.VISIBLE);
                this.tvRule.setVisibility(View.GONE);
            } else if (joinState == 0) {
                showJoinLayout();
            } else {
                // An unknown join status closes the dialog while still inside onCreateView.
                dismissAllowingStateLoss();
            }
        }
        // Runs last so that a dialog opened with at most 1000 ms left ends on the waiting view,
        // whatever layout was chosen above.
        showWaitingForResult();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and drops the timer, then leaves EventBus.
        CountDownTimer countDownTimer = this.countDown;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDown = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the view changes here require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper != null) {
            int eventCode = eventWrapper.getEventCode();
            // With a non-null FollowEntity, switches to the join prompt; if the dialog is still
            // showing, it also posts the start event and closes. A null payload does nothing.
            if (eventCode == 45075) {
                FollowEntity followEntity = (FollowEntity) eventWrapper.getData();
                if (followEntity != null) {
                    showJoinLayout();
                    if (getDialog() != null && getDialog().isShowing()) {
                        postStartDrawEvent();
                        dismissAllowingStateLoss();
                    }
                }
            } else if (eventCode == 45077) {
                FollowEntity followEntity2 = (FollowEntity) eventWrapper.getData();
            } else if (eventCode == 8195) {
                // Event 8195 closes only the intro dialog; this dialog stays open.
                DialogFragment playDialog = this.luckyPlayDialog;
                if (playDialog != null) {
                    playDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowSize();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Sets the width to the full screen or the dialog width according to fullWidth, with full
     * height, centred and dimmed to 0.6. Does nothing while the dialog or its window is missing.
     */
    public void updateWindowSize() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            WindowManager.LayoutParams backgroundAndGetAttributes = AppUtils.setBackgroundAndGetAttributes(0, window);
            if (this.fullWidth) {
                backgroundAndGetAttributes.width = ScreenUtils.getScreenWidth(getContext());
            } else {
                backgroundAndGetAttributes.width = ScreenUtils.getDialogWidth(getContext());
            }
            backgroundAndGetAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundAndGetAttributes.gravity = Gravity.CENTER;
            window.setAttributes(backgroundAndGetAttributes);
            window.setDimAmount(0.6f);
        }
    }

    /**
     * Hides the countdown, join-state and condition views and shows tvCopyPwd as the join button.
     * It then shows one of the command, send-gift or any-chat rows by start type; other types
     * leave those rows unchanged. Called from onCreateView and from event 45075, so it needs bound
     * views.
     */
    public void showJoinLayout() {
        this.mMiddleLayout.setVisibility(View.VISIBLE);
        this.llCountdown.setVisibility(View.GONE);
        this.rlJoinState.setVisibility(View.GONE);
        this.tvCopyPwd.setVisibility(View.VISIBLE);
        this.tvCountDown.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.imgJoined.setVisibility(View.GONE);
        this.layoutCondition.setVisibility(View.GONE);
        this.tvConditionJoinFollow.setVisibility(View.GONE);
        int drawStartType = this.startDrawType;
        if (drawStartType == 0) {
            this.llCommand.setVisibility(View.VISIBLE);
            this.llSendGift.setVisibility(View.GONE);
            this.llAnyChat.setVisibility(View.GONE);
            this.tvCopyPwd.setText(getString(R.string.luckydraw_join_rightnow));
        } else if (drawStartType == 1) {
            this.llSendGift.setVisibility(View.VISIBLE);
            this.llCommand.setVisibility(View.GONE);
            this.llAnyChat.setVisibility(View.GONE);
            AppUtils.setLuckyDrawText(this, R.string.luckydraw_send_gift_join, this.tvCopyPwd);
            // The picture loads only for a positive id that GiftResManager knows; otherwise the
            // image view keeps its content.
            if (this.giftId > 0) {
                GiftResEntity giftRes = GiftResManager.getInstance().getGift(this.giftId);
                if (giftRes != null) {
                    AppHelper.getImageLoader().loadImage(giftRes.picUrl, this.ivGiftSend, 0);
                }
            }
        } else if (drawStartType == 2) {
            this.llCommand.setVisibility(View.GONE);
            this.llSendGift.setVisibility(View.GONE);
            this.llAnyChat.setVisibility(View.VISIBLE);
            this.tvCopyPwd.setText(getString(R.string.luckydraw_join_rightnow));
        }
        this.mComfirmLayout.setVisibility(View.GONE);
        this.mContainerLayout.setVisibility(View.VISIBLE);
        this.tvRule.setVisibility(View.VISIBLE);
    }

    // Shows the lucky draw intro dialog unless it is already showing
    void showLuckyPlayDialog() {
        DialogFragment playDialog = this.luckyPlayDialog;
        // A new intro dialog is made when none exists, when it has no dialog yet, or when its
        // dialog is not showing.
        if (playDialog == null || playDialog.getDialog() == null || !this.luckyPlayDialog.getDialog().isShowing()) {
            this.luckyPlayDialog = new LuckyDrawIntroDialog();
            this.luckyPlayDialog.setFullScreen(false);
            if (!this.luckyPlayDialog.isAdded()) {
                this.luckyPlayDialog.show(getActivity().getSupportFragmentManager(), "lucky_play_dialog");
            } else {
                this.luckyPlayDialog.dismissAllowingStateLoss();
            }
        }
    }
}
