/*
 * Holds the versioned noble list; each noble carries its flags, level, localized names in lang and
 * an identity symbol. The symbol's id fields share their names with the ids in the barrage,
 * enter-room and avatar decoration config entries.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class VipMetaDataList implements BaseEntity {
    public int version;
    public List<Noble> nobles;

    public static class Noble implements BaseEntity {
        public int noble_id;
        public int can_buy;
        public int level_limit;
        public int enable;
        public String noble_name;
        public int noble_level;
        public NobleIndentitySymbol indentity_symbol;
        public List<NobelLocalText> lang;
    }

    public static class NobelLocalText implements BaseEntity {
        public String text;
        public String location;
    }

    public static class NobleIndentitySymbol implements BaseEntity {
        public int fly_text_id;
        public int enter_room_effect_id;
        public int medal_id;
        public int avatar_decoration_id;
    }
}
