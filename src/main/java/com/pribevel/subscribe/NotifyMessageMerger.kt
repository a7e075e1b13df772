/*
 * A single pass appends each message to chatMessages and fills two LinkedHashMaps keyed by partner
 * id. The maps are copied into the output lists only after the loop, in order of each partner's
 * first appearance. Messages without msg_data are skipped entirely.
 */
package com.pribevel.subscribe

import app.session.UserSession
import com.ixvivel.android.database.entity.CMessage
import com.ixvivel.android.database.entity.CUser
import com.ixvivel.android.database.entity.Conversation
import com.ixvivel.android.websocket.private_chat.entity.NotifyChatMessage

/**
 * Turns a batch of pushed private chat messages into the rows that are stored: one CMessage per
 * message, one Conversation per chat partner (from that partner's latest message) and one CUser
 * per partner whose profile came with the push. The partner is the side that is not the
 * logged-in user.
 */
fun mergeNotifyMessages(messages: List<NotifyChatMessage>, conversations: MutableList<Conversation>,
                        users: MutableList<CUser>, chatMessages: MutableList<CMessage>) {
    // Read once, so every row built from the batch carries the same owner id.
    val ownerId = UserSession.getUserId()
    val conversationByPartner = LinkedHashMap<Int, Conversation>()
    val userByPartner = LinkedHashMap<Int, CUser>()
    for (notify in messages) {
        val data = notify.msg_data ?: continue
        val fromOwner = data.from_id == ownerId
        // For example, owner 7 writing to 12 gives partner 12, and 12 writing to 7 also gives 12,
        // so both directions share one conversation.
        val partnerId = if (fromOwner) data.to_id else data.from_id
        val partner = if (fromOwner) data.to_user else data.from_user
        // A missing create_time becomes the current time, which then also decides whether this
        // message is the conversation's latest.
        val time = data.create_time ?: System.currentTimeMillis()
        val text = data.data?.msg_content
        chatMessages.add(CMessage().apply {
            uuid = data.msg_id
            this.ownerId = ownerId
            conversationIdentity = partnerId
            conversationType = data.type
            msgType = data.data?.msg_type ?: 0
            content = text
            fromId = data.from_id
            toId = data.to_id
            this.time = time
            // Messages the owner sent count as read; the others keep the server's read_status.
            hasRead = if (fromOwner) 1 else data.read_status
            state = 2
            fromName = data.from_user?.loginname
        })
        val last = conversationByPartner[partnerId]
        // Because of <=, on equal times the message later in the batch wins; a null
        // lastMessageTime counts as 0.
        if (last == null || (last.lastMessageTime ?: 0L) <= time) {
            conversationByPartner[partnerId] = Conversation().apply {
                this.ownerId = ownerId
                identity = partnerId
                type = data.type
                name = partner?.loginname
                avater = partner?.avatar
                lastMessageTime = time
                lastMessageSummary = text
                createTime = System.currentTimeMillis()
            }
        }
        // A later message with a profile replaces the user row built from an earlier one; messages
        // without a profile keep the previous row.
        if (partner != null) {
            userByPartner[partnerId] = CUser().apply {
                this.ownerId = ownerId
                userId = partnerId
                name = partner.loginname
                avater = partner.avatar
                level = partner.level
                userStatus = partner.status
                medals = partner.medals
                type = data.type
            }
        }
    }
    conversations.addAll(conversationByPartner.values)
    users.addAll(userByPartner.values)
}
