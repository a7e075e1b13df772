/*
 * Carries the data needed to start a live push, and lets all of it go into an Android Parcel and
 * come back out. That data is a push server and key, a stream mode string, encoder settings,
 * per-category stream parameters, ICE server entries, grouped settings and several int flags. The
 * use* checks compare stream_mode with fixed strings, so at most one of them is true for any
 * value. Every class here writes its fields in a fixed order in writeToParcel, its protected
 * Parcel constructor reads them back in that same order, and its CREATOR calls that constructor.
 * The three category beans extend CateStreamParamsBean, write stream_type first through super, and
 * are told apart by that string rather than by their Java type.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.base.protocol.entity.HourRankEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are public and mutable; a new instance has null references and zero ints until
 * callers assign them.
 */
public class StartLiveEntity implements BaseEntity, Parcelable {

  /**
   * Mode values matched by the use* checks; equals is called on the constant, so a null
   * stream_mode gives false instead of throwing.
   */
  private static final String STREAM_MODE_RTMP = "RTMP";
  private static final String STREAM_MODE_RTMP1 = "RTMP1";
  private static final String STREAM_MODE_RTMP_AGORA = "RTMP_AGORA";

  public String stream_server;
  public String stream_key;

  /**
   * Decides which use* check is true; matching is exact and case-sensitive, so a lower-case rtmp
   * matches none of them.
   */
  public String stream_mode;
  public String _id;
  public String create_at;
  /**
   * May be null: writeParcelable writes a null marker and readParcelable returns null for it.
   */
  public StreamParamsBean stream_params_v2;
  /**
   * Entries may be instances of the subclasses below; isHostLinkParams, isMultiGuestParams and
   * isSizeWindowParams read stream_type, not the Java type, to say which kind an entry is.
   */
  public List<CateStreamParamsBean> stream_params_cate;
  public List<IceServer> ice_servers;
  public Settings settings;
  public String channel;
  public String token;

  public List<GiftList.GiftBean> special_gift_list;
  public int lucky_draw_on_going;
  public int sei_version;
  public LiveServerEntity.ExtraServers extra_servers;
  public int vote_on_going;
  public HourRankEntity hour_rank;
  public int quiz_on_going;

  /**
   * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one keeps
   * new StartLiveEntity() possible.
   */
  public StartLiveEntity() {
  }

  /**
   * Whole-string match, so RTMP1 and RTMP_AGORA do not count as RTMP here.
   */
  public boolean useRTMP() {
    return STREAM_MODE_RTMP.equals(stream_mode);
  }

  public boolean useRTMP1() {
    return STREAM_MODE_RTMP1.equals(stream_mode);
  }

  public boolean useRTMPxAgora() {
    return STREAM_MODE_RTMP_AGORA.equals(stream_mode);
  }

  /**
   * Same exact, case-sensitive match as the others, against an inline literal; null stream_mode
   * returns false.
   */
  public boolean useWebRTC() {
    return "WebRTC".equals(stream_mode);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.stream_server);
    dest.writeString(this.stream_key);
    dest.writeString(this.stream_mode);
    dest.writeString(this._id);
    dest.writeString(this.create_at);
    // writeParcelable records the concrete class name before the object's data, which lets
    // readParcelable rebuild the right type.
    dest.writeParcelable(this.stream_params_v2, flags);
    // writeList stores the size and then each element with its type, so entries that are HostLink,
    // MultiGuest or SizeWindow beans are rebuilt through their own CREATOR, not as plain
    // CateStreamParamsBean.
    dest.writeList(this.stream_params_cate);
    dest.writeList(this.ice_servers);
    dest.writeParcelable(this.settings, flags);
    dest.writeString(this.channel);
    dest.writeString(this.token);
    dest.writeList(special_gift_list);
    // These trailing ints are interleaved with two writeParcelable calls; each int must stay at
    // the same slot as its readInt in the constructor.
    dest.writeInt(lucky_draw_on_going);
    dest.writeInt(sei_version);
    dest.writeParcelable(extra_servers, flags);
    dest.writeInt(vote_on_going);
    dest.writeParcelable(hour_rank, flags);
    dest.writeInt(quiz_on_going);
  }

  /**
   * Android looks up this public static field named CREATOR by reflection when unparceling;
   * renaming it or making it non-public breaks readParcelable and readList for this class.
   */
  public static final Creator<StartLiveEntity> CREATOR = new Creator<StartLiveEntity>() {
    @Override public StartLiveEntity createFromParcel(Parcel source) {
      return new StartLiveEntity(source);
    }

    // Used when arrays of this type are read from a Parcel; it returns an array of the requested
    // size filled with nulls.
    @Override public StartLiveEntity[] newArray(int size) {
      return new StartLiveEntity[size];
    }
  };

  /**
   * Mirrors writeToParcel value for value. It is protected, so other code gets instances through
   * CREATOR or the no-arg constructor.
   */
  protected StartLiveEntity(Parcel in) {
    this.stream_server = in.readString();
    this.stream_key = in.readString();
    this.stream_mode = in.readString();
    this._id = in.readString();
    this.create_at = in.readString();
    // The expected type's class loader lets readParcelable resolve the class name written earlier.
    this.stream_params_v2 = in.readParcelable(StreamParamsBean.class.getClassLoader());
    // Each list is created before readList because readList only appends to the list it is given.
    // After unparceling these lists are therefore never null, and a list written as null comes
    // back empty.
    this.stream_params_cate = new ArrayList<>();
    in.readList(this.stream_params_cate, CateStreamParamsBean.class.getClassLoader());
    this.ice_servers = new ArrayList<>();
    in.readList(this.ice_servers, IceServer.class.getClassLoader());
    this.settings = in.readParcelable(Settings.class.getClassLoader());
    this.channel = in.readString();
    this.token = in.readString();
    this.special_gift_list = new ArrayList<>();
    in.readList(this.special_gift_list, GiftList.GiftBean.class.getClassLoader());
    lucky_draw_on_going = in.readInt();
    sei_version = in.readInt();
    extra_servers = in.readParcelable(LiveServerEntity.ExtraServers.class.getClassLoader());
    vote_on_going = in.readInt();
    hour_rank = in.readParcelable(HourRankEntity.class.getClassLoader());
    quiz_on_going = in.readInt();
  }

  /**
   * Main push encoder settings. Every field is an int except soft_preset and soft_profile, and the
   * parcel order follows declaration order, starting with available.
   */
  public static class StreamParamsBean implements BaseEntity, Parcelable {
    /**
     * Starts at 1 only when built with the no-arg constructor; the Parcel constructor overwrites
     * it with the written value, so a 0 survives a round trip.
     */
    public int available = 1;

    public int min_bitrate;//最小码率
    public int video_fps;//视频帧率
    public int max_bitrate;//最大码率
    public int video_height;//视频输出长度
    public int video_width;//视频输出宽度
    public int trashing_buffer_time;//抖动缓冲时间
    public int trashing_count;//抖动统计窗口
    public int overflow_buffer_time;//溢出缓存时间
    public int smothing_count;//平滑统计窗口
    public int init_bitrate;//初始比特率
    public int soft_min_bitrate;//	软编最小码率
    public int soft_max_bitrate;//	软编最大码率
    public int soft_encode_enable;//是否支持软编 1：支持
    public int soft_init_bitrate;//软编初始码率
    public String soft_preset;//软编预设值
    public String soft_profile;//软编档次
    public int camera_record_hint;
    public int camera_screen_brightness; //0 普通 1高亮
    public int device_min_memory; //不能软编设备检测条件 设置当前手机总内存，以(M)为单位
    public int device_min_cpu_freq; //不能软编设备检测条件 设置当前手机cpu最大频率，以(hz)为单位
    public int disable_high_profile_level;
    public int clear_enable; //是否开启清晰度按钮标识
    public int landscape;  //0 竖屏 1 横屏 default 0
    public int game_auto_fullscreen; //是否开启游戏支持自动全屏 0 不开启，1开启

    /**
     * Kept explicit because the Parcel constructor would otherwise remove the default one.
     */
    public StreamParamsBean(){

    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * The two strings sit between the int blocks; moving them or reading them with readInt would
     * misalign every field after them.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.available);
      dest.writeInt(this.min_bitrate);
      dest.writeInt(this.video_fps);
      dest.writeInt(this.max_bitrate);
      dest.writeInt(this.video_height);
      dest.writeInt(this.video_width);
      dest.writeInt(this.trashing_buffer_time);
      dest.writeInt(this.trashing_count);
      dest.writeInt(this.overflow_buffer_time);
      dest.writeInt(this.smothing_count);
      dest.writeInt(this.init_bitrate);
      dest.writeInt(this.soft_min_bitrate);
      dest.writeInt(this.soft_max_bitrate);
      dest.writeInt(this.soft_encode_enable);
      dest.writeInt(this.soft_init_bitrate);
      dest.writeString(this.soft_preset);
      dest.writeString(this.soft_profile);
      dest.writeInt(this.camera_record_hint);
      dest.writeInt(this.camera_screen_brightness);
      dest.writeInt(this.device_min_memory);
      dest.writeInt(this.device_min_cpu_freq);
      dest.writeInt(this.disable_high_profile_level);
      dest.writeInt(this.clear_enable);
      dest.writeInt(this.landscape);
      dest.writeInt(this.game_auto_fullscreen);
    }

    /**
     * Reads in exactly the writeToParcel order: 15 ints, two strings, then 8 ints.
     */
    protected StreamParamsBean(Parcel in) {
      this.available = in.readInt();
      this.min_bitrate = in.readInt();
      this.video_fps = in.readInt();
      this.max_bitrate = in.readInt();
      this.video_height = in.readInt();
      this.video_width = in.readInt();
      this.trashing_buffer_time = in.readInt();
      this.trashing_count = in.readInt();
      this.overflow_buffer_time = in.readInt();
      this.smothing_count = in.readInt();
      this.init_bitrate = in.readInt();
      this.soft_min_bitrate = in.readInt();
      this.soft_max_bitrate = in.readInt();
      this.soft_encode_enable = in.readInt();
      this.soft_init_bitrate = in.readInt();
      this.soft_preset = in.readString();
      this.soft_profile = in.readString();
      this.camera_record_hint = in.readInt();
      this.camera_screen_brightness = in.readInt();
      this.device_min_memory = in.readInt();
      this.device_min_cpu_freq = in.readInt();
      this.disable_high_profile_level = in.readInt();
      this.clear_enable = in.readInt();
      this.landscape = in.readInt();
      this.game_auto_fullscreen = in.readInt();
    }

    public static final Creator<StreamParamsBean> CREATOR = new Creator<StreamParamsBean>() {
      @Override public StreamParamsBean createFromParcel(Parcel source) {
        return new StreamParamsBean(source);
      }

      @Override public StreamParamsBean[] newArray(int size) {
        return new StreamParamsBean[size];
      }
    };
  }

  /**
   * Holds one int level plus four float coefficients; the int is parcelled first, then the floats
   * in x, y, z, w order.
   */
  public static class BeautyParamsBean implements BaseEntity, Parcelable {
    public int beauty_level;
    public float x;
    public float y;
    public float z;
    public float w;

    /**
     * Lists all five fields for logging; for example, level 3 with x 0.5 and the rest 0 prints
     * BeautyParamsBean{beauty_level=3, x=0.5, y=0.0, z=0.0, w=0.0}.
     */
    @Override
    public String toString() {
      return "BeautyParamsBean{" +
          "beauty_level=" + beauty_level +
          ", x=" + x +
          ", y=" + y +
          ", z=" + z +
          ", w=" + w +
          '}';
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.beauty_level);
      dest.writeFloat(this.x);
      dest.writeFloat(this.y);
      dest.writeFloat(this.z);
      dest.writeFloat(this.w);
    }

    public BeautyParamsBean() {
    }

    protected BeautyParamsBean(Parcel in) {
      this.beauty_level = in.readInt();
      this.x = in.readFloat();
      this.y = in.readFloat();
      this.z = in.readFloat();
      this.w = in.readFloat();
    }

    public static final Creator<BeautyParamsBean> CREATOR = new Creator<BeautyParamsBean>() {
      @Override
      public BeautyParamsBean createFromParcel(Parcel source) {
        return new BeautyParamsBean(source);
      }

      @Override
      public BeautyParamsBean[] newArray(int size) {
        return new BeautyParamsBean[size];
      }
    };
  }

  /**
   * Base for per-category stream parameters; it holds only stream_type. The is* checks compare
   * that string with the subclasses' constants, so even a plain instance whose stream_type is
   * host_link reports isHostLinkParams as true.
   */
  public static class CateStreamParamsBean implements BaseEntity, Parcelable {
    public String stream_type;

    /**
     * A null stream_type returns false, because equals is called on the constant.
     */
    public boolean isHostLinkParams() {
      return HostLinkStreamParamsBean.STREAM_TYPE_HOST_LINK.equals(stream_type);
    }

    public boolean isMultiGuestParams() {
      return MultiGuestStreamParamsBean.STREAM_TYPE_MULTI_GUEST.equals(stream_type);
    }

    public boolean isSizeWindowParams() {
      return SizeWindowGuestStreamParamsBean.STREAM_TYPE_SIZE_WINDOW_GUEST.equals(stream_type);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Subclasses call this first, so stream_type is always the first value of their parcel data,
      // and their Parcel constructors call super(in) to read it first.
      dest.writeString(this.stream_type);
    }

    public CateStreamParamsBean() {
    }

    protected CateStreamParamsBean(Parcel in) {
      this.stream_type = in.readString();
    }

    public static final Creator<CateStreamParamsBean> CREATOR = new Creator<CateStreamParamsBean>() {
      @Override
      public CateStreamParamsBean createFromParcel(Parcel source) {
        return new CateStreamParamsBean(source);
      }

      @Override
      public CateStreamParamsBean[] newArray(int size) {
        return new CateStreamParamsBean[size];
      }
    };
  }

  /**
   * Host-link category with its bitrates, audio format and video size. Its field order differs
   * from the other two subclasses; each class's read order only has to match its own write order.
   */
  public static class HostLinkStreamParamsBean extends CateStreamParamsBean implements Parcelable {
    /**
     * The stream_type value that marks this category; CateStreamParamsBean.isHostLinkParams
     * compares against it.
     */
    public static final String STREAM_TYPE_HOST_LINK = "host_link";

    public int init_bitrate;
    public int max_bitrate;
    public int min_bitrate;
    public int video_bitrate;
    public int video_transcoding_bitrate;

    /**
     * A String, unlike the other numbers here, so it is parcelled with writeString, and null is
     * preserved.
     */
    public String audio_sample_rate;
    public int audio_bitrate;
    public int audio_channels;

    public int video_width;
    public int video_fps;
    public int video_height;

    /**
     * These two start at -1, not the int default 0; parcelling carries whatever value is set, so
     * -1 survives a round trip.
     */
    public int audio_profile = -1;
    public int audio_scenario = -1;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Must stay first so the base class's stream_type comes before this class's fields, matching
      // super(in) in the Parcel constructor.
      super.writeToParcel(dest, flags);
      dest.writeInt(this.init_bitrate);
      dest.writeInt(this.max_bitrate);
      dest.writeInt(this.min_bitrate);
      dest.writeInt(this.video_bitrate);
      dest.writeInt(this.video_transcoding_bitrate);
      dest.writeString(this.audio_sample_rate);
      dest.writeInt(this.audio_bitrate);
      dest.writeInt(this.audio_channels);
      dest.writeInt(this.video_width);
      dest.writeInt(this.video_fps);
      dest.writeInt(this.video_height);
      dest.writeInt(this.audio_profile);
      dest.writeInt(this.audio_scenario);
    }

    public HostLinkStreamParamsBean() {
    }

    protected HostLinkStreamParamsBean(Parcel in) {
      super(in);
      this.init_bitrate = in.readInt();
      this.max_bitrate = in.readInt();
      this.min_bitrate = in.readInt();
      this.video_bitrate = in.readInt();
      this.video_transcoding_bitrate = in.readInt();
      this.audio_sample_rate = in.readString();
      this.audio_bitrate = in.readInt();
      this.audio_channels = in.readInt();
      this.video_width = in.readInt();
      this.video_fps = in.readInt();
      this.video_height = in.readInt();
      this.audio_profile = in.readInt();
      this.audio_scenario = in.readInt();
    }

    /**
     * This CREATOR hides the parent's. Parcel looks up CREATOR on the concrete class it recorded,
     * so list entries of this type come back as HostLinkStreamParamsBean.
     */
    public static final Creator<HostLinkStreamParamsBean> CREATOR =
        new Creator<HostLinkStreamParamsBean>() {
          @Override
          public HostLinkStreamParamsBean createFromParcel(Parcel source) {
            return new HostLinkStreamParamsBean(source);
          }

          @Override
          public HostLinkStreamParamsBean[] newArray(int size) {
            return new HostLinkStreamParamsBean[size];
          }
        };
  }

  /**
   * Multi-guest category. It writes width, height and fps before the bitrates, and ends with the
   * audio fields.
   */
  public static class MultiGuestStreamParamsBean extends CateStreamParamsBean
      implements Parcelable {
    public static final String STREAM_TYPE_MULTI_GUEST = "multi_guest";

    public int video_width;
    public int video_height;
    public int video_fps;
    public int video_bitrate;
    public int video_transcoding_bitrate;

    public String audio_sample_rate;
    public int audio_bitrate;
    public int audio_channels;
    /**
     * Same -1 starting values as in the host-link bean.
     */
    public int audio_profile = -1;
    public int audio_scenario = -1;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The super call first keeps stream_type at the front of the data, as super(in) expects.
      super.writeToParcel(dest, flags);
      dest.writeInt(this.video_width);
      dest.writeInt(this.video_height);
      dest.writeInt(this.video_fps);
      dest.writeInt(this.video_bitrate);
      dest.writeInt(this.video_transcoding_bitrate);
      dest.writeString(this.audio_sample_rate);
      dest.writeInt(this.audio_bitrate);
      dest.writeInt(this.audio_channels);
      dest.writeInt(this.audio_profile);
      dest.writeInt(this.audio_scenario);
    }

    public MultiGuestStreamParamsBean() {
    }

    protected MultiGuestStreamParamsBean(Parcel in) {
      super(in);
      this.video_width = in.readInt();
      this.video_height = in.readInt();
      this.video_fps = in.readInt();
      this.video_bitrate = in.readInt();
      this.video_transcoding_bitrate = in.readInt();
      this.audio_sample_rate = in.readString();
      this.audio_bitrate = in.readInt();
      this.audio_channels = in.readInt();
      this.audio_profile = in.readInt();
      this.audio_scenario = in.readInt();
    }

    /**
     * Lets entries written by writeList come back as this subclass, not as the base class.
     */
    public static final Creator<MultiGuestStreamParamsBean> CREATOR =
        new Creator<MultiGuestStreamParamsBean>() {
          @Override
          public MultiGuestStreamParamsBean createFromParcel(Parcel source) {
            return new MultiGuestStreamParamsBean(source);
          }

          @Override
          public MultiGuestStreamParamsBean[] newArray(int size) {
            return new MultiGuestStreamParamsBean[size];
          }
        };
  }

  /**
   * Same fields and parcel order as MultiGuestStreamParamsBean; it differs only in its stream_type
   * constant size_window and its own CREATOR.
   */
  public static class SizeWindowGuestStreamParamsBean extends CateStreamParamsBean
      implements Parcelable {
    public static final String STREAM_TYPE_SIZE_WINDOW_GUEST = "size_window";

    public int video_width;
    public int video_height;
    public int video_fps;
    public int video_bitrate;
    public int video_transcoding_bitrate;

    public String audio_sample_rate;
    public int audio_bitrate;
    public int audio_channels;
    public int audio_profile = -1;
    public int audio_scenario = -1;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes stream_type first, matching super(in) in the Parcel constructor.
      super.writeToParcel(dest, flags);
      dest.writeInt(this.video_width);
      dest.writeInt(this.video_height);
      dest.writeInt(this.video_fps);
      dest.writeInt(this.video_bitrate);
      dest.writeInt(this.video_transcoding_bitrate);
      dest.writeString(this.audio_sample_rate);
      dest.writeInt(this.audio_bitrate);
      dest.writeInt(this.audio_channels);
      dest.writeInt(this.audio_profile);
      dest.writeInt(this.audio_scenario);
    }

    public SizeWindowGuestStreamParamsBean() {
    }

    protected SizeWindowGuestStreamParamsBean(Parcel in) {
      super(in);
      this.video_width = in.readInt();
      this.video_height = in.readInt();
      this.video_fps = in.readInt();
      this.video_bitrate = in.readInt();
      this.video_transcoding_bitrate = in.readInt();
      this.audio_sample_rate = in.readString();
      this.audio_bitrate = in.readInt();
      this.audio_channels = in.readInt();
      this.audio_profile = in.readInt();
      this.audio_scenario = in.readInt();
    }

    public static final Creator<SizeWindowGuestStreamParamsBean> CREATOR =
        new Creator<SizeWindowGuestStreamParamsBean>() {
          @Override
          public SizeWindowGuestStreamParamsBean createFromParcel(Parcel source) {
            return new SizeWindowGuestStreamParamsBean(source);
          }

          @Override
          public SizeWindowGuestStreamParamsBean[] newArray(int size) {
            return new SizeWindowGuestStreamParamsBean[size];
          }
        };
  }

  /**
   * Single int, parcelled alone; it is reached through Settings.live_record_settings.
   */
  public static class LiveRecordSettings implements BaseEntity, Parcelable {

    public int live_record_disable;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.live_record_disable);
    }

    public LiveRecordSettings() {
    }

    protected LiveRecordSettings(Parcel in) {
      this.live_record_disable = in.readInt();
    }

    public static final Creator<LiveRecordSettings> CREATOR = new Creator<LiveRecordSettings>() {
      @Override public LiveRecordSettings createFromParcel(Parcel source) {
        return new LiveRecordSettings(source);
      }

      @Override public LiveRecordSettings[] newArray(int size) {
        return new LiveRecordSettings[size];
      }
    };
  }

  /**
   * Two ints, written interval first and then timeout, and read back in that order.
   */
  public static class RTCSettings implements BaseEntity, Parcelable {

    public int ping_interval;
    public int ping_timeout;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.ping_interval);
      dest.writeInt(this.ping_timeout);
    }

    public RTCSettings() {
    }

    protected RTCSettings(Parcel in) {
      this.ping_interval = in.readInt();
      this.ping_timeout = in.readInt();
    }

    public static final Creator<RTCSettings> CREATOR = new Creator<RTCSettings>() {
      @Override public RTCSettings createFromParcel(Parcel source) {
        return new RTCSettings(source);
      }

      @Override public RTCSettings[] newArray(int size) {
        return new RTCSettings[size];
      }
    };
  }

  /**
   * Groups the RTC and record settings. Each is written with writeParcelable, so either may be
   * null and comes back as null.
   */
  public static class Settings implements BaseEntity, Parcelable {
    public RTCSettings rtc_settings;
    public LiveRecordSettings live_record_settings;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // rtc_settings is written before live_record_settings, and the constructor reads them in
      // that order.
      dest.writeParcelable(this.rtc_settings, flags);
      dest.writeParcelable(this.live_record_settings, flags);
    }

    public Settings() {
    }

    protected Settings(Parcel in) {
      this.rtc_settings = in.readParcelable(RTCSettings.class.getClassLoader());
      this.live_record_settings = in.readParcelable(RTCSettings.class.getClassLoader());
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
      @Override public Settings createFromParcel(Parcel source) {
        return new Settings(source);
      }

      @Override public Settings[] newArray(int size) {
        return new Settings[size];
      }
    };
  }
}
