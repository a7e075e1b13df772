/*
 * Runs the live-room gift sheet, which has two tabs. The gift tab sends normal gifts and shows the
 * account balance. The pack tab spends owned pack or noble items and shows their expiry. Each tab
 * is one RecyclerView page inside its own CustomViewPager. The constructor inflates the stub,
 * binds every view, sizes and fills both pagers through setLandscape and selects tab 0. Callers
 * then supply lists through setGiftList and setPackList and open or close the sheet with show and
 * hide. Every selection change goes through applySelection, which keeps the adapters, the listener
 * and the send button in step. sendGift hands the selection to RoomSocketManager, and
 * GiftSendCallback applies the reply: it updates the balance or pack count, runs the combo
 * countdown and logs the outcome.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.AnimationListenerBase;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.badge.BadgeManager;
import com.ixvivel.android.common.helper.giftres.GiftResMarker;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.view.DonutProgress;
import com.ixvivel.android.modules.liveroom.giftsend.giftnumchoose.GiftNumPopup;
import com.ixvivel.android.modules.liveroom.level.LevelUpInfo;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.VipProtocol;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewPagerAdapter;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.common.AppUtils;
import theme.support.content.res.ColorResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * All panel state sits in these fields and is shared by the tab, selection, countdown and dimming
 * logic. The view fields are bound once in the constructor and never rebound afterwards.
 */
public class GiftSendPanel {
    private List<GiftItem> packList;
    /**
     * -1 means no tab has been chosen yet, so the constructor's selectTab(0) always runs its body.
     * updateSendButton disables sending for any value other than 0 or 1.
     */
    private int selectedTab = -1;
    boolean nightMode = false;
    /**
     * Together with packTabCombo, giftTabGift and giftTabCombo, this holds a saved selection per
     * tab. selectTab writes the outgoing selection into one pair and restores the other pair.
     */
    private GiftItem packTabGift;
    private List<MsgOnLiveData.LinkedUser> linkedUsers = null;
    private List<GiftItem> giftList;
    private TextView packTabButton;
    private TextView balanceText;
    private TextView expireTimeText;
    private GiftList.ComboEffectInfo selectedCombo;
    private View packTabIndicator;
    /**
     * Set while the slide-out animation runs, so a second hide call does nothing. It is cleared
     * only when that animation ends.
     */
    private boolean closing = false;
    private TextView sendCountText;
    private ViewStub giftViewStub;
    UserEntity currentUser;
    private GiftList.ComboEffectInfo packTabCombo;
    View countDownLayout;
    private View sendCountContainer;
    private TextView giftTabButton;
    ImageView comboBgImage;
    View panelView;
    private GiftItem giftTabGift;
    TextView comboQuantityText;
    private View rootView;
    private View divider1;
    GiftItem selectedGift;
    private View panelBackground;
    /**
     * Set by show. Only the pack-tab path of show clears it again.
     */
    boolean opening = false;
    private ImageView balanceIcon;
    GiftSendAdapter packAdapter;
    private View topUpButton;
    private CustomViewPager giftPager;
    private CustomViewPager packPager;
    private View divider3;
    /**
     * Cell size in pixels, computed in setLandscape. It is passed to every GiftSendAdapter and
     * also decides the pager heights.
     */
    private int itemHeight;
    private ViewPagerAdapter packPagerAdapter;
    private GiftList.ComboEffectInfo giftTabCombo;
    private int itemWidth;
    private View giftTabIndicator;
    private ViewPagerAdapter giftPagerAdapter;
    /**
     * The running dim or undim fade. animateDimmed starts a new fade only while this is null, and
     * release ends the fade and drops it.
     */
    ValueAnimator fadeAnimator = null;
    private int linkedCount = 0;
    private ImageView arrowImage;
    TextView comboTipsText;
    DonutProgress donutProgress;
    /**
     * Backgrounds come in pairs of full and dimmed alpha: night and light here with their Dim
     * variants below, plus overlayDarkColor and dimmedOverlayColor for landscape or multi-guest.
     * animateDimmed fades between the alpha values of a pair.
     */
    int nightBgColor = Color.parseColor("#F22A3031");
    boolean dimmed = false;
    private GiftResMarker listener;
    boolean landscape = false;
    /**
     * Non-null while a combo countdown exists. updateSendButton reads its animated fraction to
     * keep the count selector hidden until the countdown has finished.
     */
    private ValueAnimator countdownAnimator;
    private boolean altLayout = false;
    private GiftPageChangeListener giftPageListener;
    private PackPageChangeListener packPageListener;
    /**
     * scheduleDim and scheduleUndim queue delayed messages here. Message 10010 dims and 100101
     * undims through animateDimmed, and returning true marks each message as handled.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 10010:
                    GiftSendPanel.this.animateDimmed(true);
                    break;
                case 100101:
                    GiftSendPanel.this.animateDimmed(false);
                    break;
            }
            return true;
        }
    });
    int dimmedOverlayColor = Color.parseColor("#66000000");
    int lightBgColor = Color.parseColor("#F2FFFFFF");
    private int nightDividerColor = Color.parseColor("#3D4243");
    GiftSendAdapter giftAdapter;
    int lightBgDimColor = Color.parseColor("#D9FFFFFF");
    private int expireTextNightColor = Color.parseColor("#73FFFFFF");
    private int expireTextColor = Color.parseColor("#ACACAC");
    GiftNumPopup numberChooser;
    Context context;
    TextView sendButton;
    private int expireWarningColor = Color.parseColor("#F86262");
    int overlayDarkColor = Color.parseColor("#99000000");
    int nightBgDimColor = Color.parseColor("#D92A3031");

    /**
     * Must run before any other call. It inflates the stub layout, binds every view field, sizes
     * portrait cells and builds both pagers through setLandscape, and then sets the initial tab.
     * Tapping the root outside the panel hides the sheet.
     */
    public GiftSendPanel(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.giftViewStub = rootView.findViewById(R.id.gift_send_vertical_stub);
        if (this.panelView == null) {
            this.panelView = this.giftViewStub.inflate();
        }
        // The root starts as GONE. show and hide switch it between VISIBLE and GONE.
        this.rootView.setVisibility(View.GONE);
        this.panelBackground = this.panelView.findViewById(R.id.layoutGiftSendBg);
        this.expireTimeText = this.panelView.findViewById(R.id.tv_gift_expired_time);
        this.giftTabButton = this.panelView.findViewById(R.id.gift_tab_btn);
        this.packTabButton = this.panelView.findViewById(R.id.pack_tab_btn);
        this.giftPager = this.panelView.findViewById(R.id.gift_viewpager);
        this.packPager = this.panelView.findViewById(R.id.pack_gift_viewpager);
        this.sendButton = this.panelView.findViewById(R.id.dialog_send_gift_btn);
        this.balanceIcon = this.panelView.findViewById(R.id.iv_balance_icon);
        this.balanceText = this.panelView.findViewById(R.id.balance_text);
        this.topUpButton = this.panelView.findViewById(R.id.top_up_btn);
        this.countDownLayout = this.panelView.findViewById(R.id.count_down_layout);
        this.donutProgress = this.panelView.findViewById(R.id.donut_progress);
        this.comboTipsText = this.panelView.findViewById(R.id.tv_tips_combo);
        this.comboBgImage = this.panelView.findViewById(R.id.iv_combo_bg);
        this.divider1 = this.panelView.findViewById(R.id.divider_view_1);
        this.divider3 = this.panelView.findViewById(R.id.divider_view_3);
        this.arrowImage = this.panelView.findViewById(R.id.img_arrow);
        this.giftTabIndicator = this.panelView.findViewById(R.id.gift_tab_bottom);
        this.packTabIndicator = this.panelView.findViewById(R.id.pack_tab_bottom);
        this.sendCountContainer = this.panelView.findViewById(R.id.container_send_count);
        this.sendCountText = this.panelView.findViewById(R.id.tv_send_count);
        this.comboQuantityText = this.panelView.findViewById(R.id.tv_combo_quantity);
        this.numberChooser = new GiftNumPopup(this.context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.donutProgress.setProgressListener(new ProgressSelectionListener(this));
        // linkedUsers is still null and linkedCount is 0 here. This first call also creates both
        // adapters and attaches the page listeners once.
        setLandscape(false, this.linkedUsers, this.linkedCount);
        this.giftTabButton.setOnClickListener(new FirstTabClickListener(this));
        this.packTabButton.setOnClickListener(new GiftPackClickListener(this));
        // Because selectedTab starts at -1, this call always applies tab 0's visibility and swaps
        // the still empty per-tab selections.
        selectTab(0);
        this.rootView.setOnClickListener(new PanelCloseListener(this));
        // setOnClickListener makes the panel clickable even with a null listener. Taps inside the
        // panel are therefore consumed and never reach the root's close listener.
        this.panelView.setOnClickListener(null);
        this.sendButton.setOnClickListener(new SendGiftClickListener(this));
        // Hides the panel first. The wallet launch and the topup log event run as the login
        // callback. The log runs only when a target user is set, and it puts that user's id in two
        // argument positions.
        this.topUpButton.setOnClickListener(view -> {
            hide();
            LoginActivity.startLoginWithCallback(context, "", () -> {
                context.startActivity(WalletActivity.createIntent(context));
                if (currentUser != null) {
                    String userId = String.valueOf(currentUser.user_id);
                    AppLogger.logEvent(context, userId, "liveroom", "topup", null, null, userId);
                }
            });
        });
        this.sendCountContainer.setOnClickListener(view -> numberChooser.showAt(view));
        // Choosing a quantity updates the label and stores the choice as selectedCombo. The send
        // button is then re-evaluated, because a pack gift needs at least that quantity in stock.
        this.numberChooser.setListener(info -> {
            AppUtils.setTextFromBuilder(AppUtils.newBuilderString(""), info.quantity, sendCountText);
            selectedCombo = info;
            updateSendButton();
        });
    }

    /**
     * Does nothing unless canSendGift passes. A logged-out user is sent to login and nothing is
     * sent. Both the target id and the receiver id come from currentUser. The gift's type is
     * passed to the callback as its last argument, and that value decides which reply branch runs.
     */
    void sendGift() {
        if (canSendGift()) {
            if (!UserSession.isLoggedIn()) {
                LoginActivity.startLogin(context);
                return;
            }
            UserEntity userEntity = this.currentUser;
            if (userEntity != null) {
                if (this.selectedGift != null) {
                    int targetUserId = userEntity.user_id;
                    String loginName = UserSession.getLoginName();
                    String avatar = UserSession.getAvatar();
                    userEntity = this.currentUser;
                    int receiverId = userEntity.user_id;
                    String receiverName = userEntity.loginname;
                    int giftId = this.selectedGift.giftId;
                    int comboMode = this.selectedGift.category;
                    int subType = this.selectedGift.giftType;
                    int category = this.selectedGift.type;
                    int quantity = 1;
                    int combo_effect = 0;
                    // Quantity and combo effect come from the chooser only when its selected
                    // effect has a positive quantity. For example, an effect with quantity 0 still
                    // sends quantity 1 with effect 0.
                    if (!(this.numberChooser == null || this.numberChooser.getSelectedEffect() == null)) {
                        quantity = 1;
                        if (this.numberChooser.getSelectedEffect().quantity > 0) {
                            quantity = this.numberChooser.getSelectedEffect().quantity;
                            combo_effect = this.numberChooser.getSelectedEffect().combo_effect;
                        }
                    }
                    UserEntity userEntity2 = this.currentUser;
                    String receiverAvatar = userEntity2.avatar;
                    int receiverDecorationId = userEntity2.avatar_decoration_id;
                    int receiverLevel = userEntity2.level;
                    String accessToken = UserSession.getAccessToken();
                    int userId = UserSession.getUserId();
                    int decorationId = UserSession.getAvatarDecorationId();
                    RoomSocketManager instance = RoomSocketManager.getInstance();
                    // The reply arrives in GiftSendCallback, which reads the live panel fields
                    // rather than values captured here. A selection change made before the reply
                    // therefore affects the countdown check and the logging.
                    instance.sendGift(0, targetUserId, loginName, avatar, receiverId, receiverName, receiverAvatar, receiverDecorationId, receiverLevel, giftId, comboMode, subType, combo_effect, quantity, 0, decorationId, accessToken, new GiftSendCallback(0, targetUserId, userId, loginName, avatar, decorationId, 0, receiverId, receiverName, receiverAvatar, receiverDecorationId, receiverLevel, 0, giftId, comboMode, subType, combo_effect, quantity, category));
                }
            }
        }
    }

    /**
     * Guarded only by canSendGift. It passes the selected item's count field, 1 and the receiver
     * id to VipProtocol.useProp, and it does not read any result.
     */
    void useVipProp() {
        if (canSendGift()) {
            int targetUserId = this.currentUser.user_id;
            new VipProtocol().useProp(UserSession.getAccessToken(), this.selectedGift.count, 1, targetUserId);
        }
    }

    /**
     * Decides whether a successful send starts the combo countdown. A normal gift (type 0) needs
     * category 1 or 2. Pack and noble gifts also allow category 0.
     */
    private boolean isGiftSendable() {
        GiftItem giftItem = this.selectedGift;
        boolean sendable = false;
        if (giftItem == null) {
            return false;
        }
        // For example, type 0 with category 0 returns false, while type 1 with category 0 returns
        // true.
        if (giftItem.type == 0) {
            if (!(giftItem.category == 1 || giftItem.category == 2)) {
                return false;
            }
        } else if (!(giftItem.category == 0 || giftItem.category == 1 || giftItem.category == 2)) {
            return false;
        }
        sendable = true;
        return sendable;
    }

    /**
     * Swaps the send button and count selector for the countdown layout. Any earlier countdown is
     * cancelled first, so only one animator exists. The label shows the chosen combo quantity,
     * e.g. "x 10" for quantity 10. It shows "x 1" when no combo or a non-positive quantity is
     * chosen. The animator runs from 0 to 100 over 3000 ms and reports each value to
     * ProgressAnimListener.
     */
    void showCountdown() {
        if (this.countdownAnimator != null) {
            this.countdownAnimator.cancel();
            this.countdownAnimator = null;
        }
        this.sendButton.setVisibility(View.GONE);
        this.sendCountContainer.setVisibility(View.GONE);
        if (this.selectedCombo == null || this.selectedCombo.quantity <= 0) {
            this.comboQuantityText.setText("x 1");
        } else {
            AppUtils.setTextFromBuilder(AppUtils.newBuilderString("x "), this.selectedCombo.quantity, this.comboQuantityText);
        }
        this.countDownLayout.setVisibility(View.VISIBLE);
        this.countdownAnimator = ValueAnimator.ofInt(0, 100);
        this.countdownAnimator.setDuration(3000);
        this.countdownAnimator.addUpdateListener(new ProgressAnimListener(this));
        this.countdownAnimator.start();
    }

    /**
     * Runs on reply code 4 for a normal gift. It posts event 8201, restores the send button and
     * closes the panel.
     */
    private void onBalanceInsufficient() {
        postEventCode(8201);
        resetCountdown();
        hide();
    }

    /**
     * Posted only after a successful normal-gift send, with the gift id boxed as an Integer.
     */
    private void postSendEvent(int giftId) {
        EventBus.getDefault().post(new EventWrapper<>(8338, Integer.valueOf(giftId)));
    }

    void postEvent(EventWrapper eventWrapper) {
        org.greenrobot.eventbus.EventBus.getDefault().post(eventWrapper);
    }

    /**
     * Reverses showCountdown. It cancels and nulls the animator, which lets updateSendButton show
     * the count selector again.
     */
    private void resetCountdown() {
        if (this.countdownAnimator != null) {
            this.countdownAnimator.cancel();
            this.countdownAnimator = null;
        }
        this.sendButton.setVisibility(View.VISIBLE);
        // The selector returns only for gifts with at least two combo entries, the same rule
        // updateSendButton applies.
        if (!(this.selectedGift == null || this.selectedGift.comboList == null || this.selectedGift.comboList.size() < 2)) {
            this.sendCountContainer.setVisibility(View.VISIBLE);
        }
        this.countDownLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh pager adapter from the current packList. buildPackViews also creates a new
     * packAdapter with the current selection highlighted.
     */
    private void refreshPackPager() {
        this.packPagerAdapter = new ViewPagerAdapter(buildPackViews());
        this.packPager.setAdapter(this.packPagerAdapter);
    }

    /**
     * Uses the tab buttons' selected state, which selectTab keeps in step with selectedTab. Gift
     * tab: normal gifts (type 0) only. Pack tab: pack and noble gifts (types 1 and 2) only.
     */
    final boolean canSendGift() {
        if (this.currentUser == null) {
            return false;
        }
        if (this.selectedGift == null) {
            return false;
        }
        if (this.giftTabButton.isSelected() && this.selectedGift.type == 0) {
            return true;
        }
        if (this.packTabButton.isSelected()) {
            if (this.selectedGift.type == 1 || this.selectedGift.type == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns exactly one view, so the pack pager has a single page. A null or empty
     * packList gives an empty-state view. Otherwise it returns a RecyclerView laid out as one
     * horizontal row in landscape or as a 4-column grid in portrait. On an empty list packAdapter
     * is not replaced, so any earlier instance stays.
     */
    private List<View> buildPackViews() {
        RecyclerView recyclerView;
        if (this.landscape) {
            List<View> arrayList = new ArrayList<>();
            if (this.packList == null || this.packList.size() <= 0) {
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.nn_liveroom_gift_pack_empty_item, null);
                TextView textView = inflate.findViewById(R.id.tv_gift_pack_empty);
                // The landscape empty-state text uses a fixed color int, while portrait resolves a
                // theme color.
                textView.setTextColor(-1052689);
                arrayList.add(inflate);
            } else {
                this.packAdapter = new GiftSendAdapter(this.context, this.itemWidth, this.itemHeight, this.landscape, this.altLayout);
                this.packAdapter.addData(this.packList);
                this.packAdapter.setSelectedItem(this.selectedGift);
                this.packAdapter.setOnItemClickListener(new GiftItemClickListener(1, -1));
                recyclerView = new RecyclerView(this.context);
                recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setAdapter(this.packAdapter);
                arrayList.add(recyclerView);
            }
            return arrayList;
        }
        List<View> arrayList = new ArrayList<>();
        if (this.packList == null || this.packList.size() <= 0) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.nn_liveroom_gift_pack_empty_item, null);
            TextView textView = inflate.findViewById(R.id.tv_gift_pack_empty);
            textView.setTextColor(ColorResolver.getColor(this.context, R.color.theme_color_666666_70white));
            arrayList.add(inflate);
        } else {
            this.packAdapter = new GiftSendAdapter(this.context, this.itemWidth, this.itemHeight, this.landscape, this.altLayout);
            this.packAdapter.addData(this.packList);
            this.packAdapter.setSelectedItem(this.selectedGift);
            this.packAdapter.setOnItemClickListener(new GiftItemClickListener(1, 0));
            recyclerView = new RecyclerView(this.context);
            recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(this.packAdapter);
            arrayList.add(recyclerView);
        }
        return arrayList;
    }

    /**
     * Uses the same single-page layout as buildPackViews but has no empty state: giftList goes
     * into a new giftAdapter even when it is empty. Item clicks index into giftList by position.
     */
    private List<View> buildGiftViews() {
        RecyclerView recyclerView;
        if (this.landscape) {
            List<View> arrayList = new ArrayList<>();
            this.giftAdapter = new GiftSendAdapter(this.context, this.itemWidth, this.itemHeight, this.landscape, this.altLayout);
            this.giftAdapter.addData(this.giftList);
            this.giftAdapter.setSelectedItem(this.selectedGift);
            this.giftAdapter.setOnItemClickListener(new GiftItemClickListener(0, -1));
            recyclerView = new RecyclerView(this.context);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(this.giftAdapter);
            arrayList.add(recyclerView);
            return arrayList;
        }
        List<View> arrayList = new ArrayList<>();
        this.giftAdapter = new GiftSendAdapter(this.context, this.itemWidth, this.itemHeight, this.landscape, this.altLayout);
        this.giftAdapter.addData(this.giftList);
        this.giftAdapter.setSelectedItem(this.selectedGift);
        this.giftAdapter.setOnItemClickListener(new GiftItemClickListener(0, -1));
        recyclerView = new RecyclerView(this.context);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(this.giftAdapter);
        arrayList.add(recyclerView);
        return arrayList;
    }

    /**
     * Teardown for the popup and the dimming. It dismisses the number chooser if it is open and
     * drops every queued dim or undim message. It ends a running fade, which applies the fade's
     * final color before the reference is cleared.
     */
    public void release() {
        if (!(this.numberChooser == null || !this.numberChooser.isShowing())) {
            this.numberChooser.dismiss();
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.fadeAnimator != null) {
            if (this.fadeAnimator.isRunning()) {
                this.fadeAnimator.end();
            }
            this.fadeAnimator = null;
        }
    }

    private void postEventCode(int i) {
        AppUtils.postEvent(i, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Does nothing when the tab is already current. Otherwise it cancels any countdown and flips
     * the tab buttons' selected state, which canSendGift relies on. It switches the pager,
     * balance, top-up and expiry visibility. The outgoing gift and combo go into one saved pair,
     * the other saved pair becomes the selection through applySelection, and the send button is
     * recomputed for the new tab.
     */
    final void selectTab(int i) {
        if (this.selectedTab != i) {
            resetCountdown();
            this.selectedTab = i;
            if (this.selectedTab == 0) {
                this.giftTabButton.setSelected(true);
                this.packTabButton.setSelected(false);
                this.giftTabIndicator.setVisibility(View.VISIBLE);
                this.packTabIndicator.setVisibility(View.INVISIBLE);
                this.giftPager.setVisibility(View.VISIBLE);
                this.packPager.setVisibility(View.INVISIBLE);
                this.balanceIcon.setVisibility(View.VISIBLE);
                this.balanceText.setVisibility(View.VISIBLE);
                this.topUpButton.setVisibility(View.VISIBLE);
                this.expireTimeText.setVisibility(View.INVISIBLE);
                this.giftTabGift = this.selectedGift;
                this.giftTabCombo = this.selectedCombo;
                applySelection(this.packTabGift, this.packTabCombo);
            } else {
                this.giftTabButton.setSelected(false);
                this.packTabButton.setSelected(true);
                this.giftTabIndicator.setVisibility(View.INVISIBLE);
                this.packTabIndicator.setVisibility(View.VISIBLE);
                this.packPager.setVisibility(View.VISIBLE);
                this.giftPager.setVisibility(View.INVISIBLE);
                this.balanceIcon.setVisibility(View.INVISIBLE);
                this.balanceText.setVisibility(View.INVISIBLE);
                this.topUpButton.setVisibility(View.GONE);
                this.expireTimeText.setVisibility(View.VISIBLE);
                this.packTabGift = this.selectedGift;
                this.packTabCombo = this.selectedCombo;
                applySelection(this.giftTabGift, this.giftTabCombo);
            }
            updateSendButton();
        }
    }

    /**
     * Derives two flags. sendEnabled picks the active or disabled send background. showCount
     * decides whether the quantity selector is considered at all. Example on the pack tab: a type
     * 1 gift with packCount 3 and a chosen combo quantity of 5 gives enough false. The button is
     * disabled, but the selector still shows with the gray border.
     */
    final void updateSendButton() {
        int i = this.selectedTab;
        boolean sendEnabled;
        boolean showCount;
        if (i == 0) {
            // The gift tab accepts only normal gifts (type 0). On the pack tab, a pack gift needs at
            // least the chosen combo quantity in stock (1 when no combo is chosen), and a noble
            // gift needs at least one.
            sendEnabled = this.selectedGift != null && this.selectedGift.type == 0;
            showCount = sendEnabled;
        } else if (i == 1) {
            if (this.selectedGift != null) {
                boolean enough;
                if (this.selectedGift.type == 1) {
                    // With no combo chosen the required stock is 1, so a pack gift with packCount
                    // 0 disables sending.
                    int quantity = this.selectedCombo != null ? this.selectedCombo.quantity : 1;
                    enough = this.selectedGift.packCount >= quantity;
                    showCount = true;
                } else if (this.selectedGift.type == 2) {
                    enough = this.selectedGift.packCount >= 1L;
                    showCount = true;
                } else {
                    enough = false;
                    showCount = false;
                }
                sendEnabled = showCount && enough;
            } else {
                sendEnabled = false;
                showCount = false;
            }
        } else {
            // Any tab value other than 0 or 1, such as the initial -1, disables sending and hides
            // the selector.
            sendEnabled = false;
            showCount = false;
        }
        if (this.sendButton != null) {
            if (sendEnabled) {
                this.sendButton.setBackgroundResource(R.drawable.nn_room_send_gift_selector);
                this.sendButton.setSelected(true);
            } else {
                this.sendButton.setBackgroundResource(R.drawable.nn_room_send_gift_disable_selector);
            }
        }
        if (showCount) {
            // Gifts with fewer than two combo entries get no selector. The chooser is cleared and
            // the count label falls back to 1.
            if (this.selectedGift == null || this.selectedGift.comboList == null || this.selectedGift.comboList.size() < 2) {
                this.sendCountContainer.setVisibility(View.GONE);
                this.numberChooser.clearEffects();
                this.sendCountText.setText("1");
            } else {
                this.numberChooser.setEffects(this.selectedGift.comboList);
                this.numberChooser.setSelectedEffect(this.selectedCombo);
                // While a countdown is running, i.e. its fraction is below 1, the selector stays
                // hidden so it does not appear beside the countdown layout.
                if (this.countdownAnimator == null || this.countdownAnimator.getAnimatedFraction() >= 1.0f) {
                    this.sendCountContainer.setVisibility(View.VISIBLE);
                } else {
                    this.sendCountContainer.setVisibility(View.GONE);
                }
                AppUtils.setTextFromBuilder(AppUtils.newBuilderString(""), this.numberChooser.getSelectedEffect().quantity, this.sendCountText);
            }
            if (sendEnabled) {
                this.sendCountContainer.setBackgroundResource(R.drawable.nn_circle_rect_stroke_yellow_without_right_bg);
            } else {
                this.sendCountContainer.setBackgroundResource(R.drawable.nn_circle_rect_stroke_gray_without_right_bg);
            }
        } else {
            this.sendCountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any pending dim or undim and queues a dim 300 ms later. Only the last call in a
     * quick burst of scheduleDim and scheduleUndim calls takes effect.
     */
    public void scheduleDim() {
        this.handler.removeMessages(10010);
        this.handler.removeMessages(100101);
        this.handler.sendEmptyMessageDelayed(10010, 300);
    }

    public void setListener(GiftResMarker giftResMarker) {
        this.listener = giftResMarker;
    }

    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> list, int i) {
        this.linkedUsers = list;
        this.linkedCount = i;
    }

    /**
     * isShown also requires every ancestor to be visible. It returns false when the root is
     * VISIBLE but a parent is hidden.
     */
    public boolean isShowing() {
        return this.rootView != null && this.rootView.isShown();
    }

    public void setUser(UserEntity userEntity) {
        this.currentUser = userEntity;
    }

    /**
     * Applies a pack count after a send. The first packList entry with this id is removed when the
     * new balance is zero or below; otherwise its packCount is updated. For example, giftId 7 with
     * balance 0 removes the entry. The pack pager is always rebuilt afterwards so the grid matches
     * the list.
     */
    void updatePackBalance(int giftId, int packBalance) {
        if (this.packList != null) {
            Iterator it = this.packList.iterator();
            while (it.hasNext()) {
                GiftItem giftItem = (GiftItem) it.next();
                if (giftItem != null && giftItem.giftId == giftId) {
                    if (packBalance <= 0) {
                        it.remove();
                    } else {
                        giftItem.packCount = packBalance;
                    }
                    break;
                }
            }
        }
        // The selected gift gets the new count when its id matches. When it drops to zero the
        // selection is cleared, which disables the send button.
        if (this.selectedGift != null && this.selectedGift.giftId == giftId) {
            this.selectedGift.packCount = packBalance;
            if (packBalance <= 0) {
                applySelection((GiftItem) null, (GiftList.ComboEffectInfo) null);
            }
        }
        refreshPackPager();
    }

    /**
     * Logs one send outcome through AppLogger. Code 0 counts as success ("1"); any other code
     * counts as failure ("0") and also logs the code and desc. It reads selectedGift at reply
     * time, so nothing is logged after a reply branch that cleared the selection.
     */
    private void logSendResult(JSONObject response) {
        if (this.selectedGift != null && this.currentUser != null) {
            int rst = response.optInt("rst");
            int countSum = response.optInt("countSum");
            if (rst == 0) {
                AppLogger.logSend(this.context, String.valueOf(this.currentUser.user_id), null, null, String.valueOf(this.currentUser.user_id), "1", String.valueOf(this.selectedGift.category), String.valueOf(this.selectedGift.giftId), String.valueOf(this.selectedGift.price), "1", String.valueOf(this.selectedGift.price), String.valueOf(countSum));
                return;
            }
            AppLogger.logSend(this.context, String.valueOf(this.currentUser.user_id), String.valueOf(rst), response.optString("desc"), String.valueOf(this.currentUser.user_id), "0", String.valueOf(this.selectedGift.category), String.valueOf(this.selectedGift.giftId), String.valueOf(this.selectedGift.price), "1", String.valueOf(this.selectedGift.price), String.valueOf(countSum));
        }
    }

    /**
     * Ignores null and a re-tap of the gift already selected, compared by equals. A new gift gets
     * its first combo entry as the default quantity, or none when its list is null or empty. Any
     * countdown from the previous gift is cancelled.
     */
    private void selectGift(GiftItem giftItem) {
        if (giftItem != null && !giftItem.equals(this.selectedGift)) {
            if (giftItem.comboList != null && !giftItem.comboList.isEmpty()) {
                applySelection(giftItem, giftItem.comboList.get(0));
            } else {
                applySelection(giftItem, null);
            }
            resetCountdown();
        }
    }

    /**
     * Shows the raw number, e.g. 1500 becomes "1500". show passes 0 when no user is logged in.
     */
    public void setBalance(long j) {
        if (this.balanceText != null) {
            this.balanceText.setText(String.valueOf(j));
        }
    }

    /**
     * The single place where the selection changes. It stores the gift and combo and highlights
     * the gift in whichever adapters exist. It posts event 8200 with the gift, null included,
     * notifies the listener and recomputes the send button. Passing null, null clears the
     * selection and disables sending.
     */
    private void applySelection(GiftItem giftItem, GiftList.ComboEffectInfo comboEffectInfo) {
        this.selectedGift = giftItem;
        this.selectedCombo = comboEffectInfo;
        if (this.giftAdapter != null) {
            this.giftAdapter.setSelectedItem(giftItem);
        }
        if (this.packAdapter != null) {
            this.packAdapter.setSelectedItem(giftItem);
        }
        postEvent(new EventWrapper(8200, giftItem));
        if (this.listener != null) {
            this.listener.selectGiftItem(giftItem);
        }
        updateSendButton();
    }

    /**
     * A null list is ignored. hadNoSelection is read before anything changes. Only when it is true
     * is ListRefreshTask scheduled 2000 ms later, on a Handler bound to the calling thread's
     * looper. The selection changes only while the gift tab is current.
     */
    public void setGiftList(ArrayList arrayList, GiftItem giftItem) {
        if (arrayList != null) {
            boolean hadNoSelection = this.selectedGift == null;
            if (this.selectedTab == 0) {
                // The requested gift is kept only if the new list contains it; otherwise item 0 is
                // selected, with selectedCombo carried over. An empty list keeps the requested
                // gift as passed.
                if (!arrayList.contains(giftItem) && arrayList.size() > 0) {
                    giftItem = (GiftItem) arrayList.get(0);
                }
                applySelection(giftItem, this.selectedCombo);
            }
            this.giftList = arrayList;
            List<View> buildGiftViews = buildGiftViews();
            this.giftPagerAdapter = new ViewPagerAdapter(buildGiftViews);
            this.giftPager.setAdapter(this.giftPagerAdapter);
            if (hadNoSelection) {
                new Handler().postDelayed(new ListRefreshTask(this), 2000);
            }
        }
    }

    /**
     * Pack-tab counterpart of setGiftList, without the null check or the delayed task. The
     * selection changes only while the pack tab is current, falling back to item 0 when the
     * requested gift is absent.
     */
    public void setPackList(List<GiftItem> packList, GiftItem selectedGift) {
        if (this.selectedTab == 1) {
            if (!packList.contains(selectedGift) && packList.size() > 0) {
                selectedGift = packList.get(0);
            }
            applySelection(selectedGift, this.selectedCombo);
        }
        this.packList = packList;
        List<View> buildPackViews = buildPackViews();
        this.packPagerAdapter = new ViewPagerAdapter(buildPackViews);
        this.packPager.setAdapter(this.packPagerAdapter);
    }

    /**
     * Runs only while the panel is shown and not already closing. The slide-out animation plays
     * first. Only when it ends does the root go GONE, the chooser close, the listener hear
     * closePanel, closing clear, event 8211 with false post and the adapter animations cancel.
     */
    public void hide() {
        if (isShowing() && !this.closing && this.panelView != null) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.nn_bottom_out);
            animation.setAnimationListener(new AnimationListenerBase() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    GiftSendPanel.this.rootView.setVisibility(View.GONE);
                    if (GiftSendPanel.this.numberChooser != null && GiftSendPanel.this.numberChooser.isShowing()) {
                        GiftSendPanel.this.numberChooser.dismiss();
                    }
                    if (GiftSendPanel.this.listener != null) {
                        GiftSendPanel.this.listener.closePanel();
                    }
                    GiftSendPanel.this.closing = false;
                    GiftSendPanel.this.postEvent(new EventWrapper<>(8211, Boolean.valueOf(false)));
                    if (GiftSendPanel.this.giftAdapter != null) {
                        GiftSendPanel.this.giftAdapter.cancelAnimation();
                    }
                    if (GiftSendPanel.this.packAdapter != null) {
                        GiftSendPanel.this.packAdapter.cancelAnimation();
                    }
                }
            });
            // Set before the animation starts, so a call made while it runs fails the guard above.
            this.closing = true;
            this.panelView.startAnimation(animation);
        }
    }

    /**
     * Does nothing while already showing. It loads the current account balance (0 when logged
     * out), makes the root visible, slides the panel in and posts event 8211 with true, mirroring
     * hide. Passing 1 switches to the pack tab, hides the giftpack badge and, when logged in, asks
     * LiveRoomProtocol to load the pack list. Any other value keeps the current tab.
     */
    public void show(int i) {
        if (!isShowing()) {
            this.opening = true;
            long j = 0;
            if (UserSession.isLoggedIn() && UserSession.currentUser != null) {
                j = UserSession.currentUser.available_account;
            }
            setBalance(j);
            this.rootView.setVisibility(View.VISIBLE);
            this.panelView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.nn_bottom_in));
            postEvent(new EventWrapper(8211, Boolean.valueOf(true)));
            if (1 == i) {
                selectTab(1);
                BadgeManager.getInstance().setBadgeVisible("giftpack", false);
                this.opening = false;
                if (UserSession.isLoggedIn()) {
                    new LiveRoomProtocol().loadGiftPackList();
                }
            }
        }
    }

    /**
     * Read when adapters are created and by setLandscape for the chooser background, so it takes
     * effect on the next rebuild.
     */
    public void setAltLayout(boolean altLayout) {
        this.altLayout = altLayout;
    }

    @SuppressLint("SetTextI18n")
    public void setExpireTime(boolean isFreeGift, long expireTime) {
        if (this.expireTimeText != null) {
            String dateText = "";
            if (isFreeGift) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.context.getString(R.string.free_gift_expire_time));
                try {
                    dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Long.valueOf(expireTime));
                } catch (Exception unused) {
                    // the date part stays empty if it cannot be formatted
                }
                sb.append(dateText);
                this.expireTimeText.setText(sb.toString());
                // Whole days left are found by integer division, so 10 days and 23 hours counts as
                // 10 and turns the text red. An expiry already in the past gives zero or a
                // negative count and is also red.
                if (((expireTime - GuestInfoManager.getCloudTime()) / 1000) / 60 / 60 / 24 <= 10) {
                    this.expireTimeText.setTextColor(this.expireWarningColor);
                } else {
                    this.expireTimeText.setTextColor(this.nightMode ? this.expireTextNightColor : this.expireTextColor);
                }
            }
        }
    }

    /**
     * Sets the dim state at once, without animation. Pending delayed transitions are dropped
     * first, and the background changes only when the state differs. Multi-guest rooms use the
     * dark overlay pair regardless of night mode; other rooms use the night or light pair.
     */
    public void setDimmed(boolean dimmed, boolean isMultiGuest) {
        this.handler.removeMessages(10010);
        this.handler.removeMessages(100101);
        if (this.dimmed != dimmed) {
            this.dimmed = dimmed;
            if (this.panelView != null) {
                if (this.dimmed) {
                    if (isMultiGuest) {
                        this.panelView.setBackgroundColor(this.dimmedOverlayColor);
                    } else if (this.nightMode) {
                        this.panelView.setBackgroundColor(this.nightBgDimColor);
                    } else {
                        this.panelView.setBackgroundColor(this.lightBgDimColor);
                    }
                } else if (isMultiGuest) {
                    this.panelView.setBackgroundColor(this.overlayDarkColor);
                } else if (this.nightMode) {
                    this.panelView.setBackgroundColor(this.nightBgColor);
                } else {
                    this.panelView.setBackgroundColor(this.lightBgColor);
                }
            }
        }
    }

    /**
     * Called from the handler. The dimmed flag changes even when a fade already exists, but a new
     * fade starts only while fadeAnimator is null. Portrait fades alpha 243 to 217 (0xF2 to 0xD9),
     * matching the full and Dim background colors. Landscape fades 153 to 102 (0x99 to 0x66),
     * matching overlayDarkColor and dimmedOverlayColor. Undimming runs the same ranges in reverse
     * over 800 ms.
     */
    private void animateDimmed(boolean dimmed) {
        if (this.dimmed != dimmed) {
            this.dimmed = dimmed;
            if (this.fadeAnimator == null) {
                if (this.dimmed) {
                    if (this.landscape) {
                        this.fadeAnimator = ValueAnimator.ofInt(new int[]{153, 102});
                    } else {
                        this.fadeAnimator = ValueAnimator.ofInt(new int[]{243, 217});
                    }
                } else if (this.landscape) {
                    this.fadeAnimator = ValueAnimator.ofInt(new int[]{102, 153});
                } else {
                    this.fadeAnimator = ValueAnimator.ofInt(new int[]{217, 243});
                }
                this.fadeAnimator.setDuration(800);
                this.fadeAnimator.addUpdateListener(animation -> updateFadeColor(animation));
                this.fadeAnimator.addListener(new BackgroundResetListener(this));
                this.fadeAnimator.start();
            }
        }
    }

    // The animated value is the alpha; the color depends on orientation and night mode.
    private void updateFadeColor(ValueAnimator valueAnimator) {
        // Portrait night uses 42, 48, 49, the RGB of nightBgColor, so alpha 217 gives exactly
        // nightBgDimColor. Portrait day uses white, and landscape uses black.
        if (this.panelView != null) {
            int alpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            int red = 255;
            int blue = 0;
            int green;
            if (!this.landscape) {
                if (this.nightMode) {
                    red = 42;
                    green = 48;
                    blue = 49;
                } else {
                    green = 255;
                    blue = 255;
                }
            } else {
                green = 0;
                red = 0;
            }
            this.panelView.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
    }

    /**
     * Reconfigures the panel for the orientation and re-reads night mode. It does nothing until
     * the tab buttons and the background are bound. Both pagers get new adapters, and page
     * listeners are attached only the first time.
     */
    public void setLandscape(boolean isLandscape, List<MsgOnLiveData.LinkedUser> arrayList, int linkedCount) {
        if (this.giftTabButton != null && this.packTabButton != null && this.panelBackground != null) {
            this.linkedUsers = arrayList;
            this.linkedCount = linkedCount;
            this.landscape = isLandscape;
            this.nightMode = NightModeManager.getInstance().isNightMode();
            if (this.landscape) {
                // A cell is a seventh of the screen height in landscape and a quarter of the
                // screen width in portrait. For example, a 1080 px wide portrait screen gives 270
                // px cells and pagers 675 px tall (2.5 rows). Landscape pagers are one row tall.
                this.itemWidth = ScreenUtils.getScreenHeight(this.context) / 7;
                this.itemHeight = this.itemWidth;
                this.panelBackground.setBackgroundColor(this.overlayDarkColor);
            } else {
                this.itemWidth = ScreenUtils.getScreenWidth(this.context) / 4;
                this.itemHeight = this.itemWidth;
                if (this.nightMode) {
                    this.panelBackground.setBackgroundColor(this.nightBgColor);
                } else {
                    this.panelBackground.setBackgroundColor(this.lightBgColor);
                }
            }

            // Selected tab text uses the theme background color. Unselected text is white in
            // landscape and a theme gray in portrait.
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{this.context.getResources().getColor(R.color.color_theme_background_color), this.landscape ? -1 : ColorResolver.getColor(this.context, R.color.theme_color_666666_70white)});
            this.giftTabButton.setTextColor(colorStateList);
            this.packTabButton.setTextColor(colorStateList);
            if (this.landscape) {
                AppUtils.setTextColorResource(this.context, R.color.color_efefef, this.balanceText);
                this.divider1.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
                this.divider3.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
                this.sendCountText.setTextColor(Color.WHITE);
                this.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.nn_common_down_arrow_landscape));
            } else if (this.nightMode) {
                this.divider1.setBackgroundColor(this.nightDividerColor);
                this.divider3.setBackgroundColor(this.nightDividerColor);
                AppUtils.setTextColorResource(this.context, R.color.alpha_95_white, this.balanceText);
                AppUtils.setTextColorResource(this.context, R.color.alpha_95_white, this.sendCountText);
                this.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.nn_common_down_arrow_night));
            } else {
                AppUtils.setTextColorResource(this.context, R.color.color_3a3a3a, this.balanceText);
                this.divider1.setBackgroundColor(this.context.getResources().getColor(R.color.color_efefef));
                this.divider3.setBackgroundColor(this.context.getResources().getColor(R.color.color_efefef));
                AppUtils.setTextColorResource(this.context, R.color.color_666666, this.sendCountText);
                this.arrowImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.nn_common_down_arrow));
            }

            this.numberChooser.updateBackground(this.landscape, this.altLayout);
            this.giftTabButton.setMinimumWidth(this.itemWidth);
            ViewGroup.LayoutParams layoutParams = this.giftPager.getLayoutParams();
            float f = 1.0f;
            layoutParams.height = (int) (((float) this.itemHeight) * (this.landscape ? 1.0f : 2.5f));
            this.giftPager.setLayoutParams(layoutParams);
            this.giftPagerAdapter = new ViewPagerAdapter(buildGiftViews());
            this.giftPager.setAdapter(this.giftPagerAdapter);
            if (this.giftPageListener == null) {
                this.giftPageListener = new GiftPageChangeListener(this);
                this.giftPager.addOnPageChangeListener(this.giftPageListener);
            }
            ViewGroup.LayoutParams layoutParams2 = this.packPager.getLayoutParams();
            if (!this.landscape) {
                f = 2.5f;
            }
            layoutParams2.height = (int) (f * ((float) this.itemHeight));
            this.packPager.setLayoutParams(layoutParams2);
            this.packPagerAdapter = new ViewPagerAdapter(buildPackViews());
            this.packPager.setAdapter(this.packPagerAdapter);
            if (this.packPageListener == null) {
                this.packPageListener = new PackPageChangeListener(this);
                this.packPager.addOnPageChangeListener(this.packPageListener);
            }
            setLinkedUsers(arrayList, linkedCount);
            // selectTab returns early when the gift tab is already current, so a rebuild on that
            // tab keeps the selection. The new adapters already highlight selectedGift.
            selectTab(0);
        }
    }

    public void clearExpireText() {
        if (this.expireTimeText != null) {
            this.expireTimeText.setText("");
        }
    }

    /**
     * Mirror of scheduleDim: any pending transition is dropped and an undim is queued 300 ms
     * later.
     */
    public void scheduleUndim() {
        this.handler.removeMessages(10010);
        this.handler.removeMessages(100101);
        this.handler.sendEmptyMessageDelayed(100101, 300);
    }

    /**
     * Maps an adapter click back to the list that adapter was built from: listType 0 reads
     * giftList and 1 reads packList, by position. Any exception from the lookup, such as a
     * position past the end after the list was replaced, is caught and printed, and the selection
     * stays unchanged.
     */
    private class GiftItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        private int listType;

        public GiftItemClickListener(int listType, int unused) {
            this.listType = listType;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
            try {
                if (this.listType == 0) {
                    GiftSendPanel.this.selectGift(GiftSendPanel.this.giftList.get(position));
                } else if (this.listType == 1) {
                    GiftSendPanel.this.selectGift(GiftSendPanel.this.packList.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reply handler for one sendGift call. Of its many constructor arguments it keeps only the
     * gift id and the last argument, the gift type, stored as sendType. Everything else onResponse
     * uses comes from the panel at reply time.
     */
    private class GiftSendCallback extends ResponseCallback {
        private int giftId;
        private int sendType;

        public GiftSendCallback(int i, int i2, int i3, String str, String str2, int i4, int i5, int i6, String str3, String str4, int i7, int i8, int i9, int giftId, int i10, int i11, int i12, int i13, int sendType) {
            this.giftId = giftId;
            this.sendType = sendType;
        }

        /**
         * Wraps both levels in a LevelUpInfo and posts it under event 8216.
         */
        private void postLevelUp(int oldLevel, int newLevel) {
            LevelUpInfo levelUpInfo = new LevelUpInfo(oldLevel, newLevel);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventWrapper<>(8216, levelUpInfo));
        }

        @Override
        public void onResponse(JSONObject response) {
            // sendType is the gift's type handed over by sendGift. A normal gift (0) takes this
            // branch, which updates the account balance. Pack and noble gifts (1 and 2) take the
            // pack branch, which updates the pack count.
            if (sendType == 0) {
                int rst = response.optInt("rst");
                if (rst == 0) {
                    long balance = response.optLong("available_balance");
                    response.optInt("countSum");
                    int levelUp = response.optInt("is_level_up");
                    int newLevel = response.optInt("new_level");
                    int oldLevel = response.optInt("old_level");
                    // The shared session balance is overwritten with the server value before the
                    // balance event goes out.
                    UserSession.currentUser.available_account = balance;
                    GiftSendPanel.this.postEvent(new EventWrapper<>(8202, Long.valueOf(balance)));
                    if (GiftSendPanel.this.isGiftSendable()) {
                        GiftSendPanel.this.showCountdown();
                    }
                    AppUtils.postEvent(49161, EventBus.getDefault());
                    // A level-up is posted only when the flag is 1, both levels are positive and
                    // the new level is higher. For example, old 5 and new 6 posts; old 0, or new
                    // equal to old, does not.
                    if (levelUp == 1 && oldLevel > 0 && newLevel > 0 && newLevel > oldLevel) {
                        postLevelUp(oldLevel, newLevel);
                    }
                    GiftSendPanel.this.postSendEvent(giftId);
                } else if (rst == 1) {
                    ToastUtils.showToast(GiftSendPanel.this.context, R.string.liveroom_gift_not_exist, Toast.LENGTH_SHORT);
                    GiftResManager.getInstance().scheduleFetch();
                } else if (rst == 8) {
                    ToastUtils.showToast(GiftSendPanel.this.context, R.string.liveroom_gift_not_exist, Toast.LENGTH_SHORT);
                    GiftResManager.getInstance().scheduleFetch();
                    // Code 8 also clears the selection, which disables sending until another gift
                    // is chosen; code 1 keeps it.
                    GiftSendPanel.this.applySelection(null, null);
                } else if (rst == 3 || rst == 1410) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                } else if (rst == 4) {
                    GiftSendPanel.this.onBalanceInsufficient();
                } else {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(desc);
                        sb.append("[");
                        sb.append(rst);
                        sb.append("]");
                        ToastUtils.showToastText(GiftSendPanel.this.context, sb.toString());
                    } else {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(GiftSendPanel.this.context.getString(R.string.cmm_failed));
                        sb2.append("[");
                        sb2.append(rst);
                        sb2.append("]");
                        ToastUtils.showToastText(GiftSendPanel.this.context, sb2.toString());
                    }
                }
            } else {
                int rst = response.optInt("rst");
                if (rst == 0) {
                    int packBalance = response.optInt("packBalance");
                    response.optInt("countSum");
                    int levelUp = response.optInt("is_level_up");
                    int newLevel = response.optInt("new_level");
                    int oldLevel = response.optInt("old_level");
                    // Runs before the countdown check. When the balance reaches zero and the gift
                    // was selected, the selection is cleared, so isGiftSendable is false and the
                    // countdown is reset instead.
                    GiftSendPanel.this.updatePackBalance(giftId, packBalance);
                    if (!GiftSendPanel.this.isGiftSendable() || packBalance <= 0) {
                        GiftSendPanel.this.resetCountdown();
                    } else {
                        GiftSendPanel.this.showCountdown();
                    }
                    AppUtils.postEvent(49161, EventBus.getDefault());
                    if (levelUp == 1 && oldLevel > 0 && newLevel > 0 && newLevel > oldLevel) {
                        postLevelUp(oldLevel, newLevel);
                    }
                } else if (rst == 1) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isEmpty(desc)) {
                        ToastUtils.showToast(GiftSendPanel.this.context, R.string.liveroom_gift_not_exist, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                    GiftResManager.getInstance().scheduleFetch();
                    // Codes 1 and 8 behave the same in this branch: a message, a gift resource
                    // refetch, a cleared selection and event 8229.
                    GiftSendPanel.this.applySelection(null, null);
                    GiftSendPanel.this.postEventCode(8229);
                } else if (rst == 8) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isEmpty(desc)) {
                        ToastUtils.showToast(GiftSendPanel.this.context, R.string.liveroom_gift_not_exist, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                    GiftResManager.getInstance().scheduleFetch();
                    GiftSendPanel.this.applySelection(null, null);
                    GiftSendPanel.this.postEventCode(8229);
                } else if (rst == 3 || rst == 1410) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                } else if (rst == 6) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                    GiftSendPanel.this.applySelection(null, null);
                    GiftSendPanel.this.postEventCode(8229);
                    // Among this branch's failure codes, only code 6 also resets the countdown.
                    GiftSendPanel.this.resetCountdown();
                } else if (rst == 7) {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        ToastUtils.showToastText(GiftSendPanel.this.context, desc);
                    }
                    GiftSendPanel.this.applySelection(null, null);
                    GiftSendPanel.this.postEventCode(8229);
                } else {
                    String desc = response.optString("desc");
                    if (CommonUtils.isNotEmpty(desc)) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(desc);
                        sb3.append("[");
                        sb3.append(rst);
                        sb3.append("]");
                        ToastUtils.showToastText(GiftSendPanel.this.context, sb3.toString());
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(GiftSendPanel.this.context.getString(R.string.cmm_failed));
                        sb4.append("[");
                        sb4.append(rst);
                        sb4.append("]");
                        ToastUtils.showToastText(GiftSendPanel.this.context, sb4.toString());
                    }
                }
            }
            // Runs for every reply code in both branches, after any selection change above.
            GiftSendPanel.this.logSendResult(response);
        }
    }
}
