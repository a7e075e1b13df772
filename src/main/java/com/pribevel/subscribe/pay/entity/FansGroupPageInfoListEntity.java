/*
 * Describes a fans group together with a UserJoinInfo record and two lists, one of per-level
 * Description entries and one of PayInfo entries. Each nested type is its own Parcelable with a
 * matched writeToParcel and Parcel constructor. The outer object writes fans_group and the two
 * typed lists, then reads them back in the same order. It passes the nested CREATOR fields to
 * rebuild the lists. FansGroupPageInfo holds single values of the same Description and PayInfo
 * types.
 */
package com.pribevel.subscribe.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class FansGroupPageInfoListEntity implements BaseEntity, Parcelable {

    public FansGroupEntity    fans_group;
    public UserJoinInfo       user_fans_group;
    public List<Description>  descriptions;
    public List<PayInfo>      pay_info;

    /**
     * Flat record of eleven primitives and strings, parcelled in declaration order. Strings may be
     * null, because writeString and readString carry null through.
     */
    public static class UserJoinInfo implements BaseEntity, Parcelable {
        public int    user_id;
        public String finance_country;
        public String user_finance_country;
        public int    host_id;
        public String guest_id;
        public int    fans_group_type;
        public int    fans_group_level;
        public int    auto_renew;
        public int    is_expired;
        public long   effect_end;
        public long   create_time;

        public UserJoinInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes must match the read order in the Parcel constructor exactly. Swapping two
            // same-typed lines, such as auto_renew and is_expired, would not fail but would
            // silently exchange their values.
            dest.writeInt(this.user_id);
            dest.writeString(this.finance_country);
            dest.writeString(this.user_finance_country);
            dest.writeInt(this.host_id);
            dest.writeString(this.guest_id);
            dest.writeInt(this.fans_group_type);
            dest.writeInt(this.fans_group_level);
            dest.writeInt(this.auto_renew);
            dest.writeInt(this.is_expired);
            // effect_end and create_time are longs, so they must be read with readLong. A readInt
            // in their place would misalign the stream for anything that follows this object in
            // the Parcel.
            dest.writeLong(this.effect_end);
            dest.writeLong(this.create_time);
        }

        protected UserJoinInfo(Parcel in) {
            this.user_id = in.readInt();
            this.finance_country = in.readString();
            this.user_finance_country = in.readString();
            this.host_id = in.readInt();
            this.guest_id = in.readString();
            this.fans_group_type = in.readInt();
            this.fans_group_level = in.readInt();
            this.auto_renew = in.readInt();
            this.is_expired = in.readInt();
            this.effect_end = in.readLong();
            this.create_time = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserJoinInfo> CREATOR = new Creator<UserJoinInfo>() {
            @Override
            public UserJoinInfo createFromParcel(Parcel source) {
                return new UserJoinInfo(source);
            }

            @Override
            public UserJoinInfo[] newArray(int size) {
                return new UserJoinInfo[size];
            }
        };
    }

    /**
     * Text entry keyed by level. Its layout is one int followed by three strings, mirrored field
     * for field by the Parcel constructor.
     */
    public static class Description implements BaseEntity, Parcelable {
        public int    level;
        public String title;
        public String desc;
        public String tab;

        public Description() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.level);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.tab);
        }

        protected Description(Parcel in) {
            this.level = in.readInt();
            this.title = in.readString();
            this.desc = in.readString();
            this.tab = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this public static CREATOR field. The outer class also passes it
         * directly to createTypedArrayList.
         */
        public static final Creator<Description> CREATOR = new Creator<Description>() {
            @Override
            public Description createFromParcel(Parcel source) {
                return new Description(source);
            }

            @Override
            public Description[] newArray(int size) {
                return new Description[size];
            }
        };
    }

    /**
     * Price entry keyed by level with two display strings. They are parcelled as given, with no
     * conversion or validation.
     */
    public static class PayInfo implements BaseEntity, Parcelable {
        public int    level;
        public String display_price;
        public String display_price2;

        public PayInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.level);
            dest.writeString(this.display_price);
            dest.writeString(this.display_price2);
        }

        protected PayInfo(Parcel in) {
            this.level = in.readInt();
            this.display_price = in.readString();
            this.display_price2 = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
            @Override
            public PayInfo createFromParcel(Parcel source) {
                return new PayInfo(source);
            }

            @Override
            public PayInfo[] newArray(int size) {
                return new PayInfo[size];
            }
        };
    }

    public FansGroupPageInfoListEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fans_group is written with writeParcelable, which stores its class name, so the
        // constructor reads it back with a class loader rather than a CREATOR.
        dest.writeParcelable(this.fans_group, flags);
        // writeTypedList writes the element count, or -1 for a null list, followed by each element
        // without a class name. The reader must therefore already know the element type, which is
        // why the constructor passes Description.CREATOR and PayInfo.CREATOR.
        dest.writeTypedList(this.descriptions);
        dest.writeTypedList(this.pay_info);
    }

    protected FansGroupPageInfoListEntity(Parcel in) {
        this.fans_group = in.readParcelable(FansGroupEntity.class.getClassLoader());
        // createTypedArrayList returns null when it reads a count of -1, so a null list stays null
        // after a round trip. An empty list comes back as a new empty ArrayList.
        this.descriptions = in.createTypedArrayList(Description.CREATOR);
        this.pay_info = in.createTypedArrayList(PayInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FansGroupPageInfoListEntity> CREATOR = new Creator<FansGroupPageInfoListEntity>() {
        @Override
        public FansGroupPageInfoListEntity createFromParcel(Parcel source) {
            return new FansGroupPageInfoListEntity(source);
        }

        @Override
        public FansGroupPageInfoListEntity[] newArray(int size) {
            return new FansGroupPageInfoListEntity[size];
        }
    };
}
