/*
 * Draws one seat tile in the multi-guest room. bindView wires the views and click handlers.
 * setLinkedUser assigns or clears the occupant and registers it with SeatManager by user id.
 * updateView then redraws the tile from the occupant and SeatManager's mode flags. Seat 0 is the
 * host seat, and bindView and updateView keep its close button, crown and reward hidden. The view
 * fields stay null until bindView runs, so every method that touches views needs it first.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.seat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.gift.multiguest.SvgaAssetLoader;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatActionListener;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;
import com.opensource.svgaplayer.SVGAImageView;

import app.session.UserSession;

/**
 * 座位view
 *
 */
public class Seat {

    @BindView(R.id.container_content)
    ViewGroup containerContent;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_seat_num)
    TextView tvSeatNum;
    @BindView(R.id.img_host_seat_badge)
    ImageView imgHostSeatBadge;
    @BindView(R.id.container_empty)
    ViewGroup containerEmpty;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_empty_seat_num)
    TextView tvEmptySeatNum;
    @BindView(R.id.tv_reward_num)
    TextView tvRewardNum;
    @BindView(R.id.container_loading)
    ViewGroup containerLoading;
    @BindView(R.id.img_multi_loading_blur_avatar)
    ImageView imgBlurLoadingAvatar;
    @BindView(R.id.img_multi_loading_avatar)
    ImageView imgLoadingAvatar;
    @BindView(R.id.img_multi_loading_rotate_bg)
    ImageView imgLoadingRotateBg;
    @BindView(R.id.img_camera)
    ImageView imgCameraOff;
    @BindView(R.id.iv_rank_top_one)
    ImageView ivRankTopOne;
    @BindView(R.id.svga_talking_view)
    SVGAImageView talkingView;
    @BindView(R.id.iv_icon_reward)
    ImageView ivIconReward;
    @BindView(R.id.wrap_username_reward)
    RelativeLayout wrap_username_reward;

    /**
     * setLinkedUser sets this for any is_mute above 0, but updateView sets it again as is_mute
     * equal to 1 or 2. For example, is_mute 3 is muted after setLinkedUser and not muted after the
     * next updateView.
     */
    public boolean muted = false;
    /**
     * setVolume sets this when the volume reaches 25, and updateView clears it when cameraOn is
     * false.
     */
    private boolean talking = false;
    /**
     * True when camera_status is 1. imgCameraOff is visible exactly when this is true.
     */
    public boolean cameraOn = false;
    /**
     * Becomes true in updateView once the occupant is the viewer or the remote video is ready. The
     * volume tap only reaches the listener while it is true, and setLinkedUser resets it.
     */
    private boolean joinPending = false;
    /**
     * Fixed at construction, and 0 marks the host seat.
     */
    private int seatIndex;
    /**
     * Holds the occupant's video view. updateView adds the view, and clearing the seat empties the
     * container.
     */
    private ViewGroup container;
    private MsgOnLiveData.LinkedUser linkedUser;
    /**
     * The owning SeatManager, which supplies the mode checks, the user-id-to-seat map and remote
     * video views. setLinkedUser calls it without a null check, so it must be non-null there.
     */
    private final SeatManager hostCallback;
    private SeatActionListener actionListener;

    /**
     * Package-private, and seatIndex cannot change after this.
     */
    Seat(SeatManager seatManager, int seatIndex) {
        this.hostCallback = seatManager;
        this.seatIndex = seatIndex;
    }

    /**
     * Stops the spinner along with hiding the panel, so the rotation does not keep running out of
     * sight.
     */
    private void hideLoading() {
        containerLoading.setVisibility(View.GONE);
        if (imgLoadingRotateBg != null) {
            imgLoadingRotateBg.clearAnimation();
        }
    }

    private boolean isHostSeat() {
        return this.seatIndex == 0;
    }

    /**
     * Only makes the empty panel visible. Callers that need content or loading hidden do that
     * themselves.
     */
    private void showEmpty() {
        containerEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the annotated fields from itemView and keeps container for video. Seat 0 shows the
     * badge and the content row, hides close, crown and reward, and sets the name row to 20dp.
     * Other seats show their number and reward and start empty. For example, seat 3 shows "3" in
     * both number labels, while seat 0 leaves tvSeatNum blank.
     */
    public void bindView(View itemView, ViewGroup container) {
        ButterKnife.bind(this, itemView);
        this.container = container;
        String seatStr = String.valueOf(this.seatIndex);
        tvEmptySeatNum.setText(seatStr);

        if (isHostSeat()) {
            tvSeatNum.setText("");
            imgHostSeatBadge.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
            ivRankTopOne.setVisibility(View.GONE);
            tvRewardNum.setVisibility(View.GONE);
            ivIconReward.setVisibility(View.GONE);
            //重置高度
            RelativeLayout.LayoutParams rule = (RelativeLayout.LayoutParams) wrap_username_reward.getLayoutParams();
            // Converts 20dp to pixels using the row's own context.
            rule.height = ScreenUtils.dp2px(wrap_username_reward.getContext(), 20.0F);
            wrap_username_reward.setLayoutParams(rule);
            //显示用户名和打赏
            containerContent.setVisibility(View.VISIBLE);
        } else {
            tvSeatNum.setText(seatStr);
            imgHostSeatBadge.setVisibility(View.GONE);
            tvRewardNum.setVisibility(View.VISIBLE);
            ivIconReward.setVisibility(View.VISIBLE);
            showEmpty();
        }

        imgClose.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCloseSeat(Seat.this);
            }
        });

        // Name taps are dropped while the seat has no occupant, and reward taps below are dropped
        // the same way.
        tvUserName.setOnClickListener(v -> {
            if (actionListener != null) {
                if (linkedUser != null) {
                    actionListener.onUserNameClick(linkedUser.user_id);
                }
            }
        });

        // Only mode three shows the join label and makes the empty panel tappable, while other
        // modes remove the click listener. The mode is read only here, so a later mode change
        // needs bindView to run again.
        if (hostCallback != null && hostCallback.isModeThree()) {
            tvJoin.setVisibility(View.VISIBLE);
            containerEmpty.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onJoinSeat(Seat.this);
                }
            });
        } else {
            tvJoin.setVisibility(View.GONE);
            containerEmpty.setOnClickListener(null);
        }

        tvRewardNum.setOnClickListener(v -> {
            if (actionListener != null) {
                if (linkedUser != null) {
                    actionListener.onRewardClick(linkedUser);
                }
            }
        });
    }

    public MsgOnLiveData.LinkedUser getLinkedUser() {
        return linkedUser;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Redraws the tile, and in mode zero also asks SeatManager to publish the linked users.
     */
    public void refresh() {
        updateView();

        if (hostCallback != null && hostCallback.isModeZero()) {
            hostCallback.publishLinkedUsers();
        }
    }

    /**
     * Compares against the session user id, and a null user never counts as self.
     */
    private boolean isSelf(MsgOnLiveData.LinkedUser linkedUser) {
        return linkedUser != null && linkedUser.user_id == UserSession.getUserId();
    }

    /**
     * A reward of 0 forces the crown off and stores false on the user, so setTopOne(true) with
     * reward 0 hides the crown. With no occupant, the crown simply follows isTop.
     */
    public void setTopOne(boolean isTop) {
        if (linkedUser != null) {
            if (linkedUser.reward == 0) {
                isTop = false;
            }
            linkedUser.setIsTopOne(isTop);
        }
        ivRankTopOne.setVisibility(isTop ? View.VISIBLE : View.GONE);
    }

    /**
     * With a user, this registers the seat under that user's id, copies volume, camera (1 means
     * on) and mute (above 0 means muted), and resets joinPending. The views are not redrawn until
     * updateView runs. With null, it unregisters any previous occupant, removes the video views,
     * stops the spinner and shows the empty panel. Returns this so calls can be chained.
     */
    public Seat setLinkedUser(MsgOnLiveData.LinkedUser linkedUser) {
        if (linkedUser != null) {
            hostCallback.putSeat(linkedUser.user_id, this);
            this.linkedUser = linkedUser;
            setVolume(linkedUser.volume);
            this.cameraOn = linkedUser.camera_status == 1;
            this.muted = linkedUser.is_mute > 0;
            joinPending = false;
        } else {
            if (this.linkedUser != null) {
                hostCallback.removeSeat(this.linkedUser.user_id);
                joinPending = false;
            }
            this.linkedUser = null;
            // Needs bindView to have run, because container is only set there.
            container.removeAllViews();
            if (imgLoadingRotateBg != null) {
                imgLoadingRotateBg.clearAnimation();
            }
            showEmpty();
        }
        return this;
    }

    /**
     * An empty seat shows only the empty panel. An occupied seat fills reward, crown, name and mic
     * state, then the controls and camera icon, and finally shows either the loading panel or the
     * content.
     */
    protected void updateView() {
        if (linkedUser == null) {
            this.containerContent.setVisibility(View.GONE);
            this.hideLoading();
            this.showEmpty();
            return;
        }

        // Without a SeatManager the mode cannot be read, so nothing beyond the empty-seat case is
        // drawn.
        if (hostCallback == null) {
            return;
        }

        tvRewardNum.setText(String.valueOf(linkedUser.reward));

        // 显示皇冠
        if (isHostSeat()) {
            ivRankTopOne.setVisibility(View.GONE);
        } else {
            // Guest seats keep the stored top-one flag, and setTopOne turns it off when the reward
            // is 0.
            setTopOne(linkedUser.isTopOne());
        }

        tvUserName.setText(linkedUser.user_name);
        muted = (linkedUser.is_mute == 1 || linkedUser.is_mute == 2);
        if (muted) {
            this.imgVolume.setSelected(true);
            this.talkingView.setVisibility(View.GONE);
        } else {
            this.imgVolume.setSelected(false);
            // The talk animation shows only when talking is set and cameraOn is true. For example,
            // volume 30 with cameraOn false hides it and resets the stored volume to 0.
            boolean isTalking = this.talking;
            if (!cameraOn) {
                isTalking = false;
            }

            this.talking = isTalking;
            this.talkingView.setVisibility(this.talking ? View.VISIBLE : View.GONE);
            if (this.talking) {
                // The old animation is cleared before reloading so the talk animation starts
                // fresh.
                this.talkingView.clearAnimation();
                SvgaAssetLoader.loadTalkAnimation(this.talkingView);
            } else {
                this.talkingView.clearAnimation();
                if (this.linkedUser != null) {
                    this.linkedUser.volume = 0;
                }
            }
        }

        // In mode zero every seat, and in mode one only the viewer's own seat, shows the mic and
        // camera icons fully opaque with the mic tappable. On all other seats they dim to 0.3 and
        // ignore taps.
        if (hostCallback.isModeZero() || (hostCallback.isModeOne() && isSelf(linkedUser))) {
            this.imgCameraOff.setAlpha(1f);
            this.imgVolume.setAlpha(1f);
            imgVolume.setOnClickListener(v -> {
                if (actionListener != null) {
                    if (joinPending) {
                        actionListener.onVolumeClick(Seat.this);
                    }
                }
            });
            imgVolume.setClickable(true);
        } else {
            this.imgCameraOff.setAlpha(0.3f);
            this.imgVolume.setAlpha(0.3f);
            this.imgVolume.setOnClickListener(null);
            this.imgVolume.setClickable(false);
        }

        // The close button follows the same mode rule as the mic, but never appears on the host
        // seat.
        if (!isHostSeat() && (hostCallback.isModeZero() || (hostCallback.isModeOne() && isSelf(linkedUser)))) {
            this.imgClose.setVisibility(View.VISIBLE);
        } else {
            this.imgClose.setVisibility(View.GONE);
        }

        this.imgCameraOff.setVisibility(this.cameraOn ? View.VISIBLE : View.GONE);
        boolean showLoading = false;
        // Mode three decides loading from the join flag alone and never attaches video. In other
        // modes, the viewer's own seat counts as joined at once. A remote seat waits for
        // SeatManager's video view and shows loading until videoReady is true. With no view yet,
        // the remote user is marked not joined.
        if (hostCallback.isModeThree()) {
            showLoading = !linkedUser.hasJoin();
        } else {
            if (isSelf(linkedUser)) {
                linkedUser.setHasJoin(true);
                joinPending = true;
            } else {
                SeatVideo seatVideo = hostCallback.getSeatOverlay(linkedUser.user_id);
                if (seatVideo != null && seatVideo.videoView != null) {
                    // Adds the view only into an empty container, so repeated redraws never add it
                    // twice. A new occupant's view appears only after the container has been
                    // cleared.
                    if (container.getChildCount() == 0) {
                        container.addView(seatVideo.videoView);
                    }

                    joinPending = seatVideo.videoReady;
                    showLoading = !joinPending;
                    if (joinPending) {
                        linkedUser.setHasJoin(true);
                    }
                } else {
                    linkedUser.setHasJoin(false);
                    this.showEmpty();
                }
            }
        }

        // Loads the avatar into both loading images, hides the content and empty panels, and spins
        // the rotating background with an ease-in-out interpolator.
        if (showLoading) {
            AppInitHelper.getImageLoader().load(linkedUser.avatar, imgBlurLoadingAvatar, R.drawable.nn_profile_default_head_bg, 10);
            AppInitHelper.getImageLoader().load(linkedUser.avatar, imgLoadingAvatar, R.drawable.nn_icon_me_userhead_default);

            containerContent.setVisibility(View.GONE);
            containerEmpty.setVisibility(View.GONE);
            containerLoading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(imgLoadingRotateBg.getContext(), R.anim.nn_rotate_anim);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            imgLoadingRotateBg.startAnimation(animation);
        } else {
            this.hideLoading();
            containerEmpty.setVisibility(View.GONE);
            containerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the flag, the icon and the stored camera_status (1 or 0) without a full redraw, and
     * hides the talk animation. In mode zero it then asks SeatManager to publish the linked users.
     */
    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
        imgCameraOff.setVisibility(this.cameraOn ? View.VISIBLE : View.GONE);
        if (linkedUser != null) {
            linkedUser.camera_status = cameraOn ? 1 : 0;
        }

        talkingView.setVisibility(View.GONE);

        if (hostCallback != null && hostCallback.isModeZero()) {
            hostCallback.publishLinkedUsers();
        }
    }

    /**
     * Only stores state, and updateView decides what to show. The threshold is 25, so volume 25
     * counts as talking and 24 does not.
     */
    public void setVolume(int volume) {
        if (linkedUser != null) {
            linkedUser.volume = volume;
        }

        talking = volume >= 25;
    }

    public void setActionListener(SeatActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
