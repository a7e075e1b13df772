/*
 * Gson serializer for MultiGuestEntity: type 2 is written as a small object holding only the user
 * list, gzip-packed by CommonUtils and stored as a string in d, while any other type is written as
 * the full entity through a fresh Gson. MultiGuestDeserializer reverses the type 2 form.
 */
package com.ixvivel.android.protocols.stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import app.util.CommonUtils;
import com.ixvivel.android.agora.MultiGuestEntity;

import java.lang.reflect.Type;

public class MultiGuestSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object object, Type typeOfSrc, JsonSerializationContext context) {
        MultiGuestEntity src = (MultiGuestEntity) object;
        JsonElement jsonElement;
        // Only userList survives for type 2; every other field of the entity is dropped.
        if(src.type == 2) {
            JsonObject jsonObject = new JsonObject();
            JsonObject guestList = new JsonObject();
            guestList.add("userList", new Gson().toJsonTree(src.userList));
            String gListString = new Gson().toJson(guestList);
            try {
                byte[] guestListBytes = CommonUtils.encodeGzipPacket(gListString);
                // ISO-8859-1 maps each byte to one char, so the packed bytes fit in a JSON string
                // and can be recovered byte for byte.
                String gListZipBase64Str = new String(guestListBytes, "ISO-8859-1");
                jsonObject.addProperty("d", gListZipBase64Str);
                jsonObject.addProperty("type",2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonElement = jsonObject;
        } else {
            jsonElement = new Gson().toJsonTree(src);
        }
        return jsonElement;
    }
}
