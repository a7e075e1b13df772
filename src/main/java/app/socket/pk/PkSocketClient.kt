/*
 * Adds vote, quiz and level-task requests to the generic socket client. Each method builds its
 * JSON through ChatMessageBuilder and passes it, with the caller's callback, to the inherited
 * send. The class keeps no state of its own, so its methods can be called in any order once the
 * client exists, and replies arrive only through the supplied callback.
 */
package app.socket.pk

import app.chat.protocol.ChatMessageBuilder
import app.chat.protocol.SocketChannel
import com.ixvivel.android.websocket.common.SocketClient
import com.ixvivel.android.websocket.common.SocketListener
import org.json.JSONArray

class PkSocketClient(wsUrl: String, onConnectListener: SocketListener) : SocketClient(wsUrl, onConnectListener) {

    /**
     * The option texts go to the builder in list order, together with the vote type, content and
     * value.
     */
    fun sendStartVote(type: Int, content: String, value: Int, option_array: List<String>, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildStartVoteRequest(type, content, value, option_array), response)
    }

    fun sendLevelTaskInfo(type: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildLevelTaskInfoRequest(type), response)
    }

    fun sendVoteData(type: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildVoteDataRequest(type), response)
    }

    fun sendCloseVote(type: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildCloseVoteRequest(type), response)
    }

    fun sendVote(type: Int, value: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildVoteSendRequest(type, value), response)
    }

    /**
     * Takes the same type and time pair as sendSubscribeTask, so a subscription is undone by
     * passing back the values it was made with.
     */
    fun sendUnsubscribeTask(type: Int, time: Long, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildUnsubscribeTaskRequest(type, time), response)
    }

    fun sendSubscribeTask(type: Int, time: Long, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildSubscribeTaskRequest(type, time), response)
    }

    /**
     * Unlike the subscribe methods, this takes time before type and forwards them to the builder
     * in that order.
     */
    fun sendOpenLevelTaskDraw(time: Long, type: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildOpenLevelTaskDrawRequest(time, type), response)
    }

    /**
     * The question array is forwarded unchanged, so the caller must build it in the shape the
     * server expects.
     */
    fun sendStartQuiz(type: Int, value: Int, jsonArray: JSONArray, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildStartQuizRequest(type, value, jsonArray), response)
    }

    fun sendQuizData(type: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildQuizDataRequest(type), response)
    }

    fun sendStopQuiz(type: Int, title_id: String, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildStopQuizRequest(type, title_id), response)
    }

    fun sendPublishQuiz(type: Int, jsonArray: JSONArray, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildPublishQuizRequest(type, jsonArray), response)
    }

    /**
     * value and value2 reach the builder in that order, after the type and title_id.
     */
    fun sendJoinQuiz(type: Int, title_id: String, value: Int, value2: Int, response: SocketChannel.Callback2) {
        send(ChatMessageBuilder.buildJoinQuizRequest(type, title_id, value, value2), response)
    }

}
