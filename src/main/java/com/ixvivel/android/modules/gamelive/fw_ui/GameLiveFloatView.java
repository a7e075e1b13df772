/*
 * Runs a floating overlay for a live game stream. It shows a one-line chat preview, a chat and
 * gift list that can be expanded and has two tabs, a menu of check boxes, and a circular progress
 * ring on the main icon. Touches from this view and from several child views all reach
 * onTouchEvent. There a drag moves the window by rewriting its WindowManager.LayoutParams, and a
 * tap toggles the menu, switches tabs or expands and collapses the list. One WeakHandler carries
 * the 3-second menu auto-hide, the progress ticks and a delayed chat flush, so release must be
 * called when the view is dropped. getLastViewInfo snapshots the state so that a later instance
 * can be built from it.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppLogger;
import app.floatwindow.FloatWindowManager;
import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.CircleProgressBar;
import com.ixvivel.android.modules.liveroom.publicchat.ChatListViewManager;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;

/**
 * Listens to the menu check boxes and to FloatWindowManager. The constructor registers this view
 * as FloatWindowManager's listener.
 */
public class GameLiveFloatView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, FloatWindowManager.FloatWindowListener {

    /**
     * These sizes are static, so every instance shares them. The constructor overwrites them with
     * pixel values from dimension resources, and the literals apply only until an instance is
     * built.
     */
    private static int mainIconHeight = 34;
    private static int menusLeftMargin = 45;
    private static int menusLeftMarginExpanded = 38;

    private static int chatListHeight = 0;

    /**
     * Tab ids compared against currentTab. They also go to the text builder so it formats the
     * preview for the active tab.
     */
    public static int TAB_CHAT = 0;
    public static int TAB_GIFT = 1;

    private WindowManager.LayoutParams layoutParams = null;
    private Context context;
    /**
     * Default state. The constructor replaces it with the saved values when a LastFloatViewInfo is
     * given.
     */
    private boolean menuListShown = false;
    private boolean topChatShown = true;
    private boolean videoOn = true;
    private boolean audioOn = true;

    private LiveRoomChatTextBuilder textBuilder;

    private RelativeLayout bodyLayout;
    private FrameLayout touchLayout;
    private RelativeLayout bodyWrap;
    private TextView userNumText;
    private View moreChatDownView;

    private RelativeLayout topChatWrap;
    private ImageView moreChatIcon;
    private TextView chatMsgText;

    private View publicChatView;
    private View giftHistoryView;
    private TextView chatTabBtn;
    private TextView giftTabBtn;
    private int currentTab = TAB_CHAT;


    private RelativeLayout chatListWrap;
    private RecyclerView chatListView;
    private ChatListViewManager chatManager;

    private RecyclerView giftListView;
    private GiftReceiverList giftAdapter;

    private View menuWrap;
    private CheckBox homeCheckBox;
    private CheckBox chatMsgCheckBox;
    private CheckBox videoCheckBox;
    private CheckBox soundCheckBox;
    private CheckBox alphaCheckBox;
    private CheckBox cameraCheckBox;
    private RelativeLayout mainIconWrap;

    private LastFloatViewInfo lastViewInfo;
    private FloatLayoutHelper floatLayoutHelper;
    private FloatMenu floatMenuHelper;

    /**
     * Drag threshold in pixels, set in the constructor to 1.5 times the system touch slop. For
     * example, a slop of 8 gives 12.
     */
    private static int clickSlop = 20;
    private int downX = 0;
    private int downY = 0;

    /**
     * True when the DOWN lands inside touchLayout. While true, onInterceptTouchEvent never takes
     * the gesture from children on MOVE.
     */
    private boolean inSlop = false;
    /**
     * Reset on DOWN and UP. It is the value onInterceptTouchEvent returns when no case returns
     * earlier.
     */
    private boolean dragging = false;

    /**
     * The finger's offset from the window origin at DOWN. It keeps the grabbed point under the
     * finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;

    private FloatEventListener listener;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the last message from the active tab's source. When that source is empty the preview
     * text is left as it is.
     */
    public void updateChatPreview() {
        ChatMessage message = null;
        if (currentTab == TAB_CHAT) {
            message = chatManager.getLastItem();
        } else if (currentTab == TAB_GIFT) {
            message = giftAdapter.getLastItem();
        }
        if (message != null) {
            textBuilder.buildChatSpans(chatMsgText, message, currentTab);
        }
    }

    public interface FloatCallback {

    }

    /**
     * The order matters. Dimensions are read before updateMenuLayout uses them, and check-box
     * listeners are attached before the saved state is applied. So each setChecked below that
     * changes a box runs onCheckedChanged, which can show a toast. The event listener is still
     * null at that point.
     */
    public GameLiveFloatView(Context context, WindowManager.LayoutParams layoutParams, LastFloatViewInfo lastViewInfo) {
        super(context);
        this.context = context;
        this.layoutParams = layoutParams;
        this.lastViewInfo = lastViewInfo;
        // The scaled slop depends on screen density, so the fixed 20 is replaced per device.
        clickSlop = (int) (ViewConfiguration.get(this.context).getScaledTouchSlop() * 1.5f);

        mainIconHeight = getDimensionPixel(R.dimen.game_live_float_main_icon_height);
        menusLeftMargin = getDimensionPixel(R.dimen.game_live_float_menus_left_margin);
        menusLeftMarginExpanded = getDimensionPixel(R.dimen.game_live_float_menus_left_margin2);
        chatListHeight = getDimensionPixel(R.dimen.game_live_float_chat_list_height);

        textBuilder = new LiveRoomChatTextBuilder(this.context);

        // Inflated with no parent, then added as this FrameLayout's only child further down.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nn_game_float_view_layout, null);

        bodyLayout = view.findViewById(R.id.rl_game_float_view_body);
        bodyWrap = view.findViewById(R.id.rl_game_body_wrap);
        touchLayout = view.findViewById(R.id.fl_game_touch_layout);
        userNumText = view.findViewById(R.id.tv_game_room_user_num);
        moreChatDownView = view.findViewById(R.id.iv_more_chat_msg_down);

        topChatWrap = view.findViewById(R.id.rl_game_top_chat_wrap);
        moreChatIcon = view.findViewById(R.id.iv_more_chat_msg);
        chatMsgText = view.findViewById(R.id.tv_game_chat_msg);
        chatMsgText.setFocusableInTouchMode(true);
        // The top chat row, the two tab buttons and the main icon all send their touches to
        // touchListener, so a drag that starts on any of them still moves the window.
        topChatWrap.setOnTouchListener(touchListener);

        publicChatView = view.findViewById(R.id.public_chat_view_layout);
        giftHistoryView = view.findViewById(R.id.gift_history_layout);
        chatTabBtn = view.findViewById(R.id.tab_chat_btn);
        giftTabBtn = view.findViewById(R.id.tab_gift_btn);
        chatTabBtn.setOnTouchListener(touchListener);
        giftTabBtn.setOnTouchListener(touchListener);
        currentTab = TAB_CHAT;
        // Applies the chat-tab look at startup, before either list exists.
        updateTabs();

        chatListWrap = view.findViewById(R.id.rl_game_chat_list_wrap);
        chatListView = view.findViewById(R.id.rv_chat_list);
        chatManager = ChatListViewManager.create(this.context, chatListView, moreChatDownView, false, true);

        giftListView = view.findViewById(R.id.rv_gift_list);
        giftAdapter = new GiftReceiverList(this.context, giftListView, null, true);

        menuWrap = view.findViewById(R.id.rl_game_menu_wrap);
        homeCheckBox = view.findViewById(R.id.ic_game_menu_home);
        chatMsgCheckBox = view.findViewById(R.id.ic_game_menu_chat_msg);
        videoCheckBox = view.findViewById(R.id.ic_game_menu_video);
        soundCheckBox = view.findViewById(R.id.ic_game_menu_sound);
        alphaCheckBox = view.findViewById(R.id.ic_game_menu_alpha);
        cameraCheckBox = view.findViewById(R.id.ic_game_menu_camera);

        homeCheckBox.setOnCheckedChangeListener(this);
        chatMsgCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        soundCheckBox.setOnCheckedChangeListener(this);
        alphaCheckBox.setOnCheckedChangeListener(this);
        cameraCheckBox.setOnCheckedChangeListener(this);

        mainIconWrap = view.findViewById(R.id.rl_game_main_icon_wrap);
        progressBar = view.findViewById(R.id.pb_game_float_progress);
        mainIconWrap.setOnTouchListener(touchListener);

        // Created after chatListWrap, moreChatIcon and chatListHeight are ready, because the
        // helper receives all three.
        floatLayoutHelper = FloatLayoutHelper.create(chatListWrap, moreChatIcon, chatListHeight);
        floatMenuHelper = new FloatMenu(context, menuWrap);

        // Copies the saved menu, preview, video and audio state over the defaults.
        if (lastViewInfo != null) {
            this.lastViewInfo = lastViewInfo;
            menuListShown = lastViewInfo.isShowMenuList;
            topChatShown = lastViewInfo.isShowTopChatMessage;
            videoOn = lastViewInfo.videoOn;
            audioOn = lastViewInfo.audioOn;
        }

        topChatWrap.setVisibility(topChatShown ? VISIBLE : GONE);
        menuWrap.setVisibility(menuListShown ? VISIBLE : GONE);
        // With the preview hidden, the menu uses the compact layout. Unchecking the chat box also
        // runs onCheckedChanged, which hides bodyWrap if the box was checked in the layout.
        if (!topChatShown) {
            updateMenuLayout(0, menusLeftMargin);
            chatMsgCheckBox.setChecked(false);
        }

        videoCheckBox.setChecked(videoOn);
        soundCheckBox.setChecked(audioOn);


        // Starts the 3-second timer, so a restored open menu closes on its own.
        scheduleAutoHide();

        addView(view);
        // Posting defers onViewReady until after construction, so a listener set right after the
        // constructor through setFloatEventListener still receives it.
        view.post(layoutRunnable);
        FloatWindowManager.getInstance().setListener(this);
    }

    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onViewReady();
            }
        }
    };

    /**
     * Drops every pending auto-hide, progress tick and delayed flush. Helper cleanup is wrapped in
     * a try block so a failure there still lets the chat list be cleared.
     */
    public void release() {
        handler.removeCallbacks(autoHideRunnable);
        handler.removeCallbacksAndMessages(null);
        try {
            floatLayoutHelper.release();
            floatMenuHelper.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatManager.clearAll();
    }

    /**
     * Message 1 is HANDLE_SHOW_PROGRESS. Removing it first keeps a single 30 ms tick chain even
     * when this is called repeatedly.
     */
    public void startProgress() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 30);
        }
    }

    public void setFloatCallback(FloatCallback callback) {

    }

    /**
     * Closes the menu after idle time. When the alpha box is checked, it also fades the body to
     * 0.45. Touch DOWN puts the body back to full opacity.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            floatMenuHelper.hideMenu(topChatShown);
            menuListShown = false;
            if (alphaCheckBox.isChecked()) {
                bodyLayout.setAlpha(0.45f);
            }
        }
    };

    /**
     * Handles every menu box. Video, sound, chat and alpha pick a toast and update the view. Every
     * box, home and camera included, is forwarded to the listener, and the auto-hide timer
     * restarts.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String toast = "";
        final int id = buttonView.getId();
        switch (id) {
            case R.id.ic_game_menu_video:
                toast = getStringById(isChecked ? R.string.game_live_float_video_on : R.string.game_live_float_video_off);
                break;
            case R.id.ic_game_menu_sound:
                toast = getStringById(isChecked ? R.string.game_live_float_sound_on : R.string.game_live_float_sound_off);
                break;
            case R.id.ic_game_menu_chat_msg:
                // Saved by getLastViewInfo and used to choose the menu position when the menu is
                // shown or hidden.
                topChatShown = isChecked;
                if (isChecked) {
                    toast = getStringById(R.string.game_live_float_message_on);
                    topChatWrap.setVisibility(VISIBLE);
                    bodyWrap.setVisibility(VISIBLE);

                    // A non-zero height gives the menu two icon rows, and the home box gets the
                    // expanded start margin.
                    updateMenuLayout(mainIconHeight, menusLeftMarginExpanded);
                } else {
                    bodyWrap.setVisibility(GONE);
                    updateMenuLayout(0, menusLeftMargin);
                    toast = getStringById(R.string.game_live_float_message_off);
                }
                break;
            case R.id.ic_game_menu_alpha:
                if (isChecked) {
                    toast = getStringById(R.string.game_live_float_alpha_off);
                    bodyLayout.setAlpha(1.0f);
                } else {
                    toast = getStringById(R.string.game_live_float_alpha_on);
                    bodyLayout.setAlpha(0.3f);
                }
                break;
        }

        // The listener gets the view id of the box as menuId.
        if (listener != null) {
            listener.onMenuToggled(id, isChecked);
        }
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(context, toast);
        }

        scheduleAutoHide();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Decides whether this view takes a gesture from its children. On MOVE it takes over once the
     * finger passes clickSlop, unless DOWN landed in touchLayout. For example, with a clickSlop of
     * 12, dx=9 and dy=9 give a distance of about 12.7, so the gesture is intercepted and
     * onTouchEvent drags the window.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any new touch stops the pending auto-hide. The timer restarts on UP in
                // onTouchEvent.
                cancelAutoHide();
                if (alphaCheckBox.isChecked()) {
                    bodyLayout.setAlpha(1.0f);
                }
                dragging = false;

                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                inSlop = CommonUtils.isPointInViewInt(touchLayout, downX, downY);

                Rect bodyBound = new Rect();
                bodyLayout.getGlobalVisibleRect(bodyBound);

                // A DOWN inside the body rectangle returns false so that child views receive the
                // gesture.
                if (bodyBound.contains((int) ev.getX(), (int) ev.getY())) {
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int dX = x - downX;
                int dY = y - downY;
                double distance = Math.sqrt((dX * dX) + (dY * dY));
                if (!inSlop && distance > clickSlop) {

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:

                dragging = false;

                break;
        }

        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    private final OnTouchListener touchListener = (v, event) -> {
        onTouchEvent(event);
        return true;
    };

    /**
     * DOWN records the start point, MOVE moves the window once past clickSlop, and UP treats a
     * short movement as a tap and routes it by hit testing.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (alphaCheckBox.isChecked()) {
                    bodyLayout.setAlpha(1.0f);
                }
                cancelAutoHide();
                // For example, with layoutParams.x=100 and raw x=130 the offset is 30. A later raw
                // x of 200 puts the window at x=170.
                touchOffsetX = event.getRawX() - layoutParams.x;
                touchOffsetY = event.getRawY() - layoutParams.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                double touchDistance = Math.sqrt((rawY - downRawY) * (rawY - downRawY) + (rawX - downRawX) * (rawX - downRawX));
                // The drag uses clickSlop (1.5 times the slop) while UP uses the plain slop. With
                // a slop of 8, a final offset of 10 pixels counts as neither a drag nor a tap.
                if (touchDistance >= clickSlop) {
                    layoutParams.x = (int) (rawX - touchOffsetX);
                    layoutParams.y = (int) (rawY - touchOffsetY);
                    FloatWindowUtils.updateFloatView(context, this, layoutParams);
                    if (listener != null) {

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // a click when the finger stayed within the system touch slop
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                boolean isClick = Math.abs(downRawX - rawX) <= touchSlop && Math.abs(downRawY - rawY) <= touchSlop;
                if (isClick) {
                    // Tab taps count only while the tabs are visible, which means only while the
                    // list is expanded.
                    boolean showGiftTabs = chatTabBtn.getVisibility() == VISIBLE && giftTabBtn.getVisibility() == VISIBLE;
                    boolean clickIcon =  CommonUtils.isPointInViewInt(mainIconWrap, (int) downRawX, (int) downRawY);
                    boolean clickTopChat = CommonUtils.isPointInViewInt(topChatWrap, (int) downRawX, (int) downRawY);
                    boolean clickChatTab = CommonUtils.isPointInViewInt(chatTabBtn, (int) downRawX, (int) downRawY) && showGiftTabs;
                    boolean clickGiftTab = CommonUtils.isPointInViewInt(giftTabBtn, (int) downRawX, (int) downRawY) && showGiftTabs;

                    // The first hit wins, in this order: icon, chat tab, gift tab, top chat row.
                    if (clickIcon) {
                        // toggle menu list visibility
                        if (menuListShown) {
                            floatMenuHelper.hideMenu(topChatShown);
                        } else {
                            // When the preview is hidden, the compact layout is applied before
                            // showing the menu so the menu opens in that position.
                            if (!topChatShown) {
                                updateMenuLayout(0, menusLeftMargin);
                            }
                            floatMenuHelper.showMenu(topChatShown);
                            scheduleAutoHide();
                        }

                        // Toggled after showing or hiding the menu, so this flag always matches
                        // the last menu action.
                        menuListShown = !menuListShown;
                        AppLogger.logEvent(context, "float", "icon", null, null, null, null, null);
                    } else if (clickChatTab) {
                        // chat tab
                        currentTab = TAB_CHAT;
                        updateTabs();
                    } else if (clickGiftTab) {
                        // gift tab
                        currentTab = TAB_GIFT;
                        updateTabs();
                    } else if (clickTopChat) {
                        // message top
                        boolean shrinkMessage = chatListWrap.getVisibility() == VISIBLE;
                        boolean showPublicChat = shrinkMessage;
                        floatLayoutHelper.onChatListToggle(shrinkMessage);
                        if (showPublicChat) {
                            bodyWrap.setBackgroundResource(R.drawable.nn_game_rect_float_bg_black);
                            chatMsgText.setVisibility(VISIBLE);
                            // Fills the preview line from the active tab's last item, since the
                            // preview was hidden while the list was open.
                            updateChatPreview();
                            chatListWrap.setVisibility(GONE);
                            chatTabBtn.setVisibility(GONE);
                            giftTabBtn.setVisibility(GONE);
                        } else {
                            bodyWrap.setBackgroundResource(R.drawable.nn_game_rect_float_bg_black_ex);
                            moreChatIcon.setImageResource(R.drawable.nn_game_float_icon_arrow_down);
                            chatMsgText.setVisibility(GONE);
                            chatListWrap.setVisibility(VISIBLE);
                            chatTabBtn.setVisibility(VISIBLE);
                            giftTabBtn.setVisibility(VISIBLE);
                            // The flush runs 200 ms later, after the list has become visible.
                            handler.postDelayed(() -> chatManager.tryFlush(), 200);
                        }
                    }
                }
                // Runs on every UP, tap or drag, so the menu hides 3 seconds after the last touch.
                scheduleAutoHide();
                break;
        }

        return true;
    }

    private int getDimensionPixel(int resId) {
        return (int) context.getResources().getDimension(resId);
    }

    private String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Updates the preview only while the list is collapsed. On the chat tab any message is shown,
     * and on the gift tab only messages of type 3 are shown. A null message is ignored.
     */
    public void showChatPreview(ChatMessage message) {

        boolean isListShown = chatListWrap.getVisibility() == View.VISIBLE;
        if (!isListShown) {
            boolean canHandleMessage = currentTab == TAB_CHAT;
            if (!canHandleMessage && currentTab == TAB_GIFT && message != null && message.type == 3) {
                canHandleMessage = true;
            }
            if (canHandleMessage && message != null) {
                textBuilder.buildChatSpans(chatMsgText, message, currentTab);
            }
        }
    }

    /**
     * A negative count is shown as 1.
     */
    public void setUserCount(int userCount) {
        if (userCount >= 0) {
            userNumText.setText(String.valueOf(userCount));
        } else {
            userNumText.setText("1");
        }
    }

    /**
     * Holds the bar at 99 until progressComplete is set, so a count of 100 or more shows 100 only
     * after completion. Values under 100 are stored as given.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            if (progressComplete) {
                progress = 100;
            } else {
                progress = 99;
            }
        }
        progressBar.setProgress(progress);
        this.progress = progress;
    }

    private CircleProgressBar progressBar;
    /**
     * Set by callers when the work is finished. The next tick then fills the bar and schedules the
     * reset.
     */
    public boolean progressComplete = false;
    private int progress = 0;

    /**
     * One handler is shared by the progress ticks, the auto-hide runnable and the delayed chat
     * flush. Each tick adds 1 and re-arms itself. Because setProgress stores 99 while the work is
     * not complete, the ring climbs to 99 in about 3 seconds at 30 ms per tick and waits there.
     * Once complete, the next tick reaches 100, shows it and sends the reset.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (HANDLE_SHOW_PROGRESS == msg.what) {
                if (progressBar != null && handler != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progress = progress + 1;
                    setProgress(progress);
                    // 继续轮询动画
                    if (progress >= 100 || progressComplete) {
                        // Pending ticks and earlier resets are removed, so exactly one reset fires
                        // 500 ms after the full bar is shown.
                        handler.removeMessages(HANDLE_SHOW_PROGRESS);
                        handler.removeMessages(HANDLE_RESET_PROGRESS);
                        progressBar.setProgress(100);
                        handler.sendEmptyMessageDelayed(HANDLE_RESET_PROGRESS, 500);
                    } else {
                        handler.removeMessages(HANDLE_SHOW_PROGRESS);
                        startProgress();
                    }
                }
            } else if (HANDLE_RESET_PROGRESS == msg.what) {
                resetProgress();
            }
            return true;
        }
    });

    private static final int HANDLE_SHOW_PROGRESS = 0x0001;
    private static final int HANDLE_RESET_PROGRESS = 0x0002;

    public ChatListViewManager getChatManager() {
        return chatManager;
    }

    /**
     * Hides and zeroes the ring, stops ticking and restarts the auto-hide timer. Stored progress
     * goes back to 0, so the next startProgress counts up from the start.
     */
    public void resetProgress() {
        this.progress = 0;
        progressComplete = false;
        handler.removeMessages(HANDLE_SHOW_PROGRESS);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
        }
        scheduleAutoHide();
    }

    public void resetCameraCheck() {
        if (cameraCheckBox != null) {
            cameraCheckBox.setChecked(false);
        }
    }

    /**
     * Cancelling first leaves at most one pending hide, so each call moves the deadline to 3000 ms
     * from now.
     */
    public void scheduleAutoHide() {
        cancelAutoHide();
        handler.postDelayed(autoHideRunnable, 3000L);
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }

    /**
     * Only a zero height is special: it gives one icon height and any other value gives two. The
     * margin is set on the home box, which is anchored to the parent's start edge.
     */
    private synchronized void updateMenuLayout(int menuWrapHeight, int chatMsgLeftMargin) {
        RelativeLayout.LayoutParams menuWrapParams = (RelativeLayout.LayoutParams) menuWrap.getLayoutParams();
        if (menuWrapHeight == 0) {
            menuWrapParams.height = mainIconHeight;
        } else {
            menuWrapParams.height = mainIconHeight * 2;
        }
        menuWrap.setLayoutParams(menuWrapParams);

        RelativeLayout.LayoutParams chatMenuParams = (RelativeLayout.LayoutParams) homeCheckBox.getLayoutParams();
        chatMenuParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        chatMenuParams.setMarginStart(chatMsgLeftMargin);
        homeCheckBox.setLayoutParams(chatMenuParams);
    }

    public GiftReceiverList getGiftAdapter() {
        return giftAdapter;
    }

    /**
     * Updates the instance passed to the constructor, or a new one, and returns it. Video and
     * audio are read from the boxes, and the position from the current window layout params.
     */
    public LastFloatViewInfo getLastViewInfo() {
        if (lastViewInfo == null) {
            lastViewInfo = new LastFloatViewInfo();
        }
        lastViewInfo.isShowMenuList = menuListShown;
        lastViewInfo.isShowTopChatMessage = topChatShown;
        lastViewInfo.videoOn = videoCheckBox.isChecked();
        lastViewInfo.audioOn = soundCheckBox.isChecked();
        lastViewInfo.x = layoutParams.x;
        lastViewInfo.y = layoutParams.y;
        return lastViewInfo;
    }

    public void setFloatEventListener(FloatEventListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the active tab's list and hides the other. The active button is white and selected,
     * and the inactive one uses the dimmer color and is deselected.
     */
    private void updateTabs() {
        if (currentTab == TAB_CHAT) {
            if (publicChatView != null) {
                publicChatView.setVisibility(VISIBLE);
            }
            if (giftHistoryView != null) {
                giftHistoryView.setVisibility(GONE);
            }
            if (chatTabBtn != null) {
                chatTabBtn.setTextColor(Color.WHITE);
                chatTabBtn.setSelected(true);
            }
            if (giftTabBtn != null) {
                giftTabBtn.setTextColor(Color.parseColor("#9a9a9a"));
                giftTabBtn.setSelected(false);
            }
        } else {
            if (publicChatView != null) {
                publicChatView.setVisibility(GONE);
            }
            if (giftHistoryView != null) {
                giftHistoryView.setVisibility(VISIBLE);
            }
            if (chatTabBtn != null) {
                chatTabBtn.setTextColor(Color.parseColor("#9a9a9a"));
                chatTabBtn.setSelected(false);
            }
            if (giftTabBtn != null) {
                giftTabBtn.setTextColor(Color.WHITE);
                giftTabBtn.setSelected(true);
            }
        }
    }
}
