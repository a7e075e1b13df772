/*
 * Round-trips MultiGuestEntity through a Gson that has MultiGuestDeserializer and
 * MultiGuestSerializer registered for it. guests builds an entity of the given type with two
 * linked users, and each test writes it with toJson and reads it back with fromJson, so the two
 * adapters must agree on the format. Type 2 is expected to write a "d" key, while type 1 keeps the
 * user name readable in the JSON.
 */
package com.ixvivel.android.protocols.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvivel.android.agora.MultiGuestEntity;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiGuestSerializerTest {

    // registered the way the app's CommonServiceImpl registers them
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(MultiGuestEntity.class, new MultiGuestDeserializer())
            .registerTypeAdapter(MultiGuestEntity.class, new MultiGuestSerializer())
            .create();

    /**
     * Both entities get users with ids 11 and 22 and names guest11 and guest22.
     */
    private MultiGuestEntity guests(int type) {
        MultiGuestEntity entity = new MultiGuestEntity();
        entity.type = type;
        entity.userList = new ArrayList<>();
        for (int id : new int[]{11, 22}) {
            MsgOnLiveData.LinkedUser user = new MsgOnLiveData.LinkedUser();
            user.user_id = id;
            user.user_name = "guest" + id;
            // Integer division gives positions 1 and 2, and the second is the value asserted after
            // reading back.
            user.position = id / 11;
            entity.userList.add(user);
        }
        return entity;
    }

    @Test
    public void aPackedGuestListReadsBackTheSameGuests() {
        String json = gson.toJson(guests(2), MultiGuestEntity.class);
        // The packed form is checked only by the presence of the "d" key; its content is checked
        // by reading it back.
        assertTrue(json.contains("\"d\""));

        // Reading back must restore the type, both users, and the second user's id 22, name
        // guest22 and position 2.
        MultiGuestEntity back = gson.fromJson(json, MultiGuestEntity.class);
        assertEquals(2, back.type);
        assertEquals(2, back.userList.size());
        assertEquals(22, back.userList.get(1).user_id);
        assertEquals("guest22", back.userList.get(1).user_name);
        assertEquals(2, back.userList.get(1).position);
    }

    @Test
    public void aPlainGuestListIsNotPacked() {
        // For type 1 the name guest11 appears in the JSON as is, and reading back gives the first
        // user's id 11.
        String json = gson.toJson(guests(1), MultiGuestEntity.class);
        assertTrue(json.contains("guest11"));
        assertEquals(11, gson.fromJson(json, MultiGuestEntity.class).userList.get(0).user_id);
    }
}
