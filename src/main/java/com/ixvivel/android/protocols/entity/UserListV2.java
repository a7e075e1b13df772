/*
 * Describes an alternative list response using total_count and list, and converts JSON in any of
 * three shapes into a UserList. parseEntityFromJson tries the UserList field names first, then the
 * total_count/list names, then a bare JSON array of users. The private Gson helpers return null on
 * any parse exception instead of throwing.
 */
package com.ixvivel.android.protocols.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 粉丝列表实体类
 */
public class UserListV2 implements BaseEntity {
    public int total_count;                                      //粉丝数量
    public List<UserEntity> list;                            //粉丝列表数据

    /**
     * Never returns null, because each fallback branch creates a UserList when needed. Example:
     * {"total_count":5,"list":[...]} leaves UserList.models null, so the second parse copies 5 and
     * the list; a bare array fails both object parses and ends in the last branch with totalRows
     * 0.
     */
    public static UserList parseEntityFromJson(String jsonData) {
        UserList entity = parseEntityFromJson(jsonData, UserList.class);
        if (entity == null || entity.models == null) {
            UserListV2 v2 = parseEntityFromJson(jsonData, UserListV2.class);
            if (v2 != null && v2.list != null) {
                if (entity == null) {
                    entity = new UserList();
                }
                entity.totalRows = v2.total_count;
                entity.models = v2.list;
            } else {
                List<UserEntity> v3 =
                        parseListFromJson(jsonData, new TypeToken<List<UserEntity>>() {}.getType());
                if (entity == null) {
                    entity = new UserList();
                }
                // models stays null here if the array parse also failed.
                entity.totalRows = 0;
                entity.models = v3;
            }
        }

        return entity;
    }

    private static <T> List<T> parseListFromJson(String jsonData, Type reportType) {
        List<T> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(jsonData, reportType);
        } catch (Exception e) {
        }
        return list;
    }

    private static <T> T parseEntityFromJson(String jsonData, Class<T> classOfT) {
        T entity = null;
        try {
            Gson gson = new Gson();
            entity = gson.fromJson(jsonData, classOfT);
        } catch (Exception e) {
        }
        return entity;
    }
}
