/*
 * Holds the combined search result: tab types and flattened title and row items; emptyData
 * supplies new empty lists, used as SearchViewModel's starting value and its failure value.
 */
package com.ixvivel.android.modules.main.search_v3;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAllDataEntity implements BaseEntity {

    public List<Integer> tabTypes;
    public List<SearchItemEntity> searchDataListItemList;

    public static SearchAllDataEntity emptyData() {
        SearchAllDataEntity emptyEntity = new SearchAllDataEntity();
        emptyEntity.tabTypes = new ArrayList<>();
        emptyEntity.searchDataListItemList = new ArrayList<>();
        return emptyEntity;
    }
}
