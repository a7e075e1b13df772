/*
 * Parses the msg_data object of a socket message with Gson into the list of vote options. A null
 * message yields null.
 */
package com.ixvivel.android.websocket.vote.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

import org.json.JSONObject;

public class SendVoteResult implements BaseEntity {
  public List<VoteItem> option_array;

  public static SendVoteResult formJson(JSONObject jsonObject) {
    if (jsonObject != null) {
      jsonObject = jsonObject.optJSONObject("msg_data");
      return new Gson().fromJson(jsonObject.toString(), SendVoteResult.class);
    }
    return null;
  }
}
