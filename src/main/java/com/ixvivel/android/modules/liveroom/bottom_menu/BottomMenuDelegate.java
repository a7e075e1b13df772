/*
 * Lays out the live-room bottom bar, splitting menu items between buttons in btnContainer and a
 * pane in menuContainer that btnMenu opens. In landscape refreshMenuLayout uses a fixed split;
 * otherwise it sizes the bar from its width and fills it from two priority lists. Item visibility
 * changes and several events request a relayout through handler message 10001, debounced by 100
 * ms. Other events open or close the pane (rootMenu), show or hide the bar, or set its end margin.
 * bindView must run first, since it fills the item lists and attaches the listeners.
 */
package com.ixvivel.android.modules.liveroom.bottom_menu;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

import app.analytics.AppLogger;

import java.util.ArrayList;

public class BottomMenuDelegate extends LiveRoomDelegate {
    @BindView(R.id.root_liveroom_menu)
    View rootMenu;

    @BindView(R.id.live_bottom_button_layout)
    RelativeLayout mContainerParentView;

    @BindView(R.id.switch_camera_btn)
    MenuItemLayout switchCameraBtn;
    @BindView(R.id.theater_mode_btn)
    MenuItemLayout theaterModeBtn;
    @BindView(R.id.rotate_portrait_btn)
    MenuItemLayout rotatePortraitBtn;
    @BindView(R.id.full_screen_btn)
    MenuItemLayout fullScreenModeBtn;
    @BindView(R.id.rotate_landscape_btn)
    MenuItemLayout rotateLandscapeBtn;
    @BindView(R.id.beauty_btn)
    MenuItemLayout beautyBtn;
    @BindView(R.id.videomodel_btn)
    MenuItemLayout videomodelBtn;
    @BindView(R.id.ban_chat_btn)
    MenuItemLayout banChatBtn;
    @BindView(R.id.black_list_chat_btn)
    MenuItemLayout blackListBtn;
    @BindView(R.id.danmu_setting_btn)
    MenuItemLayout danmuSettingBtn;
    @BindView(R.id.emotion_btn)
    MenuItemLayout emotionBtn;
    @BindView(R.id.share_btn)
    MenuItemLayout shareBtn;
    @BindView(R.id.entrance_btn)
    MenuItemLayout entranceBtn;
    @BindView(R.id.menu_btn)
    MenuItemLayout btnMenu;
    @BindView(R.id.danmu_switch_btn)
    MenuItemLayout danmuSwitchBtn;
    @BindView(R.id.close_camera_btn)
    MenuItemLayout closeCameraBtn;
    @BindView(R.id.link_btn)
    MenuItemLayout linkBtn;


    @BindView(R.id.btn_container)
    LinearLayout btnContainer;
    @BindView(R.id.container_liveroom_menu_pane)
    LinearLayout menuContainer;

    /**
     * Every item that layoutCollapsed moves into the pane; theaterModeBtn, fullScreenModeBtn,
     * danmuSettingBtn and linkBtn are not among them.
     */
    private ArrayList<MenuItemLayout> allItems = new ArrayList<>();
    /**
     * Fixed landscape split filled by bindView: buttonItems go in the bar and overflowItems in the
     * pane.
     */
    private ArrayList<MenuItemLayout> buttonItems = new ArrayList<>();
    private ArrayList<MenuItemLayout> overflowItems = new ArrayList<>();

    /**
     * Results of the last width-based layout: bar items (plus btnMenu when overflowed) and pane
     * items.
     */
    private ArrayList<MenuItemLayout> visibleItems = new ArrayList<>();
    private ArrayList<MenuItemLayout> menuPaneItems = new ArrayList<>();
    /**
     * Number of 34dp buttons that fit in btnContainer, with -1 meaning not yet computed. Once
     * computed it is cached, so a later width change does not alter it.
     */
    private int itemsPerRow = -1;
    private boolean menuOverflowed = false;

    /**
     * Message 10001 is the debounced relayout request and is acted on only while the activity is
     * active.
     */
    private WeakHandler handler = new WeakHandler(msg -> {
        if (msg.what == 10001) {
            if (isActivityActive()) {
                refreshMenuLayout();
            }
        }
        return false;
    });

    public BottomMenuDelegate(BaseActivity activity) {
        super(activity);

    }

    /**
     * Buttons go into the bar in mode 0 and overflow items into the pane in mode 1 at full width.
     * Each button is inserted at index 0, so the last list entry ends up first. The first one
     * added sits last and is the only one without the 9dp end margin.
     */
    private void layoutStaticMenu() {
        btnContainer.removeAllViews();
        menuContainer.removeAllViews();
        int index = 0;
        for (MenuItemLayout item: buttonItems) {
            item.setLayoutMode(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (index != 0) {
                lp.setMarginEnd(ScreenUtils.dp2px(activity, 9f));
            }
            btnContainer.addView(item, 0, lp);
            index++;
        }

        for (MenuItemLayout item: overflowItems) {
            item.setLayoutMode(1);
            menuContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void layoutDynamicMenu() {
        // A width of 0 means btnContainer has not been laid out yet, so everything but btnMenu
        // goes to the pane until a later relayout.
        int width = btnContainer.getWidth();
        if (width == 0) {
            layoutCollapsed();
            return;
        }
        if (itemsPerRow == -1) {

            // Each slot is a 34dp button plus a 9dp gap, and the last button needs no gap, so a
            // leftover of at least 34dp fits one more. With sizes of 34 and 9 px, a width of 380
            // gives 380 / 43 = 8 with 36 left over, so itemsPerRow becomes 9; at 360 the leftover
            // is 16 and it stays 8.
            itemsPerRow = width / (ScreenUtils.dp2px(getActivity(), 34f) + ScreenUtils.dp2px(getActivity(), 9f));

            if (width - itemsPerRow * (ScreenUtils.dp2px(getActivity(), 34f) + ScreenUtils.dp2px(getActivity(), 9f)) >= ScreenUtils.dp2px(getActivity(), 34f)) {
                itemsPerRow++;
            }
        }

        // A bar narrower than one button falls back to the collapsed layout.
        if (itemsPerRow < 1) {
            layoutCollapsed();
            return;
        }

        // When either rotate button is visible, rotateLandscapeBtn competes for a bar slot;
        // otherwise it only goes to the pane list.
        boolean isRotating = rotateLandscapeBtn.isMenuVisible() || rotatePortraitBtn.isMenuVisible();
        // Bar candidates in priority order, where earlier entries keep their slot when space runs
        // out. beautyBtn follows switchCameraBtn's visibility, and shareBtn and entranceBtn are
        // always candidates.
        ArrayList<MenuItemLayout> priorityList1 = new ArrayList<>();
        if (closeCameraBtn.isMenuVisible()) {
            priorityList1.add(closeCameraBtn);
        }
        if (switchCameraBtn.isMenuVisible()) {
            priorityList1.add(switchCameraBtn);
            priorityList1.add(beautyBtn);
        }

        if (isRotating) {
            priorityList1.add(rotateLandscapeBtn);
        }

        if ( emotionBtn.isMenuVisible()) {
            priorityList1.add(emotionBtn);
        }
        priorityList1.add(shareBtn);

        priorityList1.add(entranceBtn);


        if (banChatBtn.isMenuVisible()) {
            priorityList1.add(banChatBtn);
        }
        if (blackListBtn.isMenuVisible()) {
            priorityList1.add(blackListBtn);
        }
        if (videomodelBtn.isMenuVisible()) {
            priorityList1.add(videomodelBtn);
        }

        // Items the pane lists after any overflowed bar candidates; rotatePortraitBtn is always
        // included.
        ArrayList<MenuItemLayout> priorityList2 = new ArrayList<>();
        if (switchCameraBtn.isMenuVisible()) {
            priorityList2.add(switchCameraBtn);
            priorityList2.add(beautyBtn);
        }
        if (!isRotating) {
            priorityList2.add(rotateLandscapeBtn);
        }
        priorityList2.add(rotatePortraitBtn);
        if (videomodelBtn.isMenuVisible()) {
            priorityList2.add(videomodelBtn);
        }
        if (banChatBtn.isMenuVisible()) {
            priorityList2.add(banChatBtn);
        }
        if (blackListBtn.isMenuVisible()) {
            priorityList2.add(blackListBtn);
        }
        if (closeCameraBtn.isMenuVisible()) {
            priorityList2.add(closeCameraBtn);
        }

        visibleItems.clear();
        menuPaneItems.clear();

        // When every candidate fits, the bar gets all of them, btnMenu is not placed, and only
        // priorityList2 goes to the pane.
        if (itemsPerRow >= priorityList1.size()) {
            visibleItems.addAll(priorityList1);
            menuPaneItems.addAll(priorityList2);
            menuOverflowed = false;
        } else {
            // the last bar slot is reserved for the menu button
            for (int i = 0; i < itemsPerRow - 1; ++i) {
                MenuItemLayout item = priorityList1.get(i);
                visibleItems.add(item);
            }
            // Candidates that did not fit go to the pane from the lowest priority upward. With
            // itemsPerRow 4 and six candidates, indices 0 to 2 fill the bar and indices 5, 4, 3
            // head the pane. With itemsPerRow 1 the bar holds only btnMenu.
            for (int i = priorityList1.size() - 1; i >= itemsPerRow - 1; --i) {
                MenuItemLayout item = priorityList1.get(i);
                menuPaneItems.add(item);
            }

            menuPaneItems.addAll(priorityList2);
            menuOverflowed = true;
        }

        // Detaching every item from the previous layout lets the getParent() checks below mean
        // placed in this pass. It also keeps addView from failing on a child that still has a
        // parent.
        btnContainer.removeAllViews();
        menuContainer.removeAllViews();

        if (menuOverflowed) {
            btnMenu.setLayoutMode(0);
            // btnMenu is appended last, and with insertion at index 0 it ends up first in
            // btnContainer. The highest-priority item ends up last, without an end margin.
            visibleItems.add(btnMenu);
        }

        int index = 0;
        for (MenuItemLayout item : visibleItems) {
            // A shown item stands in both priority lists; it takes the first place it is given.
            if (item.getParent() != null) continue;
            item.setLayoutMode(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (index != 0) {
                lp.setMarginEnd(ScreenUtils.dp2px(activity, 9f));
            }
            btnContainer.addView(item, 0, lp);
            index++;
        }

        for (MenuItemLayout item : menuPaneItems) {
            if (item.getParent() != null) continue;
            item.setLayoutMode(1);
            menuContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Landscape uses the fixed split from bindView; any other orientation sizes the bar from its
     * current width.
     */
    public synchronized void refreshMenuLayout() {
        if (isLandscape()) {
            layoutStaticMenu();
        } else {
            layoutDynamicMenu();
        }
    }

    private void updateMenuMargin() {
        if (mContainerParentView != null && mContainerParentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainerParentView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(), 50f));
            }

            int marginRight = ScreenUtils.getNavigationBarMargin(getActivity(), ScreenUtils.getNavigationBarHeight(getActivity()));
            // The bar's end margin clears the navigation bar only in landscape with isModeTwo();
            // in every other case it is 0.
            lp.setMarginEnd(isLandscape() && isModeTwo() ? marginRight : 0);
            mContainerParentView.setLayoutParams(lp);
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        setMenuExpanded(false);

        allItems.clear();
        allItems.add(closeCameraBtn);
        allItems.add(switchCameraBtn);
        allItems.add(beautyBtn);
        allItems.add(rotatePortraitBtn);
        allItems.add(rotateLandscapeBtn);
        allItems.add(danmuSwitchBtn);
        allItems.add(emotionBtn);
        allItems.add(shareBtn);
        allItems.add(banChatBtn);
        allItems.add(blackListBtn);
        allItems.add(videomodelBtn);
        allItems.add(entranceBtn);

        buttonItems.clear();
        buttonItems.add(theaterModeBtn);
        buttonItems.add(rotatePortraitBtn);
        buttonItems.add(fullScreenModeBtn);
        buttonItems.add(danmuSettingBtn);
        buttonItems.add(danmuSwitchBtn);
        buttonItems.add(videomodelBtn);

        overflowItems.clear();
        overflowItems.add(shareBtn);
        overflowItems.add(rotateLandscapeBtn);
        overflowItems.add(banChatBtn);
        overflowItems.add(blackListBtn);
        overflowItems.add(closeCameraBtn);
        overflowItems.add(switchCameraBtn);
        overflowItems.add(beautyBtn);

        // Shared by the eight items below. Each visibility change cancels any pending 10001 and
        // schedules a new one 100 ms out, so a burst of changes yields one relayout.
        MenuItemLayout.VisibilityListener listener = state -> {
            handler.removeMessages(10001);
            handler.sendEmptyMessageDelayed(10001, 100);
        };

        switchCameraBtn.setVisibilityListener(listener);
        theaterModeBtn.setVisibilityListener(listener);
        rotatePortraitBtn.setVisibilityListener(listener);
        fullScreenModeBtn.setVisibilityListener(listener);
        rotateLandscapeBtn.setVisibilityListener(listener);
        videomodelBtn.setVisibilityListener(listener);
        banChatBtn.setVisibilityListener(listener);
        blackListBtn.setVisibilityListener(listener);

    }

    @OnClick({R.id.entrance_btn, R.id.menu_btn, R.id.root_liveroom_menu, 2131296887})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.entrance_btn:
                setMenuExpanded(false);
                postEventId(8372);
                break;
            case R.id.menu_btn:
            // Both the menu button and a tap on rootMenu toggle the pane; only the menu button is
            // logged.
            case R.id.root_liveroom_menu:
                toggleMenu();
                if (view.getId() == R.id.menu_btn){
                    AppLogger.logEvent(getActivity(), null, "liveroom", "morebutton",null, null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null || !isActivityActive()) {
            return;
        }
        int code = event.getEventCode();
        if (code == 8256) {
            // Event 8256 must carry a non-null Boolean that opens or closes the pane.
            boolean visible = ((Boolean) event.getData()).booleanValue();
            setMenuExpanded(visible);
        } else if (code == 8251 || code == 8228
                || code == 8242 || code == 8210
                || code == 8215 || code == 8221) {
            setMenuExpanded(false);
        } else if (code == 8195) {
            // In landscape the pane is closed and btnMenu hidden, since the static layout never
            // places it. The layout is rebuilt now and again 100 ms later.
            if (isLandscape()) {
                setMenuExpanded(false);
                btnMenu.setVisibility(View.GONE);
            } else {
                btnMenu.setVisibility(View.VISIBLE);
            }
            refreshMenuLayout();

            handler.removeMessages(10001);
            handler.sendEmptyMessageDelayed(10001, 100);

        }else if (code == 8243 || code == 49154) {
            // While isPortraitDisplayed() holds, 8243 and 49154 schedule no relayout.
            if (isPortraitDisplayed()) {
                return;
            }

            handler.removeMessages(10001);
            handler.sendEmptyMessageDelayed(10001, 100);
        } else if (code == 8207) {

            handler.removeMessages(10001);
            btnContainer.setVisibility(View.GONE);
        } else if (code == 45316) {
            LiveEnterStudioEntity entity = (LiveEnterStudioEntity) event.getData();
            // The bar reappears only for a 45316 entity whose user_id equals getRoomMode(), and
            // not while isPortraitDisplayed() holds.
            if (entity == null ||  entity.user_id != getRoomMode()) {
                return;
            }

            if (isPortraitDisplayed()) {
                return;
            }
            btnContainer.setVisibility(View.VISIBLE);

        } else if (code == 8198) {
            if (isActivityActive()) {
                if (btnContainer.getVisibility() == View.GONE) {
                    btnContainer.setVisibility(View.VISIBLE);
                }
            }

        } else if (code == 8283) {
            updateMenuMargin();
        }
    }

    private void toggleMenu() {
        if (isPortraitDisplayed()) {
            return;
        }
        if (rootMenu.getVisibility() == View.VISIBLE) {
            setMenuExpanded(false);
        } else {
            setMenuExpanded(true);
        }
    }

    private void setMenuExpanded(boolean expand) {
        // Does nothing while isPortraitDisplayed() holds, so events, clicks and the back key
        // cannot open or close the pane then.
        if (isPortraitDisplayed()) {
            return;
        }
        if (expand) {
            rootMenu.setVisibility(View.VISIBLE);
            btnMenu.setImageRes(R.drawable.nn_liveroom_menu_icon);
            int[] loc = new int[2];
            // The pane's start edge is taken from btnMenu's x position in the window.
            btnMenu.getLocationInWindow(loc);
            positionMenu(loc[0], btnMenu.getWidth());
        } else {
            rootMenu.setVisibility(View.GONE);
            btnMenu.setImageRes(R.drawable.nn_liveroom_menu_icon);
        }
    }

    private void positionMenu(int location, int width) {
        // The pane is taken as 140dp wide, and its start margin is capped so it stays on screen.
        // With a 1080 px screen and 140dp as 420 px, the cap is 660. In LTR a button at x 900
        // gives 660; in RTL the margin counts from the right edge, so x 20 and width 100 give 960,
        // capped to 660.
        int menuWidth = ScreenUtils.dp2px(getActivity(), 140f);
        int maxMargin = ScreenUtils.getScreenWidth(getActivity()) - menuWidth;
        // menuContainer must carry RelativeLayout.LayoutParams or this cast fails.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuContainer.getLayoutParams();
        if (ScreenUtils.isRtl()) {
            int margin = ScreenUtils.getScreenWidth(getActivity())  - location  - width;
            if (margin > maxMargin) {
                margin = maxMargin;
            }
            lp.setMarginStart(margin);
        } else {

            if (location > maxMargin) {
                location = maxMargin;
            }
            lp.setMarginStart(location);
        }
        menuContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open pane and consumes the key; otherwise the key is left for other
            // handlers.
            if (rootMenu.getVisibility() == View.VISIBLE) {
                setMenuExpanded(false);
                return true;
            }
        }
        return false;
    }

    public void layoutCollapsed() {
        if (btnContainer == null) {
            return;
        }
        btnContainer.removeAllViews();
        menuContainer.removeAllViews();

        // Only btnMenu stays in the bar, and every item in allItems is stacked full width in the
        // pane.
        btnMenu.setLayoutMode(0);
        btnContainer.addView(btnMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (MenuItemLayout item: allItems) {
            item.setLayoutMode(1);
            menuContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        handler.removeMessages(10001);
        // Clears every pending message, including a queued 10001, so no relayout runs after the
        // views are unbound.
        handler.removeCallbacksAndMessages(null);
    }
}
