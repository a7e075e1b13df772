/*
 * Gson deserializer for the size-window guest signal: only type 3 is accepted, its d string is
 * turned back into bytes, unpacked by CommonUtils.decodePacket and mapped onto
 * SizeWindowGuestEntity. Every other type, and any unpack failure, produces null, while a missing
 * or non-numeric type throws.
 */
package com.ixvivel.android.protocols.stream;

import android.text.TextUtils;

import app.log.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import app.util.CommonUtils;
import com.ixvivel.android.agora.SizeWindowGuestEntity;

import java.lang.reflect.Type;

/**
 * Decode SizeWindowGuest signal
 */
public class SizeWindowGuestDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        int type = jsonObject.get("type").getAsInt();
        if(type == 3) {
            String zipBase64Data = jsonObject.get("d").getAsString();
            String unzipData = "";
            try {
                // One byte per char via ISO-8859-1, matching how SizeWindowGuestSerializer turned
                // the packed bytes into a string.
                byte[] zipBeforeDecoded = zipBase64Data.getBytes("ISO-8859-1");
                unzipData = CommonUtils.decodePacket(zipBeforeDecoded);
                Logger.info("GsonMultiGuest","Deserialize as 2, unzipData:" + unzipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(unzipData)) {
                SizeWindowGuestEntity sei = new Gson().fromJson(unzipData, SizeWindowGuestEntity.class);
                // type is restored because the packed payload carries only userList.
                sei.type = type;
                return sei;
            } else {
                return null;
            }
        }
        return null;
    }
}
