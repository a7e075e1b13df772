/*
 * Box-win notification parsed from a socket message's msg_data, including the user's available
 * balance.
 */
package com.ixvivel.android.modules.liveroom.month_task.entity;

import app.util.CommonUtils;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class OnMonthBoxWinEntity implements BaseEntity {
    public long available_balance;

    public String cmd;
    public long gift_id;
    public String gift_name;
    public String gift_url;
    public int type;
    public int user_id;
    public int user_level;
    public String user_name;
    public int worth;

    public static OnMonthBoxWinEntity fromJson(JSONObject jsonObject){
        if (jsonObject != null) {
            try {
                // A missing msg_data makes toString throw; that and any parse failure are caught
                // and return null.
                return CommonUtils.fromJson(jsonObject.optJSONObject("msg_data").toString(), OnMonthBoxWinEntity.class);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
