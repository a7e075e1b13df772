/*
 * One medal's metadata, convertible to and from the protocol's MedalBean, plus a local file name
 * worked out once from its image URL.
 */
package com.ixvivel.android.common.helper.medalres;

import android.text.TextUtils;

import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.MedalList;

public class MedalResEntity implements BaseEntity {

  /**
   * Category values compared against the category field; MedalResManager uses the room-admin value
   * to keep admin medals apart from the displayed ones.
   */
  public static final String CA_STEAMER       = "Steamer";
  public static final String CA_USER          = "User";
  public static final String CA_ROOM_ADMIN    = "room_admin";
  public static final String CA_FAMILY        = "Family";

  public int medal_id;
  public String name;
  public String pic;
  public String intro;
  public int sort;
  public String category;

  /**
   * Cache for getSaveFileName; neither from nor toMedalBean copies it.
   */
  public String saveFileName = null;

  /**
   * Returns null for a null bean, so callers must check the result.
   */
  public static MedalResEntity from(MedalList.MedalBean model) {
    MedalResEntity medalResEntity = null;
    if (model != null) {
      medalResEntity = new MedalResEntity();
      medalResEntity.medal_id = model.medal_id;
      medalResEntity.name = model.name;
      medalResEntity.pic = model.pic;
      medalResEntity.intro = model.intro;
      medalResEntity.sort = model.sort;
      medalResEntity.category = model.category;
    }
    return medalResEntity;
  }

  /**
   * Computes the MD5 of pic once and keeps it; later changes to pic do not change the name unless
   * saveFileName is emptied first.
   */
  public String getSaveFileName() {
    if(TextUtils.isEmpty(saveFileName)) {
      saveFileName = CommonUtils.md5(pic);
    }
    return saveFileName;
  }

  public MedalList.MedalBean toMedalBean() {
    MedalList.MedalBean model = new MedalList.MedalBean();
    model.medal_id = medal_id;
    model.name = name;
    model.pic = pic;
    model.intro = intro;
    model.sort = sort;
    model.category = category;
    return model;
  }

  public MedalResEntity() {}

  public MedalResEntity(int medal_id, String name, String pic, String intro, int sort, String category) {
    this.medal_id = medal_id;
    this.name = name;
    this.pic = pic;
    this.intro = intro;
    this.sort = sort;
    this.category = category;
  }
}
