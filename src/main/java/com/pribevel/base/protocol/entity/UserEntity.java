/*
 * Holds one user or host profile and carries it between Android components through Parcel, with
 * nested records for stream quality modes, album pictures, labels and relay-live details. Other
 * code fills the public fields directly; only Ext parses itself from JSON, with Gson. Small
 * predicates then turn numeric codes and group strings into yes/no answers for callers. Parcel
 * stores no field names, so each type's writeToParcel and its Parcel constructor must handle the
 * same fields in the same order with the same types. update copies another instance's fields into
 * this one, so objects that already hold this reference see the new data.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.bandwith.v2.Hls;

/**
 * Equality and hashing use user_id alone. A new field must be added to writeToParcel and to the
 * Parcel constructor at the same position in both, and to update if it should refresh.
 */
public class UserEntity implements BaseEntity,Parcelable {
    /**
     * These start as empty strings only for instances built with the no-arg constructor; the
     * Parcel constructor overwrites them with whatever was written, which can be null.
     */
    public String loginname = "";
    public String avatar = "";
    public int user_id;
    public int viewers;
    /**
     * The -1 and Long.MAX_VALUE defaults likewise hold only for no-arg instances, because the
     * Parcel constructor always reads both values back from the stream.
     */
    public int sex = -1;
    public long birth_ts = Long.MAX_VALUE;
    // 0:可录屏
    public int record_enable = 0;
    public int screen_type = 0;
    public int recommend_source = 0;


    /**
     * Walks anchor_group in list order and returns the label of the first entry that matches,
     * ignoring case; entries that match nothing are skipped. For example ["staff",
     * "OFFICIAL_GAME", "official"] skips "staff" and stops at "OFFICIAL_GAME", returning
     * "official_game" even though "official" appears later.
     */
    public String getHostOfficialType() {
        // A null or empty group list goes straight to "normal".
        if (anchor_group != null && anchor_group.size() > 0) {
            for (String group : anchor_group) {
                if ("official".equalsIgnoreCase(group)) {
                    // The plain "official" tag is the only one reported under a different name;
                    // every other match returns the tag in its canonical spelling, so "GAME_kol"
                    // comes back as "game_KOL".
                    return "official_show";
                }else if("official_game".equalsIgnoreCase(group)){
                    return "official_game";
                }else if("show_candidate".equalsIgnoreCase(group)){
                    return "show_candidate";
                }else if("game_KOL".equalsIgnoreCase(group)){
                    return "game_KOL";
                }else if("official_idol".equalsIgnoreCase(group)){
                    return "official_idol";
                }else if("idol_KOL".equalsIgnoreCase(group)){
                    return "idol_KOL";
                }
            }
        }
        // Reached when the list is missing or holds none of the six recognised tags.
        return "normal";
    }

    /**
     * List.contains uses case-sensitive equals, unlike getHostOfficialType. A list of ["Official"]
     * gives false here but "official_show" there.
     */
    public boolean isOfficial() {
        return anchor_group != null && anchor_group.contains("official");
    }

    public boolean isShowCandidate() {
        return anchor_group != null && anchor_group.contains("show_candidate");
    }

    public boolean isStaff() {
        return anchor_group != null && anchor_group.contains("staff");
    }

    /**
     * A live_type of 1 counts as a show stream and 2 counts as a game stream (isGameLive); any
     * other value is neither.
     */
    public boolean isShowLive() {
        return live_type == 1;
    }

    /**
     * Needs both codes: live_type 1 with live_subtype 3 is true, and is also a show live;
     * live_type 2 with subtype 3 is false.
     */
    public boolean is6SeatMultiGuestLive() {
        return live_type == 1 && live_subtype == 3;
    }

    /**
     * Only 0 allows recording, and the field's default is 0, so an instance whose value was never
     * set reports recording as allowed.
     */
    public boolean isRecordScreenEnable() {
        return record_enable == 0;
    }

    /**
     * Only the value 1 blocks gift sending; 0 and every other value leave it open.
     */
    public boolean isGiftSendShield() {
        return shield_send_gift == 1;
    }

    public boolean isGameLive() {
        return live_type == 2;
    }

    /**
     * Status code 30 marks a cancelled account; TransferHostInfo applies the same test to its own
     * status field.
     */
    public boolean isAccountCanceled() {
        return status == 30;
    }

    /**
     * Extra per-user data: stream quality modes, fan-group data, special gift entries and the
     * supported face-gift ids.
     */
    public static class Ext implements BaseEntity,Parcelable {
        public List<CMode> cmode_params;
        public FansGroupEntity fans_group;
        public List<GiftList.GiftBean> special_gift_list;
        public List<Integer> support_face_gift_list;

        public Ext() {}

        /**
         * Reads in the same order writeToParcel writes. Each list gets a fresh ArrayList before
         * readList fills it, so the list fields are never null after unparceling.
         */
        protected Ext(Parcel in) {
            cmode_params = new ArrayList<>();
            in.readList(cmode_params, CMode.class.getClassLoader());
            fans_group = in.readParcelable(FansGroupEntity.class.getClassLoader());
            special_gift_list = new ArrayList<>();
            in.readList(special_gift_list, GiftList.GiftBean.class.getClassLoader());
            support_face_gift_list = new ArrayList<>();
            in.readList(support_face_gift_list, Integer.class.getClassLoader());
        }

        /**
         * Returns null for null or empty input, and also when Gson throws on malformed JSON; the
         * exception is only printed. Callers must therefore null-check the result. Fields absent
         * from the JSON stay null.
         */
        public static Ext fromJson(String ext) {
            if(!TextUtils.isEmpty(ext)){
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(ext, Ext.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(cmode_params);
            // writeParcelable also stores the class name and accepts null, which is what lets the
            // constructor rebuild fans_group with readParcelable and FansGroupEntity's class
            // loader.
            dest.writeParcelable(fans_group, flags);
            dest.writeList(special_gift_list);
            dest.writeList(support_face_gift_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Ext> CREATOR = new Creator<Ext>() {
            @Override
            public Ext createFromParcel(Parcel in) {
                return new Ext(in);
            }

            @Override
            public Ext[] newArray(int size) {
                return new Ext[size];
            }
        };
    }

    /**
     * One selectable stream mode. equals and hashCode compare cmode, pixel and mobile_net_support
     * and ignore name. The parcel and the copy handle only the four fields declared here, not any
     * state inherited from Hls.Level.
     */
    public static class CMode extends Hls.Level implements BaseEntity,Parcelable{
        public String name;
        public String cmode;
        public int pixel;
        public int mobile_net_support;

        public CMode() {}

        protected CMode(Parcel in) {
            name = in.readString();
            cmode = in.readString();
            pixel = in.readInt();
            mobile_net_support = in.readInt();
        }

        /**
         * Copies the four declared fields into a new instance. The strings are shared, and since
         * strings are immutable the copy can be changed without touching the original.
         */
        public CMode cloneCMode() {
            CMode cMode = new CMode();
            cMode.name = name;
            cMode.cmode = cmode;
            cMode.pixel = pixel;
            cMode.mobile_net_support = mobile_net_support;
            return cMode;
        }

        @Override
        public boolean equals(Object obj) {
            // Two modes named "HD" and "720p" are equal when cmode, pixel and mobile_net_support
            // all match. The cmode test treats two nulls as equal and calls equals only when this
            // side is non-null.
            if (obj != null && obj instanceof CMode) {
                CMode other = (CMode) obj;
                return pixel == other.pixel
                        && mobile_net_support == other.mobile_net_support
                        && (cmode == other.cmode || (cmode != null && cmode.equals(other.cmode)));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as Arrays.hashCode on the three compared fields, so equal
            // modes hash equally. With cmode null, pixel 720 and mobile_net_support 1: 31*1+0=31,
            // then 31*31+720=1681, then 31*1681+1=52112.
            Object[] members = {this.cmode, this.pixel, this.mobile_net_support};
            int result = 1;
            for (Object element : members) {
                int elementHash = (element == null ? 0 : element.hashCode());
                result = 31 * result + elementHash;
            }
            return result;
        }

        @Override
        public String toString() {
            // name and cmode appear in single quotes, so a null shows as 'null'.
            return "CMode{" + "name='" + name + '\'' + ", cmode='" + cmode
		    + '\'' + ", pixel=" + pixel + ", mobile_net_support=" + mobile_net_support + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(cmode);
            dest.writeInt(pixel);
            dest.writeInt(mobile_net_support);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CMode> CREATOR = new Creator<CMode>() {
            @Override
            public CMode createFromParcel(Parcel in) {
                return new CMode(in);
            }

            @Override
            public CMode[] newArray(int size) {
                return new CMode[size];
            }
        };
    }

    /**
     * Album picture entry. Unlike its siblings it does not implement BaseEntity.
     */
    public static class UserAlbum implements Parcelable {

        public String id, url;

        public UserAlbum(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(url);
        }

        /**
         * Package-private, so only this package builds it from a Parcel, normally through CREATOR;
         * reads id and then url, as writeToParcel writes them.
         */
        UserAlbum(Parcel in) {
            id = in.readString();
            url = in.readString();
        }

        public static final Creator<UserAlbum> CREATOR = new Creator<UserAlbum>() {
            @Override
            public UserAlbum createFromParcel(Parcel in) {
                return new UserAlbum(in);
            }

            @Override
            public UserAlbum[] newArray(int size) {
                return new UserAlbum[size];
            }
        };
    }


    /**
     * Display tag with a title and its colour; both round-trip through the Parcel as strings and
     * may be null.
     */
    public static class RecommendTag implements Parcelable {
        public String title;  //牌子title
        public String color;  // title颜色值

        public RecommendTag() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(color);
        }

        protected RecommendTag(Parcel in) {
            title = in.readString();
            color = in.readString();
        }

        public static final Creator<RecommendTag> CREATOR = new Creator<RecommendTag>() {
            @Override
            public RecommendTag createFromParcel(Parcel in) {
                return new RecommendTag(in);
            }

            @Override
            public RecommendTag[] newArray(int size) {
                return new RecommendTag[size];
            }
        };
    }

    /**
     * Describes a relay of this user's live stream to another host. isTransferLiving reads
     * to_host_info and transfer_live_status.
     */
    public static class TransferLiveInfo implements BaseEntity,Parcelable {
        // 目标主播信息
        public TransferHostInfo to_host_info;
        // 1:正在转推
        public int transfer_live_status;
        public UserEntity.Ext ext;
        public long create_at;

        public TransferLiveInfo() {}


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both nested objects go through writeParcelable, so either one may be null; the
            // constructor reads the four values back in this exact order.
            dest.writeParcelable(to_host_info, flags);
            dest.writeInt(transfer_live_status);
            dest.writeParcelable(ext, flags);
            dest.writeLong(create_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected TransferLiveInfo(Parcel in) {
            to_host_info = in.readParcelable(TransferHostInfo.class.getClassLoader());
            transfer_live_status = in.readInt();
            ext = in.readParcelable(Ext.class.getClassLoader());
            create_at = in.readLong();
        }

        public static final Creator<TransferLiveInfo> CREATOR = new Creator<TransferLiveInfo>() {
            @Override
            public TransferLiveInfo createFromParcel(Parcel in) {
                return new TransferLiveInfo(in);
            }

            @Override
            public TransferLiveInfo[] newArray(int size) {
                return new TransferLiveInfo[size];
            }
        };
    }

    /**
     * Minimal profile of the relay's target host.
     */
    public static class TransferHostInfo implements BaseEntity,Parcelable {
        public int user_id;
        public int status;
        public int screen_type;
        public String loginname;
        public String avatar;

        public TransferHostInfo() {}

        public boolean isAccountCanceled() {
            return status == 30;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order is user_id, loginname, avatar, screen_type, status, which is not
            // the declaration order; the Parcel constructor below follows this order, and both
            // must change together.
            dest.writeInt(user_id);
            dest.writeString(loginname);
            dest.writeString(avatar);
            dest.writeInt(screen_type);
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected TransferHostInfo(Parcel in) {
            user_id = in.readInt();
            loginname = in.readString();
            avatar = in.readString();
            screen_type = in.readInt();
            status = in.readInt();
        }

        public static final Creator<TransferHostInfo> CREATOR = new Creator<TransferHostInfo>() {
            @Override
            public TransferHostInfo createFromParcel(Parcel in) {
                return new TransferHostInfo(in);
            }

            @Override
            public TransferHostInfo[] newArray(int size) {
                return new TransferHostInfo[size];
            }
        };
    }

    /**
     * Returns user_id itself, which matches equals.
     */
    @Override
    public int hashCode() {
        return user_id;
    }

    /**
     * Two entries with the same user_id are equal even if every other field differs, so a Set
     * keeps one profile per user.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof UserEntity && user_id == ((UserEntity) obj).user_id;
    }

    //数据更新
    public void update(UserEntity newUser) {
        // A null argument leaves this object unchanged. Otherwise each listed field is
        // overwritten, including with null or zero values from newUser; fields not listed keep
        // their old values.
        if (newUser != null) {
            this.loginname = newUser.loginname;
            this.intro = newUser.intro;
            this.anchor_intro = newUser.anchor_intro;
            this.pic = newUser.pic;
            // user_id is copied too, which changes equals and hashCode. An instance held in a
            // hash-based collection must not receive an update carrying a different id, or the
            // collection can no longer find it.
            this.user_id = newUser.user_id;
            this.viewers = newUser.viewers;
            this.fans = newUser.fans;
            this.following = newUser.following;
            this.anchor_live = newUser.anchor_live;
            this.status = newUser.status;
            this.avatar = newUser.avatar;
            this.avatar_update = newUser.avatar_update;
            this.available_account = newUser.available_account;
            this.sex = newUser.sex;
            this.sex_update = newUser.sex_update;
            this.birth = newUser.birth;
            this.birth_ts = newUser.birth_ts;
            this.follow_user_id = newUser.follow_user_id;
            this.follow_loginname = newUser.follow_loginname;
            this.gift_revenue_history = newUser.gift_revenue_history;
            this.gift_send_history = newUser.gift_send_history;
            this.watch_times = newUser.watch_times;
            this.broadcast_times = newUser.broadcast_times;
            this.level = newUser.level;
            this.exp = newUser.exp;
            // Lists and nested objects are assigned by reference, so after update both instances
            // share them and a change made through one is visible through the other.
            this.anchor_group = newUser.anchor_group;
            this.medals = newUser.medals;
            this.group = newUser.group;
            this.pic_tpl = newUser.pic_tpl;
            this.family_id = newUser.family_id;
            this.follow_status = newUser.follow_status;
            this.create_at = newUser.create_at;
            this.close_live_push = newUser.close_live_push;
            this.noble_id = newUser.noble_id;
            this.avatar_decoration_id = newUser.avatar_decoration_id;
            this.fly_text_id = newUser.fly_text_id;
            this.enter_room_effect_id = newUser.enter_room_effect_id;
            this.user_card_effect_id = newUser.user_card_effect_id;
            this.my_id = newUser.my_id;
            this.use_my_id = newUser.use_my_id;
            this.game_title = newUser.game_title;
            this.game_type = newUser.game_type;
            this.game_key = newUser.game_key;
            this.live_type = newUser.live_type;
            this.live_subtype = newUser.live_subtype;
            this.country = newUser.country;
            this.location = newUser.location;
            this.cluster = newUser.cluster;
            this.finance_country = newUser.finance_country;
            this.record_enable = newUser.record_enable;
            this.certification_logo = newUser.certification_logo;
            this.certification_intro = newUser.certification_intro;
            this.certification_color = newUser.certification_color;
            this.anchor_type = newUser.anchor_type;
            this.anchor_type_logo = newUser.anchor_type_logo;
            this.report_data = newUser.report_data;
            this.lucky_draw_on_going = newUser.lucky_draw_on_going;
            this.operation_label = newUser.operation_label;
            this.user_album = newUser.user_album;
            this.ext = newUser.ext;
            this.fans_badge = newUser.fans_badge;
            this.recognize_label_v2 = newUser.recognize_label_v2;
            this.rank_labels = newUser.rank_labels;
            this.show_label = newUser.show_label;
            this.channel = newUser.channel;
            this.log_id = newUser.log_id;
            this.show_follow_status = newUser.show_follow_status;
            this.device_model = newUser.device_model;
            this.device_rotate_angle = newUser.device_rotate_angle;
            this.live_start_ms = newUser.live_start_ms;
            this.watch_time_ms = newUser.watch_time_ms;
            this.transfer_live_info = newUser.transfer_live_info;
            this.hour_rank = newUser.hour_rank;
            this.live_intro = newUser.live_intro;
            this.shield_send_gift = newUser.shield_send_gift;
            this.cmode_audio = newUser.cmode_audio;
            this.quiz_on_going = newUser.quiz_on_going;
            this.screen_type =  newUser.screen_type;
            this.recommend_source =  newUser.recommend_source;
        }
    }

    //是否主播
    public boolean isAnchor() {
        // Exact, case-sensitive match on group; a null group gives false.
        return "anchor".equals(group);
    }

    //是否关注
    public boolean isFollowed() {
        // Only 1 means followed; 0 and every other value mean not followed.
        return follow_status == 1;
    }

    //是否在直播
    public boolean isLiving() {
        // True for anchor_live 11 or 12, or while a relay is active. A host with anchor_live 0
        // whose transfer_live_info has status 1 and a target user_id of 42 still counts as live.
        return anchor_live == 11 || anchor_live == 12 || isTransferLiving();
    }

    //转推是否在直播
    public boolean isTransferLiving() {
        // All four conditions must hold. A relay with status 1 but a target user_id of 0, or with
        // no target info at all, does not count.
        return transfer_live_info != null && transfer_live_info.to_host_info != null
                && transfer_live_info.to_host_info.user_id > 0
                && transfer_live_info.transfer_live_status == 1;
    }


    //avatar 装饰
    public boolean hasAvatarDecoration() {
        // This check and the three below it treat any positive id as present; 0 and negative
        // values mean none.
        return avatar_decoration_id > 0;
    }

    //弹幕装饰
    public boolean hasBarrageStyle() {
        return fly_text_id > 0;
    }

    //进房特效
    public boolean hasEnterRoomEffect() {
        return enter_room_effect_id > 0;
    }

    //VIP
    public boolean isVIP() {
        return noble_id > 0;
    }

    //使用自定义ID
    public boolean useMyID() {
        // Only the value 1 turns the custom id on; this check does not look at my_id.
        return use_my_id == 1;
    }



    public String intro;
    public String anchor_intro;
    public String pic;
    public int status;


    public String anchor_type;

    public String anchor_type_logo;

    public String report_data;
    public String birth;
    public int follow_user_id;
    public String follow_loginname;
    public long gift_revenue_history;
    public long gift_send_history;
    public int watch_times;
    public int broadcast_times;
    public int level;
    public double exp;
    /**
     * Read by getHostOfficialType and the is* group checks. After a Parcel round trip it can be
     * null, because createStringArrayList returns null when null was written.
     */
    public List<String> anchor_group;
    public List<Integer> medals;
    public String group;
    public String pic_tpl;
    /**
     * 这个字段表示是否关注该播主
     */
    public int follow_status;
    /**
     * Held as a String here, while TransferLiveInfo.create_at is a long.
     */
    public String create_at;

    public int family_id;

    public int avatar_update;
    public long available_account;
    public int sex_update;
    public int fans;
    public int following;
    /**
     * 头像装饰ID
     */
    public int avatar_decoration_id;
    /**
     * 公屏弹幕装饰
     */
    public int fly_text_id;
    /**
     * 进房特效
     */
    public int enter_room_effect_id;

    /**
     * 用户卡片ID
     */
    public int user_card_effect_id;


    /**
     * 贵族等级
     */
    public int noble_id;

    public int my_id;
    public int use_my_id;



    //是否在直播 11、12:开播中
    public int anchor_live;
    public int live_type;
    public int live_subtype;
    public String country;
    public String location;
    public String cluster;
    public String finance_country;

    public String game_title;
    public String game_type;
	public String game_key;

    public long live_start_ms;
    public long watch_time_ms;

    public String certification_logo;
    public String certification_intro;
    public String certification_color;

    public int lucky_draw_on_going;

    public int close_live_push;

    public RecommendTag operation_label;

    /**
     * Rebuilt as a fresh list in the Parcel constructor, so it is never null after unparceling.
     */
    public List<UserAlbum> user_album;

    public Ext ext;

    public FansGroupEntity.FansBadge fans_badge;

    public List<RecognizeLabel> recognize_label_v2;
    public List<LiveRankLabel> rank_labels;

    public int show_label;
    // 直播走的哪个渠道
    public String channel;
    public String log_id;


    public int show_follow_status;

    public String device_model;
    public int device_rotate_angle;

    // 转推直播信息
    public TransferLiveInfo transfer_live_info;


    /**
     * Its only declared constructor is the protected Parcel one. Its parcel order matches its
     * declaration order.
     */
    public static class RecognizeLabel implements BaseEntity,Parcelable {
        public int show_recognize_label;
        public String label;
        public String color;
        public String icon_key;
        public int show_icon;

        protected RecognizeLabel(Parcel in) {
            show_recognize_label = in.readInt();
            label = in.readString();
            color = in.readString();
            icon_key = in.readString();
            show_icon = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(show_recognize_label);
            dest.writeString(label);
            dest.writeString(color);
            dest.writeString(icon_key);
            dest.writeInt(show_icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RecognizeLabel> CREATOR = new Creator<RecognizeLabel>() {
            @Override
            public RecognizeLabel createFromParcel(Parcel in) {
                return new RecognizeLabel(in);
            }

            @Override
            public RecognizeLabel[] newArray(int size) {
                return new RecognizeLabel[size];
            }
        };
    }

    /**
     * Rebuilt by readParcelable with HourRankEntity's class loader, so it may be null after
     * unparceling.
     */
    public HourRankEntity hour_rank;
    public String live_intro;

    //是否屏蔽礼物发送 1是 其他否
    public int shield_send_gift;

    public String cmode_audio;

    public int quiz_on_going;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, with matching types:
     * writeInt with readInt, writeLong with readLong, writeStringList with createStringArrayList.
     * Inserting, removing or retyping one field without changing the constructor at the same
     * position shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginname);
        dest.writeString(this.intro);
        dest.writeString(this.anchor_intro);
        dest.writeString(this.pic);
        dest.writeInt(this.user_id);
        dest.writeInt(this.viewers);
        dest.writeInt(this.fans);
        dest.writeInt(this.following);
        dest.writeInt(this.anchor_live);
        dest.writeInt(this.status);
        dest.writeString(this.avatar);
        dest.writeInt(this.avatar_update);
        dest.writeLong(this.available_account);
        dest.writeInt(this.sex);
        dest.writeInt(this.sex_update);
        dest.writeString(this.birth);
        dest.writeLong(this.birth_ts);
        dest.writeInt(this.follow_user_id);
        dest.writeString(this.follow_loginname);
        dest.writeLong(this.gift_revenue_history);
        dest.writeLong(this.gift_send_history);
        dest.writeInt(this.watch_times);
        dest.writeInt(this.broadcast_times);
        dest.writeInt(this.level);
        dest.writeDouble(this.exp);
        // anchor_group uses the string-list form while medals uses the generic writeList; the
        // constructor reads each with its matching call.
        dest.writeStringList(this.anchor_group);
        dest.writeList(this.medals);
        dest.writeString(this.group);
        dest.writeString(this.pic_tpl);
        dest.writeInt(this.family_id);
        dest.writeInt(this.follow_status);
        dest.writeString(this.create_at);
        dest.writeInt(this.close_live_push);
        dest.writeInt(this.noble_id);
        dest.writeInt(this.avatar_decoration_id);
        dest.writeInt(this.fly_text_id);
        dest.writeInt(this.enter_room_effect_id);
        dest.writeInt(this.user_card_effect_id);
        dest.writeInt(this.my_id);
        dest.writeInt(this.use_my_id);
        dest.writeString(this.game_title);
        dest.writeString(this.game_type);
	dest.writeString(this.game_key);
        dest.writeInt(this.live_type);
        dest.writeInt(this.live_subtype);
        dest.writeString(this.country);
        dest.writeString(this.location);
        dest.writeString(this.cluster);
        dest.writeString(this.finance_country);
        dest.writeInt(this.record_enable);
        dest.writeString(this.certification_logo);
        dest.writeString(this.certification_intro);
        dest.writeString(this.certification_color);
        dest.writeString(this.anchor_type);
        dest.writeString(this.anchor_type_logo);
        dest.writeString(this.report_data);
        dest.writeInt(this.lucky_draw_on_going);
        dest.writeParcelable(this.operation_label, flags);
        dest.writeList(this.user_album);
        // ext, fans_badge, operation_label, transfer_live_info and hour_rank each go through
        // writeParcelable, which records the concrete class name and allows null.
        dest.writeParcelable(this.ext, flags);
        dest.writeParcelable(this.fans_badge, flags);
        dest.writeList(this.recognize_label_v2);
        dest.writeList(this.rank_labels);
        dest.writeInt(this.show_label);
        dest.writeString(this.channel);
        dest.writeString(this.log_id);
        dest.writeInt(this.show_follow_status);
        dest.writeString(this.device_model);
        dest.writeInt(this.device_rotate_angle);
        dest.writeLong(this.live_start_ms);
        dest.writeLong(this.watch_time_ms);
        dest.writeParcelable(this.transfer_live_info, flags);
        dest.writeParcelable(this.hour_rank, flags);
        dest.writeString(this.live_intro);
        dest.writeInt(this.shield_send_gift);
        dest.writeString(this.cmode_audio);
        dest.writeInt(this.quiz_on_going);
        dest.writeInt(this.screen_type);
        dest.writeInt(this.recommend_source);

    }

    public UserEntity() {
    }

    /**
     * Mirrors writeToParcel step by step. Each value is read at the position where it was written,
     * and the defaults set in field initializers are replaced.
     */
    protected UserEntity(Parcel in) {
        this.loginname = in.readString();
        this.intro = in.readString();
        this.anchor_intro = in.readString();
        this.pic = in.readString();
        this.user_id = in.readInt();
        this.viewers = in.readInt();
        this.fans = in.readInt();
        this.following = in.readInt();
        this.anchor_live = in.readInt();
        this.status = in.readInt();
        this.avatar = in.readString();
        this.avatar_update = in.readInt();
        this.available_account = in.readLong();
        this.sex = in.readInt();
        this.sex_update = in.readInt();
        this.birth = in.readString();
        this.birth_ts = in.readLong();
        this.follow_user_id = in.readInt();
        this.follow_loginname = in.readString();
        this.gift_revenue_history = in.readLong();
        this.gift_send_history = in.readLong();
        this.watch_times = in.readInt();
        this.broadcast_times = in.readInt();
        this.level = in.readInt();
        this.exp = in.readDouble();
        // Returns null when the written list was null, unlike the readList fields below, which
        // always come back as non-null lists.
        this.anchor_group = in.createStringArrayList();
        this.medals = new ArrayList<>();
        // A fresh list is filled here, so medals is empty rather than null when nothing was
        // stored.
        in.readList(this.medals, Integer.class.getClassLoader());
        this.group = in.readString();
        this.pic_tpl = in.readString();
        this.family_id = in.readInt();
        this.follow_status = in.readInt();
        this.create_at = in.readString();
        this.close_live_push = in.readInt();
        this.noble_id = in.readInt();
        this.avatar_decoration_id = in.readInt();
        this.fly_text_id = in.readInt();
        this.enter_room_effect_id = in.readInt();
        this.user_card_effect_id = in.readInt();
        this.my_id = in.readInt();
        this.use_my_id = in.readInt();
        this.game_title = in.readString();
        this.game_type = in.readString();
	this.game_key = in.readString();
        this.live_type = in.readInt();
        this.live_subtype = in.readInt();
        this.country = in.readString();
        this.location = in.readString();
        this.cluster = in.readString();
        this.finance_country = in.readString();
        this.record_enable = in.readInt();
        this.certification_logo = in.readString();
        this.certification_intro = in.readString();
        this.certification_color = in.readString();
        this.anchor_type = in.readString();
        this.anchor_type_logo = in.readString();
        this.report_data = in.readString();
        this.lucky_draw_on_going = in.readInt();
        this.operation_label = in.readParcelable(RecommendTag.class.getClassLoader());
        // user_album, recognize_label_v2 and rank_labels follow the same pattern: a new list
        // filled by readList with the element type's class loader.
        user_album = new ArrayList<>();
        in.readList(user_album, UserAlbum.class.getClassLoader());
        this.ext = in.readParcelable(Ext.class.getClassLoader());
        this.fans_badge = in.readParcelable(FansGroupEntity.FansBadge.class.getClassLoader());
        this.recognize_label_v2 = new ArrayList<>();
        in.readList(this.recognize_label_v2, RecognizeLabel.class.getClassLoader());
        this.rank_labels = new ArrayList<>();
        in.readList(this.rank_labels, LiveRankLabel.class.getClassLoader());
        this.show_label = in.readInt();
        this.channel = in.readString();
        this.log_id = in.readString();
        this.show_follow_status = in.readInt();
        this.device_model = in.readString();
        this.device_rotate_angle = in.readInt();
        this.live_start_ms = in.readLong();
        this.watch_time_ms = in.readLong();
        this.transfer_live_info = in.readParcelable(TransferLiveInfo.class.getClassLoader());
        this.hour_rank = in.readParcelable(HourRankEntity.class.getClassLoader());
        this.live_intro = in.readString();
        this.shield_send_gift = in.readInt();
        this.cmode_audio = in.readString();
        this.quiz_on_going = in.readInt();
        this.screen_type = in.readInt();
        // Last value read; any field added to the end of writeToParcel needs its read after this
        // line.
        this.recommend_source = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild UserEntity objects, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
