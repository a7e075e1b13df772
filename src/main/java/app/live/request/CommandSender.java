/*
 * Sends room entry and lucky-draw requests over the connection inherited from SocketClient. Each
 * method builds its JSON with ChatMessageBuilder and passes it, with the caller's Callback2, to
 * send. Only sendRoomRequest also reads the user id and login name from UserSession.
 */
package app.live.request;

import com.ixvivel.android.websocket.common.SocketClient;
import com.ixvivel.android.websocket.common.SocketListener;

import app.session.UserSession;
import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

public class CommandSender extends SocketClient {

    public CommandSender(String url, SocketListener listener) {
        super(url, listener);
    }

    public void sendRoomRequest(int type, int chid, SocketChannel.Callback2 callback) {
        // The final flag is true once the inherited retryCount exceeds zero, marking a repeated
        // entry attempt.
        JSONObject msg = ChatMessageBuilder.buildEnterRoomV3Request(UserSession.getUserId(), UserSession.getLoginName(), type, chid, retryCount > 0);
        send(msg, callback);
    }

    /**
     * Every argument is forwarded in the same order to buildStartLuckyDrawRequest.
     * sendNamedRequest, sendIdRequest and sendTextRequest likewise map to the close, config and
     * barrage builders.
     */
    public void sendFullMessage(int prizeid, int count, int occur_time, String prize_name, int prize_amount,int gift_price,int award_num,int luckydraw_len,String cd_key,int ct_id,String ct_answer,int costdiamond,String ct_desc, SocketChannel.Callback2 callback) {
        send(ChatMessageBuilder.buildStartLuckyDrawRequest(prizeid, count, occur_time, prize_name, prize_amount,gift_price,award_num,luckydraw_len,cd_key,ct_id,ct_answer,costdiamond,ct_desc), callback);
    }

    public void sendNamedRequest(int prizeid, String result_id,SocketChannel.Callback2 callback){
        send(ChatMessageBuilder.buildCloseLuckyDrawRequest(prizeid, result_id), callback);
    }

    public void sendIdRequest(int ltid,SocketChannel.Callback2 callback) {
        send(ChatMessageBuilder.buildLuckyDrawConfigRequest(ltid), callback);
    }

    public void sendTextRequest(int costdiamond, int ltid, String cdkeyinfo, int num, SocketChannel.Callback2 callback){
        send(ChatMessageBuilder.buildSendBarrageRequest(costdiamond, ltid, cdkeyinfo, num), callback);
    }
}
