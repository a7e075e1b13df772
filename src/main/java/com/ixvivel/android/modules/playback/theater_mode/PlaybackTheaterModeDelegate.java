/*
 * Drives the chat overlay of the playback screen. It keeps the overlay's visibility, fade-out,
 * size, padding and button icons in step with the theater-mode value held in the shared
 * TheaterModeState. Button clicks and event-bus events change that value and then post a follow-up
 * event, whose case here re-applies visibility, background and layout. Chat entries arrive as JSON
 * on the event bus, become TtsChatEntity or PayChatEntity objects and go to a
 * PlaybackChatController, which owns the list. A WeakHandler message starts fading the overlay
 * five seconds after it was last shown, and pull-to-refresh asks for older chat and inserts the
 * reply.
 */
package com.ixvivel.android.modules.playback.theater_mode;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.playback.fragment.PlaybackChatController;
import com.ixvivel.android.modules.playback.fragment.PlaybackSummaryState;
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController;
import com.ixvivel.android.websocket.room_im.entity.ItemTypeProvider;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlaybackTheaterModeDelegate extends TheaterModeBase {

    @BindView(R.id.ly_landscape_chat_view)
    LinearLayout mLandscapeChat;

    @BindView(R.id.ly_swipe_playback)
    MySwipeRefreshLayout swipePlaybackLayout;

    @BindView(R.id.rv_landscape_chat_list)
    RecyclerView mLandscapeChatRV;

    @BindView(R.id.iv_landscape_more_chat_msg_down)
    View ivMoreMsgDownLandscape;

    @BindView(R.id.fullScreenTexture)
    FrameLayout fullScreenTexture;

    @BindView(R.id.fullScreenController)
    FrameLayout fullScreenController;

    @BindView(R.id.progress_bar_landscape)
    ProgressBar progress_bar_landscape;

    @BindView(R.id.theater_mode_btn)
    View theaterModeBtn;

    @BindView(R.id.full_screen_btn)
    View fullScreenBtn;

    @BindView(R.id.p_fullscreen_theater_mode_btn)
    View fullScreenTheaterModeBtn;

    @BindView(R.id.p_fullscreen_full_screen_btn)
    View fullScreenFullScreenBtn;

    @BindView(R.id.playback_controller)
    PlaybackVideoPlayerController mPlaybackVideoPlayerController;


    /**
     * Owns the chat RecyclerView's content. It is created in setupChatView, so every use of it in
     * the event handler checks it for null first.
     */
    private PlaybackChatController chatAdapter;
    /**
     * The fade-out that is running now, kept so that a new message, a touch or a mode change can
     * cancel it before alpha is reset to 1.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Chat list padding in pixels (12 dp and 7 dp), computed once in setupChatView. The bottom
     * value is applied only outside theater mode, by the 57346 case.
     */
    private int chatPadding;
    private int chatPaddingBottom;
    /**
     * Main-thread handler that acts only on message 10012. It returns early once the activity is
     * no longer active, so a fade queued before teardown does nothing.
     */
    private WeakHandler uiHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message == null || !isActivityActive()) {
                return false;
            }
            switch (message.what) {
                // chat 自动隐藏计时
                case 10012: {
                    //自动隐藏
                    if ((isLandscape() && !isTheaterMode() && !isChatHidden())
                            || (isCompactLayout() && !isChatHidden())) {
                        if (mLandscapeChat != null) {
                            // The condition above is checked again when the timer fires, because
                            // the mode may have changed in the 5 s since the message was queued.
                            // The previous fade is cancelled first so that two animators never
                            // drive alpha at once.
                            CommonHelper.cancelAnimator(alphaAnimator);
                            alphaAnimator = ObjectAnimator.ofFloat(mLandscapeChat, View.ALPHA, 1, 0);
                            // Only alpha goes from 1 to 0, over 2000 ms, and the view stays
                            // VISIBLE. After the 5000 ms delay, the overlay is fully transparent
                            // about 7 s after it was last shown.
                            alphaAnimator.setDuration(2000);
                            AppUtils.setAccelerateInterpolator(alphaAnimator);
                            alphaAnimator.start();
                        }
                    }
                }
                return false;
            }
            return false;
        }
    });


    public PlaybackTheaterModeDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * The two calls below use several bound views without null checks, so they need the views set
     * by the time they run. Button icons reflect the current mode before the chat list is built.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        updateButtonIcons();
        setupChatView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupChatView() {
        // The adapter starts outside theater mode; the 57346 case switches it when the mode
        // changes.
        chatAdapter = new PlaybackChatController(getActivity(), mLandscapeChatRV, ivMoreMsgDownLandscape, true);
        chatAdapter.setAdapterMode(12);
        chatAdapter.setTheaterMode(false);
        chatPadding = ScreenUtils.dp2px(getActivity(), 12f);
        chatPaddingBottom = ScreenUtils.dp2px(getActivity(), 7f);
        // A finger-down on the list or its container posts 57345 only while the overlay auto-hides
        // (landscape outside theater mode, or compact layout). The 57345 case calls
        // updateChatVisibility, which restores alpha and restarts the 5 s timer.
        mLandscapeChatRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((isLandscape() && !isTheaterMode()) || isCompactLayout())
                        postEventId(57345);
                }
                // Returning true consumes the touch, so the list does not scroll, whenever
                // swipePlaybackLayout.isRefreshing() is true.
                return swipePlaybackLayout != null && swipePlaybackLayout.isRefreshing();
            }
        });

        // Returning false here leaves the event to the container's normal touch handling.
        mLandscapeChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((isLandscape() && !isTheaterMode()) || isCompactLayout())
                        postEventId(57345);
                }
                return false;
            }
        });
        // Sizes the overlay for the current mode before the first event arrives.
        updateChatLayoutParams();
        swipePlaybackLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner stops 82 dp down, and a pull of 120 dp is needed to trigger a refresh.
        swipePlaybackLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(getActivity(), 82f));
        swipePlaybackLayout.setDistanceToTriggerSync(ScreenUtils.dp2px(getActivity(), 120f));
        // At end of data no reply will come, so the spinner is stopped here. Otherwise it keeps
        // spinning until the 28714 case stops it.
        swipePlaybackLayout.setOnRefreshListener(() -> {
            if (PlaybackSummaryState.getInstance().isEof()) {
                ToastUtils.showToast(getActivity(), R.string.cmm_no_more, Toast.LENGTH_SHORT);
                swipePlaybackLayout.setRefreshing(false);
            } else {
                // 请求加载更早的chat
                postEventId(28713);
            }
        });
    }

    /**
     * Hides the overlay and drops every queued handler message, so a pending 10012 fade cannot
     * fire after the views are released.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (mLandscapeChat != null) {
            mLandscapeChat.setVisibility(View.GONE);
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The full-screen buttons toggle chat hiding. From the default stateTheaterModeHalf,
     * !isChatHidden() is true, so applyFullScreenMode stores stateTheaterModeNone; a second press
     * stores Half again. The theater button toggles between Full and Half, so leaving theater mode
     * lands on Half, not on a hidden chat. Both full-screen buttons are GONE in theater mode.
     */
    @OnClick({R.id.theater_mode_btn, R.id.full_screen_btn, R.id.p_fullscreen_theater_mode_btn, R.id.p_fullscreen_full_screen_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_screen_btn:
            case R.id.p_fullscreen_full_screen_btn:
                applyFullScreenMode(!isChatHidden(), true);
                break;
            case R.id.theater_mode_btn:
                setTheaterMode(!isTheaterMode());
                break;
            case R.id.p_fullscreen_theater_mode_btn:
                setTheaterMode(false);
                applyActivityTheaterMode(true);
                break;
        }
    }

    /**
     * Codes not listed here have no effect. The add cases call updateChatVisibility only when the
     * adapter reports a change, so a rejected message does not restart the auto-hide timer.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        switch (event.getEventCode()) {
            // 单条chat消息
            case 28708:
                // The event data must be a JSONObject. Only the cmd values onChat and onPayMsg are
                // used, compared case-insensitively; any other cmd is dropped, and chat entries
                // must also pass isNotIgnored.
                JSONObject jsonData = (JSONObject) event.getData();
                String cmd = jsonData.optString("cmd");
                if ("onChat".equalsIgnoreCase(cmd)) {
                    TtsChatEntity msg = TtsChatEntity.fromJson(jsonData);
                    if (msg != null && msg.isNotIgnored() && chatAdapter != null && chatAdapter.receiveMessage(msg)) {
                        updateChatVisibility();
                    }
                } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                    PayChatEntity entity = PayChatEntity.fromJson(jsonData);
                    if (entity != null && chatAdapter != null && chatAdapter.receiveMessage(entity)) {
                        updateChatVisibility();
                    }
                }
                break;
            // chat消息列表
            case 28709:
                // Null entries and unknown cmd values are skipped. For example, a list of onChat,
                // null and some other cmd yields one entry. If nothing survives, the adapter is
                // not called at all.
                List<JSONObject> historyList = (List<JSONObject>) event.getData();
                if (historyList == null || historyList.size() == 0) {
                    break;
                }
                List<ItemTypeProvider> chatMessageList = new ArrayList<>();
                for (JSONObject history : historyList) {
                    if (history == null) continue;
                    cmd = history.optString("cmd");
                    if ("onChat".equalsIgnoreCase(cmd)) {
                        TtsChatEntity ttsChatEntity = TtsChatEntity.fromJson(history);
                        if (ttsChatEntity != null && ttsChatEntity.isNotIgnored())
                            chatMessageList.add(ttsChatEntity);
                    } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                        PayChatEntity payChatEntity = PayChatEntity.fromJson(history);
                        if (payChatEntity != null) {
                            chatMessageList.add(payChatEntity);
                        }
                    }
                }
                if (chatMessageList.size() == 0) break;
                if (chatAdapter != null && chatAdapter.receiveMessages(chatMessageList)) {
                    updateChatVisibility();
                }
                break;
            // 清空chat
            case 28710:
                if (chatAdapter != null) chatAdapter.clear();
                break;
            case 28711:
                break;
            // Theater mode is chosen only for a landscape screen whose layoutMode is 1. Every
            // other combination is set to Half, which also ends a hidden-chat state.
            case 57347:
                // 横屏且布局全屏时进入剧院模式
                if (isLandscape()) {
                    if (isLayoutFullScreen()) {
                        setTheaterMode(true);
                    } else {
                        setTheaterMode(false);
                    }
                } else {
                    setTheaterMode(false);
                }
                break;
            case 57345:
                updateChatVisibility();
                break;
            // 剧院模式已切换
            case 57346: {
                // Theater mode drops the list's bottom padding. Both branches rebind the list and
                // scroll it to its newest entry, then recompute visibility, background and size,
                // in that order.
                if (isTheaterMode()) {
                    if (chatAdapter != null) {
                        chatAdapter.setTheaterMode(true);
                        chatAdapter.refreshAndScrollToEnd();
                    }
                    if (mLandscapeChatRV != null) {
                        mLandscapeChatRV.setPadding(0, chatPadding, chatPadding, 0);
                    }
                } else {
                    if (chatAdapter != null) {
                        chatAdapter.setTheaterMode(false);
                        chatAdapter.refreshAndScrollToEnd();
                    }
                    if (mLandscapeChatRV != null) {
                        mLandscapeChatRV.setPadding(0, chatPadding, chatPadding, chatPaddingBottom);
                    }
                }
                updateChatVisibility();
                updateBackground();
                updateChatLayoutParams();
                break;
            }
            // 全屏（隐藏chat）模式已切换
            case 57350:
                updateChatVisibility();
                break;
            case 8328:
                if (isActivityActive() && chatAdapter != null) {
                    chatAdapter.refresh();
                }
                break;
            // 下拉加载更早chat的结果
            case 28714:
                List<JSONObject> refDataList = (List<JSONObject>) event.getData();
                // The spinner is stopped before the data is checked, so an empty or null reply
                // still ends the refresh.
                if (swipePlaybackLayout != null) {
                    swipePlaybackLayout.setRefreshing(false);
                }
                if (refDataList == null || refDataList.size() == 0) {
                    break;
                }
                List<ItemTypeProvider> chatRefMsgList = new ArrayList<>();
                for (JSONObject refMsg : refDataList) {
                    if (refMsg == null) continue;
                    cmd = refMsg.optString("cmd");
                    if ("onChat".equalsIgnoreCase(cmd)) {
                        TtsChatEntity ttsChatEntity = TtsChatEntity.fromJson(refMsg);
                        if (ttsChatEntity != null && ttsChatEntity.isNotIgnored())
                            chatRefMsgList.add(ttsChatEntity);
                    } else if ("onPayMsg".equalsIgnoreCase(cmd)) {
                        PayChatEntity payChatEntity = PayChatEntity.fromJson(refMsg);
                        if (payChatEntity != null) {
                            chatRefMsgList.add(payChatEntity);
                        }
                    }
                }
                if (chatRefMsgList.size() == 0) break;
                // Older entries go through insertMessages rather than receiveMessages and leave
                // visibility and the hide timer alone.
                if (chatAdapter != null)
                    chatAdapter.insertMessages(chatRefMsgList);
                break;
            case 57359:
                boolean bShow = (boolean) event.getData();
                break;
            case 57368:
                updateChatVisibility();
                updateBackground();
                updateChatLayoutParams();
                // 紧凑布局下恢复显示chat
                if (isChatHidden() && isCompactLayout()) {
                    // Here !isChatHidden() is false, so this stores stateTheaterModeHalf, shows no
                    // loading message and posts 57350.
                    applyFullScreenMode(!isChatHidden(), false);
                }
                break;
        }
    }

    /**
     * Acts only in landscape theater mode, where it hides the overlay; onInit shows it again in
     * the same state while the activity is active.
     */
    @Override
    public void onBecomeVisible() {
        if (isLandscape() && isTheaterMode()) {
            if (mLandscapeChat != null) mLandscapeChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInit() {
        if (isLandscape() && isTheaterMode()&&isActivityActive()) {
            if (mLandscapeChat != null) mLandscapeChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes Full or Half to the shared state, refreshes the icons at once and posts 57346. The
     * 57346 case here handles padding, visibility, background and layout, so callers need not
     * repeat that work.
     */
    private void setTheaterMode(boolean enable) {
        //设置Theater Mode状态
        getModeState().setTheaterMode(enable ? TheaterModeState.stateTheaterModeFull : TheaterModeState.stateTheaterModeHalf);
        updateButtonIcons();
        postEventId(57346);
    }

    /**
     * Both theater buttons show the close icon in theater mode. Both full-screen buttons show the
     * show-chat icon while chat is hidden and are GONE in theater mode. The two full-screen
     * buttons are used without null checks, so this must run only while the views are bound.
     */
    private void updateButtonIcons() {
        boolean isTheaterMode = isTheaterMode();
        //Theater icon
        int theaterModeIcon = isTheaterMode ? R.drawable.nn_ic_close_theater_mode : R.drawable.nn_ic_theater_mode;
        setButtonIcon(theaterModeBtn, theaterModeIcon);
        setButtonIcon(fullScreenTheaterModeBtn, theaterModeIcon);

        //Full Screen Icon
        int fullScreenModeIcon = isChatHidden() ? R.drawable.nn_room_menu_show_chat : R.drawable.nn_room_menu_ban_chat;
        setButtonIcon(fullScreenBtn, fullScreenModeIcon);
        setButtonIcon(fullScreenFullScreenBtn, fullScreenModeIcon);

        if (isTheaterMode) {
            fullScreenBtn.setVisibility(View.GONE);
            fullScreenFullScreenBtn.setVisibility(View.GONE);
        } else {
            fullScreenBtn.setVisibility(View.VISIBLE);
            fullScreenFullScreenBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MenuItemLayout is tested first. Views that are neither a MenuItemLayout nor an ImageView are
     * left unchanged.
     */
    private void setButtonIcon(View view, int iconResId) {
        if (view instanceof MenuItemLayout) {
            ((MenuItemLayout) view).setImageRes(iconResId);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(iconResId);
        }
    }

    /**
     * The chat container gets color_12181c only in landscape theater mode and is transparent
     * otherwise.
     */
    private void updateBackground() {
        if (mLandscapeChat != null) {
            if (isLandscape() && isTheaterMode()) {
                mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_12181c));
            } else {
                mLandscapeChat.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            }
        }
        if (isLandscape() && isTheaterMode()) {
            fullScreenTexture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            fullScreenTexture.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
    }

    /**
     * Decides in this order: neither landscape nor compact gives GONE; theater mode gives VISIBLE
     * with no timer; hidden chat gives GONE; anything else gives VISIBLE plus a fresh 5000 ms hide
     * timer. Example: in landscape Half mode, a message at t=0 shows the overlay and queues 10012
     * for t=5 s. Another message at t=3 s removes that timer and queues a new one for t=8 s.
     */
    private void updateChatVisibility() {
        if (!isActivityActive()) return;
        if (uiHandler == null) return;
        if (mLandscapeChat == null) return;
        // Any fade in progress is cancelled, and alpha is reset below, before deciding, so a
        // half-faded overlay is never left partly transparent.
        if (alphaAnimator != null) {
            CommonHelper.cancelAnimator(alphaAnimator);
        }
        if (isLandscape() || isCompactLayout()) {
            if (mLandscapeChat != null) {
                if (mLandscapeChat.getAlpha() != 1f) {
                    mLandscapeChat.setAlpha(1f);
                }
                // Removing the pending 10012 first keeps at most one hide timer queued.
                uiHandler.removeMessages(10012);
                if (isTheaterMode()) {
                    if (mLandscapeChat.getVisibility() != View.VISIBLE) {
                        mLandscapeChat.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isChatHidden()) {
                        //Chat被用户隐藏了
                        if (mLandscapeChat.getVisibility() != View.GONE) {
                            mLandscapeChat.setVisibility(View.GONE);
                        }
                    } else {
                        // show with 5s delay hide
                        if (mLandscapeChat.getVisibility() != View.VISIBLE) {
                            mLandscapeChat.setVisibility(View.VISIBLE);
                        }
                        uiHandler.sendEmptyMessageDelayed(10012, 5000);
                    }
                }
            }
        } else {
            if (mLandscapeChat != null) {
                if (mLandscapeChat.getVisibility() != View.GONE) {
                    mLandscapeChat.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rules and margins are cleared on each call because the same LayoutParams object is reused;
     * otherwise compact-layout rules would remain after leaving that layout. The cast requires the
     * overlay's parent to be a RelativeLayout.
     */
    public void updateChatLayoutParams() {
        if (mLandscapeChat == null) return;
        int w;
        if (ScreenUtils.isScreenLandscape(getActivity())) {
            w = ScreenUtils.getScreenWidth(getActivity());
        } else {
            w = ScreenUtils.getScreenHeight((Context) getActivity());
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mLandscapeChat.getLayoutParams();

        int chatW;
        if (isTheaterMode()) {
            chatW = ScreenUtils.getTheaterChatWidth(getActivity(), w);
        } else {
            chatW = ScreenUtils.getChatWidth(getActivity(), w);
        }

        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    chatW, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = chatW;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.bottomMargin = 0;
        layoutParams.leftMargin = 0;

        if (isCompactLayout()) {
            // 紧凑布局下chat位于左下角
            chatW = ScreenUtils.getWindowWidth(getActivity());
            int chatH = ScreenUtils.dp2px(getActivity(), 220f);
            layoutParams.width = chatW;
            layoutParams.height = chatH;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.bottomMargin = ScreenUtils.dp2px(getActivity(), 82f);
            layoutParams.leftMargin = ScreenUtils.dp2px(getActivity(), 12f);
        }
        mLandscapeChat.setLayoutParams(layoutParams);
    }

    /**
     * 切换全屏（隐藏chat）模式
     */
    private void applyFullScreenMode(boolean show, boolean showToast) {
        // When show is true, this stores stateTheaterModeNone (chat hidden, no auto-hide) with the
        // close message. When it is false, it stores stateTheaterModeHalf with the open message.
        // The message appears through showLoading only when showToast is true, and 57350 is posted
        // either way; its case here calls updateChatVisibility.
        if (show) {
            if (showToast) {
                showLoading(getString4(R.string.liveroom_fullscreen_mode_close));
            }
        } else {
            if (showToast) {
                showLoading(getString4(R.string.liveroom_fullscreen_mode_open));
            }
        }
        getModeState().setTheaterMode(show ? TheaterModeState.stateTheaterModeNone : TheaterModeState.stateTheaterModeHalf);
        updateButtonIcons();
        postEventId(57350);
    }
}
