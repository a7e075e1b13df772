/*
 * Holds one on-demand video record (marked 点播) with its default and audio stream URLs, links per
 * definition, author and game info, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read the same fields in the same fixed order,
 * and the nested VideoLink, AuthorInfo and GameInfo classes each parcel themselves the same way
 * with their own CREATOR. getFinalPlayUrl picks the URL to play by checking isAudioOnly. equals
 * and hashCode take their identity from v_id when it is set.
 */
package com.pribevel.base.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播
 */
public class PlayBackEntity implements BaseEntity, Parcelable {
    public String v_id;
    public String publish_time;
    /**
     * Links for each definition; after unparceling this is a non-null list, because the Parcel
     * constructor creates it before filling it.
     */
    public List<VideoLink> video_link;
    public String video_pic;
    public String name;
    /**
     * Default stream URL, which getFinalPlayUrl returns whenever isAudioOnly is false.
     */
    public String playUrl;
    public String definition;
    public int level;
    public String title;
    public int view_num;
    public float speed;
    public int rotate;
    public int status;
    public long video_length;
    public String country;
    public AuthorInfo author_info;
    public String device_model;
    public int hide_status;

    public String video_intro;
    /**
     * Audio-only stream; isSupportAudioOnly tests this value, and getFinalPlayUrl returns it when
     * isAudioOnly is set.
     */
    private String audio_url;

    private String report_data;
    private String game_key;
    private GameInfo game_info;
    public boolean isAudioOnly = false;  //是否只播放音频

    private int screen_type; //视频最初的方向

    private int autoNext; //是否可以自动连播下一个
    private int enterFrom;//从哪个地方进入直播点播

    public float getSpeed() {
        return speed;
    }

    public int getEnterFrom() {
        return enterFrom;
    }

    public void setEnterFrom(int enterFrom) {
        this.enterFrom = enterFrom;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public int getAutoNext() {
        return autoNext;
    }

    public void setAutoNext(int autoNext) {
        this.autoNext = autoNext;
    }

    public String getAudioUrl() {
        return audio_url;
    }

    public void setAudioUrl(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getGame_key() {
        return game_key;
    }

    public void setGame_key(String game_key) {
        this.game_key = game_key;
    }

    public GameInfo getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfo game_info) {
        this.game_info = game_info;
    }


    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * The cast selects the CharSequence overload of CommonUtils.isNotEmpty; the result depends on
     * audio_url alone, not on isAudioOnly.
     */
    public boolean isSupportAudioOnly() {
        return CommonUtils.isNotEmpty((CharSequence) getAudioUrl());
    }

    public String getReport_data() {
        return report_data;
    }

    public void setReport_data(String report_data) {
        this.report_data = report_data;
    }

    public int getScreenType() {
        return screen_type;
    }

    public void setScreenType(int screen_type) {
        this.screen_type = screen_type;
    }

    public String getCover() {
        return video_pic;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The choice rests on isAudioOnly alone, with no fallback: if isAudioOnly is true and
     * audio_url is null, the result is null even when playUrl is set.
     */
    public String getFinalPlayUrl() {
        if (isAudioOnly) {
            return getAudioUrl();
        } else {
            return getPlayUrl();
        }
    }

    public String getVid() {
        return v_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDefinition() {
        return definition;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getDeviceModel() {
        return device_model;
    }

    public String getVideoIntro() {
        return video_intro;
    }

    public void setVideoIntro(String video_intro) {
        this.video_intro = video_intro;
    }

    @Override
    public boolean equals(Object obj) {
        // When the argument is another PlayBackEntity, only v_id decides: a null v_id here gives
        // false, otherwise both v_id strings must be equal. Other argument types use Object
        // identity.
        if (obj instanceof PlayBackEntity) {
            return v_id != null && v_id.equals(((PlayBackEntity) obj).v_id);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: entities with the same non-null v_id share a hash, and a null
        // v_id uses the identity hash.
        return v_id != null ? v_id.hashCode() : super.hashCode();
    }


    @Override
    public String toString() {
        // Debug dump of every field; video_link prints through VideoLink.toString, which shows
        // only URLs and also replaces any null url with an empty string.
        return "PlayBackEntity{" +
                "v_id='" + v_id + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", video_link=" + video_link +
                ", video_pic='" + video_pic + '\'' +
                ", name='" + name + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", definition='" + definition + '\'' +
                ", level='" + level + '\'' +
                ", title='" + title + '\'' +
                ", view_num=" + view_num +
                ", speed=" + speed +
                ", rotate=" + rotate +
                ", status=" + status +
                ", video_length=" + video_length +
                ", country='" + country + '\'' +
                ", author_info=" + author_info +
                ", device_model='" + device_model + '\'' +
                ", hide_status=" + hide_status +
                ", video_intro=" + video_intro +
                ", audio_url=" + audio_url +
                ", report_data=" + report_data +
                ", game_key=" + game_key +
                ", game_info=" + game_info +
                ", isAudioOnly=" + isAudioOnly +
                ", screen_type=" + screen_type +
                ", autoNext=" + autoNext +
                ", enterFrom=" + enterFrom +
                '}';
    }

    /**
     * One playable rendition of the video: its definition label, URL, display name and level.
     */
    public static class VideoLink implements Parcelable {
        public String definition;
        public String url;
        public String name;
        public int level;

        @Override
        public String toString() {
            // A null url is replaced by an empty string and stored in the field, so calling
            // toString changes the link, and later reads of url see "" instead of null.
            if (url == null) {
                url = "";
            }
            return url;
        }

        public VideoLink() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor below: definition, url, name,
            // level.
            dest.writeString(this.definition);
            dest.writeString(this.url);
            dest.writeString(this.name);
            dest.writeInt(this.level);
        }

        protected VideoLink(Parcel in) {
            this.definition = in.readString();
            this.url = in.readString();
            this.name = in.readString();
            this.level = in.readInt();
        }

        /**
         * Required by Parcelable; Parcel uses it to rebuild VideoLink instances, including the
         * elements of lists.
         */
        public static final Creator<VideoLink> CREATOR = new Creator<VideoLink>() {
            @Override
            public VideoLink createFromParcel(Parcel source) {
                return new VideoLink(source);
            }

            @Override
            public VideoLink[] newArray(int size) {
                return new VideoLink[size];
            }
        };
    }

    /**
     * Game name and top-level game type attached to the video, parcelled as two strings.
     */
    public static class GameInfo implements Parcelable {

        public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
            @Override
            public GameInfo createFromParcel(Parcel source) {
                return new GameInfo(source);
            }

            @Override
            public GameInfo[] newArray(int size) {
                return new GameInfo[size];
            }
        };

        /**
         * 游戏名称
         */
        public String game_name;

        /**
         * 游戏一级类型
         */
        public String game_type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must stay game_name then game_type to match the Parcel constructor.
            dest.writeString(this.game_name);
            dest.writeString(this.game_type);
        }

        public GameInfo() {
        }

        protected GameInfo(Parcel in) {
            this.game_name = in.readString();
            this.game_type = in.readString();
        }
    }

    /**
     * Uploader profile shown with the video; anchor_group holds the role strings that
     * getHostOfficialType maps to a badge type.
     */
    public static class AuthorInfo implements Parcelable {
        public int user_id;
        public String login_name;
        public String pic;
        public String fans;
        public int level;
        public String follow_status;
        public int show_follow_status;
        public List<String> anchor_group; // 主播角色

        public static final Creator<AuthorInfo> CREATOR = new Creator<AuthorInfo>() {
            @Override
            public AuthorInfo createFromParcel(Parcel source) {
                return new AuthorInfo(source);
            }

            @Override
            public AuthorInfo[] newArray(int size) {
                return new AuthorInfo[size];
            }
        };

        /**
         * Walks the roles in list order and returns on the first one it recognises. Matching
         * ignores case, but the return value has a fixed spelling: "official" maps to
         * "official_show" and the other five roles map to themselves. Example: ["vip", "GAME_kol",
         * "official"] skips "vip" and returns "game_KOL". A null or empty list, or one with no
         * known role, gives "normal".
         */
        public String getHostOfficialType() {
            if (anchor_group != null && anchor_group.size() > 0) {
                for (String role : anchor_group) {
                    if ("official".equalsIgnoreCase(role)) {
                        return "official_show";
                    } else if ("official_game".equalsIgnoreCase(role)) {
                        return "official_game";
                    } else if ("show_candidate".equalsIgnoreCase(role)) {
                        return "show_candidate";
                    } else if ("game_KOL".equalsIgnoreCase(role)) {
                        return "game_KOL";
                    } else if ("official_idol".equalsIgnoreCase(role)) {
                        return "official_idol";
                    }else if ("idol_KOL".equalsIgnoreCase(role)){
                        return "idol_KOL";
                    }
                }
            }
            return "normal";
        }

        public boolean isFollowed() {
            // Only the exact string "1" counts as followed; null or any other value gives false.
            return "1".equals(follow_status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.user_id);
            dest.writeString(this.login_name);
            dest.writeString(this.pic);
            dest.writeString(this.fans);
            dest.writeInt(this.level);
            dest.writeString(this.follow_status);
            dest.writeInt(this.show_follow_status);
            // anchor_group is written last as a string list, and the constructor reads it back
            // with createStringArrayList in the same position.
            dest.writeStringList(this.anchor_group);
        }

        public AuthorInfo() {
        }

        protected AuthorInfo(Parcel in) {
            this.user_id = in.readInt();
            this.login_name = in.readString();
            this.pic = in.readString();
            this.fans = in.readString();
            this.level = in.readInt();
            this.follow_status = in.readString();
            this.show_follow_status = in.readInt();
            this.anchor_group = in.createStringArrayList();
        }
    }

    public PlayBackEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read. isAudioOnly is written as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.v_id);
        dest.writeString(this.publish_time);
        // writeList stores each VideoLink as a generic value tagged with its class, so the reader
        // must supply VideoLink's class loader.
        dest.writeList(this.video_link);
        dest.writeString(this.video_pic);
        dest.writeString(this.name);
        dest.writeString(this.playUrl);
        dest.writeString(this.definition);
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeInt(this.view_num);
        dest.writeFloat(this.speed);
        dest.writeInt(this.rotate);
        dest.writeInt(this.status);
        dest.writeLong(this.video_length);
        dest.writeString(this.country);
        // Nested Parcelables carry their own CREATOR; readParcelable below needs the matching
        // class loader to find it.
        dest.writeParcelable(this.author_info, flags);
        dest.writeString(this.device_model);
        dest.writeInt(this.hide_status);
        dest.writeString(this.video_intro);
        dest.writeString(this.audio_url);
        dest.writeString(this.report_data);
        dest.writeString(this.game_key);
        dest.writeByte(this.isAudioOnly ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.game_info, flags);
        dest.writeInt(this.screen_type);
        dest.writeInt(this.autoNext);
        dest.writeInt(this.enterFrom);
    }

    protected PlayBackEntity(Parcel in) {
        this.v_id = in.readString();
        this.publish_time = in.readString();
        // The list is created before readList fills it, so video_link is never null after this
        // constructor.
        this.video_link = new ArrayList<VideoLink>();
        in.readList(this.video_link, VideoLink.class.getClassLoader());
        this.video_pic = in.readString();
        this.name = in.readString();
        this.playUrl = in.readString();
        this.definition = in.readString();
        this.level = in.readInt();
        this.title = in.readString();
        this.view_num = in.readInt();
        this.speed = in.readFloat();
        this.rotate = in.readInt();
        this.status = in.readInt();
        this.video_length = in.readLong();
        this.country = in.readString();
        this.author_info = in.readParcelable(AuthorInfo.class.getClassLoader());
        this.device_model = in.readString();
        this.hide_status = in.readInt();
        this.video_intro = in.readString();
        this.audio_url = in.readString();
        this.report_data = in.readString();
        this.game_key = in.readString();
        // Any non-zero byte is read as true, which mirrors the 1 or 0 written above.
        this.isAudioOnly = in.readByte() != 0;
        this.game_info = in.readParcelable(GameInfo.class.getClassLoader());
        this.screen_type = in.readInt();
        this.autoNext = in.readInt();
        this.enterFrom = in.readInt();
    }

    public static final Creator<PlayBackEntity> CREATOR = new Creator<PlayBackEntity>() {
        @Override
        public PlayBackEntity createFromParcel(Parcel source) {
            return new PlayBackEntity(source);
        }

        @Override
        public PlayBackEntity[] newArray(int size) {
            return new PlayBackEntity[size];
        }
    };
}
