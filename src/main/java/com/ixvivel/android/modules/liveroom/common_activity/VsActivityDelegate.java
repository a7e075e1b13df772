/*
 * Runs a two-member VS panel in the live room. Room activity events arrive on the event bus and
 * are filtered down to VS matches with exactly two members. The panel view is inflated on first
 * use, and bindInfo copies the title, avatars, gift images, progress, results and end-time
 * countdown into the bound views. The last bound entity is kept in activityInfo, which the team
 * getters, the countdown task and the orientation handler all read; reset clears it together with
 * the timer and the panel's visibility. A java.util.Timer drives VsCountdownTask once a second
 * until the end time passes, and stopCountdown runs before views are unbound.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.VsProgressBar;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;


import java.util.Timer;

import org.json.JSONObject;

public class VsActivityDelegate extends LiveRoomDelegate {
    /**
     * The view fields below are filled by VsActivityDelegate_ViewBinding once the panel layout is
     * inflated, and are null until then.
     */
    @BindView(R.id.vs_progress_bar)
    VsProgressBar vsProgressBar; 
    @BindView(R.id.vs_title_text)
    TextView vsTitleText; 
    @BindView(R.id.vs_countdown_text)
    TextView vsCountdownText; 
    @BindView(R.id.team_one_head_image)
    ImageView teamOneHeadImage; 
    @BindView(R.id.team_one_name_text)
    TextView teamOneNameText; 
    @BindView(R.id.team_one_gift_image)
    ImageView teamOneGiftImage; 
    @BindView(R.id.team_one_progress_text)
    TextView teamOneProgressText; 
    @BindView(R.id.team_one_result_image)
    ImageView teamOneResultImage; 
    @BindView(R.id.team_two_head_image)
    ImageView teamTwoHeadImage; 
    @BindView(R.id.team_two_name_text)
    TextView teamTwoNameText; 
    @BindView(R.id.team_two_gift_image)
    ImageView teamTwoGiftImage; 
    @BindView(R.id.team_two_progress_text)
    TextView teamTwoProgressText; 
    @BindView(R.id.team_two_result_image)
    ImageView teamTwoResultImage; 


    /**
     * Holds the last VS entity bound in portrait. bindInfo compares it by equals to skip rebinding
     * identical data, and it is null after reset, so the countdown task then finds no match.
     */
    private ChatActivityEntity activityInfo; 
    /**
     * Non-null only while a countdown runs. stopCountdown cancels and clears it so that bindInfo
     * creates a fresh Timer next time, because a cancelled java.util.Timer rejects new tasks.
     */
    private Timer countdownTimer; 

    /**
     * Returns the first member of the current match, or null when no entity is bound, it has no VS
     * content, or the member list is empty.
     */
    private ChatActivityEntity.VsMember getTeamOne() {
        ChatActivityEntity.VsContent match = getMatch(); 
        if(match != null) {
            if(match.members != null && match.members.size() > 0) {
                return match.members.get(0); 
            }
        }
        return null; 
    }

    /**
     * Returns the second member, or null unless the list holds at least two entries; with a single
     * member, getTeamOne returns it and this returns null.
     */
    private ChatActivityEntity.VsMember getTeamTwo() {
        ChatActivityEntity.VsContent match = getMatch(); 
        if(match != null) {
            if(match.members != null && match.members.size() > 1) {
                return match.members.get(1); 
            }
        }
        return null; 
    }

    /**
     * Cancels the running timer if there is one, and does nothing otherwise. It is called from
     * reset, unbindView, bindInfo when no time is left, and VsCountdownTask on expiry.
     */
    final void stopCountdown() {
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    
    public VsActivityDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Inflates the panel only on first use, while rootView is still null, and attaches the avatar
     * click handlers once; later calls do nothing. Result badges start hidden until bindInfo sets
     * them.
     */
    private void setupClickListeners() {
        if(rootView == null) {
            inflateView();
            if(teamOneResultImage != null) {
                teamOneResultImage.setVisibility(View.GONE);
                teamOneHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivityEntity.VsMember teamOne = getTeamOne();
                        // The member is looked up when the click happens rather than when the
                        // listener is created, so a click always uses the currently bound match. A
                        // userId of zero or less posts nothing.
                        if(teamOne != null && teamOne.userId > 0) {
                            // 8221: show the user's card
                            EventWrapper<Integer> event = new EventWrapper<>(8221, teamOne.userId); 
                            event.arg1 = 5; 
                            postEvent(event);
                        }
                    }
                });
            }

            if(teamTwoResultImage != null) {
                teamTwoResultImage.setVisibility(View.GONE);
                teamTwoHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatActivityEntity.VsMember teamTwo = getTeamTwo();
                        if(teamTwo != null && teamTwo.userId > 0) {
                            // 8221: show the user's card
                            EventWrapper<Integer> event = new EventWrapper<>(8221, teamTwo.userId); 
                            event.arg1 = 5; 
                            postEvent(event);
                        }
                    }
                });
            }
        }
    }

    public ChatActivityEntity.VsContent getMatch() {
        return this.activityInfo != null ? this.activityInfo.vsContent : null; 
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE; 
    }

    /**
     * Stops the timer first so no tick fires after the entity is cleared. Clearing activityInfo
     * also means the next bindInfo with equal data is not skipped.
     */
    public void reset() {
        stopCountdown();

        if(rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
        activityInfo = null; 
    }

    @Override
    public void unbindView() {
        // Cancels the timer before the base class unbinds the views, so no scheduled tick reaches
        // the view fields after they are cleared.
        stopCountdown();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrap) {
        if (wrap == null|| !isActivityActive()) {
            return;
        }
        switch (wrap.getEventCode()){
            case 49153://活动
                JSONObject jb = (JSONObject) wrap.getData();
                // Only activity messages whose cmd is onActivity, compared ignoring case, are
                // handled here.
                if ("onActivity".equalsIgnoreCase(jb.optString("cmd"))) {
                    ChatActivityEntity chatActivityEntity = ChatActivityEntity.fromJson(jb);
                    if (chatActivityEntity != null) {
                        if("vs".equalsIgnoreCase(chatActivityEntity.category)) {
                            // A usable VS entity needs non-null content and exactly two members.
                            // For example, a list of three members is ignored and leaves the
                            // current panel unchanged.
                            boolean valid = "vs".equalsIgnoreCase(chatActivityEntity.category) && chatActivityEntity != null
                                    && chatActivityEntity.vsContent != null
                                    && chatActivityEntity.vsContent.members != null
                                    && chatActivityEntity.vsContent.members.size() == 2;
                            // Binding is skipped while isPortraitDisplayed returns true. Otherwise
                            // the view is inflated if needed before bindInfo touches rootView.
                            if(valid && !isPortraitDisplayed()) {
                                setupClickListeners();

                                bindInfo(chatActivityEntity);
                            }
                        }
                    }
                }
                break;
            // Clears the panel, its stored data and its timer.
            case 8207:
                reset();
                break;

            case 8195:
                // Re-shows the stored entity when not in landscape. Because the same stored object
                // is passed, bindInfo restores visibility and stops at the equality check without
                // refilling the views. In landscape, or with nothing stored, the panel is only
                // hidden.
                if (!isLandscape() && this.activityInfo != null) {
                    setupClickListeners();

                    bindInfo(this.activityInfo);
                }
                else {
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    @Override
    public void setViewStub(ViewStub viewStub) {
        super.setViewStub(viewStub);
    }

    /**
     * Callers must have inflated rootView through setupClickListeners first, because the landscape
     * branch and the visibility step use it without a null check.
     */
    private void bindInfo(ChatActivityEntity entity) {
        // A disabled entity (enable == 0) or one without VS content clears the panel instead of
        // showing it.
        if(entity == null || entity.enable == 0 || entity.vsContent == null) {
            reset();
            return;
        }

        // 活动仅支持 portrait 模式展示
        if (isLandscape()) {
            // In landscape the panel is hidden and the entity is not stored, so activityInfo keeps
            // whatever was bound earlier.
            rootView.setVisibility(View.GONE);
            return;
        }
        else {
            rootView.setVisibility(View.VISIBLE);
        }

        // When the data equals what was bound last time, visibility has already been set above, so
        // the view updates and timer setup that follow are skipped.
        if(this.activityInfo != null ) {
            if(this.activityInfo.equals(entity)) {
                return;
            }
        }

        // Stored before the views are filled, so getMatch, getTeamOne and getTeamTwo below read
        // this entity.
        this.activityInfo = entity;

        ChatActivityEntity.VsContent match = getMatch();
        if(match == null) {
            reset();
            return;
        }

        //for header
        if(CommonUtils.isNotEmpty(match.title)) {
            // Falls back in two steps: the match's titleColor if it parses, else the fixed color
            // string, else opaque white 0xFFFFFFFF.
            int color = CommonUtils.parseColorOr(match.titleColor, CommonUtils.parseColorOr("#b2ffffff", 0xFFFFFFFF)); 
            vsTitleText.setTextColor(color); 
            vsTitleText.setText(match.title); 
            vsTitleText.setVisibility(View.VISIBLE);
        }
        else {
            vsTitleText.setVisibility(View.GONE);
        }

        ChatActivityEntity.VsMember teamOne = getTeamOne(); 

        // A missing team leaves its side at value 0 with an empty color string. For example,
        // progress values of 300 and 100 give setValues(300, 100), and a missing second member
        // gives setValues(300, 0).
        int positiveValue = 0, negativeValue = 0; 
        String positiveColor = "", negativeColor = ""; 
        if(teamOne != null ) {
            positiveColor = teamOne.progressBarColor; 
            positiveValue = teamOne.progress; 
        }
        

        ChatActivityEntity.VsMember teamTwo = getTeamTwo(); 
        if(teamTwo != null) {
            negativeColor = teamTwo.progressBarColor; 
            negativeValue = teamTwo.progress; 
        }

        vsProgressBar.setColors(positiveColor, negativeColor); 
        vsProgressBar.setValues(positiveValue, negativeValue); 

        if(teamOne != null) {
            if(CommonUtils.isNotEmpty(teamOne.picUrl)) {
                AppInitHelper.getImageLoader().loadAvatar(getActivity(), DispatcherUrls.resolveImgUrl(teamOne.picUrl), teamOneHeadImage, R.drawable.nn_icon_me_userhead_default); 
            }
            else {
                teamOneHeadImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }

            if(CommonUtils.isNotEmpty(teamOne.giftPicUrl)) {
                AppInitHelper.getImageLoader().loadImage(getActivity(), DispatcherUrls.resolveImgUrl(teamOne.giftPicUrl), teamOneGiftImage, 0); 
            }
            else {
                teamOneGiftImage.setImageResource(0);
            }

            // An empty name leaves the text and color from any earlier binding in place.
            if(CommonUtils.isNotEmpty(teamOne.name)) {
                int color = CommonUtils.parseColorOr(teamOne.nameColor, 0xFFFFFFFF); 
                teamOneNameText.setTextColor(color); 
                teamOneNameText.setText(teamOne.name);
            }

            String valueText = CommonUtils.formatCompact(teamOne.progress); 
            int color = CommonUtils.parseColorOr(teamOne.progressTextColor, 0xFFFFFFFF); 
            teamOneProgressText.setTextColor(color); 
            teamOneProgressText.setText(valueText); 

            // The badge shows when either flag is 1. If both win and lose are 1, the lose icon is
            // set last and is the one displayed.
            teamOneResultImage.setVisibility( (teamOne.win == 1 || teamOne.lose == 1) ? View.VISIBLE : View.GONE);
            if(teamOne.win == 1) {
                teamOneResultImage.setImageResource(R.drawable.nn_room_vs_icon_win);
            }
            if(teamOne.lose == 1) {
                teamOneResultImage.setImageResource(R.drawable.nn_room_vs_icon_lose);
            }
        }

        if(teamTwo != null) {
            if(CommonUtils.isNotEmpty(teamTwo.picUrl)) {
                AppInitHelper.getImageLoader().loadAvatar(getActivity(), DispatcherUrls.resolveImgUrl(teamTwo.picUrl), teamTwoHeadImage, R.drawable.nn_icon_me_userhead_default); 
            }
            else {
                teamTwoHeadImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
            }

            if(CommonUtils.isNotEmpty(teamTwo.giftPicUrl)) {
                AppInitHelper.getImageLoader().loadImage(getActivity(), DispatcherUrls.resolveImgUrl(teamTwo.giftPicUrl), teamTwoGiftImage, 0); 
            }
            else {
                teamTwoGiftImage.setImageResource(0);
            }

            if(CommonUtils.isNotEmpty(teamTwo.name)) {
                int color = CommonUtils.parseColorOr(teamTwo.nameColor, 0xFFFFFFFF); 
                teamTwoNameText.setTextColor(color); 
                teamTwoNameText.setText(teamTwo.name);
            }

            String valueText = CommonUtils.formatCompact(teamTwo.progress); 
            int color = CommonUtils.parseColorOr(teamTwo.progressTextColor, 0xFFFFFFFF); 
            teamTwoProgressText.setTextColor(color); 
            teamTwoProgressText.setText(valueText); 

            teamTwoResultImage.setVisibility( (teamTwo.win == 1 || teamTwo.lose == 1) ? View.VISIBLE : View.GONE);
            if(teamTwo.win == 1) {
                teamTwoResultImage.setImageResource(R.drawable.nn_room_vs_icon_win);
            }
            if(teamTwo.lose == 1) {
                teamTwoResultImage.setImageResource(R.drawable.nn_room_vs_icon_lose);
            }
        }

        // header
        int color = CommonUtils.parseColorOr(match.endTimeColor, CommonUtils.parseColorOr("#b2ffffff", 0xFFFFFFFF));
        vsCountdownText.setTextColor(color); 
        // Remaining time is computed from endTime on every call, so the end is decided by the
        // clock rather than by a stored counter.
        long remainingMillis = CommonUtils.getRemainingMillis(match.endTime);
        vsCountdownText.setText(CommonUtils.formatHms(remainingMillis));

        if (remainingMillis > 0) {  // 按照 endTime 获取剩余时间，凭时间确定是否结束；
            // Only one timer is created; later binds while it runs reuse it, and each tick rereads
            // the newly stored match. The first tick comes one second after scheduling, then one
            // every second.
            if (countdownTimer == null) {
                countdownTimer = new Timer("Timer-VsActivity");
                countdownTimer.schedule(new VsCountdownTask(this), 1000, 1000);
            }
        }else {
            // With no time left, the text keeps the formatted value just set and any running timer
            // is cancelled.
            stopCountdown();
        }
    }
    
}
