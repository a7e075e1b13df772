/*
 * Serializable item built from a Moment by parseMoment, which copies the shared display fields one
 * by one. stat_params, stat_params_map and isInfoFresh are not copied. isTagLoaded and isInfoFresh
 * start false.
 */
package com.ixvivel.android.modules.video.momentdetail;

import com.pribevel.common.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MomentInfoItem implements BaseEntity, Serializable {

  public String id;
  public String cover;
  public String username;
  public String avatar;
  public int likeNum;
  public int likeState;
  public String desc;
  public String videoUrl;
  public int w;
  public int h;
  public int color;
  public int watcherNum;
  public long pubTime;
  public int commentNum;
  public int authorId; // 作者的UID
  public int followState = 0;
  public List<Moment.Tag> tags;
  public boolean isTagLoaded = false;
  public boolean isInfoFresh = false;

  /**
   * tags is assigned by reference, not copied, so the item and its source Moment share one list
   * and a change through either shows in both. A null moment throws NullPointerException on the
   * first field read.
   */
  public static MomentInfoItem parseMoment(Moment moment) {
    MomentInfoItem momentInfoItem = new MomentInfoItem();
    momentInfoItem.id = moment.id;
    momentInfoItem.cover = moment.cover;
    momentInfoItem.username = moment.username;
    momentInfoItem.avatar = moment.avatar;
    momentInfoItem.likeNum = moment.likeNum;
    momentInfoItem.likeState = moment.likeState;
    momentInfoItem.desc = moment.desc;
    momentInfoItem.videoUrl = moment.videoUrl;
    momentInfoItem.w = moment.w;
    momentInfoItem.h = moment.h;
    momentInfoItem.color = moment.color;
    momentInfoItem.watcherNum = moment.watcherNum;
    momentInfoItem.pubTime = moment.pubTime;
    momentInfoItem.commentNum = moment.commentNum;
    momentInfoItem.authorId = moment.authorId;

    momentInfoItem.followState = moment.followState;
    momentInfoItem.tags = moment.tags;
    return momentInfoItem;
  }
}
