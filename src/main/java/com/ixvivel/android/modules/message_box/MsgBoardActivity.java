/*
 * Shows board messages in a RecyclerView and turns a tapped message's link into navigation: http
 * and https links open the in-app browser, room links open a live room, and chat links open a
 * private chat. onCreate sets the title, builds the list and adapter, hands the content view and
 * launch intent to a NewMessageDelegate with a BoardUnreadListener, and then starts one
 * BoardMessageLoadTask. Two static helpers let other classes in the package do two things: report
 * received messages, which go to the server in a single batch, and start the history load, at most
 * once per activity instance.
 */
package com.ixvivel.android.modules.message_box;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.modules.private_chat.ChatActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import app.chat.protocol.ResponseCallback;
import obnotro.ObnoTroManager;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgBoardActivity extends BaseActivity {

    @BindView(R.id.nn_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView, so it stays null until onCreate has run that method.
     */
    MsgBoardAdapter adapter;
    List<BoardMessage> boardMessages = new ArrayList<>();
    List<BoardMessage> pendingMessages = new ArrayList<>();
    /**
     * Set to true before the task starts and never reset here, so each activity instance starts
     * the initial load at most once.
     */
    boolean initialLoadStarted = false;
    /**
     * The one-shot guard for loadHistoryMessages, working the same way as initialLoadStarted.
     */
    boolean historyLoadStarted = false;
    private NewMessageDelegate messageDelegate;

    @Override
    public int getLayoutId() {
        return R.layout.nn_message_board_activity;
    }

    /**
     * Called from onCreate after super.onCreate and before the delegate is built, so the adapter
     * and click routing exist before any load task starts.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MsgBoardAdapter(this);
        adapter.setItemClickListener(new MsgBoardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BoardMessage boardMessage) {
                // A null message or an empty link is ignored. getScheme returns the scheme as
                // written, so the comparisons below are case-sensitive and "HTTP" matches no
                // branch.
                if (boardMessage != null && CommonUtils.isNotEmpty(boardMessage.getLink())) {
                    String link = boardMessage.getLink();
                    Uri uri = Uri.parse(link);
                    String scheme = uri.getScheme();
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        // web
                        startActivity(BrowserActivity.createIntent(getCurrentActivity(), link));
                    } else if ("room".equals(scheme)) {
                        // 直播间
                        String userIdStr = uri.getQueryParameter("user_id");
                        // Each query value is trimmed only when present. A missing parameter stays
                        // null and is passed on as is.
                        if (userIdStr != null) {
                            userIdStr = userIdStr.trim();
                        }
                        String liveTypeStr = uri.getQueryParameter("live_type");
                        if (liveTypeStr != null) {
                            liveTypeStr = liveTypeStr.trim();
                        }
                        String screenTypeStr = uri.getQueryParameter("screen_type");
                        if (screenTypeStr != null) {
                            screenTypeStr = screenTypeStr.trim();
                        }
                        CommonHelper.openLiveRoom(context, CommonUtils.parseIntSafe(userIdStr), CommonUtils.parseIntSafe(liveTypeStr), CommonUtils.parseIntSafe(screenTypeStr));
                    } else if ("moment_tag".equals(scheme)) {
                        // 动态话题
                    } else if ("chat".equals(scheme)) {
                        // 私聊
                        String userIdStr = uri.getQueryParameter("user_id");
                        // The emptiness check runs again on the trimmed value, so a user_id made
                        // only of spaces is dropped after trimming.
                        if (!TextUtils.isEmpty(userIdStr)) {
                            userIdStr = userIdStr.trim();
                            if (CommonUtils.isNotEmpty(userIdStr)) {
                                try {
                                    // Integer.valueOf throws NumberFormatException for an id such
                                    // as "abc". The catch prints the trace, and no chat opens.
                                    ChatActivity.start(getCurrentActivity(), Integer.valueOf(userIdStr), 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleResource(R.string.message_event);
        setupRecyclerView();
        // The delegate gets this activity's content view and launch intent. Its listener wraps
        // this activity.
        messageDelegate = new NewMessageDelegate(this,new BoardUnreadListener(this));
        messageDelegate.initialize(contentView, getIntent());
        if (!initialLoadStarted) {
            initialLoadStarted = true;
            new BoardMessageLoadTask(this).execute();
        }
    }

    /**
     * A package-level entry point to the private markMessagesReceived, for callers outside this
     * class.
     */
    static void notifyMessagesReceived(MsgBoardActivity activity, List<BoardMessage> list) {
        activity.markMessagesReceived(list);
    }

    /**
     * Starts UnreadBoardMessageTask only on the first call. Later calls on the same instance do
     * nothing.
     */
    static void loadHistoryMessages(MsgBoardActivity activity) {
        if (!activity.historyLoadStarted) {
            activity.historyLoadStarted = true;
            new UnreadBoardMessageTask(activity).execute();
        }
    }

    /**
     * 向服务端发送已读消息。
     */
    private void markMessagesReceived(List<BoardMessage> msg) {
        // A null or empty list returns without any network call.
        if (msg == null) {
            return;
        }
        if (msg.size() <= 0) {
            return;

        }
        List<String> messageIds = new ArrayList<>();

        for (BoardMessage msgTemp : msg) {
            // Skips null entries, entries with status 3, and entries with no id. Example: ids "a",
            // "b", "" with statuses 1, 3, 2 send only "a".
            if (msgTemp != null && msgTemp.getMsgStatus() != 3 && !TextUtils.isEmpty(msgTemp.getMessageId())) {
                messageIds.add(msgTemp.getMessageId());
            }
        }

        // sendBatch runs only when at least one id is left after filtering.
        if (messageIds.size() > 0) {
            ObnoTroManager.getInstance().sendBatch(messageIds, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject resp) {
                    // JSONObject.optInt returns 0 when "rst" is absent, so a reply without that
                    // key is also logged as success.
                    boolean success = resp.optInt("rst") == 0;
                    if (success) {
                        Logger.debug("ObnoTroClient", "receiverSystemMessage success", null);
                    } else {
                        Logger.error("ObnoTroClient", "receiverSystemMessage failed", null);
                    }
                }
            });
        }
    }

}
