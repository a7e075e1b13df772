package com.ixvivel.android.modules.liveroom_game.room_shield;

import app.util.common.AppUtils;

import java.io.Serializable;

/**
 * One int flag per message type, read as shielded when nonzero and shown when 0. Every field
 * starts at 0, so a new instance shields nothing.
 */
public class ShieldRecordManager$ShieldRecordParam implements Serializable {
    public int isShieldEnterRoomMessage;
    public int isShieldGiftEffect;
    public int isShieldGuestUserMsg;
    public int isShieldPayMsg;
    public int isShieldSendGiftMessage;
    public int isShieldSubscription;
    public int isShieldUserAutoRead;
    public int isShieldUserFollowedMessage;

    /**
     * The output starts with isShieldGiftEffect, which is not declaration order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ShieldRecordParam{isShieldGiftEffect=");
        sb.append(this.isShieldGiftEffect);
        sb.append(", isShieldEnterRoomMessage=");
        sb.append(this.isShieldEnterRoomMessage);
        sb.append(", isShieldSendGiftMessage=");
        sb.append(this.isShieldSendGiftMessage);
        sb.append(", isShieldUserFollowedMessage=");
        sb.append(this.isShieldUserFollowedMessage);
        sb.append(", isShieldUserAutoRead=");
        sb.append(this.isShieldUserAutoRead);
        sb.append(", isShieldSubscription=");
        sb.append(this.isShieldSubscription);
        sb.append(", isShieldPayMsg=");
        sb.append(this.isShieldPayMsg);
        sb.append(", isShieldGuestUserMsg=");
        return AppUtils.appendIntChar(sb, this.isShieldGuestUserMsg, '}');
    }
}
