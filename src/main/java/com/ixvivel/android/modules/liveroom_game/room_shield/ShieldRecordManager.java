/*
 * Stores and loads one ShieldRecordParam under a single preferences key through the CommonUtils
 * serializable helpers. It uses the app-wide context from AppGlobals, so callers need no Context
 * of their own. The getter casts whatever is stored under that key, so only a ShieldRecordParam
 * may ever be written there. Each shield flag is a plain public int that callers read and set
 * directly before saving.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import com.pribevel.common.utils.AppGlobals;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.io.Serializable;

/**
 * The viewer's room-shield choices, kept in the app preferences. A value of 1 shields that kind of
 * message.
 */
public class ShieldRecordManager {

    /**
     * Both the getter and the saver use this key. If it is renamed, records saved under the old
     * name are no longer read.
     */
    static final String KEY = "room_shield_record";

    /** The saved record; null when none was saved. */
    public static ShieldRecordParam getShieldRecordParam() {
        return (ShieldRecordParam) CommonUtils.getSerializable(AppGlobals.getContext(), KEY);
    }

    /** Saves the record; null forgets it. */
    public static void saveShieldRecord(ShieldRecordParam param) {
        CommonUtils.putSerializable(AppGlobals.getContext(), KEY, param);
    }

    /**
     * The class is Serializable so the whole record can pass through the serializable storage
     * helpers. It declares no serialVersionUID, so Java computes its stream identity from the
     * class shape. Adding, removing or retyping a field can therefore make previously saved
     * records fail to deserialize.
     */
    public static class ShieldRecordParam implements Serializable {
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
}
