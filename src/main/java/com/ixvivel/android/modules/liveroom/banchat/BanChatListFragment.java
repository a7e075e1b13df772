/*
 * Shows one of two moderation lists for a live room, chosen by the PAGE_TYPE argument: type 2
 * lists banned chat users with an unblock action, and type 3 lists room administrators with a
 * remove action and an ID field for adding one. onViewCreated builds the adapter and the refresh
 * controller, then loadList asks RoomSocketManager for the list; replies go to callback objects
 * that hold this fragment. updateItems rebuilds the shown rows from entities, always as one header
 * row followed by the visible entries. Room forbid and cancel-forbid events trigger a reload.
 * Adding, unblocking and removing each go through a confirmation dialog, and the dialog field
 * keeps the single dialog currently on screen.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.base.views.recycleviewcompat.animator.ListItemAnimator;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.multitype.Items;
import com.ixvivel.android.common.multitype.MultiTypeAdapter;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.UserProtocol;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;

import java.util.ArrayList;

import org.json.JSONObject;

@ViewPagerAware
public class BanChatListFragment extends BaseFragment {
    /**
     * Minimum gap in milliseconds between two accepted taps on the add button in
     * showAddAdminConfirm.
     */
    private static final long TIME_THRESHOLD = 500;

    /**
     * 2 for the ban list, 3 for the admin list; with any other value updateItems leaves only the
     * header row. Read from arguments in onViewCreated.
     */
    int pageType = 0;
    /**
     * Full list as loaded, kept apart from items so the ban list can be filtered and containsUser
     * can look for duplicates.
     */
    ArrayList<BanChatEntity> entities;
    /**
     * Rows actually shown: one ChatItemData header first, then entries, so a size of 1 means the
     * list is empty.
     */
    Items items;
    MultiTypeAdapter adapter;

    /**
     * Room owner's user ID, -1 until arguments supply it; sent with every socket request and left
     * out of the ban list.
     */
    int hostUserId = -1;

    private RefreshLoadMoreController loadingManager3;
    private long lastClickTime = 0;
    /**
     * Reused by showProgress while set; dismissProgress nulls it, so the next showProgress builds
     * a new one.
     */
    private ProgressDialog progressDialog2;
    /**
     * Last confirm or message dialog shown; dispatchLazyLoad dismisses it before another opens.
     */
    private ConfirmDialog dialog;

    @BindView(R.id.et_admin_id)
    EditText adminIdEt;
    @BindView(R.id.add_admin_container)
    View addAdminContainer;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rc_chat)
    RecyclerView chatRc;

    public BanChatListFragment() {
        entities = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_banchat_fragment;
    }

    /**
     * Sets up the loading, empty and retry views around swipeRefreshLayout; called after pageType
     * is read, because the empty image depends on it.
     */
    private void initLoadingViews() {
        initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {

            @Override
            public int getEmptyLayoutId() {
                return R.layout.nn_banchat_empty;
            }

            @Override
            public void onViewAttached(View view) {
                if (view != null) {
                    ImageView imgEmpty = view.findViewById(R.id.empty_img);
                    if (imgEmpty != null) {
                        Bitmap emptyImg = null;
                        // The ban list picks a day or night empty image and the admin list has
                        // one; other page types get no image and the view size is left alone.
                        if (pageType == 2) {

                            if (NightModeManager.getInstance().isNightMode())
                                emptyImg = CommonUtil.loadBitmapResource(getActivityContext(), R.drawable.nn_livepusher_banlist_empty_night);
                            else
                                emptyImg = CommonUtil.loadBitmapResource(getActivityContext(), R.drawable.nn_livepusher_banlist_empty);
                        } else if (pageType == 3) {
                            emptyImg = CommonUtil.loadBitmapResource(getActivityContext(), R.drawable.nn_livepusher_adminlist_empty);
                        }
                        if (emptyImg != null && !emptyImg.isRecycled()) {
                            imgEmpty.setImageBitmap(emptyImg);
                            int imgW = emptyImg.getWidth();
                            int imgH = emptyImg.getHeight();
                            if (imgW > 0 && imgH > 0) {
                                // Stretches the image to the screen width minus 56 dp and keeps
                                // its aspect ratio: if 56 dp is 168 px on a 1080 px screen, w =
                                // 912, and a 600×400 image gets h = 400 * 912 / 600 = 608.
                                // Multiplying before dividing keeps integer precision.
                                int w = ScreenUtils.getScreenWidth(getActivityContext()) - ScreenUtils.dip2px(getActivityContext(), 56.0F);
                                int h = imgH * w / imgW;
                                ViewGroup.LayoutParams layoutParams = imgEmpty.getLayoutParams();
                                layoutParams.width = w;
                                layoutParams.height = h;
                                imgEmpty.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }

            @Override
            public int getLoadingLayoutId() {
                return R.layout.nn_common_theme_loading;
            }

            @Override
            public void onRetry(View retryView) {
                if (retryView != null) {
                    View retryBtn = retryView.findViewById(R.id.id_btn_retry);
                    if (retryBtn != null) {
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Puts the loading view back before reloading, so the retry view
                                // does not stay up while the request is out.
                                showLoading2();
                                loadList();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, pageType stays 0 and hostUserId stays -1.
        Bundle args = getArguments();
        if (args != null) {
            pageType = args.getInt("PAGE_TYPE");
            hostUserId = args.getInt("HOST_USER_ID");
        }
        this.items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Only the admin list lets the user type an ID to add.
        if (pageType == 3) {
            addAdminContainer.setVisibility(View.VISIBLE);
        }
        // Both item types are registered before the adapter is set: the header uses ChatItemData,
        // and every entry uses BanChatViewProvider with this page type fixed for all rows.
        adapter.register(ChatSettingMultiTypeAdapter.ChatItemData.class, new ChatSettingMultiTypeAdapter());
        adapter.register(BanChatEntity.class, new BanChatViewProvider(pageType, new BanChatViewProviderListener(this)));

        adapter.setItems(items);

        chatRc.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        chatRc.setItemAnimator(new ListItemAnimator());
        // removeEntity relies on this 200 ms removal animation; it waits 300 ms before posting its
        // empty-list runnable.
        chatRc.getItemAnimator().setRemoveDuration(200L);
        chatRc.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadingManager3 = new RefreshLoadMoreController();
        loadingManager3.setupSwipeLayout(getBaseActivity(), swipeRefreshLayout);
        loadingManager3.setRefreshListener(new BanChatRefreshCallback(this));
        initLoadingViews();
        // Resets entities on every view creation, so rows from an earlier view of the same
        // fragment instance are not carried over.
        this.entities = new ArrayList<>();
        showLoading2();
        loadList();
    }


    /**
     * Asks the room socket for the whole list again: sendAdminList for type 3, otherwise
     * sendWithDefaults. Nothing is returned here; the callback objects receive the reply.
     */
    final void loadList() {
        if (pageType == 3)
            RoomSocketManager.getInstance().sendAdminList(hostUserId, new BanListLoadCallback(this));
        else
            RoomSocketManager.getInstance().sendWithDefaults(hostUserId, new BanListRetryCallback(this));
    }

    /**
     * Rebuilds items from entities instead of patching them, so any change to entities shows up
     * only after this call. It also ends the pull-to-refresh spinner.
     */
    final void updateItems() {
        showContent();
        loadingManager3.finishRefresh();
        items.clear();
        items.add(new ChatSettingMultiTypeAdapter.ChatItemData());
        // Shows only entries with forbidden == 1 that are not the host; for example, entities
        // [host banned, A banned, B with forbidden 0] show only A.
        if (pageType == 2) {// 如果pageyType==2 先筛选一遍
            for (BanChatEntity i : entities) {
                boolean isBan = i.forbidden == 1;
                boolean isHostUser = i.userId == hostUserId;
                if (isBan && !isHostUser) {
                    items.add(i);
                }
            }
            if (items.size() == 1) {// 只剩头部一项，列表为空
                showEmpty();
            }
        } else if (pageType == 3) {
            // The admin list shows every entity without filtering.
            items.addAll(entities);
            if (items.size() == 1) {// 只剩头部一项，列表为空
                showEmpty();
            }
        }

        // A full refresh is needed because items was cleared and refilled.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // Closes any open dialog and the progress dialog before the fragment is destroyed.
        dispatchLazyLoad();
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        if (wrapper == null) {
            return;
        }
        switch (wrapper.getEventCode()) {
            // Room socket event whose data is a JSONObject with a cmd field. A ban or unban of
            // anyone reloads the full list, other commands are ignored, and cmd is compared
            // without regard to case.
            case 49153: {
                JSONObject jsonObject = (JSONObject) wrapper.getData();
                String cmd = jsonObject.optString("cmd");
                if ("onForbidden".equalsIgnoreCase(cmd)) {// while other person  was forbidden
                    loadList();
                } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {//while other person was cancel-forbidden

                    loadList();
                }
            }

            break;

        }

    }

    @Override
    public void onPause() {
        // Closes any open dialog when the fragment is paused.
        dispatchLazyLoad();
        super.onPause();
    }

    @OnClick(R.id.tv_add)
    public void showAddAdminConfirm() {
        String s = adminIdEt.getText().toString();
        // Empty or non-digit input is ignored silently and does not start the click timer.
        if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
            return;
        }
        // A lastClickTime of 0 lets the first tap through. Example: after an accepted tap at
        // t=1000, a tap at t=1300 gives 300 < 500 and is dropped without moving the timer; a tap
        // at t=1600 gives 600 and passes.
        boolean fastClickFlag = lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < TIME_THRESHOLD;
        if (fastClickFlag) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int adminId;
        try {
            // Digits-only text can still exceed the int range, e.g. "99999999999"; that throws and
            // shows the add-failed message.
            adminId = Integer.parseInt(s);
        } catch (Exception e) {
            this.showMessageDialog(getString(R.string.liveroom_add_admin_failed));
            return;
        }
        // The host cannot be added as an admin of their own room.
        if (adminId == hostUserId) {
            this.showMessageDialog(getString(R.string.liveroom_failed_to_add));
            return;
        }

        // containsUser matches on userId or myId, so typing either ID of an existing admin is
        // refused.
        if (containsUser(adminId)) {
            this.showMessageDialog(getString(R.string.liveroom_add_admin_failed_repeat));
            return;
        }

        // A non-cancelable progress dialog covers the user lookup; both callbacks dismiss it.
        this.showProgress(null);
        new UserProtocol().getUserById(adminId, new UserProtocol.UserByIdCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                BanChatListFragment.this.dismissProgress();
                String msg = getString(R.string.liveroom_add_admin_failed);
                // A failure code of -1 shows the no-internet-connection text; any other failure
                // shows the generic add-failed text.
                if (-1 == failEntity.code) {
                    msg = getString(R.string.cmm_no_internet_connection);
                }
                showMessageDialog(msg);
            }

            @Override
            public void onUser(final UserEntity userEntity) {
                dismissProgress();

                // The confirm text shows the typed ID, not an ID taken from userEntity.
                String name = userEntity.loginname + "(ID:" + adminId + ")";
                String message = getContext().getString(R.string.liveroom_confirm_to_add_admin, name);
                String add = getContext().getString(R.string.cmm_add);
                showConfirmDialog(message, add, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The add request is sent only after the user confirms.
                        addAdmin(adminId);
                    }
                });
            }
        });


    }


    @Override
    public void dismissProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        progressDialog2 = null;
    }


    @Override
    public void showProgress(String msg) {
        if (progressDialog2 != null) {
            progressDialog2.setMessage(msg);
            progressDialog2.show();
        } else {
            progressDialog2 = new ProgressDialog(getActivity());
            progressDialog2.setCancelable(false);//禁止用户，返回键取消
            progressDialog2.setProgress(0);
            progressDialog2.setMessage(msg);
            progressDialog2.show();
        }
    }


    private void showMessageDialog(String msg) {

        // Closes the previous dialog so only this one is on screen and tracked.
        dispatchLazyLoad();

        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivityContext());
        confirmDialog.setContent(msg);
        confirmDialog.setConfirmButton(getString(R.string.cmm_ok), null);
        confirmDialog.showDialog();
        dialog = confirmDialog;
    }


    /**
     * Scans entities, not the filtered items, and matches either ID field.
     */
    private boolean containsUser(int id) {
        for (BanChatEntity esp : entities) {
            if (id == esp.userId || id == esp.myId) {
                return true;
            }
        }
        return false;
    }


    // Adds the user as a room administrator over the room socket.
    public void addAdmin(int adminId) {


        RoomSocketManager.getInstance().sendAddAdmin(hostUserId, adminId, new ResponseCallback() {

            @Override
            public void onResponse(JSONObject jsonObj) {
                // The reply can arrive after the fragment is detached; it is then dropped, because
                // getString and the views need an attached fragment.
                if (!isAdded())
                    return;

                int rst = jsonObj.optInt("rst");
                if (rst == 0) {

                    String userName = jsonObj.optString("userName");
                    // Uses the adminId from the reply, which shadows the method parameter.
                    int adminId = jsonObj.optInt("adminId");
                    int myId = jsonObj.optInt("myId");
                    int level = jsonObj.optInt("level");
                    String userImg = jsonObj.optString("userImg");

                    // If a reload already brought this user in, nothing is added, logged or
                    // toasted, which avoids a duplicate row.
                    if (!containsUser(adminId)) {
                        BanChatEntity addEntity = new BanChatEntity();
                        addEntity.userName = userName;
                        addEntity.userId = adminId;
                        addEntity.myId = myId;
                        addEntity.forbidden = 0;
                        addEntity.level = level;
                        addEntity.userImg = userImg;
                        showContent();

                        // The entity is appended to entities, then updateItems rebuilds the rows
                        // with it.
                        entities.add(addEntity);
                        updateItems();
                        AppLogger.logHostEvent(getActivityContext(), String.valueOf(hostUserId), "golive", "blocklist", "add_admin", null, String.valueOf(addEntity.userId));
                        ToastUtils.showToast(getActivityContext(), getString(R.string.liveroom_add_admin_success));
                    }
                } else if (rst == 1006) {
                    // Result 1006 gets its own too-many-admins message. Any other non-zero result
                    // shows the server's desc, or the generic text, followed by the code: desc "x"
                    // with rst 5 shows "x[5]".
                    showMessageDialog(getResString(R.string.liveroom_failed_to_add_admin_too_many));
                } else {
                    String msg = jsonObj.optString("desc");
                    if (CommonUtils.isEmpty((CharSequence) msg)) {
                        msg = getString(R.string.liveroom_add_admin_failed);
                    }
                    showMessageDialog(msg + "[" + rst + "]");
                }
            }
        });


    }

    /**
     * Sends the unban with the current session user as operator; the entity is handed to
     * UnblockUserCallback together with this fragment.
     */
    public void unblockUser(BanChatEntity recordEntity) {
        int hostUserid = hostUserId;
        int opUid = UserSession.getUserId();
        int userid = recordEntity.userId;
        String username = recordEntity.userName;

        RoomSocketManager.getInstance().sendCancelForbidden(hostUserid, opUid, userid, username, new UnblockUserCallback(this, recordEntity));

    }

    public void removeAdmin(BanChatEntity recordEntity) {
        int adminId = recordEntity.userId;
        RoomSocketManager.getInstance().sendDelAdmin(hostUserId, adminId, new RemoveAdminCallback(this, recordEntity));

    }

    /**
     * Lets the callback classes in this package reach the private showMessageDialog.
     */
    static void showMessage(BanChatListFragment fragment, String msg) {
        fragment.showMessageDialog(msg);
    }

    // Asks for confirmation before unblocking (ban list) or removing an administrator (admin list).
    static void showItemActionConfirm(final BanChatListFragment fragment, final BanChatEntity entity) {
        // The label uses myId when it is positive, else userId, the same rule the rows use. Only
        // this unblock path logs an analytics event, and it logs when the dialog opens, not on
        // confirm.
        if (fragment.pageType == 2) {
            String name = CommonUtils.toDisplayName(entity.userName) + "(ID:" + entity.userId + ")";
            String displayName = entity.myId > 0
                    ? CommonUtils.toDisplayName(entity.userName) + "(ID:" + entity.myId + ")" : name;
            fragment.showConfirmDialog(fragment.getActivityContext().getString(R.string.liveroom_confirm_to_unblock, displayName),
                    fragment.getActivityContext().getString(R.string.cmm_unblock), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            fragment.unblockUser(entity);
                        }
                    });
            AppLogger.logEvent(fragment.getContext(), "liveroom", "blocklist", "", null);
        } else if (fragment.pageType == 3) {
            String name = CommonUtils.toDisplayName(entity.userName) + "(ID:" + entity.userId + ")";
            String displayName = entity.myId > 0
                    ? CommonUtils.toDisplayName(entity.userName) + "(ID:" + entity.myId + ")" : name;
            fragment.showConfirmDialog(fragment.getActivityContext().getString(R.string.liveroom_confirm_to_remove_admin, displayName),
                    fragment.getActivityContext().getString(R.string.cmm_remove), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            fragment.removeAdmin(entity);
                        }
                    });
        }
    }

    static void removeEntity(BanChatListFragment fragment, BanChatEntity entity) {
        // The index is read before removal, so notifyItemRemoved gets the row's old position.
        int index = fragment.items.indexOf(entity);
        fragment.entities.remove(entity);
        fragment.items.remove(entity);
        fragment.adapter.notifyItemRemoved(index);
        if (fragment.items.size() == 1) {// 只剩头部一项，列表为空
            // The 300 ms delay is longer than the 200 ms removal animation, so EmptyListRunnable
            // runs after the row has animated away.
            fragment.chatRc.postDelayed(new EmptyListRunnable(fragment), 300L);
        }
    }

    /**
     * Cancel only closes the dialog; confirmListener runs on confirm. Any earlier dialog is
     * dismissed first.
     */
    final void showConfirmDialog(String message, String confirm, final ConfirmDialog.ConfirmListener confirmListener) {

        dispatchLazyLoad();

        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivityContext());
        confirmDialog.setCancelButton(getActivityContext().getString(R.string.cmm_cancel), null);
        confirmDialog.setConfirmButton(confirm, null);
        confirmDialog.setContent(message);
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.showDialog();
        dialog = confirmDialog;
    }

    /**
     * Dismisses the tracked dialog if it is showing; the field is kept, so a later call checks it
     * again.
     */
    private void dispatchLazyLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
