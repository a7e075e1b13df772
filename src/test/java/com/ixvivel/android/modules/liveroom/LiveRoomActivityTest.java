package com.ixvivel.android.modules.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.task.AllResManager;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.modules.liveroom.userinfo.UserCardDialog;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.session.UserSession;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import standin.ChatSocketServer;
import standin.DataRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = StandInApplication.class)
public class LiveRoomActivityTest {

    /** Each test has a new stand-in; the addresses an earlier test's app kept in statics follow it. */
    @Before
    public void pointCachedAddressesAtTheStandIn() {
        String url = StandInApplication.server.baseUrl();
        DispatcherUrls.setDispatcherString(url);
        DispatcherUrls.setCloudAcsvrUrl(url);
        DispatcherUrls.setImDispatcherUrl(url);
        DispatcherUrls.setImgSvrUrl(url);
        DispatcherUrls.setAppLogSvrUrl(url);
        UserSession.logout();
    }

    @After
    public void logOut() {
        signOut();
    }

    /** Opens room 42 (its host live, as after a start at the stand-in), signed in as userId (0: a guest). */
    private static LiveRoomActivity open(int userId) throws InterruptedException {
        return open(userId, 42);
    }

    /** Opens room roomId, signed in as userId (0: a guest). */
    private static LiveRoomActivity open(int userId, int roomId) throws InterruptedException {
        socketLog().clear(); // the stand-in lives through the run: only this test's messages
        start.TestSession.onAir(roomId);
        if (userId > 0) {
            // the app's start restores the saved session on its own thread: sign in after it
            LoginUserEntity me = signIn(userId);
            me.loginname = "Viewer" + userId;
            me.country = "Japan";
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", roomId);
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
    }

    private static List<String> socketLog() {
        return ((ChatSocketServer) StandInApplication.server.memory.get(DataRoutes.SOCKET)).log;
    }

    private static void send(LiveRoomActivity room, String text) {
        room.findViewById(R.id.tv_chat_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) room.findViewById(R.id.chat_input_edit)).setText(text);
        room.findViewById(R.id.send_chat_btn).performClick();
    }

    @Test
    public void entersTheRoomAndShowsItsHost() throws InterruptedException {
        LiveRoomActivity room = open(0);
        TextView name = room.findViewById(R.id.mm_nickname);
        await(() -> name.getText().toString().contains("User42"));
        assertTrue(StandInApplication.server.log.contains("GET /nonolive/gappserv/live/enterstudio"));
        assertTrue(StandInApplication.server.log.contains("GET /nonolive/gappserv/live/liveserver"));
    }

    /**
     * Waits until the stand-in has the room's entry and the room has heard it answered: until then the room refuses a
     * chat, gift or draw at once (-600) and never sends it.
     */
    private static void entered(int roomId) throws InterruptedException {
        await(() -> socketLog().contains("enterRoom " + roomId)
                && com.ixvivel.android.modules.liveroom.float_window.RoomSocketManager.getInstance().isEnterRoomSucceeded());
    }

    @Test
    public void typedChatGoesOverTheRoomSocket() throws InterruptedException {
        LiveRoomActivity room = open(7);
        entered(42);
        send(room, "hello");
        await(() -> socketLog().contains("sendMsg 42"));
        await(() -> ((TextView) room.findViewById(R.id.chat_input_edit)).getText().length() == 0);
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("hello"));
    }

    @Test
    public void emptyChatIsNotSent() throws InterruptedException {
        LiveRoomActivity room = open(7);
        entered(42);
        int sent = Collections.frequency(socketLog(), "sendMsg 42");
        send(room, "   ");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Collections.frequency(socketLog(), "sendMsg 42"));
    }

    @Test
    public void aChatPastOneHundredTwentyCharactersIsCutThereOnceAndSaysSo() throws InterruptedException {
        LiveRoomActivity room = open(7);
        entered(42);
        send(room, "y".repeat(130));
        assertEquals(room.getString(R.string.liveroom_chat_msg_too_long), ShadowToast.getTextOfLatestToast());
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("y".repeat(120)));
        assertFalse(texts(room.findViewById(R.id.public_chat_view)).contains("y".repeat(121)));
    }

    /** Opens the gift panel and waits for the stand-in's gifts (fetched once the settings arrive). */
    private static LiveRoomActivity openGiftPanel(int userId) throws InterruptedException {
        return openGiftPanel(userId, 42);
    }

    /** The same in room roomId (a host no earlier test gave gifts). */
    private static LiveRoomActivity openGiftPanel(int userId, int roomId) throws InterruptedException {
        ShadowChoreographer.setPaused(true); // frames as the clock goes: a banner's seconds last as long as the wait's
        // what a settings answer does (the tasks an earlier test left are dropped first, as MainActivity's end does)
        TaskManager.getInstance().shutdown();
        AllResManager.getInstance().resetAll();
        TaskManager.getInstance().refresh();
        LiveRoomActivity room = open(userId, roomId);
        entered(roomId);
        room.findViewById(R.id.send_gift_btn).performClick();
        await(() -> texts(room.findViewById(R.id.gift_viewpager)).contains("Heart;1;Rose;10;Cake;50;Rocket;500;"));
        await(() -> ((TextView) room.findViewById(R.id.balance_text)).getText().toString().equals("100"));
        return room;
    }

    @SuppressWarnings("unchecked")
    private static long coinsAtTheStandIn(int userId) {
        return ((Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins")).get(userId);
    }

    @Test
    public void aGiftFromThePanelIsChargedAndPlayed() throws InterruptedException {
        LiveRoomActivity room = openGiftPanel(71);
        room.findViewById(R.id.dialog_send_gift_btn).performClick(); // the first gift is chosen: Heart, 1 coin
        // the room hears the gift back and its banner plays with the sender's name
        await(() -> room.findViewById(R.id.send_username) != null && room.findViewById(R.id.send_username).isShown()
                && ((TextView) room.findViewById(R.id.send_username)).getText().toString().equals("Viewer71"));
        // and its count, the combo's count the room heard
        await(() -> ((TextView) room.findViewById(R.id.gift_count)).getText().toString().equals("× 1"));
        // and the chat's gift line, the sender's name and the sentence apart
        await(() -> texts(room.findViewById(R.id.public_chat_view)).contains("Viewer71 sent [Heart]"));
        assertEquals("99", ((TextView) room.findViewById(R.id.balance_text)).getText().toString());
        assertEquals(99L, coinsAtTheStandIn(71));
    }

    @Test
    public void twoGiftsAddTheirCoinsToTheHostsCounter() throws InterruptedException {
        LiveRoomActivity room = openGiftPanel(75, 4475);
        assertEquals("0", ((TextView) room.findViewById(R.id.top_btn)).getText().toString());
        room.findViewById(R.id.dialog_send_gift_btn).performClick(); // Heart, 1 coin
        await(() -> ((TextView) room.findViewById(R.id.top_btn)).getText().toString().equals("1"));
        room.findViewById(R.id.dialog_send_gift_btn).performClick();
        await(() -> ((TextView) room.findViewById(R.id.top_btn)).getText().toString().equals("2"));
    }

    @Test
    public void aGiftTakesTheHostUpThisHoursRank() throws InterruptedException {
        LiveRoomActivity room = openGiftPanel(76, 4476);
        TextView hourRank = room.findViewById(R.id.hour_rank_text);
        assertEquals("Hourly No.99+", hourRank.getText().toString()); // no gifts this hour: not on the rank
        room.findViewById(R.id.dialog_send_gift_btn).performClick();
        await(() -> hourRank.getText().toString().matches("Hourly No\\.[0-9]+")); // on the rank now
    }

    @Test
    public void aTreasureBoxDrawOfABoxNotOpenInTheRoomIsRefused() throws Exception {
        open(80, 4480);
        entered(4480);
        int[] rst = {-1};
        websocket.RoomSocketManager.getInstance().sendGoldboxDraw(4480, 1, new app.chat.protocol.ResponseCallback() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                rst[0] = response.optInt("rst");
            }
        });
        await(() -> rst[0] != -1);
        assertEquals(1006, rst[0]); // no gifts filled a box here: none is open
    }

    /** What the room's treasure box shows (TreasureBoxController's state, as the entrance strip hears it). */
    public static class BoxState {
        volatile boolean open;
        volatile org.json.JSONObject opened; // the room's word that the box opened

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.pribevel.common.event.EventWrapper<?> event) {
            if (event.getEventCode() == 8370) {
                open |= ((com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity) event.getData()).isOpen;
            }
            if (event.getData() instanceof org.json.JSONObject && "onOpenGoldbox".equals(((org.json.JSONObject) event.getData()).optString("cmd"))) {
                opened = (org.json.JSONObject) event.getData();
            }
        }
    }

    /** The gift panel's cell of the index-th gift (0 Heart, 1 Rose, 2 Cake, 3 Rocket). */
    private static View giftCell(LiveRoomActivity room, int index) {
        View cell = room.findViewById(R.id.gift_viewpager);
        while (!(cell.getParent() instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) cell;
            cell = group.getChildAt(group instanceof RecyclerView ? index : 0);
        }
        return cell;
    }

    @Test
    public void aGiftFillsTheBoxAndAViewersDrawIsPaidFromIt() throws InterruptedException {
        LiveRoomActivity room = openGiftPanel(81, 4481);
        BoxState box = new BoxState();
        org.greenrobot.eventbus.EventBus.getDefault().register(box);
        try {
            giftCell(room, 2).performClick(); // Cake, 50 coins: the Silver box's 50
            room.findViewById(R.id.dialog_send_gift_btn).performClick();
            await(() -> box.open); // the room heard the box open
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(box);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.pribevel.common.event.EventWrapper<>(8374)); // a tap on the box
        await(() -> ShadowDialog.getLatestDialog() instanceof com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxGoldSuccessDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You got 10 coins"));
        assertEquals(60L, coinsAtTheStandIn(81)); // 30 coins in 3 draws: 10 paid
        @SuppressWarnings("unchecked")
        List<com.google.gson.JsonObject> opened = (List<com.google.gson.JsonObject>) StandInApplication.server.memory.get(standin.ExtrasRoutes.OPENED);
        assertTrue(opened.stream().anyMatch(o -> o.get("host").getAsInt() == 4481 && o.get("user").getAsInt() == 81));
        tapOk(ShadowDialog.getLatestDialog());

        // the same box heard again (as by a second phone of this user): a second draw is refused, with its message
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.pribevel.common.event.EventWrapper<>(49153, box.opened));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.pribevel.common.event.EventWrapper<>(8374));
        await(() -> ShadowDialog.getLatestDialog() instanceof com.ixvivel.android.modules.liveroom.treasure_box.TreasureBoxOpenFailDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(room.getString(R.string.liveroom_treasure_box_open_fail)));
        tapOk(ShadowDialog.getLatestDialog());
    }

    /** The dialog's OK is shown with a size, and a tap on it closes the dialog. */
    private static void tapOk(Dialog dialog) throws InterruptedException {
        View ok = dialog.findViewById(R.id.ok_btn);
        await(() -> ok.isShown() && ok.getWidth() > 0 && ok.getHeight() > 0); // laid out at the next frame
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsNotSent() throws InterruptedException {
        LiveRoomActivity room = openGiftPanel(72);
        View rocket = giftCell(room, 3);
        rocket.performClick();
        room.findViewById(R.id.dialog_send_gift_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Not enough coins"));
        assertFalse(socketLog().contains("sendGift 42"));
        assertEquals(100L, coinsAtTheStandIn(72));
    }

    @Test
    public void theHostsCardFollowsAndBlocksThem() throws InterruptedException {
        LiveRoomActivity room = open(74);
        await(() -> ((TextView) room.findViewById(R.id.mm_nickname)).getText().toString().contains("User42"));
        room.findViewById(R.id.mm_info_layout).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UserCardDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("User42"));
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.follow_unfollow_btn).performClick();
        await(() -> heldBy("liveroom.follows", 74).contains(42));
        shadowOf(Looper.getMainLooper()).idle(); // the card takes one click a frame
        card.findViewById(R.id.ban_btn).performClick();
        await(() -> BlackListManager.getInstance().isBlocked(42));
        assertTrue(heldBy("liveroom.blocks", 74).contains(42));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRoomWhoseHostIsNotLiveShowsTheLiveEnd() throws InterruptedException {
        ((Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(4401, false); // the host ended the live
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 4401);
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        await(() -> room.findViewById(R.id.rl_live_end_v2).isShown());
        // with other live rooms to go to
        await(() -> StandInApplication.server.log.contains("GET /nonolive/gappserv/channel/liveEndRecoV4"));
    }

    @Test
    public void turnedSidewaysTheRoomShowsItsLandscapeTop() throws InterruptedException {
        start.TestSession.onAir(42);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", 42);
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity room = controller.get();
        await(() -> ((TextView) room.findViewById(R.id.mm_nickname)).getText().toString().contains("User42"));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        await(() -> texts(room.findViewById(R.id.wrap_live_top_info_layout)).contains("User42"));
        assertFalse(room.findViewById(R.id.mm_nickname).isShown()); // the same screen, its portrait top hidden
    }

    /** The ids the stand-in keeps for a user under key (follows, black list). */
    @SuppressWarnings("unchecked")
    private static Set<Integer> heldBy(String key, int userId) {
        return ((Map<Integer, Set<Integer>>) StandInApplication.server.memory.getOrDefault(key, Map.of())).getOrDefault(userId, Set.of());
    }
}
