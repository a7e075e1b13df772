/*
 * Serializable snapshot of a user's profile and live-room fields, kept in DiskCache for guest
 * follows and watch history. Identity is the user id alone: equals and hashCode both use user_id,
 * so a hash set holds at most one entry per user and the first stored entry stays. Two helpers
 * derive live status from anchor_live and the transfer-live info.
 */
package com.ixvivel.android.modules.privilege;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.HourRankEntity;
import com.pribevel.base.protocol.entity.LiveRankLabel;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class UserEntityCache implements BaseEntity, Serializable {

    public String loginname = "";
    public String pic;
    public String pic_tpl;
    public String anchor_type;
    public String anchor_type_logo;
    public String certification_logo;
    public String certification_intro;
    public int avatar_update;
    /**
     * The only field that equals and hashCode read; FollowManager lookups and both sync requests
     * also key on it.
     */
    public int user_id;
    public int my_id;
    public int anchor_live;
    public int following;
    public int fans;
    public int viewers;
    public int level;
    public int status;
    public int use_my_id;
    public String intro;
    public String location;
    public String cluster;
    public double exp;
    public long available_account;
    public String group;
    public String follow_loginname;
    public int follow_user_id;
    public String live_intro;
    public String channel;
    public String device_model;
    public long gift_send_history;
    public long gift_revenue_history;
    public int user_card_effect_id;
    public int enter_room_effect_id;
    public int avatar_decoration_id;
    public List<Integer> medals;
    public List<String> anchor_group;
    public int noble_id;
    public int shield_send_gift;
    public FansGroupEntity.FansBadge fans_badge;
    public int family_id;

    public String avatar = "";
    public String birth;
    public long birth_ts = Long.MAX_VALUE;
    public int sex = -1;
    public int sex_update;
    public String certification_color;
    public List<UserEntity.RecognizeLabel> recognize_label_v2;
    public List<UserEntity.UserAlbum> user_album;
    public String cmode_audio;
    public int live_type;
    public int live_subtype;
    public String game_key;
    public String game_title;
    public String game_type;
    public int broadcast_times;
    public String finance_country;

    public int watch_times;
    public int record_enable = 0;
    public int screen_type = 0;
    public long live_start_ms;
    public int fly_text_id;
    public UserEntity.Ext ext;
    public List<LiveRankLabel> rank_labels;
    public int lucky_draw_on_going;
    public int quiz_on_going;
    public int device_rotate_angle;
    public int close_live_push;
    public int recommend_source = 0;
    public HourRankEntity hour_rank;
    public String anchor_intro;
    public String create_at;
    public String country;
    public int show_label;
    public UserEntity.RecommendTag operation_label;
    public int follow_status;
    public int show_follow_status;

    /**
     * Sent as update_at by PrivilegeProtocol.syncWatchHistory.
     */
    public long watch_time_ms;
    public String log_id;
    public String report_data;

    public UserEntity.TransferLiveInfo transfer_live_info;

    /**
     * True when anchor_live is 11 or 12; for any other anchor_live value the result comes from
     * isTransferLiving alone.
     */
    public boolean isLiving() {
        return (anchor_live == 11 || anchor_live == 12 || isTransferLiving());
    }

    public boolean isTransferLiving() {
        // Needs both the transfer info and its target host; null at either level gives false.
        if (transfer_live_info != null && transfer_live_info.to_host_info != null) {
            // A target user_id of 42 with transfer_live_status 1 counts, but user_id 0 or status 2
            // does not.
            if (transfer_live_info.to_host_info.user_id > 0 && transfer_live_info.transfer_live_status == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only user_id, so two snapshots of user 7 with different names or avatars are
        // equal.
        if (obj != null && obj instanceof UserEntityCache) {
            UserEntityCache user = (UserEntityCache) obj;
            return this.user_id == user.user_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns user_id directly, matching equals so equal entries land in the same hash bucket.
        return this.user_id;
    }
}
