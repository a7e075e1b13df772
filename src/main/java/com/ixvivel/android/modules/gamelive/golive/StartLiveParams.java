/*
 * Parcelable bundle of what is needed to start a broadcast: user, intro texts, cover picture, game
 * and push settings. The factory methods set the kind of broadcast as a triple of live_type,
 * live_subtype and live_mode, and the is* methods test that triple, so the two must be kept in
 * step. The game factories either keep a given GameEntity or build a new one from a key, a type,
 * tags and one localized name for the current region. writeToParcel and the Parcel constructor
 * must use the same field order.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;

import java.util.ArrayList;
import java.util.List;

public class StartLiveParams implements Parcelable {
    public static final Parcelable.Creator<StartLiveParams> CREATOR = new Parcelable.Creator<StartLiveParams>() {
        @Override
        public StartLiveParams createFromParcel(Parcel parcel) {
            return new StartLiveParams(parcel);
        }

        @Override
        public StartLiveParams[] newArray(int i) {
            return new StartLiveParams[i];
        }
    };
    public String anchor_intro;
    public GameEntity gameEntity;
    /**
     * Together with live_type and live_subtype, this selects the broadcast kind. The factories set
     * 0 for the two mobile kinds and 1 for the two PC kinds.
     */
    public int live_mode;
    public String live_intro;
    public int live_subtype;
    public int live_type;
    public String loginName;
    public String pic;
    /**
     * Only the long mobile-game factory sets this field, so every other build keeps the int
     * default of 0.
     */
    public int push_orientation;
    public String push_content;
    public int userId;

    /**
     * Mobile game triple 2/1/0. The gameEntity is stored as passed and may be null, in which case
     * all three game getters return null.
     */
    public static StartLiveParams buildMobileGameParams(int userId, String loginName, String anchorIntro, GameEntity gameEntity) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 2;
        startLiveParams.live_subtype = 1;
        startLiveParams.live_mode = 0;
        startLiveParams.gameEntity = gameEntity;
        return startLiveParams;
    }

    /**
     * PC game triple 2/2/1, which isObsGame accepts.
     */
    public static StartLiveParams buildPcGameParams(int userId, String loginName, String anchorIntro, GameEntity gameEntity) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 2;
        startLiveParams.live_subtype = 2;
        startLiveParams.live_mode = 1;
        startLiveParams.gameEntity = gameEntity;
        return startLiveParams;
    }

    /**
     * Returns true for 2/2/1 or 2/1/1. None of the factories here builds 2/1/1, so that case
     * matches only fields set by hand or read from a parcel.
     */
    public boolean isObsGame() {
        return (this.live_type == 2 && this.live_subtype == 2 && this.live_mode == 1) || (this.live_type == 2 && this.live_subtype == 1 && this.live_mode == 1);
    }

    /**
     * Matches only 2/1/0, the triple set by both buildMobileGameParams overloads.
     */
    public boolean isMobileGame() {
        return this.live_type == 2 && this.live_subtype == 1 && this.live_mode == 0;
    }

    public boolean isObsShow() {
        return this.live_type == 1 && this.live_subtype == 6 && this.live_mode == 1;
    }

    public boolean isMobileShow() {
        return this.live_type == 1 && this.live_subtype == 5 && this.live_mode == 0;
    }

    /**
     * Returns null when no game is set, as happens for objects from the show factories.
     */
    public String getGameName() {
        GameEntity gameEntity = this.gameEntity;
        if (gameEntity != null) {
            return gameEntity.getLocalName();
        }
        return null;
    }

    public String getGameType() {
        GameEntity gameEntity = this.gameEntity;
        if (gameEntity != null) {
            return gameEntity.game_type;
        }
        return null;
    }

    public String getGameKey() {
        GameEntity gameEntity = this.gameEntity;
        if (gameEntity != null) {
            return gameEntity.game_key;
        }
        return null;
    }

    /**
     * For example, a PC game build never sets push_orientation, keeps 0 and so reports landscape.
     */
    public boolean isPushLandScape() {
        return this.push_orientation == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by every factory; all ints start at 0 and all references at null.
     */
    public StartLiveParams() {
    }

    /**
     * Creates a new GameEntity holding the key, type and tags, plus one LanguageBean whose text is
     * the passed name. This overload alone also sets pic, live_intro and push_orientation.
     */
    public static StartLiveParams buildMobileGameParams(int userId, String loginName, String anchorIntro, String gameKey, String gameType, String text, List<GameEntity.GameTag> selectedTag, String pic, String liveIntro, int pushOrientation) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 2;
        startLiveParams.live_subtype = 1;
        startLiveParams.live_mode = 0;
        startLiveParams.pic = pic;
        // The entity is newly created, and the region for its language entry is read from
        // DispatcherUrls at build time.
        startLiveParams.gameEntity = new GameEntity();
        startLiveParams.gameEntity.game_key = gameKey;
        startLiveParams.gameEntity.game_type = gameType;
        startLiveParams.gameEntity.selectedTag = selectedTag;
        startLiveParams.live_intro = liveIntro;
        GameEntity.LanguageBean languageBean = new GameEntity.LanguageBean();
        languageBean.location = DispatcherUrls.getRegionCountry();
        languageBean.text = text;
        startLiveParams.gameEntity.lang = new ArrayList<>();
        startLiveParams.gameEntity.lang.add(languageBean);
        startLiveParams.push_orientation = pushOrientation;
        return startLiveParams;
    }

    /**
     * PC version: it stores pushContent and leaves pic, live_intro and push_orientation at their
     * defaults.
     */
    public static StartLiveParams buildPcGameParams(int userId, String loginName, String anchorIntro, String gameKey, String gameType, String text, String pushContent, List<GameEntity.GameTag> selectedTag) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 2;
        startLiveParams.live_subtype = 2;
        startLiveParams.live_mode = 1;
        startLiveParams.gameEntity = new GameEntity();
        startLiveParams.gameEntity.game_key = gameKey;
        startLiveParams.gameEntity.game_type = gameType;
        startLiveParams.gameEntity.selectedTag = selectedTag;
        startLiveParams.push_content = pushContent;
        GameEntity.LanguageBean languageBean = new GameEntity.LanguageBean();
        languageBean.location = DispatcherUrls.getRegionCountry();
        languageBean.text = text;
        startLiveParams.gameEntity.lang = new ArrayList<>();
        startLiveParams.gameEntity.lang.add(languageBean);
        return startLiveParams;
    }

    /**
     * The show factories set no gameEntity, so getGameName, getGameType and getGameKey return null
     * for these objects.
     */
    public static StartLiveParams buildPCShowParams(int userId, String loginName, String pic, String anchorIntro) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.pic = pic;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 1;
        startLiveParams.live_subtype = 6;
        startLiveParams.live_mode = 1;
        return startLiveParams;
    }

    /**
     * Mobile show triple 1/5/0 is the one isMobileShow tests.
     */
    public static StartLiveParams buildMobileShowParams(int userId, String loginName, String pic, String anchorIntro) {
        StartLiveParams startLiveParams = new StartLiveParams();
        startLiveParams.userId = userId;
        startLiveParams.loginName = loginName;
        startLiveParams.pic = pic;
        startLiveParams.anchor_intro = anchorIntro;
        startLiveParams.live_type = 1;
        startLiveParams.live_subtype = 5;
        startLiveParams.live_mode = 0;
        return startLiveParams;
    }

    /**
     * Parcels are read back by position, so this write order must match the reads in the Parcel
     * constructor exactly. A new field has to be added at the same place in both, or every later
     * value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.userId);
        parcel.writeString(this.loginName);
        parcel.writeString(this.pic);
        parcel.writeString(this.anchor_intro);
        parcel.writeInt(this.live_type);
        parcel.writeInt(this.live_subtype);
        parcel.writeInt(this.live_mode);
        parcel.writeString(this.push_content);
        // gameEntity may be null; writeParcelable records the null and readParcelable then returns
        // null.
        parcel.writeParcelable(this.gameEntity, i);
        parcel.writeString(this.live_intro);
        parcel.writeInt(this.push_orientation);
    }

    protected StartLiveParams(Parcel parcel) {
        this.userId = parcel.readInt();
        this.loginName = parcel.readString();
        this.pic = parcel.readString();
        this.anchor_intro = parcel.readString();
        this.live_type = parcel.readInt();
        this.live_subtype = parcel.readInt();
        this.live_mode = parcel.readInt();
        this.push_content = parcel.readString();
        // GameEntity's class loader lets the nested Parcelable be found while unmarshalling.
        this.gameEntity = (GameEntity) parcel.readParcelable(GameEntity.class.getClassLoader());
        this.live_intro = parcel.readString();
        this.push_orientation = parcel.readInt();
    }
}
