/*
 * Carries one initiated draw, with its nested configuration, join requirements and join premise,
 * and lets each of these travel inside an Android Parcel. Each Parcelable class writes its fields
 * in writeToParcel and reads them back in its Parcel constructor, which its CREATOR calls. The
 * outer entity nests ConfigEntity through writeParcelable, and ConfigEntity in turn nests a
 * JoinRequirement list and a JoinPremise. Reads carry no field names, so each constructor must
 * consume values in exactly the order and type its writeToParcel produced them.
 */
package com.ixvivel.android.protocols.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawInitiateEntity implements BaseEntity, Parcelable {
    public String draw_id;
    public int join_count;
    public int cost;
    public int real_cost;
    public long create_time;
    public long end_time;

    public ConfigEntity draw_config;

    public int winnersSize;

    public LuckyDrawInitiateEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call sequence is the parcel layout: a string, three ints, two longs, a parcelable,
        // then an int, and the Parcel constructor reads it back step for step. Swapping only the
        // cost and real_cost writes would still unparcel without error but exchange the two
        // values, since both are ints.
        dest.writeString(this.draw_id);
        dest.writeInt(this.join_count);
        dest.writeInt(this.cost);
        dest.writeInt(this.real_cost);
        dest.writeLong(this.create_time);
        dest.writeLong(this.end_time);
        // writeParcelable records the class name before the contents, so a null draw_config is
        // written as a null marker and comes back as null rather than failing.
        dest.writeParcelable(this.draw_config, flags);
        dest.writeInt(this.winnersSize);
    }

    /**
     * Returns 0, meaning the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    protected LuckyDrawInitiateEntity(Parcel in) {
        this.draw_id = in.readString();
        this.join_count = in.readInt();
        this.cost = in.readInt();
        this.real_cost = in.readInt();
        this.create_time = in.readLong();
        this.end_time = in.readLong();
        // ConfigEntity's class loader is passed so the recorded class name can be resolved to its
        // CREATOR when unparcelling.
        this.draw_config = in.readParcelable(ConfigEntity.class.getClassLoader());
        this.winnersSize = in.readInt();
    }

    public static final Parcelable.Creator<LuckyDrawInitiateEntity> CREATOR = new Parcelable.Creator<LuckyDrawInitiateEntity>() {
        @Override
        public LuckyDrawInitiateEntity createFromParcel(Parcel source) {
            return new LuckyDrawInitiateEntity(source);
        }

        @Override
        public LuckyDrawInitiateEntity[] newArray(int size) {
            return new LuckyDrawInitiateEntity[size];
        }
    };

    public static class ConfigEntity implements BaseEntity, Parcelable {
        public int winner_count;
        public int draw_type;
        public int coins_per_winner;
        public String prize; //奖品
        public String effect_end;//结束画面展示
        public int start_draw_type;
        public List<JoinRequirement> join_requirement;
        public JoinPremise join_premises;

        public ConfigEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.winner_count);
            dest.writeInt(this.draw_type);
            dest.writeInt(this.coins_per_winner);
            dest.writeString(this.prize);
            dest.writeString(this.effect_end);
            dest.writeInt(this.start_draw_type);
            // writeList writes the size and then each element through writeValue; a null list is
            // written as size -1.
            dest.writeList(this.join_requirement);
            dest.writeParcelable(this.join_premises, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected ConfigEntity(Parcel in) {
            this.winner_count = in.readInt();
            this.draw_type = in.readInt();
            this.coins_per_winner = in.readInt();
            this.prize = in.readString();
            this.effect_end = in.readString();
            this.start_draw_type = in.readInt();
            // A fresh ArrayList is needed because readList appends into the list it is given; when
            // the written list was null, size -1 leaves it empty, so a null join_requirement comes
            // back as an empty list.
            this.join_requirement = new ArrayList<JoinRequirement>();
            in.readList(this.join_requirement, JoinRequirement.class.getClassLoader());
            this.join_premises = in.readParcelable(JoinPremise.class.getClassLoader());
        }

        public static final Creator<ConfigEntity> CREATOR = new Creator<ConfigEntity>() {
            @Override
            public ConfigEntity createFromParcel(Parcel source) {
                return new ConfigEntity(source);
            }

            @Override
            public ConfigEntity[] newArray(int size) {
                return new ConfigEntity[size];
            }
        };
    }

    public static class JoinRequirement implements BaseEntity, Parcelable {
        public int id;
        public int type;
        public String barrage;

        public JoinRequirement() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.barrage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected JoinRequirement(Parcel in) {
            this.id = in.readInt();
            this.type = in.readInt();
            this.barrage = in.readString();
        }

        public static final Parcelable.Creator<JoinRequirement> CREATOR = new Parcelable.Creator<JoinRequirement>() {
            @Override
            public JoinRequirement createFromParcel(Parcel source) {
                return new JoinRequirement(source);
            }

            @Override
            public JoinRequirement[] newArray(int size) {
                return new JoinRequirement[size];
            }
        };
    }

    public static class JoinPremise implements BaseEntity, Parcelable {
        public int fans_group_member;
        public int fans;

        public JoinPremise() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.fans_group_member);
            dest.writeInt(this.fans);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected JoinPremise(Parcel in) {
            // fans_group_member is read first, then fans, matching writeToParcel; both are ints,
            // so reversing only one side would swap them silently.
            this.fans_group_member = in.readInt();
            this.fans = in.readInt();
        }

        public static final Parcelable.Creator<JoinPremise> CREATOR = new Parcelable.Creator<JoinPremise>() {
            @Override
            public JoinPremise createFromParcel(Parcel source) {
                return new JoinPremise(source);
            }

            @Override
            public JoinPremise[] newArray(int size) {
                return new JoinPremise[size];
            }
        };
    }
}
