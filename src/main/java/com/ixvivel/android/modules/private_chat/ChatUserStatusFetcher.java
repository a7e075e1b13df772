/*
 * Fetches the statuses of a list of chat users from the server, stores them in the local user
 * database on the I/O pool and then posts event 28691 carrying ownerId. A successful non-empty
 * fetch sets statusFetched, which turns later fetchUserStatus calls into no-ops until reset runs;
 * bindView calls reset. A failed request retries itself with the same ids until retriesLeft runs
 * out.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import app.download.ThreadPools;
import app.session.UserSession;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.chat.ChatUserStatus;

import java.util.List;

public class ChatUserStatusFetcher extends BasePresenter {
    private int ownerId;
    /**
     * Counts down on each failure: 3 allows the first attempt plus two retries, since the third
     * failure takes it to 0 and stops.
     */
    private int retriesLeft = 3;
    private boolean statusFetched = false;

    public ChatUserStatusFetcher(BaseActivity activity, int ownerId) {
        super(activity);
        this.ownerId = ownerId;
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    public void reset() {
        retriesLeft = 3;
        statusFetched = false;
    }

    private void saveUserStatuses(final List<ChatUserStatus> statuses) {
        if (statuses == null || statuses.isEmpty()) {
            return;
        }

        // The database write and the event post run off the main thread, and the event is posted
        // only after the update call returns.
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                CUserDbHelper.getInstance().updateChatUserStatusList(UserSession.getUserId(), statuses);
                postEvent(new EventWrapper(28691, Integer.valueOf(ownerId)));
            }
        });
    }


    @Override
    public void bindView(View mainView) {
        super.bindView(mainView);
        reset();
    }

    public void fetchUserStatus(final List<Integer> userIds) {
        if (statusFetched) {
            return;
        }
        if (userIds == null || userIds.isEmpty()) {
            return;
        }

        ChatProtocol protocol = new ChatProtocol();
        protocol.getUserStatusList(UserSession.getUserId(), userIds, new ChatProtocol.StatusListCallback() {
            @Override
            public void onSuccess(List<ChatUserStatus> list) {
                // An empty result leaves statusFetched false and does not count as a failure, so a
                // later call fetches again.
                if (list == null || list.isEmpty()) {
                    return;
                }
                saveUserStatuses(list);
                statusFetched = true;
            }

            @Override
            public void onFail(FailEntity data) {
                retriesLeft--;
                if (retriesLeft > 0) {
                    fetchUserStatus(userIds);
                }
            }
        });
    }
}
