/*
 * Shows a bottom dialog that lists viewers waiting to join a multi-guest session, with a
 * join/cancel control and pull-to-refresh. The constructor stores the mode, the initial waiting
 * list and the controller. onCreate styles the title, sets the join control's visibility by mode,
 * wires the refresh listener and the adapter, then pads the list. After that, onDataChanged swaps
 * in new waiting and linked lists from outside and goes through the same padding in updateList,
 * which hands the list to the adapter. joinWaitingList redraws the button and reports the
 * requested join state to the listener once login completes.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.waiting_guest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.multi_guest.control.GuestLinkController;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.session.UserSession;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

public class MGWaitingDialog extends BaseBottomDialog {

    /**
     * onRefreshResult receives the requested join state after login, and onUserAction receives a
     * tapped row's user. joinWaitingList and ContentClickListener both cast this to
     * WaitingDialogListener.
     */
    public interface JoinActionListener {
        void onRefreshResult(boolean success);

        void onUserAction(MsgOnLiveData.WaitingUser user);
    }

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.tv_mg_waiting_list_title) TextView tvWaitingListTitle;
    @BindView(R.id.tv_join_btn) TextView tv_join_btn;
    @BindView(R.id.iv_join_icon) ImageView iv_join_icon;
    @BindView(R.id.wrap_guest_join_layout) View joinBtnContainer;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    GuestLinkController guestListener;
    JoinActionListener listener;

    private Context hostContext;
    private MGWaitingAdapter adapter;
    /**
     * dismiss drops every pending callback on this handler.
     */
    WeakHandler handler = new WeakHandler();
    /**
     * 10 always hides the join controls; 11 shows them unless the current user is linked; other
     * values leave the layout's default.
     */
    private int mode;
    /**
     * Set only by onDataChanged; null means nobody counts as linked.
     */
    private List<MsgOnLiveData.LinkedUser> linkedUsers = null;
    private List<MsgOnLiveData.WaitingUser> waitingUsers = null;

    public MGWaitingDialog(Context context, int mode,
                           List<MsgOnLiveData.WaitingUser> waitingList,
                           GuestLinkController guestListener) {
        super(context);
        this.mode = mode;
        this.waitingUsers = waitingList;
        this.guestListener = guestListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_multi_guest_waiting_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostContext = getContext();
        String plainTitle = getStringRes(R.string.multi_guest_waiting_list_title);
        SpannableBuilder builder = new SpannableBuilder(plainTitle, new CustomCharacterStyle());
        tvWaitingListTitle.setText(builder);
        if (10 == mode) {
            joinBtnContainer.setVisibility(View.GONE);
        } else if (11 == mode) {
            // linkedUsers is still null at this point, so in mode 11 the join controls start out
            // visible.
            boolean inList = isInLinkedList();
            joinBtnContainer.setVisibility(inList ? View.GONE : View.VISIBLE);
        }
        // 刷新列表
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner comes to rest 82dp down, converted to pixels for the screen density.
        swipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dp2px(hostContext, 82f));
        swipeRefreshLayout.setOnRefreshListener(new WaitingDialogRefreshListener(this));

        // load recyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        adapter = new MGWaitingAdapter(hostContext, mode);
        recyclerView.setAdapter(adapter);
        // Row taps travel through this holder to the dialog's listener via ContentClickListener.
        adapter.setListener(new WaitingAdapterCallbackHolder(this));

        // count is the number of real entries before padding; a null list counts as zero and ends
        // up as three placeholders.
        int count = waitingUsers != null ? waitingUsers.size() : 0;
        updateList(count);
    }

    @OnClick({R.id.tv_join_btn, R.id.wrap_guest_join_layout})
    public void joinWaitingList() {
        // Membership is read before anything changes. The button is redrawn from that current
        // state, while the listener receives the opposite, joinStatus.
        boolean inList = isInWaitingList();

        boolean joinStatus = !inList;
        updateJoinButton(inList);

        if (null != listener) {
            WaitingDialogListener listener = (WaitingDialogListener) this.listener;
            // The listener is told only from inside the login callback, which is reached through
            // the manager's activity.
            LoginActivity.startLoginWithCallback(listener.manager.activity, "", () -> {
                listener.onRefreshResult(joinStatus);
            });
        }
    }

    public void setJoinActionListener(JoinActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only mode 11 touches the button. A member sees the cancel text and quit icon; anyone else
     * sees the join text and join icon.
     */
    private void updateJoinButton(boolean inList) {
        if (11 == mode) {
            String joinStr = inList ? getStringRes(R.string.cmm_cancel) : getStringRes(R.string.cmm_join);
            tv_join_btn.setText(joinStr);
            int resId = inList ? R.drawable.nn_multi_guest_waiting_quit_icon
                    : R.drawable.nn_multi_guest_waiting_join_icon;
            iv_join_icon.setImageResource(resId);
        }
    }

    /**
     * Placeholders carry user id 0, so the > 0 check stops them from matching; a session id of 0
     * never matches either.
     */
    private synchronized boolean isInWaitingList() {
        if (null != waitingUsers && waitingUsers.size() > 0) {
            for (MsgOnLiveData.WaitingUser item : waitingUsers) {
                if (item.user_id > 0 && item.user_id == UserSession.getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as isInWaitingList, applied to the linked users; a null or empty list gives false.
     */
    private boolean isInLinkedList() {
        if (null != linkedUsers && linkedUsers.size() > 0) {
            for (MsgOnLiveData.LinkedUser item : linkedUsers) {
                if (item.user_id > 0 && item.user_id == UserSession.getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps both lists by reference, redraws the join controls in mode 11, then pads and
     * republishes the waiting list. It locks the dialog like updateList does, so a refresh cannot
     * interleave with padding. It reads bound views, so it must run after onCreate.
     */
    public synchronized void onDataChanged(List<MsgOnLiveData.WaitingUser> waitingUsers,
                                           List<MsgOnLiveData.LinkedUser> linkedUsers) {
        this.waitingUsers = waitingUsers;
        this.linkedUsers = linkedUsers;
        if (11 == mode) {
            boolean inLinkedList = isInLinkedList();
            joinBtnContainer.setVisibility(inLinkedList ? View.GONE : View.VISIBLE);
            updateJoinButton(isInWaitingList());
        }
        int count = this.waitingUsers != null ? this.waitingUsers.size() : 0;
        updateList(count);
    }

    /**
     * Adds placeholders to the held list, which is the caller's own list. For example, two users
     * give count 2: the second is marked isLatestGuest and one vacant row is added, for three
     * rows; five users get no padding.
     */
    private synchronized void updateList(int count) {
        if (this.waitingUsers == null) {
            this.waitingUsers = new ArrayList<>();
        } else {
            int size = waitingUsers.size();
            if (size > 0) {
                MsgOnLiveData.WaitingUser lastOne  = waitingUsers.get(size - 1);
                if (lastOne != null) {
                    lastOne.isLatestGuest = true;
                }
            }
        }
        // fill the list up to three entries with vacant placeholders
        if (count < 3) {
            String vacant = getStringRes(R.string.cmm_vacant);
            for (int i = 0; i < 3 - count; i++) {
                // Id 0 marks a vacant slot that the membership checks skip.
                MsgOnLiveData.WaitingUser newUser = new MsgOnLiveData.WaitingUser(0, vacant);
                waitingUsers.add(newUser);
            }
        }
        // adapter is null before onCreate; the padded list is then only kept here until onCreate
        // passes it on.
        if (adapter != null) {
            adapter.setWaitingUsers(waitingUsers);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (null != handler) {
            // A null token removes every pending callback and message, so nothing queued runs
            // against a dismissed dialog.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the pull-to-refresh spinner; the null check lets this be called before the views are
     * bound.
     */
    public void setupWindow() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
