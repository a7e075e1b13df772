/*
 * Drives the live-room gift-sending UI. It binds the send buttons, builds a GiftSendPanel on first
 * use, and keeps the panel's gift list, backpack list, selected gift, balance, linked guests and
 * dim state in step with EventBus events. A click on a send button goes through sendGift to
 * showGiftPanel, which refreshes linked users, configures and shows the panel, then calls
 * loadGiftList to fill it from GiftResCollector. The backpack list is requested in bindView or on
 * event 8229; when it arrives it is turned into GiftItems, mirrored into GiftIdCache and pushed to
 * an open panel. The room-entry event decides giftShielded, which blocks opening the panel and,
 * through a follow-up event, fades the buttons.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.badge.BadgeManager;
import com.ixvivel.android.common.helper.badge.BadgeView;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;
import com.ixvivel.android.common.helper.giftres.GiftResMarker;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.freegift.entity.GiftTabEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestUtilsKt;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.multi_guest.seat.SeatManager;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.BadgesEntity;
import com.ixvivel.android.protocols.entity.GiftPackListV2;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.settings.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftSendDelegate extends LiveRoomDelegate {
    @BindView(R.id.live_bottom_input_layout)
    View inputLayout;

    /**
     * Created in bindView on top of sendGiftBtn and removed from its group in unbindView.
     */
    private BadgeView badgeView;

    @BindView(R.id.live_input_bar_layout)
    View liveInputBarLayout;

    @BindView(R.id.send_gift_btn)
    ImageView sendGiftBtn;

    @BindView(R.id.gift_send_wrap_layout)
    View giftSendWrapLayout;

    /**
     * Looked up by id in bindView instead of being bound, so it can be null; every use below
     * checks it first.
     */
    private ImageView showGiftBtn;
    /**
     * Kept across list reloads. It is replaced by the first item whenever a new list no longer
     * contains it, and is set directly by event 8200.
     */
    private GiftItem selectedGift;
    /**
     * Stays null until the first showGiftPanel call, so every other use checks it first.
     */
    GiftSendPanel giftPanel;
    GiftItem pendingGift;
    /**
     * Set by events 8296 and 8297 even when no panel exists. setDimmed reads it on each open, so a
     * panel built later still picks up the current state.
     */
    private boolean giftPanelOpen = false;

    /**
     * Guest list for six-seat rooms. When a local user exists, refreshLinkedUsers makes sure that
     * user is at index 0.
     */
    private List<MsgOnLiveData.LinkedUser> linkedUsers = null;
    /**
     * The gift target passed to the panel. It is set to the local user's id when linkedUsers
     * starts empty, or taken directly from event 8276.
     */
    private int linkedUserId;

    /**
     * Decided by the room-entry event for this room. While it is true, sendGift and showGiftPanel
     * only show a toast.
     */
    private boolean giftShielded;

    /**
     * Passed to GuestUtilsKt.getUserEntity to choose whose UserEntity this delegate uses. The
     * one-argument constructor uses 11, and bindView forces the send button visible for 10 in
     * six-seat rooms.
     */
    private int userType;
    /**
     * The latest low-balance dialog, kept so unbindView can dismiss it if it is still showing.
     */
    private ConfirmDialog dialog;

    public GiftSendDelegate(BaseActivity activity) {
        super(activity);
        userType = 11;
    }

    public GiftSendDelegate(BaseActivity activity, int userType) {
        super(activity);
        this.userType = userType;
    }

    /**
     * Opens the panel on tab 0, hides the input bar if it is visible, logs the click and posts
     * event 8210. When the portrait check is true, it returns before any of this; a shielded room
     * only gets a toast.
     */
    private void sendGift() {
        if (isPortraitDisplayed()) return;

        if (giftShielded) {
            ToastUtils.showToast(getActivity(), R.string.gift_send_shield, Toast.LENGTH_SHORT);
            return;
        }

        showGiftPanel(0);
        if (liveInputBarLayout != null && liveInputBarLayout.isShown()) {
            liveInputBarLayout.setVisibility(View.INVISIBLE);
        }

        UserEntity currentUser = getUserEntity();
        String userNo = currentUser != null ? String.valueOf(currentUser.user_id) : null;
        AppLogger.logClick(getActivity(), userNo, userNo);
        //点击送礼物按钮
        postEventId(8210);
    }

    private void hideGiftPanel() {
        if (giftPanel != null) {
            giftPanel.hide();
        }
    }

    /**
     * Runs only in six-seat rooms, and a null list starts out empty. An empty list gets the local
     * user added and linkedUserId set to that user. A list headed by someone else gets the local
     * user put in front. For example, [A, B] with local user L becomes [L, A, B], while a list
     * already starting with L is left unchanged.
     */
    private void refreshLinkedUsers() {
        if (MultiGuestLiveDelegate.is6SeatLive) {
            if (linkedUsers == null) {
                linkedUsers = new ArrayList<>();
            }

            MsgOnLiveData.LinkedUser speaker = null;
            if (linkedUsers.size() > 0) {
                speaker = linkedUsers.get(0);
            }

            UserEntity userEntity = getUserEntity();
            if (speaker == null && userEntity != null) {
                MsgOnLiveData.LinkedUser local = SeatManager.linkedUserFrom(userEntity);
                linkedUsers.add(local);
                linkedUserId = userEntity.user_id;
            } else if (userEntity != null && speaker.user_id != userEntity.user_id) {
                MsgOnLiveData.LinkedUser local = SeatManager.linkedUserFrom(userEntity);
                // Builds a new list rather than inserting into the current one, so a list object
                // received through event 8273 isn't modified.
                List<MsgOnLiveData.LinkedUser> tempLinked = new ArrayList<>();
                tempLinked.add(local);
                tempLinked.addAll(linkedUsers);
                linkedUsers = tempLinked;
            }
        }
    }

    /**
     * Shows the session user's available_account, or 0 when logged out or when there is no current
     * user.
     */
    private void updateBalance() {
        if (giftPanel != null) {
            giftPanel.setBalance(UserSession.isLoggedIn() && UserSession.currentUser != null ? UserSession.currentUser.available_account : 0);
        }
    }

    /**
     * Builds the regular gift list from GiftResCollector's effect gifts for the user's country,
     * using an empty string when there is no user. It skips SVGA gifts whose resource check fails
     * and items already in the list by equals. The list reaches the panel only while it is
     * showing, but selectedGift is fixed and downloadActiveRes starts on every call.
     */
    private void loadGiftList() {
        ArrayList<GiftItem> packList = new ArrayList<>();
        UserEntity entity = getUserEntity();
        String usercountryCode = entity !=null ? entity.country : "";//国家code
        ArrayList<GiftResEntity> effectGifts = GiftResCollector.getInstance().getEffectGifts(usercountryCode);
        if (effectGifts.size() > 0) {
            for (GiftResEntity effectGift : effectGifts) {
                if (effectGift.isSvgaGift() && !effectGift.isValidSVGAResExist(getActivity())) {
                    continue;
                }
                GiftItem packData = GiftItem.fromEntity(effectGift);
                if (packData != null && !packList.contains(packData)) {
                    packList.add(packData);
                }
            }
        }

        // Keeps the previous selection while it is still offered, and otherwise falls back to the
        // first item. For example, with [X, Y] and a stale selection Z, X becomes selected. With
        // an empty list the old selection stays.
        if (selectedGift == null || !packList.contains(selectedGift)) {
            if (packList.size() > 0) {
                selectedGift = packList.get(0);
            }
        }
        if (giftPanel != null && giftPanel.isShowing()) {
            isLandscape();
            giftPanel.setGiftList(packList, selectedGift);
            giftPanel.setUser(getUserEntity());
        }
        GiftResManager.getInstance().downloadActiveRes();
    }

    /**
     * defaultTab is handed to GiftSendPanel.show. sendGift and most events pass 0, while event
     * 8325 passes the tab taken from its GiftTabEntity.
     */
    private void showGiftPanel(int defaultTab) {
        if (giftShielded) {
            ToastUtils.showToast(getActivity(), R.string.gift_send_shield, Toast.LENGTH_SHORT);
            return;
        }
        int giftVersion = RemoteConfig.getInstance().getGiftVersion();

        // Gives GiftResManager the remote-config gift version before the list is built from its
        // resources.
        GiftResManager.getInstance().refreshIfVersionOlder(giftVersion);

        if (giftPanel == null) {
            giftPanel = new GiftSendPanel(getActivity(), giftSendWrapLayout);
            giftPanel.setListener(new GiftResMarker() {
            });
        }

        boolean landscape = isLandscape();
        // Linked users are refreshed before setLandscape, so the panel receives the list with the
        // local user at its head along with the current linkedUserId.
        refreshLinkedUsers();
        giftPanel.setUser(getUserEntity());
        giftPanel.setAltLayout(isGameRoom());
        giftPanel.setLandscape(landscape, linkedUsers, linkedUserId);
        giftPanel.show(defaultTab);
        giftPanel.setDimmed(giftPanelOpen, landscape);

        // Must follow show, because loadGiftList only pushes the list into the panel when
        // isShowing is true.
        loadGiftList();

        //全屏送礼物
        if (isLandscape()) {
            postEventId(8245);
        }
    }

    public boolean isGiftPanelShowing() {
        return giftPanel != null && giftPanel.isShowing();
    }

    /**
     * Puts both buttons into a disabled, faded state (alpha 0.35) and clears the shield, the
     * gift-pack badge and the panel. The 45316 room-entry branch enables the buttons again, and
     * the 8361 branch restores their alpha.
     */
    public void resetGiftButtons() {
        giftShielded = false;
        BadgeManager.getInstance().setBadgeVisible("giftpack", false);

        if (sendGiftBtn != null) {
            sendGiftBtn.setEnabled(false);
            sendGiftBtn.setAlpha(0.35f);
        }
        if (showGiftBtn != null) {
            showGiftBtn.setEnabled(false);
            showGiftBtn.setAlpha(0.35f);
        }

        hideGiftPanel();
    }

    public void setSendGiftVisible(boolean visible) {
        if (isPortraitDisplayed()) return;

        if (sendGiftBtn != null) {
            sendGiftBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dismisses the dialog, removes the badge and releases the panel before the superclass
     * unbinds.
     */
    @Override
    public void unbindView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (badgeView != null) {
            badgeView.removeFromGroup();
        }
        if (giftPanel != null) {
            giftPanel.release();
        }
        super.unbindView();
    }

    /**
     * Events are ignored once the activity is no longer active. Each branch casts the payload to
     * the type it expects for that code.
     */
    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) return;

        if (!isActivityActive()) return;

        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 45125) {
            loadGiftList();
        } else if (eventCode == 45097) {
            //余额更新
            updateBalance();
        } else if (eventCode == 45258) {
            //新礼包列表
            GiftPackListV2 data = (GiftPackListV2) eventWrapper.getData();

            // Props become type-2 items with giftId 0, the prop id stored in count, and duplicates
            // dropped. Other entries become type-1 items only when their gift resource exists, is
            // active and supports effects, and, for SVGA gifts, passes the resource check. Either
            // kind is kept only with a positive balance.
            List<GiftItem> packList = new ArrayList<>();
            List<GiftPackListV2.GiftPackBean> packListTem = data != null ? data.getAllPackData() : null;
            if (packListTem != null && packListTem.size() > 0) {
                for (GiftPackListV2.GiftPackBean packData : packListTem) {
                    if (packData == null) {
                        continue;
                    }
                    if (packData.isProp()) {
                        GiftItem giftItem = new GiftItem();
                        giftItem.type = 2;
                        giftItem.giftId = 0;
                        giftItem.count = packData.prop_id;
                        giftItem.category = packData.category;
                        giftItem.price = packData.price;
                        giftItem.name = packData.name;
                        giftItem.picUrl = packData.pic;
                        giftItem.exp = packData.new_exp;
                        giftItem.comboList = null;
                        giftItem.packCount = packData.balance;
                        giftItem.markType = 0;
                        giftItem.markIcon = null;
                        giftItem.markEffectExtra = packData.valid_time;
                        if (giftItem.packCount > 0 && !packList.contains(giftItem)) {
                            packList.add(giftItem);
                        }
                    } else {
                        GiftResEntity giftRes = GiftResCollector.getInstance().getGiftRes(packData.gift_id);
                        if (giftRes == null || !giftRes.active || !giftRes.isSupportEffect()) {
                            continue;
                        }
                        if (giftRes.isSvgaGift() && !giftRes.isValidSVGAResExist(getActivity())) {
                            continue;
                        }
                        GiftItem giftItem = new GiftItem();
                        giftItem.type = 1;
                        giftItem.giftId = giftRes.giftId;
                        giftItem.giftType = giftRes.type;
                        giftItem.category = giftRes.category;
                        giftItem.price = giftRes.price;
                        giftItem.name = giftRes.giftName;
                        giftItem.picUrl = giftRes.picUrl;
                        giftItem.exp = giftRes.exp;
                        giftItem.comboList = giftRes.combo_list;
                        giftItem.packCount = packData.balance;
                        giftItem.markType = giftRes.markType;
                        giftItem.markIcon = giftRes.markIcon;
                        giftItem.markEffectExtra = packData.valid_time;

                        if (giftItem.packCount > 0){
                            packList.add(giftItem);
                        }

                    }
                }
            }

            // The cache gets the filtered list including props, so any prop in stock puts id 0
            // into it.
            GiftIdCache.getInstance().setGifts(packList);

            // Same selection fallback as loadGiftList, now checked against the backpack items.
            if (selectedGift == null || !packList.contains(selectedGift)) {
                if (packList.size() > 0) {
                    selectedGift = packList.get(0);
                }
            }
            if (giftPanel != null && giftPanel.isShowing()) {
                giftPanel.setPackList(packList, selectedGift);
            }
            // Copies the payload's balance into the session so that updateBalance reads the new
            // value.
            if (UserSession.isLoggedIn() && data != null) {
                UserSession.currentUser.available_account = data.available_account;
            }
            updateBalance();
        } else if (eventCode == 8200) {
            // The panel reports the gift the user picked, and that pick survives reloads while it
            // is still in the list.
            selectedGift = (GiftItem) eventWrapper.getData();
        } else if (eventCode == 8201) {
            // Landscape only shows a toast. Portrait shows a dialog whose positive action opens
            // WalletActivity.
            if (isLandscape()) {
                ToastUtils.showToast(getActivity(), R.string.liveroom_not_enough_coins, Toast.LENGTH_SHORT);
            } else {
                //余额不足弹框
                ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
                confirmDialog.setMessage(getString4(R.string.liveroom_not_enough_coins));
                confirmDialog.setNegativeButton(getString4(R.string.cmm_cancel), null);
                confirmDialog.setPositiveButton(getString4(R.string.cmm_topup), null);
                confirmDialog.setPositiveAction(() -> getActivity().startActivity(WalletActivity.createIntent(getActivity())));
                confirmDialog.show();
                this.dialog = confirmDialog;
            }
        } else if (eventCode == 8202) {
            //余额
            long balance = (long) eventWrapper.getData();
            if (giftPanel != null) {
                giftPanel.setBalance(balance);
            }
        } else if (eventCode == 8207 || eventCode == 8223) {
            // Hides both buttons and closes the panel.
            if (sendGiftBtn != null) {
                sendGiftBtn.setVisibility(View.GONE);
            }
            if (showGiftBtn != null) {
                showGiftBtn.setVisibility(View.GONE);
            }
            hideGiftPanel();
        } else if (eventCode == 45221) {
            //获取badge
            BadgesEntity badges = (BadgesEntity) eventWrapper.getData();
            // The gift-pack badge is shown when any page name equals giftpack. The badge view then
            // copies the send button's visibility.
            if (badges != null) {
                List<String> pages = badges.pages;
                boolean gift = false;
                if (pages != null) {
                    for (String p : pages) {
                        if (p.equals("giftpack")) {
                            gift = true;
                        }
                    }
                }
                BadgeManager.getInstance().setBadgeVisible("giftpack", gift);

                if (badgeView != null && sendGiftBtn != null) {
                    badgeView.setVisibility(sendGiftBtn.getVisibility());
                }
            }
        } else if (eventCode == 8229) {
            // send_gift 请求礼物包列表
            LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
            liveRoomProtocol.loadGiftPackList();
        } else if (eventCode == 8195) {
            hideGiftPanel();
        } else if (eventCode == 8270) {
            hideGiftPanel();
        } else if (eventCode == 8217) {
            // Clears the list in place. In a six-seat room, the next refreshLinkedUsers puts the
            // local user back at its head.
            if (linkedUsers != null) {
                linkedUsers.clear();
            }
        } else if (eventCode == 8273) {
            //多人直播的linkedUserList
            linkedUsers = (List<MsgOnLiveData.LinkedUser>) eventWrapper.getData();
            // In six-seat rooms this turns a null payload into an empty list and puts the local
            // user first before the panel sees the list.
            refreshLinkedUsers();
            if (giftPanel != null) {
                giftPanel.setLinkedUsers(linkedUsers, linkedUserId);
                giftPanel.setUser(getUserEntity());
            }
        } else if (eventCode == 8276) {
            // Sets the target before opening the panel. If linkedUsers is empty in a six-seat
            // room, showGiftPanel then overwrites it with the local user's id.
            linkedUserId = (int) eventWrapper.getData();
            showGiftPanel(0);
        } else if (eventCode == 8325) {
            GiftTabEntity giftTabEntity = (GiftTabEntity) eventWrapper.getData();
            showGiftPanel(giftTabEntity.giftTabType);
        } else if (eventCode == 8296) {
            giftPanelOpen = true;
            if (giftPanel != null) {
                giftPanel.scheduleDim();
            }
        } else if (eventCode == 8297) {
            giftPanelOpen = false;
            if (giftPanel != null) {
                giftPanel.scheduleUndim();
            }
        } else if (eventCode == 8303) {
            // Only the four send-gift menu ids open the panel; any other id is ignored.
            int menuId = (int) eventWrapper.getData();
            //点击全屏横屏送礼物
            if (R.id.land_btn_send_gift == menuId || R.id.land_full_btn_send_gift == menuId
                || R.id.land_theater_btn_send_gift == menuId
                || R.id.p_fullscreen_send_gift_btn == menuId) {
                showGiftPanel(0);
            }
        } else if (eventCode == 8197) {
            // Outside portrait display, a true payload hides the show-gift button and false shows
            // it.
            boolean boldHeart = (boolean) eventWrapper.getData();
            if (showGiftBtn != null && !isPortraitDisplayed()) {
                showGiftBtn.setVisibility(boldHeart ? View.GONE : View.VISIBLE);
            }
        } else if (eventCode == 8337) {
            showGiftPanel(0);
        } else if (eventCode == 45316) {
            // The shield is reset first. An entry whose user_id differs from getRoomMode() returns
            // early, leaving the shield off and the buttons' enabled state unchanged.
            giftShielded = false;
            LiveEnterStudioEntity enterStudioEntity = (LiveEnterStudioEntity) eventWrapper.getData();
            if (enterStudioEntity == null) return;

            int roomId = getRoomMode();
            if (enterStudioEntity.user_id != roomId) return;

            if (enterStudioEntity.isGiftSendShield()) {
                giftShielded = true;
            }

            // Broadcasts the shield state; when it is delivered here, the 8361 branch sets the
            // buttons' alpha from it.
            EventBus.getDefault().post(new EventWrapper<>(8361, giftShielded));

            if (sendGiftBtn != null) {
                sendGiftBtn.setEnabled(true);
            }
            if (showGiftBtn != null) {
                showGiftBtn.setEnabled(true);
            }

        } else if (eventCode == 8361) {
            // Alpha 0.35 marks shielded buttons and 1.0 normal ones; enabling the buttons is left
            // to the 45316 branch.
            boolean shield = (boolean) eventWrapper.getData();
            if (sendGiftBtn != null) {
                if (shield) {
                    sendGiftBtn.setAlpha(0.35f);
                } else {
                    sendGiftBtn.setAlpha(1.0f);
                }
            }
            if (showGiftBtn != null) {
                if (shield) {
                    showGiftBtn.setAlpha(0.35f);
                } else {
                    showGiftBtn.setAlpha(1.0f);
                }
            }
        }
    }

    @Override
    public void onInit() {
        updateBalance();
    }

    @Override
    public UserEntity getUserEntity() {
        return GuestUtilsKt.getUserEntity(getActivity(), userType);
    }

    /**
     * sendGiftBtn must be bound by super.bindView, since the badge and the click listener use it
     * without a null check.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        showGiftBtn = rootView.findViewById(R.id.btn_gift_for_show);

        if (MultiGuestLiveDelegate.is6SeatLive
                && userType == 10) {
            if (sendGiftBtn != null) {
                sendGiftBtn.setVisibility(View.VISIBLE);
            }
        }
        // The badge uses the giftpack key, the same key that the 45221 branch and resetGiftButtons
        // toggle.
        badgeView = BadgeManager.getInstance().createBadge(getActivity(), sendGiftBtn, "giftpack");
        badgeView.setWidth(ScreenUtils.dpToPx(getActivity(), 5.0f));
        badgeView.setHeight(ScreenUtils.dpToPx(getActivity(), 5.0f));

        sendGiftBtn.setOnClickListener(v -> sendGift());
        if (showGiftBtn != null) {
            showGiftBtn.setOnClickListener(v -> sendGift());
        }

        updateBalance();
        // Logged-in users get one backpack request at bind time, and event 8229 requests the list
        // again later.
        if (UserSession.isLoggedIn()) {
            // 请求一次礼物包列表
            LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
            liveRoomProtocol.loadGiftPackList();
        }
    }

    /**
     * Back closes an open panel and consumes the key; otherwise it returns false and leaves the
     * key unhandled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (giftPanel != null && giftPanel.isShowing()) {
                giftPanel.hide();
                return true;
            }
        }
        return false;
    }
}
