/*
 * Gson deserializer that reads the integer type field to decide the format: type 1 maps straight
 * onto MultiGuestEntity, and type 2 carries a packed payload in d that CommonUtils.decodePacket
 * unpacks into JSON before mapping. It mirrors MultiGuestSerializer, which writes type 2 in that
 * packed form.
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
import com.ixvivel.android.agora.MultiGuestEntity;

import java.lang.reflect.Type;

public class MultiGuestDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing or non-numeric type makes this line throw; any value other than 1 or 2 yields
        // null.
        int type = jsonObject.get("type").getAsInt();
        if(type == 1) {
            Logger.info("MultiGuestEntityDeserializer","Deserialize as 1");
            return new Gson().fromJson(json, MultiGuestEntity.class);
        } else if(type == 2) {
            String zipBase64Data = jsonObject.get("d").getAsString();
            String unzipData = "";
            try {
                // ISO-8859-1 maps each char to one byte, recovering the bytes the serializer
                // packed; a decode failure is printed and leaves unzipData empty, so null is
                // returned.
                byte[] zipBeforeDecoded = zipBase64Data.getBytes("ISO-8859-1");
                unzipData = CommonUtils.decodePacket(zipBeforeDecoded);
                Logger.info("GsonMultiGuest","Deserialize as 2, unzipData:" + unzipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(unzipData)) {
                MultiGuestEntity sei = new Gson().fromJson(unzipData, MultiGuestEntity.class);
                // The unpacked JSON holds only userList, so type is restored here and a later
                // serialization takes the packed path again.
                sei.type = type;
                return sei;
            } else {
                return null;
            }
        }
        return null;
    }
}
