/*
 * Holds a row count and a list of fan-group memberships, and each Models entry can be packed into
 * an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor walk the same
 * thirteen fields in the same order, and Android calls the CREATOR hook to run that constructor.
 * The outer class is not Parcelable, so only single Models entries travel through a Parcel.
 */
package com.pribevel.subscribe.profile.list.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class FansGroupListEntity implements BaseEntity {
    public int total_rows;
    public List<Models> models;

    public static class Models implements BaseEntity, Parcelable {
        //粉丝团基本信息
        public FansGroupEntity fans_group;
        //主播id
        public int host_id;
        //用户id
        public int user_id;
        //区分免费和付费，1免费
        public int fans_group_type;
        //粉丝团等级
        public int fans_group_level;
        //过期时间
        public long effect_end;
        //开通时间
        public long create_time;
        //修改时间
        public long update_time;
        //粉丝团等级升级时间
        public long upgrade_time;
        //是否过期，1是，0否
        public int is_expired;
        //是否自动续费，1是，0否
        public int auto_renew;
        //用户参与粉丝团的时间
        public long active_time;
        //用户参与粉丝团的月数
        public int active_month;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // This write order is the parcel layout. The Parcel constructor reads the nested group
            // first, then four ints, four longs, two ints, one long and one int, so reordering
            // only one side shifts every later value.
            parcel.writeParcelable(this.fans_group, i);
            parcel.writeInt(this.host_id);
            parcel.writeInt(this.user_id);
            parcel.writeInt(this.fans_group_type);
            parcel.writeInt(this.fans_group_level);
            parcel.writeLong(this.effect_end);
            parcel.writeLong(this.create_time);
            parcel.writeLong(this.update_time);
            parcel.writeLong(this.upgrade_time);
            parcel.writeInt(this.is_expired);
            parcel.writeInt(this.auto_renew);
            parcel.writeLong(this.active_time);
            parcel.writeInt(this.active_month);
        }

        public Models() {
        }

        protected Models(Parcel in) {
            // The FansGroupEntity class loader lets the parcel find the nested group's class when
            // it is rebuilt.
            this.fans_group = in.readParcelable(FansGroupEntity.class.getClassLoader());
            this.host_id = in.readInt();
            this.user_id = in.readInt();
            this.fans_group_type = in.readInt();
            this.fans_group_level = in.readInt();
            this.effect_end = in.readLong();
            this.create_time = in.readLong();
            this.update_time = in.readLong();
            this.upgrade_time = in.readLong();
            this.is_expired = in.readInt();
            this.auto_renew = in.readInt();
            this.active_time = in.readLong();
            this.active_month = in.readInt();
        }

        /**
         * Android looks up this static CREATOR field to turn a Parcel back into Models. newArray
         * only allocates an empty array of the requested size.
         */
        public static final Creator<Models> CREATOR = new Creator<Models>() {
            @Override
            public Models createFromParcel(Parcel source) {
                return new Models(source);
            }

            @Override
            public Models[] newArray(int size) {
                return new Models[size];
            }
        };
    }
}
