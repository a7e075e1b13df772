/*
 * One row of the combined search list; getItemType returns the type given at construction.
 * SearchViewModel uses 1 to 3 for section titles, which carry hasMore, and 4, 5, 6 for user,
 * anchor and playback rows, each filling its matching entity field.
 */
package com.ixvivel.android.modules.main.search_v3;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;

public class SearchItemEntity implements MultiItemEntity {
    public int itemType;
    public boolean hasMore = false;
    public int tabIndex;
    public int itemIndex;
    public UserEntity userEntity;
    public UserEntity liveAnchorEntity;
    public PlayBackEntity playbackEntity;

    public SearchItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
