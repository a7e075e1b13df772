/*
 * Drives the effect menu item of the live pusher. A click opens a MagicSelectDialog built from the
 * held effect list. The dialog writes its choice into currentMagic and calls showTryDialogIfNeeded
 * or sendSelectedMagic, and sendSelectedMagic posts event 16420 with that choice. Until the stored
 * HAS_USED_MAGIC_AFTER_TRY flag is true, the menu item shows a point and a chosen effect is sent
 * only after the user confirms in MagicTryDialog. Event-bus messages close the dialogs, retry a
 * failed download, replace the list or resend the choice.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.livepusher.BaseLivePusherDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.protocols.live.MagicEntity;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsProvider;

public class MagicHeartDelegate extends BaseLivePusherDelegate {

    @BindView(R.id.container_magic)
    MenuItemLayout containerMagic;

    private MagicSelectDialog selectDialog;
    private MagicTryDialog tryDialog;

    private List<MagicEntity> magicList = new ArrayList<>();
    /**
     * Package-visible because MagicSelectDialog.notifySelectionChanged writes it through the
     * callback's delegate field; while it is null, sendSelectedMagic posts nothing.
     */
    MagicEntity currentMagic;
    private WeakHandler handler = new WeakHandler();

    BaseActivity activity;

    public MagicHeartDelegate(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Dismisses and forgets both dialogs, so the null checks elsewhere treat them as closed; runs
     * on back press, event 8207 and unbind.
     */
    private void dismissDialogs() {
        if(selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
        if(tryDialog != null) {
            tryDialog.dismiss();
            tryDialog = null;
        }
    }

    private void refreshMenuState() {
        // The point stays on the menu item until the try dialog's button stores the flag as true;
        // a missing key reads as false.
        boolean hasUsed = (Boolean) PrefsProvider.getLivePushPrefs().get(getActivity(), "HAS_USED_MAGIC_AFTER_TRY", Boolean.valueOf(false));
        containerMagic.setShowPoint(!hasUsed);
    }

    /**
     * Posts the currently selected effect to the pusher.
     */
    final void sendSelectedMagic() {
        if (currentMagic == null) return;

        postEvent(new EventWrapper(16420, currentMagic));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only closes the dialogs; returning false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialogs();
        }
        return false;
    }

    @Override
    public void onInit() {
        GestureManager.getInstance().ensureGesturesDownloaded();

        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.refreshAdapters();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        magicList = MagicResourceManager.getInstance().getMagicList();
        PrefsProvider.getLivePushPrefs().removeKey(activity, "SP_DOWNLOAD_FAILED_MAGIC_ID");
        refreshMenuState();
    }

    @Override
    public void unbindView() {
        super.unbindView();

        dismissDialogs();
        PrefsProvider.getLivePushPrefs().removeKey(activity, "SP_DOWNLOAD_FAILED_MAGIC_ID");

        MagicResourceManager.clearInvalidMagicRes();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (wrapper == null) return;

        int event = wrapper.getEventCode();
        if (event == 8207) {
            dismissDialogs();
        } else if (event == 8214) {
            // The data must be a Boolean; a true value schedules MagicSelectDialog.setupWindow,
            // which retries the recorded failed download, 2000 ms later if a dialog exists then.
            boolean hasList = (boolean) wrapper.getData();
            if (hasList) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectDialog != null) {
                                selectDialog.setupWindow();
                            }
                        }
                    }, 2000);
                }
            }
        } else if (event == 16424) {
            // Replaces the held list so the next dialog starts from it, and an open dialog
            // rebuilds its pages from it.
            magicList = (List<MagicEntity>) wrapper.getData();

            if (selectDialog != null) {
                selectDialog.updateMagics(magicList);
            }
        } else if (event == 16425) {
            sendSelectedMagic();
        }
    }

    @OnClick(R.id.container_magic)
    public void onMagicClick() {
        postEventId(16419);

        if (!isActivityActive()) return;

        MagicResourceManager.getInstance().reloadMagicList();

        // Built from the list held at click time; a list that arrives later by event 16424 is
        // pushed into this dialog.
        selectDialog = new MagicSelectDialog(activity, magicList);
        selectDialog.setCancelOnTouchOutside(true);

        selectDialog.setListener(new MagicSelectCallback(this));

        selectDialog.show();
    }

    /**
     * With the flag set the choice is sent at once. Otherwise it is sent only when the try dialog
     * is confirmed, and that dialog opens only for a user selection (needTry) while the select
     * dialog is showing, so all other cases send nothing.
     */
    void showTryDialogIfNeeded(boolean needTry) {
        boolean hasUsed = (Boolean) PrefsProvider.getLivePushPrefs().get(activity, "HAS_USED_MAGIC_AFTER_TRY", Boolean.valueOf(false));
        if (hasUsed) {
            sendSelectedMagic();
        } else {
            if (needTry && isActivityActive()) {
                // 使用试用
                boolean isShowing = selectDialog != null && selectDialog.isShowing();
                if (isShowing) {
                    tryDialog = new MagicTryDialog(activity);
                    tryDialog.setOutsideTouchCancelable(false);
                    tryDialog.setListener(new MagicTryCallback(this));
                    tryDialog.show();
                }
            }
        }
    }
}
