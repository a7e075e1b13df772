/*
 * Holds a vote's state parsed from JSON by Gson, which matches JSON keys to the snake_case public
 * fields by name. fromJson parses either the given object or, for socket messages, its nested
 * msg_data object, and transform builds one from a StartVoteResult.
 */
package com.ixvivel.android.websocket.vote.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

import org.json.JSONObject;

public class GetVoteDataResult implements BaseEntity {
  public String content;
  public long end_limit;
  public int host_id;
  public List<VoteItem> option_array;
  public long ts;
  public int voted_option;

  /**
   * With isWebSocket true, only the object under msg_data is parsed. A null input yields null.
   */
  public static GetVoteDataResult fromJson(JSONObject jsonObject, boolean isWebSocket) {
    if (jsonObject != null) {
      if (isWebSocket) {
        jsonObject = jsonObject.optJSONObject("msg_data");
        return new Gson().fromJson(jsonObject.toString(), GetVoteDataResult.class);
      }
      return new Gson().fromJson(jsonObject.toString(), GetVoteDataResult.class);
    }
    return null;
  }

  /**
   * Copies only content, end_limit, option_array and host_id, so ts and voted_option stay 0. The
   * option list is the same list object as the source's.
   */
  public static GetVoteDataResult transform(StartVoteResult startVoteResult) {
    if (startVoteResult != null) {
      GetVoteDataResult voteDataResult = new GetVoteDataResult();
      voteDataResult.content = startVoteResult.content;
      voteDataResult.end_limit = startVoteResult.end_limit;
      voteDataResult.option_array = startVoteResult.option_array;
      voteDataResult.host_id = startVoteResult.host_id;
      return voteDataResult;
    }
    return null;
  }
}
