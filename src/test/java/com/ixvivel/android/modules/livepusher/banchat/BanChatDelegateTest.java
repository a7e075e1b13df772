package com.ixvivel.android.modules.livepusher.banchat;

import static start.TestSession.await;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixvivel.android.modules.livepusher.LiveHost;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import start.StandInApplication;
import standin.PusherRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class BanChatDelegateTest {

    private ActivityController<LivePusherActivity> controller;

    @After
    public void end() {
        LiveHost.end(controller);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theHostLetsOnlyFollowersChatAndTheStandInKeepsIt() throws InterruptedException {
        controller = LiveHost.goLive(9300);
        controller.get().findViewById(R.id.chat_setting_btn).performClick();
        // The dialog fragment is added asynchronously, so it is awaited by its "ChatSettingDialog"
        // tag before use.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("ChatSettingDialog") != null);
        DialogFragment settings = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ChatSettingDialog");
        settings.getDialog().findViewById(R.id.followSettingBtn).performClick();
        settings.dismiss();
        Map<Integer, JsonObject> kept = (Map<Integer, JsonObject>) StandInApplication.server.memory.get(PusherRoutes.ROOM_SETTINGS);
        await(() -> kept.containsKey(9300) && kept.get(9300).get("chat_must_fans").getAsInt() == 1);
    }
}
