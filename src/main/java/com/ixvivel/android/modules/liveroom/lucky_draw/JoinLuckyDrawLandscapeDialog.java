/*
 * Shows a landscape lucky-draw dialog that lets a viewer see the prize and the time left, and join
 * a draw held by a live host. onCreateView reads the draw settings from the arguments, starts a
 * once-per-second countdown, and picks one panel: a fans-group or follow condition panel, a joined
 * panel, or the join panel built by showJoinView. showWaitingResult overrides all of them once one
 * second or less remains. Joining goes through startDraw, which reports the chosen join method
 * over EventBus, and events arriving on the bus can switch the dialog to the join panel. The
 * dialog registers on the bus in onCreate and unregisters on dismissal and on destruction.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.image.ImageLoader;
import com.ixvivel.android.modules.livepusher.lucky_draw.LuckyDrawIntroDialog;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.util.text.span.SpannableBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below are filled by ButterKnife in onCreateView, so they are null until then, and
 * every method that touches them assumes the view exists.
 */
public class JoinLuckyDrawLandscapeDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.tv_copy_password)
    TextView tvCopyPwd;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_luckydraw_item)
    TextView tvLuckyDrawItem;
    @BindView(R.id.tv_luckydraw_password)
    TextView tvLuckyDrawPassword;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_countdown)
    View llCountdown;
    @BindView(R.id.ll_command)
    View llCommand;
    @BindView(R.id.rl_join_state)
    View rlJoinState;
    @BindView(R.id.tv_join_state)
    TextView tvJoinState;


    @BindView(R.id.tv_count_down_tip)
    TextView tvCountDownTip;
    @BindView(com.facebook.R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.img_joined)
    ImageView imgJoined;
    @BindView(R.id.layout_condition)
    View layoutCondition;
    @BindView(R.id.layout_follow_and_group_condition)
    View layoutFollowAndGroupCondition;
    @BindView(R.id.tv_any_chat_condition)
    TextView tvAnyChatCondition;
    @BindView(R.id.tv_condition_tip)
    TextView tvConditionTip;
    @BindView(R.id.tv_condition_join_follow)
    TextView tvConditionJoinFollow;
    @BindView(R.id.tv_join_limit)
    TextView tvConditionJoinLimit;
    @BindView(R.id.ll_send_gift)
    View llSendGift;
    @BindView(R.id.tv_number)
    TextView mGoldNumber;
    @BindView(R.id.ll_middle)
    LinearLayout mMiddleLayout;
    @BindView(R.id.rl_comfirm_layout)
    RelativeLayout mComfirmLayout;
    @BindView(R.id.rl_conent_container)
    RelativeLayout mContainerLayout;
    @BindView(R.id.ll_any_chat)
    View llAnyChat;
    @BindView(R.id.iv_rule)
    ImageView tvRule;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.tv_lucky_draw_comfirm)
    TextView tvComfirm;
    @BindView(R.id.iv_gift_send)
    ImageView ivGiftSend;

    /**
     * Created on the thread that builds the dialog, so the delayed posts in startDraw run on that
     * thread's looper. Its runnables are not removed on dismissal, so a post scheduled by
     * startDraw still fires after the dialog closes.
     */
    private Handler handler = new Handler();
    private LeftTimeCountDown countDownTimer;
    /**
     * Remaining time of the draw in milliseconds. It is seeded from the arguments and then
     * overwritten by each countdown tick.
     */
    private long leftTime;
    private UserEntity host;
    /**
     * Set through setWideScreen before the dialog starts. It picks the window width in
     * updateWindowLayout and decides whether an extra event is posted after the fans-group login.
     */
    private boolean wideScreen = false;

    /**
     * Acts only when one second or less is left (leftTime <= 1000), for example 800 ms passed in
     * the arguments, or 0 after onFinish. It then hides every join, countdown and container panel
     * and shows only the confirm layout with the waiting-for-result tip. With more than a second
     * left it changes nothing.
     */
    private void showWaitingResult() {
        if(leftTime <= 1000) {
            mMiddleLayout.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            llCountdown.setVisibility(View.GONE);
            llCommand.setVisibility(View.GONE);
            llSendGift.setVisibility(View.GONE);
            rlJoinState.setVisibility(View.GONE);
            tvCopyPwd.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            mContainerLayout.setVisibility(View.GONE);
            mComfirmLayout.setVisibility(View.VISIBLE);
            tvCountDownTip.setText(getString(R.string.luckydraw_waiting_for_result));
        }
    }

    /**
     * Rules dialog opened from tvRule. It is kept so a second tap does not stack another copy, and
     * so dismissing this dialog can close it too.
     */
    LuckyDrawIntroDialog playDialog;

    /**
     * Besides closing this dialog, this also closes the rules dialog if one was opened, posts
     * event 8341 and stops receiving bus events, so no later event reaches this dismissed dialog.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (playDialog != null) {
            playDialog.dismissAllowingStateLoss();
        }
        EventBus.getDefault().post(new EventWrapper(8341));
        EventBus.getDefault().unregister(this);
    }

    public void setWideScreen(boolean wideScreen) {
        this.wideScreen = wideScreen;
    }

    private String command;
    private int winnerCount;
    private int perCoins;
    private int drawType;
    int startDrawType;

    int joinStatus = 0;// 0 未参与 1 已参与
    private int conditionStatus = 0;//0 没条件 1 验证关注 2 验证粉丝团
    /**
     * Gift whose picture is shown on the send-gift join panel; 0 or less means no picture is
     * loaded.
     */
    private int giftId;
    /**
     * Passed to FollowManager together with the host from the follow condition button; stays null
     * if the arguments omit it.
     */
    private String hostChannelKey = null;

    /**
     * Registers on the bus before the view exists. The isRegistered check avoids the exception
     * EventBus throws when the same object registers twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied; the
        // window size is set separately in updateWindowLayout.
        View root = inflater.inflate(R.layout.nn_luckydraw_join_landscape_dialog, null);
        ButterKnife.bind(this, root);
        // Without arguments every setting keeps its default: zero time, status 0, start type 0 and
        // no host. The join panel is then built and at once replaced by the waiting view, because
        // leftTime is 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            host = bundle.getParcelable("current_host");
            conditionStatus = bundle.getInt("conditionStatus");
            leftTime = bundle.getLong("left_time");
            command = bundle.getString("command");
            winnerCount = bundle.getInt("winner_count");
            perCoins = bundle.getInt("per_coins");
            joinStatus = bundle.getInt("join_status");
            drawType = bundle.getInt("draw_type");
            bundle.getString("draw_prize");
            bundle.getString("draw_prize_type_name");
            startDrawType = bundle.getInt("start_draw_type");
            giftId = bundle.getInt("args_gift_id");
            hostChannelKey = bundle.getString("args_host_channel_key");
        }
        // Removes the dialog's title bar; this has to happen before the dialog's content view is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nn_dialog_duang_in));

        // Draw type 1 shows a multiplier of the per-winner coins, e.g. perCoins 50 gives the text
        // " × 50". For other types the item text stays as the layout defines it.
        if (drawType == 1) {
            String drawItem = new StringBuilder(" \u00d7 ")
                    .append(perCoins)
                    .toString();
            tvLuckyDrawItem.setText(drawItem);
        }
        // luckydraw_award_count is a format string that takes the winner count as its argument.
        mGoldNumber.setText(String.format(getResources().getString(R.string.luckydraw_award_count), winnerCount));
        // Empty listeners make these views clickable, so taps on them are consumed and do nothing
        // instead of passing to their parents.
        rootView.setOnClickListener(view -> {
        });
        tvRule.setOnClickListener(v -> {
                    // A new rules dialog is created only when none exists or the previous one is
                    // no longer showing. It is shown through the activity's fragment manager, so
                    // it stays open after this dialog unless dismissAllowingStateLoss closes it.
                    if (playDialog == null || playDialog.getDialog() == null || !playDialog.getDialog().isShowing()) {
                        playDialog = new LuckyDrawIntroDialog();
                        playDialog.setFullScreen(true);
                        if (!playDialog.isAdded()) {
                            playDialog.show(getActivity().getSupportFragmentManager(), "lucky_play_landscape_dialog");
                        } else {
                            playDialog.dismissAllowingStateLoss();
                        }
                    }
                }
        );

        mContainer.setOnClickListener(v -> {
        });
        tvLuckyDrawPassword.setText(command);
        // tvCopyPwd acts as the join button: it reports the join and closes the dialog at once.
        // For start types 0 and 2 the report itself is posted 500 ms later.
        tvCopyPwd.setOnClickListener(v -> {
            startDraw();
            dismissAllowingStateLoss();
        });
        rlJoinState.setOnClickListener(v -> {
        });
        // For start type 0 the confirm button only closes the dialog. For other types it calls
        // showWaitingResult and startDraw and leaves the dialog open.
        tvComfirm.setOnClickListener(v -> {

            if (startDrawType == 0b0) {
                dismissAllowingStateLoss();
            }else {
                showWaitingResult();
                startDraw();
            }

        });
        imgClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // The condition button first requires login, and the callback then acts on the condition
        // type. For the fans-group condition (2) the dialog closes, event 8238 with arg1 set to 1
        // is posted in wide-screen mode, and the host id goes to LoginSubscribeHelper with type 3.
        // For the follow condition (1) the host and channel key go to FollowManager, and only when
        // a host was passed in.
        tvConditionJoinFollow.setOnClickListener(v -> {
            LoginActivity.startLoginWithCallback(getActivity(), "", () -> {
                if (conditionStatus == 2) { //持有口令, 未验证关注粉丝团
                    dismissAllowingStateLoss();
                    if (wideScreen) {
                        EventWrapper event = new EventWrapper(8238);
                        event.arg1 = 1;
                        EventBus.getDefault().post(event);
                    }
                    LoginSubscribeHelper.loginAndSubscribeWithType(getContext(), host.user_id, 3);
                } else if (conditionStatus == 1 && host != null) {
                    FollowManager.getInstance().unfollowUser(getContext(), host, "liveroom", hostChannelKey);
                }
            });
        });
        // Cancels a timer left over from an earlier view creation, so two countdowns never update
        // the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvTime.setVisibility(View.VISIBLE);
        // Ticks every 1000 ms starting from leftTime. Each tick stores the remaining time back
        // into leftTime, which showWaitingResult reads.
        countDownTimer = new LeftTimeCountDown(leftTime, 1000);
        countDownTimer.start();

        // Stays true only when no condition panel was shown: the user has joined, or the condition
        // status is neither 1 nor 2.
        boolean needJoinViewUpDate = true;
        if (joinStatus != 1) {
            // For the fans-group condition, a user who already holds an active fans-group level
            // above 0 sees the join button instead of the condition button and can join directly.
            // Any other user must go through the condition button.
            if (conditionStatus == 2) {
                llCountdown.setVisibility(View.GONE);
                llCommand.setVisibility(View.GONE);
                llSendGift.setVisibility(View.GONE);
                rlJoinState.setVisibility(View.GONE);
                tvCopyPwd.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                imgJoined.setVisibility(View.GONE);
                layoutCondition.setVisibility(View.VISIBLE);
                layoutFollowAndGroupCondition.setVisibility(View.VISIBLE);
                tvAnyChatCondition.setVisibility(View.GONE);
                tvConditionJoinFollow.setVisibility(View.VISIBLE);
                tvConditionTip.setText(getString(R.string.luckydraw_condition_tip_fansgroup));
                tvConditionJoinLimit.setText(getString(R.string.luckydraw_subscribe_title));
                tvConditionJoinFollow.setText(getResources().getString(R.string.luckydraw_condition_fansgroup_btn));
                if (FansGroupStore.getInstance().getLevel() > 0 &&
                        FansGroupStore.getInstance().isActive()) {
                    tvConditionJoinFollow.setVisibility(View.GONE);
                    tvCopyPwd.setVisibility(View.VISIBLE);
                } else {
                    tvConditionJoinFollow.setVisibility(View.VISIBLE);
                    tvCopyPwd.setVisibility(View.GONE);
                }
                needJoinViewUpDate = false;
            } else if (conditionStatus == 1) {

                llCountdown.setVisibility(View.GONE);
                llCommand.setVisibility(View.GONE);
                llSendGift.setVisibility(View.GONE);
                rlJoinState.setVisibility(View.GONE);
                tvCopyPwd.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                imgJoined.setVisibility(View.GONE);
                layoutCondition.setVisibility(View.VISIBLE);

                // Under the follow condition, the panel text depends on the start type. 0 shows
                // the command as the tip, 1 hides both texts, and 2 shows the any-chat text; other
                // values leave both as the layout set them.
                if (startDrawType == 0b0) {
                    layoutFollowAndGroupCondition.setVisibility(View.VISIBLE);
                    tvAnyChatCondition.setVisibility(View.GONE);
                    tvConditionJoinLimit.setText(getString(R.string.luckydraw_content));
                    tvConditionTip.setText(command);
                } else if(startDrawType == 0b1){
                    layoutFollowAndGroupCondition.setVisibility(View.GONE);
                    tvAnyChatCondition.setVisibility(View.GONE);
                }else if(startDrawType == 0b10){
                    layoutFollowAndGroupCondition.setVisibility(View.GONE);
                    tvAnyChatCondition.setVisibility(View.VISIBLE);
                    tvAnyChatCondition.setText(getString(R.string.luckydraw_any_chat_can_draw));
                }
                tvConditionJoinFollow.setVisibility(View.VISIBLE);
                tvConditionJoinFollow.setText(getString(R.string.luckydraw_condition_follow_btn));
                needJoinViewUpDate = false;

            }

        }

        if (needJoinViewUpDate) {
            // joinStatus 1 shows the joined panel, with the countdown in tvCountDown. 0 shows the
            // join panel. Any other value closes the dialog, though the view is still returned
            // below.
            if (joinStatus == 1) {
                mMiddleLayout.setVisibility(View.VISIBLE);
                tvTime.setText(getString(R.string.luckydraw_waiting_for_result));
                llCountdown.setVisibility(View.VISIBLE);
                llCommand.setVisibility(View.GONE);
                llSendGift.setVisibility(View.GONE);
                rlJoinState.setVisibility(View.VISIBLE);
                tvCopyPwd.setVisibility(View.GONE);
                tvJoinState.setText(getString(R.string.luckydraw_has_join_success));
                tvCountDown.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                imgJoined.setVisibility(View.VISIBLE);
                layoutCondition.setVisibility(View.GONE);
                tvConditionJoinFollow.setVisibility(View.GONE);
                mComfirmLayout.setVisibility(View.GONE);
                mContainerLayout.setVisibility(View.VISIBLE);
                tvRule.setVisibility(View.GONE);
            } else if (joinStatus == 0) {
                showJoinView();
            } else {
                dismissAllowingStateLoss();
            }
        }
        // Runs last so that with one second or less left, e.g. leftTime 500, the waiting view
        // overrides whichever panel was chosen above.
        showWaitingResult();

        return root;

    }

    /**
     * Unregisters from the bus and cancels the countdown, so neither bus events nor timer
     * callbacks touch the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }


    /**
     * Delivered on the main thread, so view changes here are allowed. Event 45075 carrying a
     * FollowEntity switches to the join panel and, while the dialog is visible, joins and closes
     * it. Every other case leaves the dialog unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        int code = event.getEventCode();
        switch (code) {
            case 45075:
                FollowEntity followEntity = (FollowEntity) event.getData();
                if (followEntity != null) {
                    showJoinView();
                    if (getDialog() != null && getDialog().isShowing()) {
                        startDraw();
                        dismissAllowingStateLoss();
                    }
                }
                break;
            case 45077:
                followEntity = (FollowEntity) event.getData();
                break;
        }
    }


    /**
     * Reports the join according to startDrawType. 0 posts event 8278 carrying the command after
     * 500 ms, 1 posts event 8337 at once, 2 posts event 8362 after 500 ms, and any other value
     * posts nothing.
     */
    final void startDraw() {
        if (startDrawType == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventWrapper(8278, command));
                }
            }, 500);
        } else if (startDrawType == 1) {
            EventBus.getDefault().post(new EventWrapper(8337));
        } else if (startDrawType == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventWrapper(8362));
                }
            }, 500);
        }

    }

    /**
     * An inner class, so its callbacks write leftTime and update the dialog's views directly. It
     * is started in onCreateView and cancelled in onDestroy.
     */
    class LeftTimeCountDown extends CountDownTimer {
        public LeftTimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Setting leftTime to 0 guarantees that showWaitingResult switches to the waiting view.
         * The zero duration is then written into the same text field a tick would use.
         */
        @Override
        public void onFinish() {
            leftTime = 0L;
            showWaitingResult();
            if (tvTime != null) {
                SpannableBuilder builder = new SpannableBuilder();
                if (joinStatus == 0) {
                    builder.append(CommonUtils.formatDurationShort(leftTime) + " ");
                    tvTime.setText(builder);
                } else if (joinStatus == 1) {
                    builder.append(CommonUtils.formatDurationShort(leftTime) + " ");
                    tvCountDown.setText(builder);
                    tvTime.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Where the remaining time shows depends on joinStatus: 0 writes it to tvTime, while 1
         * writes it to tvCountDown and hides tvTime. Any other status only updates leftTime.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            leftTime = millisUntilFinished;
            if (tvTime != null) {
                SpannableBuilder builder = new SpannableBuilder();
                if (joinStatus == 0) {//非参与用户
                    builder.append(CommonUtils.formatDurationShort(leftTime) + " ");
                    tvTime.setText(builder);
                } else if (joinStatus == 1) {//参与用户
                    builder.append(CommonUtils.formatDurationShort(leftTime) + " ");
                    tvCountDown.setText(builder);
                    tvTime.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * The window exists by onStart, so it is sized here. Event 8342 is posted each time the dialog
     * starts, while event 8341 is posted on dismissal.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
        EventBus.getDefault().post(new EventWrapper(8342));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void updateWindowLayout() {
        // Zero is a fully transparent ARGB colour, so only the layout's own drawing shows, over a
        // 60% dim of the screen behind.
        final int backgroundColor = 0;

        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
                WindowManager.LayoutParams params = window.getAttributes();
                // Wide-screen mode takes the real screen width from ScreenUtils instead of the
                // ordinary width. The height always takes the screen height, and the window is
                // pinned to the bottom.
                if (wideScreen) {
                    params.width = ScreenUtils.getRealScreenWidth(getContext());
                } else {
                    params.width = ScreenUtils.getScreenWidth(getContext());
                }
                params.height = ScreenUtils.getScreenHeight(getContext());
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
                window.setDimAmount(0.6f);
            }
        }
    }

    /**
     * Shows the join panel and sets up the join button for the start type: 0 shows the command
     * row, 1 shows the send-gift row and loads the gift picture, and 2 shows the any-chat row. It
     * runs on first display when joinStatus is 0, and again when a follow event arrives. For other
     * start types the three rows keep their previous visibility and the button keeps its text.
     */
    public void showJoinView() {
        mMiddleLayout.setVisibility(View.VISIBLE);
        llCountdown.setVisibility(View.GONE);
        rlJoinState.setVisibility(View.GONE);
        tvCopyPwd.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        imgJoined.setVisibility(View.GONE);
        layoutCondition.setVisibility(View.GONE);
        tvConditionJoinFollow.setVisibility(View.GONE);

        if(startDrawType ==0){
            llCommand.setVisibility(View.VISIBLE);
            llSendGift.setVisibility(View.GONE);
            llAnyChat.setVisibility(View.GONE);
            tvCopyPwd.setText(getString(R.string.luckydraw_join_rightnow));
        }else if(startDrawType == 1){
            llSendGift.setVisibility(View.VISIBLE);
            llCommand.setVisibility(View.GONE);
            llAnyChat.setVisibility(View.GONE);
            tvCopyPwd.setText(getString(R.string.luckydraw_send_gift_join));

            // The gift picture is loaded only for a positive gift id that GiftResManager knows;
            // otherwise the image keeps whatever it already showed.
            if(giftId > 0) {
                GiftResEntity data = GiftResManager.getInstance().getGift(giftId);
                if (data != null) {
                    ImageLoader.getInstance().loadImage(data.picUrl, ivGiftSend, 0);
                }
            }
        }else if(startDrawType == 2){
            llCommand.setVisibility(View.GONE);
            llSendGift.setVisibility(View.GONE);
            llAnyChat.setVisibility(View.VISIBLE);
            tvCopyPwd.setText(getString(R.string.luckydraw_join_rightnow));
        }




        // The confirm layout stays hidden here, because only showWaitingResult makes it visible.
        mComfirmLayout.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.VISIBLE);
        tvRule.setVisibility(View.VISIBLE);
    }
}
