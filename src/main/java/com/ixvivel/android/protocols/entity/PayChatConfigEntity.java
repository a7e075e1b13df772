/*
 * Describes paid chat settings: an on/off switch, a default charge level, a cap on sticky
 * messages, and the charge items for each level.
 */
package com.ixvivel.android.protocols.entity;

import com.google.gson.annotations.SerializedName;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class PayChatConfigEntity implements BaseEntity {

    /**
     * Gson maps the JSON key "switch" to switchX because switch is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("switch")
    public int switchX;
    public BaseConfig base_config;

    public static class BaseConfig implements BaseEntity {
        public int default_charges_level;
        public int max_sticky_messages;   //最大置顶条数
        public List<PayChatConfigItem> charges;

        public static class PayChatConfigItem implements BaseEntity {
            public int level;
            public int coins;
            public int emotion;          //0：关闭收费聊天表情 1：开启收费聊天表情
            public int sticky_time;      //置顶时间

            /**
             * True only when emotion is exactly 1; any other value turns emoticons off.
             */
            public boolean canSendEmoticon() {
                return emotion == 1;
            }
        }
    }
}
