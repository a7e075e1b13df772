/*
 * Parses the msg_data object of a vote-start socket message with Gson into the vote's category,
 * text, end limit, host id, options and timestamp. A null message yields null.
 */
package com.ixvivel.android.websocket.vote.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

import org.json.JSONObject;

public class StartVoteResult implements BaseEntity {
  public String cate;
  public String content;
  public long end_limit;
  public int host_id;
  public List<VoteItem> option_array;
  public long ts;

  public static StartVoteResult formJson(JSONObject jsonObject) {
    if (jsonObject != null) {
      jsonObject = jsonObject.optJSONObject("msg_data");
      return new Gson().fromJson(jsonObject.toString(), StartVoteResult.class);
    }
    return null;
  }
}
