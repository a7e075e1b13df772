/*
 * Wraps a list of ChatUserEntity rows and a totalRows count. The fields are public, and the
 * getters and setters only read and write them directly.
 */
package com.ixvivel.android.protocols.entity.chat;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class ChatUserEntityList implements BaseEntity {

    public List<ChatUserEntity> models;
    public int totalRows;

    public List<ChatUserEntity> getModels() {
        return models;
    }

    public void setModels(List<ChatUserEntity> models) {
        this.models = models;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
