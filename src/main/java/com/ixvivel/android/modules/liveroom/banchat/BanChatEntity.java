/*
 * Entity for one user row in the ban lists, built from a JSONObject by fromJsonObject.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class BanChatEntity implements BaseEntity {
  public String userName;
  public int    userId;
  public int    level;
  public String userImg;
  public int    forbidden;
  public int    myId;

  /**
   * Reads each key with optString or optInt, so a missing key gives an empty string or 0 instead
   * of throwing. jo itself must not be null.
   */
  public static BanChatEntity fromJsonObject(JSONObject jo) {
    String userName = jo.optString("userName");
    int userId = jo.optInt("userId");
    int myId = jo.optInt("myId");
    int forbidden = jo.optInt("forbidden");
    int level = jo.optInt("level");
    String userImg = jo.optString("userImg");

    BanChatEntity entity = new BanChatEntity();
    entity.userName = userName;
    entity.userId = userId;
    entity.myId = myId;
    entity.forbidden = forbidden;
    entity.level = level;
    entity.userImg = userImg;
    return entity;
  }
}
