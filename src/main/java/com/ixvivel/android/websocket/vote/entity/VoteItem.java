/*
 * One vote option as parsed by Gson: collect_num, option_id and text.
 */
package com.ixvivel.android.websocket.vote.entity;

import com.pribevel.common.entity.BaseEntity;

public class VoteItem implements BaseEntity {
  public int collect_num;

  public int option_id;

  public String text;
}
