/*
 * Stores a list of integers in one text column as Gson JSON and reads it back. The TypeToken
 * supplies the element type ArrayList<Integer>, which erasure would otherwise lose.
 */
package com.ixvivel.android.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 用于对ArrayList 类型的转换
 */
public class IntegerConverter implements PropertyConverter<List<Integer>, String> {

    private final Gson mGson = new Gson();


    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {

        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        return mGson.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        return mGson.toJson(entityProperty);
    }
}
