/*
 * Gson serializer that writes a SizeWindowGuestEntity of type 3 as an object holding type 3 and a
 * d string with the gzip-packed user list. Unlike the multi-guest serializer it has no plain
 * fallback: other types produce no JSON element.
 */
package com.ixvivel.android.protocols.stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import app.util.CommonUtils;
import com.ixvivel.android.agora.SizeWindowGuestEntity;

import java.lang.reflect.Type;

/**
 * Compress SizeWindowGuest to SEI message.
 */
public class SizeWindowGuestSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object object, Type typeOfSrc, JsonSerializationContext context) {
        SizeWindowGuestEntity src = (SizeWindowGuestEntity) object;
        JsonObject jsonObject;
        if(src.type == 3) {
            jsonObject = new JsonObject();
            JsonObject guestList = new JsonObject();
            // Only userList is packed; other entity fields are not written.
            guestList.add("userList", new Gson().toJsonTree(src.userList));
            String gListString = new Gson().toJson(guestList);
            try {
                byte[] guestListBytes = CommonUtils.encodeGzipPacket(gListString);
                String gListZipBase64Str = new String(guestListBytes, "ISO-8859-1");
                jsonObject.addProperty("d", gListZipBase64Str);
                jsonObject.addProperty("type", 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            jsonObject = null;
        }
        return jsonObject;
    }
}
