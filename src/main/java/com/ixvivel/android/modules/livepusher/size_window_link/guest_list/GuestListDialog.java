/*
 * Bottom dialog that lists linked and waiting guests. onCreate styles the title, sets up
 * pull-to-refresh and a vertical RecyclerView, and attaches a GuestListAdapter with a
 * DialogGuestActionListener. ensureLists then fills in any null user list, and refreshList turns
 * both lists into adapter items. A pull starts the LinkController if one is set; after a delay,
 * setupWindow stops the spinner.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.livepusher.size_window_link.link_util.LinkController;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

public class GuestListDialog extends BaseBottomDialog {

    
    /**
     * May be null until ensureLists runs. refreshList calls waitingUsers.size() before any null
     * check, so it must run after ensureLists.
     */
    private List<MsgOnLiveData.WaitingUser> waitingUsers;
    private List<MsgOnLiveData.LinkedUser> linkedUsers;
    private Context context;
    private GuestListAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_mg_waiting_list_title)
    TextView tvWaitingListTitle;
    @BindView(R.id.tv_waiting_num)
    TextView tvWaitingNum;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read by the row click listeners through DialogGuestActionListener.dialog.
     */
    DialogCallback callback;
    LinkController linkController;
    WeakHandler handler;
    
    /**
     * refreshList leaves out the linked entry whose user_id matches this user, so it must be set
     * before the rows are built.
     */
    private UserEntity currentUser;
    
    /**
     * Synchronized on the dialog, so concurrent callers fill in the lists and rebuild the rows one
     * at a time.
     */
    private synchronized void ensureLists() {
        if (waitingUsers == null) {
            waitingUsers = new ArrayList<>();
        }
        if (linkedUsers == null) {
            linkedUsers = new ArrayList<>();
        }
        refreshList();
    }
    
    private void refreshList() {
        // The counter is capped at 99. For example, 150 waiting users show the waiting label
        // followed by (99), and 5 show (5).
        int wait_guests = waitingUsers.size() <= 99 ? waitingUsers.size(): 99;
        tvWaitingNum.setText(getStringRes(R.string.cmm_waiting) + "(" + wait_guests + ")");
        // The counter is updated even before onCreate creates the adapter, but rows are built only
        // once the adapter exists.
        if (adapter != null) {
            List<GuestListAdapter.GuestItem> guestItems = new ArrayList<>();
            boolean isEmpty = true;
            if (linkedUsers != null) {
                for (MsgOnLiveData.LinkedUser linkedUser : linkedUsers) {
                    if (linkedUser.user_id != currentUser.user_id) {
                        GuestListAdapter.GuestItem linkedItem = new GuestListAdapter.GuestItem();
                        linkedItem.linkedUser = linkedUser;
                        guestItems.add(linkedItem);
                        isEmpty = false;
                    }
                }
            }
            // The limit counts every linked entry, including the current user's, which is not
            // shown. With the user plus two others linked, the size is 3 and the agree labels turn
            // gray.
            boolean enableGuestController = linkedUsers == null || linkedUsers.size() < 3;
            if (waitingUsers != null) {
                for (MsgOnLiveData.WaitingUser user : waitingUsers) {
                    GuestListAdapter.GuestItem guestItem = new GuestListAdapter.GuestItem();
                    guestItem.waitingUser = user;
                    guestItem.clickable = enableGuestController;
                    guestItems.add(guestItem);
                }
            }
            
            // Empty seats are added only when nobody is waiting. If no linked user is shown, two
            // placeholders are added. Otherwise one is added while fewer than three are linked.
            // For example, two other users linked and none waiting gives two linked rows and one
            // empty row, and only the current user linked gives two empty rows.
            if (waitingUsers.isEmpty()) {
                if (isEmpty) {
                    guestItems.add(new GuestListAdapter.GuestItem());
                    guestItems.add(new GuestListAdapter.GuestItem());
                } else if (linkedUsers.size() < 3) {
                    guestItems.add(new GuestListAdapter.GuestItem());
                }
            }
            
            adapter.setItems(guestItems);
            
        }
    }
    
    /**
     * Stops the refresh spinner. RefreshListener calls it after its delay, and it does nothing if
     * the layout field is already null.
     */
    public void setupWindow() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        
        String waitingListTitle = getStringRes(R.string.size_window_waiting_list_title);
        SpannableBuilder builder = new SpannableBuilder(waitingListTitle, new CustomCharacterStyle());
        tvWaitingListTitle.setText(builder);
        
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner's resting point is 82 dp, converted to pixels for the current screen.
        swipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dpToPx(context, 82.0F));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        
        // The adapter must exist before ensureLists, or refreshList would update only the counter.
        adapter = new GuestListAdapter(context);
        recyclerView.setAdapter(adapter);
        // The listener must be set before any tap for the row handlers to act, because they do
        // nothing while it is null.
        adapter.setActionListener(new DialogGuestActionListener(this));
        
        ensureLists();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.nn_size_window_link_waiting_dialog_layout;
    }

    protected GuestListDialog() {
        super(null);
    }
    
    public interface DialogCallback {
        
        
    }
}
