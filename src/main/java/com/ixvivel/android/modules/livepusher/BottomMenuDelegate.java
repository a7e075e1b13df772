/*
 * Shows and hides the live pusher's bottom menu panel, swapping the menu button's icon to match,
 * and keeps a dot on that button until two stored preference flags are both true. Taps on the
 * button or on the menu root, the back key and several event-bus codes all go through
 * toggleMenuVisibility, so the panel's visibility and the icon change together. The dot is read
 * from preferences when the view is bound and again on event code 16421.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

import app.analytics.AppLogger;
import app.prefs.PrefsProvider;

public class BottomMenuDelegate extends BaseLivePusherDelegate implements View.OnClickListener {
    @BindView(R.id.menu_btn)
    MenuItemLayout btnMenu;
    @BindView(R.id.container_livepusher_menu_pane)
    ViewGroup containerMenuPane;
    @BindView(R.id.root_livepusher_menu)
    ViewGroup rootMenu;

    public BottomMenuDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Anything other than VISIBLE counts as hidden, so an INVISIBLE panel becomes VISIBLE. The
     * hidden state uses the menu icon and the shown state uses the collapse icon.
     */
    private void toggleMenuVisibility() {
        if (this.rootMenu.getVisibility() == View.VISIBLE) {
            this.rootMenu.setVisibility(View.GONE);
            this.btnMenu.setImageRes(R.drawable.nn_livepusher_icon_menu);
            return;
        }
        this.rootMenu.setVisibility(View.VISIBLE);
        this.btnMenu.setImageRes(R.drawable.nn_livepusher_menu_collapse);
    }

    // Shows the menu's dot until both the beauty button and magic have been used.
    private void refreshBeautyButton() {
        // Both flags default to false when missing, so the dot is shown until both have been
        // stored as true.
        boolean beautyBtnClicked = ((Boolean) PrefsProvider.getLivePushPrefs().getValue(getActivity(), "SP_KEY_NEW_BEAUTY_BUTTON_CLICK", Boolean.valueOf(false))).booleanValue();
        boolean hasUsedMagic = ((Boolean) PrefsProvider.getLivePushPrefs().getValue(getActivity(), "HAS_USED_MAGIC_AFTER_TRY", Boolean.valueOf(false))).booleanValue();
        if (!beautyBtnClicked || !hasUsedMagic) {
            this.btnMenu.setShowPoint(true);
        } else {
            this.btnMenu.setShowPoint(false);
        }
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        // The dot is read from preferences at every bind, so flags written while the view was
        // unbound are picked up here.
        refreshBeautyButton();
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @OnClick({2131298149, 2131298847})
    public void onClick(View v) {
        int id = v.getId();
        // A button tap toggles the panel and logs an analytics event. A tap on the menu root only
        // toggles, which closes an open panel. Any other id does nothing.
        if (id != R.id.menu_btn) {
            if (id == R.id.root_livepusher_menu) {
                toggleMenuVisibility();
            }
            return;
        }
        toggleMenuVisibility();
        AppLogger.logEvent(getActivity(), null, "golive", "morebutton", null, null, null);
    }

    public void onEventBusMainThread(EventWrapper event) {
        // Null events are ignored, and so is every event that arrives while the activity is not
        // active.
        if (event != null && isActivityActive()) {
            int eventCode = event.getEventCode();
            // These codes close the menu when it is open and leave a hidden menu hidden.
            if ((eventCode == 16394 || eventCode == 16395 || eventCode == 16396 || eventCode == 16419 || eventCode == 16417 || eventCode == 16428 || eventCode == 16455 || eventCode == 16457 || eventCode == 16430 || eventCode == 16459) && this.rootMenu.getVisibility() == View.VISIBLE) {
                toggleMenuVisibility();
            }
            if (eventCode == 16421) {
                refreshBeautyButton();
            } else if (eventCode == 16456 && this.rootMenu != null && this.btnMenu != null) {
                this.rootMenu.setVisibility(View.GONE);
                this.btnMenu.setImageRes(R.drawable.nn_livepusher_icon_menu);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the panel is open. Returning true closes the panel instead
        // of passing the key on, and false leaves the key to other handlers.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.rootMenu.getVisibility() != View.VISIBLE) {
            return false;
        }
        toggleMenuVisibility();
        return true;
    }
}
