/*
 * Gson deserializer that picks the StartLiveEntity stream-params class from the stream_type
 * string: host_link, multi_guest and size_window each have their own bean, and every other value
 * is parsed as the category bean. Each branch uses a fresh Gson, so this deserializer is not
 * applied again inside the chosen bean.
 */
package com.ixvivel.android.protocols.stream;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import java.lang.reflect.Type;

public class StartLiveStreamDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing or JSON-null stream_type makes this line throw.
        String streamType = jsonObject.get("stream_type").getAsString();
        if (streamType.equals("host_link")) {
            return new Gson().fromJson(json, StartLiveEntity.HostLinkStreamParamsBean.class);
        } else if (streamType.equals("multi_guest")) {
            return new Gson().fromJson(json, StartLiveEntity.MultiGuestStreamParamsBean.class);
        } else if (streamType.equals("size_window")) {
            return new Gson().fromJson(json, StartLiveEntity.SizeWindowGuestStreamParamsBean.class);
        } else {
            return new Gson().fromJson(json, StartLiveEntity.CateStreamParamsBean.class);
        }
    }
}
