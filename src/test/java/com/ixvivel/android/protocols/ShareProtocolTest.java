/*
 * Checks which RequestCallback method ShareProtocol.getWithCommonParams calls, using two paths on
 * StandInApplication.server. The anonymous callback stores whichever of result or fail arrives in
 * this instance's fields, and await polls until one is set. Each test then asserts on both fields:
 * one must be filled and the other still null.
 */
package com.ixvivel.android.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import start.StandInApplication;
import start.TestSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ShareProtocolTest {

    private final StandInServer server = StandInApplication.server;
    /**
     * Both start null in each test, because JUnit builds a new instance of the class for every
     * test method.
     */
    private ResultEntity result;
    private FailEntity fail;

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResult(ResultEntity resultEntity) {
            result = resultEntity;
        }

        @Override
        public void onFail(FailEntity failEntity) {
            fail = failEntity;
        }
    };

    /**
     * Returns once either callback has fired without saying which one, so the tests check both
     * fields.
     */
    private void await() throws InterruptedException {
        TestSession.await(() -> result != null || fail != null);
    }

    @Test
    public void anEnvelopeAnswerReachesOnResultWithItsBody() throws Exception {
        // This path is expected to answer with a success whose body holds user_id and
        // do_not_disturb, both 0.
        new ShareProtocol().getWithCommonParams(server.baseUrl() + "/nonolive/msgbox/message/config/get", new SortedMap(), callback);
        await();

        assertNull(fail);
        assertNotNull(result);
        // getBody returns the body as a JSON string; both fields are read from it as ints.
        JsonObject body = JsonParser.parseString(result.getBody()).getAsJsonObject();
        assertEquals(0, body.get("user_id").getAsInt());
        assertEquals(0, body.get("do_not_disturb").getAsInt());
    }

    @Test
    public void aRefusedAnswerReachesOnFailWithItsCodeAndMessage() throws Exception {
        // Sent without a room_id parameter, this path is expected to answer with a refusal.
        new ShareProtocol().getWithCommonParams(server.baseUrl() + "/nonolive/chatdisp/chat/ws/dispatcher", new SortedMap(), callback);
        await();

        assertNull(result);
        assertNotNull(fail);
        // The refusal's code 1 and its message are read from the FailEntity's public fields.
        assertEquals(1, fail.code);
        assertEquals("room_id missing", fail.message);
    }
}
