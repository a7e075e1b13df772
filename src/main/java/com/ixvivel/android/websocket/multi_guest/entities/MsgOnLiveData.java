/*
 * Models a live-room snapshot for multi-guest sessions: a change type, the guests currently linked
 * on seats and the queue waiting to link. The constructor parses the inherited msg_data into
 * MsgData. LinkedUser and WaitingUser both define equality and hashCode by user_id alone, so two
 * instances with the same id match even when their other fields differ. LinkedUser keeps its join
 * and top-one flags in paired boolean and int fields, and its accessors prefer the int once it has
 * been set.
 */
package com.ixvivel.android.websocket.multi_guest.entities;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.websocket.common.BaseMsgEntity;

import java.util.List;

import org.json.JSONObject;

public class MsgOnLiveData extends BaseMsgEntity {
    public MsgData msgData;

    public static class MsgData implements BaseEntity {
        public int data_changed_type = 0;
        public List<LinkedUser> link_guests;
        public List<WaitingUser> waiting_queue;
    }

    public static class LinkedUser implements BaseEntity {
        public int user_id;
        public String user_name;
        public int is_mute;
        public int position;
        public String avatar;
        public int camera_status = 0;
        public int avatar_decoration;
        public int level;
        public int reward;
        public boolean host_waiting;

        public boolean hasJoin = false;
        // -1 means unset; the boolean is used instead
        public int hasJoinInt = -1;

        public boolean isTopOne = false;
        // -1 means unset; the boolean is used instead
        public int isTopOneInt = -1;

        public int volume = 0;

        /**
         * Any hasJoinInt of 0 or more wins, with 1 meaning true and 0 or 2 meaning false; only -1
         * falls back to the boolean. For example, hasJoinInt 1 with hasJoin false returns true.
         */
        public boolean hasJoin() {
            if (hasJoinInt >= 0) {
                return hasJoinInt == 1;
            }
            return hasJoin;
        }

        public boolean isTopOne() {
            if (isTopOneInt >= 0) {
                return isTopOneInt == 1;
            }
            return isTopOne;
        }

        /**
         * Writes both fields, so the int no longer reads as unset and hasJoin() agrees with the
         * boolean from then on.
         */
        public void setHasJoin(boolean hasJoin) {
            this.hasJoin = hasJoin;
            this.hasJoinInt = this.hasJoin ? 1 : 0;
        }

        /**
         * Like setHasJoin, this sets the int to 1 or 0 so that isTopOne() stops falling back to
         * the raw boolean.
         */
        public void setIsTopOne(boolean isTopOne) {
            this.isTopOne = isTopOne;
            this.isTopOneInt = this.isTopOne ? 1 : 0;
        }

        /**
         * Prints the resolved flag values through the accessors rather than the raw fields; volume
         * and host_waiting are not included.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("LinkedUser{");
            sb.append("user_id=").append(user_id);
            sb.append(", user_name='").append(user_name).append('\'');
            sb.append(", is_mute=").append(is_mute);
            sb.append(", position=").append(position);
            sb.append(", avatar='").append(avatar).append('\'');
            sb.append(", camera_status=").append(camera_status);
            sb.append(", avatar_decoration=").append(avatar_decoration);
            sb.append(", level=").append(level);
            sb.append(", reward=").append(reward);
            sb.append(", hasJoin=").append(hasJoin());
            sb.append(", isTopOne=").append(isTopOne());
            sb.append('}');
            return sb.toString();
        }

        /**
         * Equality uses only user_id, matching hashCode, so two snapshots of the same guest
         * compare equal even if mute, seat or reward differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof LinkedUser)) return false;

            LinkedUser other = (LinkedUser) obj;
            return user_id == other.user_id;
        }

        @Override
        public int hashCode() {
            return user_id;
        }
    }

    public static class WaitingUser implements BaseEntity {
        public int user_id;
        public String user_name;
        public int level;
        public String avatar;
        public boolean isLatestGuest;

        /**
         * The only constructor takes an id and a name; level, avatar and isLatestGuest start at
         * Java defaults until they are assigned.
         */
        public WaitingUser(int user_id, String user_name) {
            this.user_id = user_id;
            this.user_name = user_name;
        }

        /**
         * Compares by user_id against another WaitingUser. For any other type it falls back to
         * Object reference equality, which is false for a different object.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof WaitingUser) {
                WaitingUser other = (WaitingUser) obj;
                return user_id == other.user_id;
            } else {
                return super.equals(obj);
            }
        }

        /**
         * Returns user_id, so users that are equal by id hash alike.
         */
        @Override
        public int hashCode() {
            return user_id;
        }
    }

    public MsgOnLiveData(JSONObject json) {
        super(json);
        msgData = parseEntityFromJson(msg_data, MsgData.class);
    }
}
