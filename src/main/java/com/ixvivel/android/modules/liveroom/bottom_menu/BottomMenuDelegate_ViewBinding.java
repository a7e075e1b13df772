/*
 * Connects a BottomMenuDelegate to the views of a live room bottom menu layout through Butter
 * Knife. The constructor finds each view by ID in source and stores it in a field of the target,
 * and unbind undoes that. Four views (the menu root, the menu button, the theater mode button and
 * the entrance button) also forward clicks to the target's single onClick method, so that method
 * has to tell them apart by the view it receives. The binding is built once per source and unbound
 * once; a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.bottom_menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class BottomMenuDelegate_ViewBinding implements Unbinder {
    /**
     * Holds the bound delegate until unbind; null afterwards marks the binding as cleared.
     */
    private BottomMenuDelegate target;
    /**
     * These four references keep the click-forwarding views so unbind can detach their listeners;
     * views that only fill a field are not kept here.
     */
    private View rootMenuView;
    private View btnMenuView;
    private View theaterModeBtnView;
    private View entranceBtnView;

    public BottomMenuDelegate_ViewBinding(final BottomMenuDelegate target, View source) {
        this.target = target;
        // The quoted description is the text Butter Knife puts in its error when the ID is missing
        // from source, so a layout without this view fails here instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.root_liveroom_menu, "field 'rootMenu' and method 'onClick'");
        target.rootMenu = view;
        this.rootMenuView = view;
        // The debouncing listener filters out rapid repeated clicks and passes the clicked view on
        // to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.menuContainer = Utils.findRequiredViewAsType(source, R.id.container_liveroom_menu_pane, "field 'menuContainer'", LinearLayout.class);
        target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
        // live_bottom_button_layout is also bound, as buttonLayout, by
        // ChatInputDelegate_ViewBinding, so both delegates may refer to one RelativeLayout when
        // they share a source.
        target.mContainerParentView = Utils.findRequiredViewAsType(source, R.id.live_bottom_button_layout, "field 'mContainerParentView'", RelativeLayout.class);
        // The view is found untyped first and then cast, so the same View can be kept for listener
        // removal while the field gets the MenuItemLayout type; a view of another class makes
        // castView fail.
        View viewBtnMenu = Utils.findRequiredView(source, R.id.menu_btn, "field 'btnMenu' and method 'onClick'");
        target.btnMenu = Utils.castView(viewBtnMenu, R.id.menu_btn, "field 'btnMenu'", MenuItemLayout.class);
        this.btnMenuView = viewBtnMenu;
        viewBtnMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Apart from theaterModeBtn, the buttons bound from here down to closeCameraBtn only fill
        // fields; this class sets no click listener on them.
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", MenuItemLayout.class);
        target.rotatePortraitBtn = Utils.findRequiredViewAsType(source, R.id.rotate_portrait_btn, "field 'rotatePortraitBtn'", MenuItemLayout.class);
        target.rotateLandscapeBtn = Utils.findRequiredViewAsType(source, R.id.rotate_landscape_btn, "field 'rotateLandscapeBtn'", MenuItemLayout.class);
        target.danmuSwitchBtn = Utils.findRequiredViewAsType(source, R.id.danmu_switch_btn, "field 'danmuSwitchBtn'", MenuItemLayout.class);
        target.danmuSettingBtn = Utils.findRequiredViewAsType(source, R.id.danmu_setting_btn, "field 'danmuSettingBtn'", MenuItemLayout.class);
        target.videomodelBtn = Utils.findRequiredViewAsType(source, R.id.videomodel_btn, "field 'videomodelBtn'", MenuItemLayout.class);
        target.banChatBtn = Utils.findRequiredViewAsType(source, R.id.ban_chat_btn, "field 'banChatBtn'", MenuItemLayout.class);
        target.blackListBtn = Utils.findRequiredViewAsType(source, R.id.black_list_chat_btn, "field 'blackListBtn'", MenuItemLayout.class);
        View viewTheaterMode = Utils.findRequiredView(source, R.id.theater_mode_btn, "field 'theaterModeBtn' and method 'onClick'");
        target.theaterModeBtn = Utils.castView(viewTheaterMode, R.id.theater_mode_btn, "field 'theaterModeBtn'", MenuItemLayout.class);
        this.theaterModeBtnView = viewTheaterMode;
        viewTheaterMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fullScreenModeBtn = Utils.findRequiredViewAsType(source, R.id.full_screen_btn, "field 'fullScreenModeBtn'", MenuItemLayout.class);
        target.linkBtn = Utils.findRequiredViewAsType(source, R.id.link_btn, "field 'linkBtn'", MenuItemLayout.class);
        // The same ID gets a click listener in ChatInputDelegate_ViewBinding, which routes it to
        // ChatInputDelegate.onClick.
        target.emotionBtn = Utils.findRequiredViewAsType(source, R.id.emotion_btn, "field 'emotionBtn'", MenuItemLayout.class);
        target.beautyBtn = Utils.findRequiredViewAsType(source, R.id.beauty_btn, "field 'beautyBtn'", MenuItemLayout.class);
        target.switchCameraBtn = Utils.findRequiredViewAsType(source, R.id.switch_camera_btn, "field 'switchCameraBtn'", MenuItemLayout.class);
        target.closeCameraBtn = Utils.findRequiredViewAsType(source, R.id.close_camera_btn, "field 'closeCameraBtn'", MenuItemLayout.class);
        View viewEntrance = Utils.findRequiredView(source, R.id.entrance_btn, "field 'entranceBtn' and method 'onClick'");
        target.entranceBtn = Utils.castView(viewEntrance, R.id.entrance_btn, "field 'entranceBtn'", MenuItemLayout.class);
        this.entranceBtnView = viewEntrance;
        viewEntrance.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BottomMenuDelegate bottomMenuDelegate = this.target;
        // A null target means unbind already ran; failing here stops a second call from
        // dereferencing the view references that were already cleared below.
        if (bottomMenuDelegate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // After this the delegate holds no bound views, so any delegate code that runs later sees
        // these fields as null.
        bottomMenuDelegate.rootMenu = null;
        bottomMenuDelegate.menuContainer = null;
        bottomMenuDelegate.btnContainer = null;
        bottomMenuDelegate.mContainerParentView = null;
        bottomMenuDelegate.btnMenu = null;
        bottomMenuDelegate.shareBtn = null;
        bottomMenuDelegate.rotatePortraitBtn = null;
        bottomMenuDelegate.rotateLandscapeBtn = null;
        bottomMenuDelegate.danmuSwitchBtn = null;
        bottomMenuDelegate.danmuSettingBtn = null;
        bottomMenuDelegate.videomodelBtn = null;
        bottomMenuDelegate.banChatBtn = null;
        bottomMenuDelegate.blackListBtn = null;
        bottomMenuDelegate.theaterModeBtn = null;
        bottomMenuDelegate.fullScreenModeBtn = null;
        bottomMenuDelegate.linkBtn = null;
        bottomMenuDelegate.emotionBtn = null;
        bottomMenuDelegate.beautyBtn = null;
        bottomMenuDelegate.switchCameraBtn = null;
        bottomMenuDelegate.closeCameraBtn = null;
        bottomMenuDelegate.entranceBtn = null;
        // Each listener is removed because the anonymous listener captures target, so a view that
        // outlives the binding would otherwise keep the delegate reachable and still call its
        // onClick.
        this.rootMenuView.setOnClickListener(null);
        this.rootMenuView = null;
        this.btnMenuView.setOnClickListener(null);
        this.btnMenuView = null;
        this.theaterModeBtnView.setOnClickListener(null);
        this.theaterModeBtnView = null;
        this.entranceBtnView.setOnClickListener(null);
        this.entranceBtnView = null;
    }
}
