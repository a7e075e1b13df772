/*
 * Shows one private conversation and its input panel, acting as the view side of a presenter
 * contract. onCreate reads the conversation id and type from the intent, builds a
 * PrivateChatPresenter over the shared messages list and asks it for the disturb state and the
 * current user. The adapter, layout manager and refresh controller are only built later in
 * showUser, once the user arrives. History pages are prepended by prependHistory, live messages
 * are appended by appendNewMessages, and setFollowTip keeps a type 5 tip at index 0. Bus events
 * from onLifecycleEvent feed incoming messages, block changes and follow results back into the
 * presenter or the list.
 */
package com.ixvivel.android.modules.private_chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.MySwipeRefreshLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.views.TitleBar;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.main.MainEventDispatcher;
import com.ixvivel.android.modules.private_chat.adapter.ChatMessageAdapter;
import com.ixvivel.android.modules.private_chat.messaging.PresenterContract;
import com.ixvivel.android.modules.private_chat.messaging.PrivateChatPresenter;
import com.ixvivel.android.modules.private_chat.view.ChatInput;
import com.ixvivel.android.modules.private_chat.view.CustomRecyclerView;
import com.ixvivel.android.modules.private_chat.view.PrivateChatView;
import com.ixvivel.android.protocols.entity.FollowEntity;

import app.util.CommonUtils;
import obnotro.ObnoTroManager;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements PrivateChatView {
    /**
     * Created in showUser; appendNewMessages reads it to tell whether the user is looking near the
     * end of the list.
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set by prependHistory to the first element of the newest history page after reversal; the
     * time label pass walks outwards from it.
     */
    private CMessage anchorMessage;
    CUser chatUser;
    ChatMessageAdapter adapter;
    /**
     * Conversation id from the intent, -1 when the extra is absent; follow events are matched
     * against it, and 10000 hides the title bar action.
     */
    int conversationIdentify;
    private int conversationType;
    /**
     * Set through setLoadingHistory; setFollowTip reads it to decide whether the tip is inserted
     * or removed.
     */
    boolean loadingHistory = false;
    ChatInput inputPanel;
    /**
     * The same instance is handed to the presenter and the adapter, so it is only changed in place
     * (clear, add, remove), never replaced.
     */
    private List<CMessage> messages = new ArrayList<>();
    PresenterContract presenter;
    @BindView(R.id.recyclerview)
    CustomRecyclerView recyclerView;
    RefreshLoadMoreController refreshHelper;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.nn_title_bar)
    TitleBar titleBar;

    // Shows a time label on a message when more than five minutes lie between it and the last labelled one,
    // walking outwards from the anchor message in both directions.
    private void getKeyHelper() {
        int count = messages.size();
        if (count > 0 && anchorMessage != null) {
            // If the anchor is not found, indexOf gives -1, the backward walk is skipped and the
            // forward walk starts at index 0.
            int anchorIndex = messages.indexOf(anchorMessage);
            anchorMessage.isTimeLabelShow = true;
            long lastTime = anchorMessage.getTime();
            if (anchorIndex > 0) {
                for (int i = anchorIndex - 1; i >= 0; i--) {
                    CMessage message = messages.get(i);
                    if (message.getTime() != null) {
                        // 300000 ms is five minutes. With the anchor at 12:10:00, a message at
                        // 12:04:00 is six minutes older, so it is labelled and becomes the new
                        // reference; a message at 12:01:00 is then only three minutes older than
                        // that and gets no label.
                        message.isTimeLabelShow = lastTime - message.getTime() > 300000;
                        if (message.isTimeLabelShow) {
                            lastTime = message.getTime();
                        }
                    }
                }
            }
            // Resets the reference so the forward walk measures from the anchor and not from the
            // last label set by the backward walk.
            lastTime = anchorMessage.getTime();
            for (int i2 = anchorIndex + 1; i2 < count; i2++) {
                CMessage message = messages.get(i2);
                if (message.getTime() != null) {
                    message.isTimeLabelShow = message.getTime() - lastTime > 300000;
                    if (message.isTimeLabelShow) {
                        lastTime = message.getTime();
                    }
                }
            }
            // The top row is always labelled, whatever the gaps, so the start of the list carries
            // a time.
            messages.get(0).isTimeLabelShow = true;
        }
    }

    /**
     * Copies the row's content to the clipboard and confirms with a toast; out-of-range positions
     * and messages without a uuid are ignored.
     */
    void copyMessage(int position) {
        if (position >= 0 && position < messages.size()) {
            CMessage message = messages.get(position);
            String uuid = message.getUuid();
            if (uuid != null) {
                CommonHelper.copyToClipboard(getCurrentActivity(), message.getContent());
                ToastUtils.showToast(getCurrentActivity(), R.string.cmm_copied, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Jumps to the last adapter item; it does nothing until showUser has created the adapter.
     */
    final void scrollToBottom() {
        if (!(recyclerView == null || adapter == null)) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * The row is removed from the shared list before the adapter is notified, so the removal index
     * matches the data; the presenter then deletes the stored message by its uuid.
     */
    final void deleteMessage(int position) {
        if (position >= 0 && position < messages.size()) {
            CMessage message = messages.get(position);
            String uuid = message.getUuid();
            if (uuid != null) {
                messages.remove(position);
                adapter.notifyItemRemoved(position);
                getCurrentActivity();
                ToastUtils.showToast(getString(R.string.cmm_success), Toast.LENGTH_SHORT);
                ((PrivateChatPresenter) presenter).deleteMessage(uuid);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedPosition;
        // A null adapter (before showUser) or any other failure falls back to the default handling
        // without acting on the item.
        try {
            selectedPosition = this.adapter.getSelectedPosition();
        } catch (Exception ignore) {
            return super.onContextItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.chat_copy:
                copyMessage(selectedPosition);
                break;
            case R.id.chat_delete:
                deleteMessage(selectedPosition);
                break;
            default:
                break;
        }
        // The base result is returned even after copy or delete has run.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View rootView = ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // ChatLayoutChangeListener is called on every global layout pass of the content root.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatLayoutChangeListener(this));
        this.conversationIdentify = getIntent().getIntExtra("conversationIdentify", -1);
        // The intent must carry conversationType; start() puts it as an int, which comes back here
        // as a boxed Integer.
        this.conversationType = ((Integer) getIntent().getSerializableExtra("conversationType")).intValue();
        this.inputPanel = (ChatInput) findViewById(R.id.input_panel);
        this.inputPanel.setCallback(this);
        registerForContextMenu(this.recyclerView);
        // The presenter gets the shared list; the user it loads comes back through showUser, which
        // builds the adapter.
        this.presenter = new PrivateChatPresenter(this, this.messages, this.conversationType, this.conversationIdentify);
        ((PrivateChatPresenter) this.presenter).loadDisturbState();
        ((PrivateChatPresenter) this.presenter).loadCurrentUser();
        MainEventDispatcher.INSTANCE.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so the getIntent() calls below read the new extras.
        setIntent(intent);
        if (intent != null) {
            int newIdentify = getIntent().getIntExtra("conversationIdentify", -1);
            int newType = ((Integer) getIntent().getSerializableExtra("conversationType")).intValue();
            // The same conversation keeps its loaded messages; only a changed id or type resets
            // the screen.
            if (newIdentify != this.conversationIdentify || newType != this.conversationType) {
                // The switch needs the adapter from showUser; it clears the shared list in place
                // and refreshes the adapter before the presenter is reset and reloads state for
                // the new ids.
                if (!(this.messages == null || this.adapter == null || this.presenter == null)) {
                    this.conversationIdentify = newIdentify;
                    this.conversationType = newType;
                    this.messages.clear();
                    this.adapter.notifyDataSetChanged();
                    ((PrivateChatPresenter) this.presenter).resetConversation(this.conversationIdentify, this.conversationType);
                    ((PrivateChatPresenter) this.presenter).loadDisturbState();
                    ((PrivateChatPresenter) this.presenter).loadCurrentUser();
                }
            }
        }
    }

    /**
     * Every pause has the presenter mark the conversation read.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((PrivateChatPresenter) this.presenter).markAllRead();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every stop has the presenter fail the messages that are still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((PrivateChatPresenter) this.presenter).failPendingMessages();
    }

    /**
     * Refuses to send when the peer is missing, has no name, has a negative id or is the signed-in
     * user; after that it needs both a network and a connected ObnoTroManager.
     */
    @Override
    public void sendMessage() {
        if (this.chatUser == null || TextUtils.isEmpty(this.chatUser.getName()) || this.chatUser.getUserId() < 0 || this.chatUser.getUserId() == UserSession.getUserId()) {
            ToastUtils.showToast(getCurrentActivity(), R.string.liveroom_socket_failed_to_send_message, Toast.LENGTH_SHORT);
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            if (!ObnoTroManager.getInstance().isConnected()) {
                // With no live connection it posts event 53259 and shows the failure toast; the
                // text stays in the input.
                postEventCode(53259);
                ToastUtils.showToast(getCurrentActivity(), R.string.liveroom_socket_failed_to_send_message, Toast.LENGTH_SHORT);
                return;
            }
            // If the text is empty after this step, nothing is sent and the input keeps its
            // content.
            String msg = CommonUtils.removeRepeatedChars(this.inputPanel.getInputText().toString(), '\n', 3);
            if (!TextUtils.isEmpty(msg)) {
                ((PrivateChatPresenter) this.presenter).addLocalMessage(msg, GuestInfoManager.getCloudTime());
                // The input is cleared only after the presenter has taken the message, stamped
                // with the GuestInfoManager cloud time.
                this.inputPanel.setInputText("");
            }
        } else {
            ToastUtils.showToast(getCurrentActivity(), R.string.cmm_no_network, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean isActive() {
        return isCreated();
    }

    /**
     * Static bridge that forwards straight to copyMessage.
     */
    static void access$4000(ChatActivity x0, int x1) {
        x0.copyMessage(x1);
    }

    @Override
    public void setLoadingHistory(boolean loading) {
        this.loadingHistory = loading;
    }

    /**
     * Only closes the progress dialog opened by showLoadingView.
     */
    @Override
    public void loadMessages() {
        dismissProgressDialog();
    }

    @Override
    public void appendNewMessages(List<CMessage> uiMessageList) {
        if (uiMessageList != null && !uiMessageList.isEmpty()) {
            this.messages.addAll(uiMessageList);
            this.adapter.notifyDataSetChanged();
            getKeyHelper();
            CMessageDbHelper.getInstance().updateHasRead(UserSession.getUserId(), uiMessageList);
            // Scrolls only when the last visible row is within the last three; with 50 items, a
            // last visible position of 47 or more scrolls, while a user reading older rows stays
            // put.
            if (this.recyclerView != null && this.adapter != null && this.layoutManager.findLastVisibleItemPosition() >= this.adapter.getItemCount() - 3) {
                scrollToBottom();
            }
        }
    }

    @Override
    public void prependHistory(List<CMessage> uiMessageList) {
        if (this.refreshHelper != null) {
            // The refresh spinner is stopped even when the page is empty.
            this.refreshHelper.finishRefresh();
        }
        if (uiMessageList != null && !uiMessageList.isEmpty()) {
            // Reverses the caller's list in place before it goes to the top of the shared list;
            // its first element after reversal becomes the anchor.
            Collections.reverse(uiMessageList);
            int previousSize = this.messages.size();
            this.anchorMessage = uiMessageList.get(0);
            this.messages.addAll(0, uiMessageList);
            getKeyHelper();
            this.adapter.notifyItemRangeInserted(0, uiMessageList.size());
            // Only the first page into an empty list scrolls to the end; later pages leave the
            // position alone.
            if (previousSize == 0) {
                scrollToBottom();
            }
        }
    }

    /**
     * Puts both extras that onCreate and onNewIntent read.
     */
    public static void start(Context context, int conversationIdentify, int conversationType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationIdentify", conversationIdentify);
        intent.putExtra("conversationType", conversationType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_private_chat;
    }

    @Override
    public void showUser(CUser user) {
        this.chatUser = user;
        if (this.titleBar != null) {
            ImageView iv_title_right_image = (ImageView) this.titleBar.findViewById(R.id.iv_title_right_image);
            iv_title_right_image.setImageResource(R.drawable.nn_message_disable_reddot_for_theme);
            iv_title_right_image.setVisibility(View.GONE);
            // Only types 1 and 3 get the profile action and the title; a user status of 30 clears
            // the action image by passing 0.
            if (this.conversationType == 1 || this.conversationType == 3) {
                if (this.chatUser.getUserStatus() == 30) {
                    this.titleBar.setRightActionImage(0);
                } else {
                    this.titleBar.setRightActionImage(R.drawable.nn_chat_btn_person);
                }
                this.titleBar.setRightActionImageClickListener(new ChatProfileClickListener(this));
                this.titleBar.setTitle(this.chatUser == null ? String.valueOf(this.conversationIdentify) : this.chatUser.getName());
            }
            // Conversation 10000 never shows the right action image, overriding the branch above.
            if (this.conversationIdentify == 10000) {
                this.titleBar.setRightActionImage(0);
            }
        }
        this.adapter = new ChatMessageAdapter(this, this.chatUser, this.messages);
        this.adapter.setMenuActionListener(new ChatMenuActionListener(this));
        this.adapter.setUserProfileListener(new UserProfileListener(this));
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
            this.layoutManager = new WrapContentLinearLayoutManager(getCurrentActivity());
            this.recyclerView.setLayoutManager(this.layoutManager);
            // A touch down on the list hides the input panel; returning false still lets the list
            // handle the touch and scroll.
            this.recyclerView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPanel.hideInputPanel();
                }
                return false;
            });
        }
        if (this.recyclerView != null) {
            this.refreshHelper = new RefreshLoadMoreController();
            this.refreshHelper.setupSwipeLayout(this.context, this.swipeRefreshLayout);
            this.refreshHelper.setupRecyclerView(this.recyclerView, null);
            this.refreshHelper.setRefreshListener(new ChatRefreshListener(this));
            this.refreshHelper.setLoadMoreListener(new NoOpRetryListener(this));
            this.refreshHelper.setLoadMoreEnabled(true);
        }
        ((PrivateChatPresenter) this.presenter).fetchFollowState(this.conversationIdentify);
    }

    @Override
    public void setRightIconVisible(int isShow) {
        TitleBar common_nn_title_bar = (TitleBar) getViewById(R.id.nn_title_bar);
        if (isShow == 1) {
            common_nn_title_bar.findViewById(R.id.iv_title_right_image).setVisibility(View.VISIBLE);
        } else {
            common_nn_title_bar.findViewById(R.id.iv_title_right_image).setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showLongToast(getCurrentActivity(), getString(resId));
    }

    @Override
    public void updateUser(CUser user) {
        if (user == null) {
            return;
        }
        this.chatUser = user;
        if (this.titleBar != null) {
            if (this.chatUser.getUserStatus() == 30) {
                this.titleBar.setRightActionImage(0);
            } else {
                this.titleBar.setRightActionImage(R.drawable.nn_chat_btn_person);
                this.titleBar.setTitle(this.chatUser == null ? String.valueOf(this.conversationIdentify) : this.chatUser.getName());
            }
        }
        if (this.adapter != null) {
            this.adapter.updateUser(this.chatUser);
        }
    }

    @Override
    public void showLoadingView() {
        showProgress(getString(R.string.cmm_loading));
    }

    // Messages of type 5 are the follow tip shown at the top of the conversation.
    @Override
    public void setFollowTip(boolean followed) {
        // Outside history loading, a non-empty list only loses a tip already at index 0, and an
        // empty list gets one when not followed; while history is loading and the peer is not
        // followed, a tip is added at index 0 unless one is already there.
        if (!this.loadingHistory || followed || this.messages.size() <= 0) {
            if (this.messages.size() > 0) {
                if (this.messages.get(0).getMsgType() == 5) {
                    this.messages.remove(0);
                    this.adapter.notifyItemRemoved(0);
                }
            } else if (!followed) {
                CMessage systemAnnouncementMsg = new CMessage();
                systemAnnouncementMsg.setMsgType(5);
                this.messages.add(0, systemAnnouncementMsg);
                this.adapter.notifyItemInserted(0);
            }
        } else if (this.messages.get(0).getMsgType() != 5) {
            CMessage systemAnnouncementMsg = new CMessage();
            systemAnnouncementMsg.setMsgType(5);
            this.messages.add(0, systemAnnouncementMsg);
            this.adapter.notifyItemInserted(0);
        }
    }

    @Override
    public void addMessage(CMessage message) {
        // Null messages are ignored; the adapter does the insert.
        if (message != null) {
            this.adapter.addMessage(message);
        }
    }

    @Override
    public void showSendError(JSONObject error) {
        int rst = error.optInt("rst");
        String msg = error.optString("err_msg");
        if (CommonUtils.isNotEmpty((CharSequence) msg)) {
            ToastUtils.showLongToast(getCurrentActivity(), msg);
            return;
        }
        ToastUtils.showLongToast(getCurrentActivity(), getStringById(R.string.liveroom_socket_failed_to_send_message) + "[" + rst + "]");
    }

    @Override
    public void updateMessage(CMessage message) {
        // Null messages are ignored; the adapter applies the change.
        if (message != null) {
            this.adapter.updateMessage(message);
        }
    }

    @Override
    protected void onLifecycleEvent(EventWrapper result) {
        if (result != null && isCreated()) {
            int eventCode = result.getEventCode();
            // Event 28688 hands its list of messages to the presenter.
            if (eventCode == 28688) {
                if (isCreated()) {
                    ((PrivateChatPresenter) this.presenter).handleIncomingMessages((List) result.getData());
                }
            } else if (eventCode == 28692) {
                // Event 28692 carries a user id; the disturb state is reloaded only when it is the
                // current peer.
                int blockAction = ((Integer) result.getData()).intValue();
                if (this.chatUser != null && blockAction == this.chatUser.getUserId()) {
                    ((PrivateChatPresenter) this.presenter).loadDisturbState();
                }
            } else if (eventCode == 45075) {
                // A follow result for this conversation (id above 0 and equal to the target)
                // removes the follow tip and confirms with a toast.
                FollowEntity entity = (FollowEntity) result.getData();
                if (!(entity == null || this.conversationIdentify <= 0 || entity._targetUserId != this.conversationIdentify)) {
                    setFollowTip(true);
                    ToastUtils.showToast(getString(R.string.cmm_followed), Toast.LENGTH_SHORT);
                }
            } else if (eventCode == 45076) {
                // Failure messages are shown only while the screen is in the foreground and the
                // message is not empty.
                if (isCreated() && isInForeground()) {
                    FailEntity entity2 = (FailEntity) result.getData();
                    if (!(entity2 == null || TextUtils.isEmpty(entity2.message))) {
                        showLongToast(entity2.message);
                    }
                }
            } else if (eventCode == 45077) {
                // The matching opposite event passes false, so setFollowTip can put the tip back.
                FollowEntity followEntity = (FollowEntity) result.getData();
                if (!(followEntity == null || this.conversationIdentify <= 0 || followEntity._targetUserId != this.conversationIdentify)) {
                    setFollowTip(false);
                }
            }
        }
    }
}
