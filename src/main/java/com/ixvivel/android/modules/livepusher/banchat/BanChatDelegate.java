/*
 * Lets the live broadcaster open chat-moderation dialogs from a menu button, and closes those
 * dialogs when the view goes away. bindView puts a ChatSettingClickListener on the button. That
 * listener, ChatSettingCallback and ChooseTimeCallback all read and replace the three
 * package-visible dialog fields here, so this delegate holds the dialog instance that is current
 * for each kind. unbindView and two event codes both close any dialog still showing.
 */
package com.ixvivel.android.modules.livepusher.banchat;

import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.liveroom.banchat.BanChatDialog_V2;
import com.ixvivel.android.modules.liveroom.banchat.ChatSettingChooseTimeDialog;
import com.ixvivel.android.modules.liveroom.banchat.ChatSettingDialog;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.protocols.RoomSettingProtocol;

public class BanChatDelegate extends BaseLivePusherDelegate {

    /**
     * Created once in the constructor from the activity. ChatSettingClickListener uses it to fetch
     * room settings before the settings dialog opens.
     */
    RoomSettingProtocol roomSettingProtocol;
    @BindView(R.id.chat_setting_btn)
    MenuItemLayout chatSettingBtn;
    /**
     * Package-visible so the callbacks in this package can replace each instance when they open a
     * new dialog; each field is null until its dialog is first opened.
     */
    BanChatDialog_V2 hostBanDialog;
    ChatSettingDialog chatSettingDialog;
    ChatSettingChooseTimeDialog chooseTimeDialog;

    public BanChatDelegate(BaseActivity activity) {
        super(activity);
        roomSettingProtocol = new RoomSettingProtocol(getActivity());
    }

    /**
     * A dialog is dismissed only when its fragment exists, has a Dialog and that Dialog is
     * showing. dismissAllowingStateLoss avoids the exception a plain dismiss can throw after the
     * activity has saved its state.
     */
    private void dismissDialogs() {
        if (hostBanDialog != null && hostBanDialog.getDialog() != null && hostBanDialog.getDialog().isShowing()) {
            hostBanDialog.dismissAllowingStateLoss();
        }
        if (chatSettingDialog != null && chatSettingDialog.getDialog() != null && chatSettingDialog.getDialog().isShowing()) {
            chatSettingDialog.dismissAllowingStateLoss();
        }
        if (chooseTimeDialog != null && chooseTimeDialog.getDialog() != null && chooseTimeDialog.getDialog().isShowing()) {
            chooseTimeDialog.dismissAllowingStateLoss();
        }

    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The listener keeps a reference to this delegate, so its callbacks can reach the protocol
        // and replace the dialog fields.
        chatSettingBtn.setOnClickListener(new ChatSettingClickListener(this));
    }

    @Override
    public void unbindView() {
        // Dialogs are closed before the parent unbinds, so none stays on screen after the view is
        // released.
        dismissDialogs();
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        int code = event.getEventCode();
        // Event codes 8207 and 8223 lead to the same cleanup; all other codes are ignored.
        if (code == 8207) {
             dismissDialogs();
        } else if (code == 8223) {
            dismissDialogs();
        }
    }
}
