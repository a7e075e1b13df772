/*
 * Logs the server's answer to a one-message delete request. An rst of 0 is logged as success and
 * anything else as failure, each with the message uuid.
 */
package com.ixvivel.android.modules.private_chat.messaging;

import app.chat.protocol.ResponseCallback;
import app.log.Logger;
import app.util.common.AppUtils;

import org.json.JSONObject;

class DeleteMessagesCallback extends ResponseCallback {

    final String messageId;

    DeleteMessagesCallback(PrivateChatPresenter presenter, String uuid) {
        super();
        messageId = uuid;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt returns 0 when rst is absent, so a reply without that field is logged as success.
        if (response.optInt("rst") == 0) {
            Logger.debug("ObnoTroClient", AppUtils.newBuilderString("deleteBatchChatMessages success, ")
                .append(messageId).toString(), null);
        } else {
            Logger.debug("ObnoTroClient", AppUtils.newBuilderString("deleteBatchChatMessages failed, ")
                .append(messageId).toString(), null);
        }
    }
}
