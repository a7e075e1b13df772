/*
 * Shows a chat partner's profile and lets the signed-in user block them, mute notifications from
 * them or report them. onCreate only sends a status request through ProfileStatusCallback; loading
 * the partner's stored record is a separate step started through startLoadUser. That step reads
 * the record on the IO pool and posts it to the weak handler, which fills the views on message
 * 2000 or closes the screen on 2001. Block, mute and report actions each show a progress dialog
 * and call ChatProtocol. The block and mute helpers then write the new state to the local database
 * on the IO pool and post an event.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.dialog.listener.OnItemClickListener;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatus;

import app.download.ThreadPools;
import app.session.UserSession;

import java.util.Locale;

public class ChatProfileActivity extends BaseActivity {
    /**
     * These fixed English strings are what gets sent as the report reason, whatever language the
     * dialog items are shown in; their order matches the four dialog positions.
     */
    private String advertiseReason = "Advertisement harassment";
    private String pornReason = "Porn and violent";
    private String insultReason = "Vicious insults";
    private String politicalReason = "Political rebellion";
    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.level)
    ImageView levelImage;
    @BindView(R.id.user_id_text)
    PreciousIDTextView userIdText;
    @BindView(R.id.medals_view)
    MedalsView medalsView;
    @BindView(R.id.close_notify)
    LineControllerView closeNofity;
    @BindView(R.id.close_user)
    LineControllerView closeUser;
    @BindView(R.id.report_user)
    LineControllerView reportUser;

    /**
     * Set only by message 2000; the report, block and mute helpers read its id, so they rely on
     * loading having finished.
     */
    CUser user;
    /**
     * Must be assigned before message 2000 is handled, because the handler reads no_disturb and
     * is_block from it without a null check.
     */
    ChatUserStatus userStatus;

    /**
     * Results from the IO-pool lookup in loadUser come back through this handler, so the views are
     * updated from the handler's thread rather than the worker thread.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops any message that arrives while isCreated reports false, so views are not
            // touched outside the created state.
            if (!isCreated()) {
                return true;
            }
            switch (msg.what) {
                // 2000 carries the CUser found by loadUser.
                case 2000:
                    user = (CUser) msg.obj;
                    if (user != null) {
                        if (user.getAvater() != null) {
                            // Requests a 200 by 200 version of the avatar URL, with the default
                            // head image as placeholder; a null avatar goes straight to the
                            // default.
                            AppInitHelper.getImageLoader().loadImage(ChatProfileActivity.this,
                                    DispatcherUrls.appendImageSize(user.getAvater(), 200, 200),
                                    headImage, R.drawable.nn_icon_me_userhead_default);
                        } else {
                            headImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
                        }
                        headImage.setOnClickListener(new ProfileAvatarClickListener(ChatProfileActivity.this));
                        nameText.setText(user.getName());
                        titleBar.setTitle(user.getName());
                        levelImage.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(ChatProfileActivity.this, user.getLevel()));
                        userIdText.resetTextSize();
                        userIdText.setText(String.format(Locale.US, "ID: %d", user.getUserId()));
                        // A checked switch means muted: no_disturb 0 makes b true and leaves the
                        // switch unchecked, while any other value checks it. Blocking is tested
                        // the other way round, and only is_block 1 checks the block switch.
                        boolean b = userStatus.no_disturb == 0;
                        closeNofity.setChecked(!b); // true：have closed
                        b = userStatus.is_block == 1;
                        closeUser.setChecked(b); // true：have closed
                    } else {
                        finish();
                    }
                    // These listeners are attached only after the initial setChecked calls above,
                    // so the initial state is set before any listener is present.
                    closeNofity.setCheckListener(new NoDisturbSwitchListener(ChatProfileActivity.this));
                    closeUser.setCheckListener(new BlockSwitchListener(ChatProfileActivity.this));
                    reportUser.setOnClickListener(v -> {
                        getKeyHelper();
                    });
                    break;
                // 2001 is sent when no stored record exists for this partner.
                case 2001:
                    finish();
                    break;
            }
            return true;
        }
    });

    // show the dialog
    private void getKeyHelper() {
        String[] items;
        // The order of these items must match the position checks in the click listener below.
        items = new String[4];
        items[0] = getString(R.string.private_chat_advertise);
        items[1] = getString(R.string.private_chat_sex);
        items[2] = getString(R.string.private_chat_abuse);
        items[3] = getString(R.string.private_chat_political);
        final ListDialog dialog = new ListDialog(context, items, null);
        dialog.setShowTitle(false);
        dialog.setCancelText(getStringById(R.string.cmm_cancel));
        dialog.show();
        dialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String dialogString;
                // Any position outside 0 to 3 falls back to the advertisement reason; for example,
                // position 2 sends "Vicious insults".
                dialogString = advertiseReason;
                if (position == 0) {
                    dialogString = advertiseReason;
                } else if (position == 1) {
                    dialogString = pornReason;
                } else if (position == 2) {
                    dialogString = insultReason;
                } else if (position == 3) {
                    dialogString = politicalReason;
                }
                // Reads the loaded user's id, so the report list only works once message 2000 has
                // set user.
                submitReport(user.getUserId(), dialogString);
                dialog.dismiss();
            }
        });
    }

    private void loadUser(final int id) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // The lookup is scoped to the signed-in account from UserSession plus the partner
                // id.
                CUser user = CUserDbHelper.getInstance().findCUserByUserId(UserSession.getUserId(), id);
                if (user != null) {
                    Message msg = new Message();
                    msg.what = 2000;
                    msg.obj = user;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(2001);
                }
            }
        });
    }

    // whether the user in black list
    private void saveBlockState(final int blockType) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO pool and reads the user field from there. The event carrying the
                // partner id is posted only after the database write, so anything reacting to it
                // sees the stored state.
                CUserDbHelper.getInstance().updateBlockState(UserSession.getUserId(), user.getUserId(), blockType);
                postEvent(new EventWrapper(28694, user.getUserId()));
            }
        });
    }

    final void saveDisturbState(final int state) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // Same order as saveBlockState: store the mute state first, then post an event
                // with the partner id.
                CUserDbHelper.getInstance().updateDisturbState(UserSession.getUserId(), user.getUserId(), state);
                postEvent(new EventWrapper(28692, user.getUserId()));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_chat_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which the check below treats as invalid.
        int conversationId = getIntent().getIntExtra("sp_chat_profile_params_conversation_identify", -1);
        if (conversationId < 0) {
            finish();
        }
        showProgress(getString(R.string.cmm_loading));
        new ChatProtocol().getUserStatus(conversationId, new ProfileStatusCallback(ChatProfileActivity.this, conversationId));
    }

    /**
     * Package-level entry that lets other classes trigger the private loadUser.
     */
    static void startLoadUser(ChatProfileActivity activity, int id) {
        activity.loadUser(id);
    }

    /**
     * Passes the conversation id under the same extra key that onCreate reads back.
     */
    public static void start(Context context, int conversationIdentify) {
        Intent intent = new Intent(context, ChatProfileActivity.class);
        intent.putExtra("sp_chat_profile_params_conversation_identify", conversationIdentify);
        context.startActivity(intent);
    }

    public void setDisturb(int userId, final boolean disturb) {
        showProgress(getString(R.string.cmm_loading));
        // Despite the method name, this sends a block request and drives the block switch: true
        // sends flag 1 and false sends -1.
        final int flag = disturb ? 1 : -1;
        new ChatProtocol().setBlocked(userId, flag, new ChatProtocol.BlockCallback() {
            @Override
            public void onFail(FailEntity fail) {
                dismissProgressDialog();
                showFailToast(fail, getString(R.string.cmm_fail));
                // Sets the block switch back to the state it had before the toggle, so the UI
                // matches the server after a failure.
                closeUser.setChecked(!disturb); // revert the switch button
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                ToastUtils.showToast(getCurrentActivity(), getString(R.string.cmm_success));
                // Maps the server flag to the stored state: 1 stays 1 and -1 becomes 0. For
                // example, disturb false sends -1 and saves 0.
                int blockState = 0;
                if (flag == 1) {
                    blockState = 1;
                }
                saveBlockState(blockState);
            }
        });
    }

    /**
     * Shows a toast for either outcome; a report changes no local state.
     */
    public void submitReport(int userId, String reason) {
        showProgress(getString(R.string.cmm_loading));
        new ChatProtocol().reportUser(userId, reason, new ChatProtocol.ReportCallback() {
            @Override
            public void onFail(FailEntity fail) {
                dismissProgressDialog();
                showFailToast(fail, getString(R.string.cmm_fail));
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                ToastUtils.showToast(getCurrentActivity(), getString(R.string.cmm_success));
            }
        });
    }
}
