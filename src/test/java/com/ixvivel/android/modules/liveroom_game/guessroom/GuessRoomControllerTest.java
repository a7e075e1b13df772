package com.ixvivel.android.modules.liveroom_game.guessroom;

import static start.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.livepusher.guess.HostGuessDelegateTest;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.vote.RoomVoteDelegateTest;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceConfigManager;
import com.ixvivel.android.modules.liveroom_game.entrance.EntrancePublicAdapter;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivityTest;
import com.ixvivel.android.modules.login.PhoneSignupTest;

import app.session.UserSession;
import app.settings.RemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.GameLiveRoutes;
import standin.InteractiveSocket;
import standin.PusherRoutes;
import start.StandInApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GuessRoomControllerTest {

    @After
    public void signOut() {
        // Clears the session directly so the next test starts signed out.
        UserSession.currentUser = null;
    }

    private static DialogFragment dialog(GameLiveRoomActivity room, String tag) throws InterruptedException {
        // findFragmentByTag returns null until the dialog has been added, so the test waits before
        // casting.
        await(() -> room.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aViewerBetsOnTheHostsGuessAndIsPaidWhenTheHostNamesTheWinner() throws Exception {
        PhoneSignupTest.signUp("0344445501", "Bettor");
        // A fresh phone sign-up gives a new user. The balances below imply it starts with 100
        // coins.
        int me = UserSession.getUserId();
        // now sets the round's ts, and now plus 600000 ms sets its end_limit ten minutes later, so
        // the round stays open for the whole test.
        long now = System.currentTimeMillis();
        // the host's round, as its tools start it
        ((InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET)).quizzes.put(4801, JsonParser.parseString("{host_id:4801,ts:" + now + ",end_limit:" + (now + 600000)
                + ",content:{common:[{title_id:'4801-1',title:'Who wins?',status:0,option:[{option:'Red',option_id:1,join_cnt:0,times:2.0},"
                + "{option:'Blue',option_id:2,join_cnt:0,times:2.0}]}],user:[]}}").getAsJsonObject());
        // The room is opened after the round is seeded, so the round exists when the room asks for
        // it.
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4801);

        // the room's interaction panel asks for the guess (type 3)
        await(() -> room.getSupportFragmentManager().findFragmentByTag("room_guess_join_dialog") != null || sendOpen());
        // Row 0 of the option list is Red, the first option in the seeded round.
        RecyclerView items = dialog(room, "room_guess_join_dialog").getDialog().findViewById(R.id.rcv_guess_item);
        await(() -> items.findViewHolderForAdapterPosition(0) != null);
        View red = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_left_bg);
        HostGuessDelegateTest.tappable(red);
        red.performClick();
        DialogFragment pay = dialog(room, "room_guess_pay_dialog");
        HostGuessDelegateTest.tappable(pay.getDialog().findViewById(R.id.tv_submit));
        ((EditText) pay.getDialog().findViewById(R.id.et_pay_amount)).setText("35");
        pay.getDialog().findViewById(R.id.tv_submit).performClick();
        // A stake of 35 is rejected with the amount-limit toast.
        assertEquals(room.getString(R.string.quiz_pay_amount_limit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((EditText) pay.getDialog().findViewById(R.id.et_pay_amount)).setText("30");
        // A stake of 30 passes, and the confirm dialog follows.
        pay.getDialog().findViewById(R.id.tv_submit).performClick();
        View confirm = dialog(room, "room_guess_pay_confirm_dialog").getDialog().findViewById(R.id.tv_confirm);
        HostGuessDelegateTest.tappable(confirm);
        confirm.performClick();
        // The stake is taken: 100 - 30 = 70.
        await(() -> coins().get(me) == 70);
        await(() -> room.getString(R.string.cmm_success).equals(ShadowToast.getTextOfLatestToast()));

        // the host names Red the winner: the bet is paid twice over
        GameLiveRoutes.publishQuiz(StandInApplication.server, 4801, JsonParser.parseString("[{title_id:'4801-1',winner_option_id:1}]").getAsJsonArray());
        // Publishing Red as the winner makes the room open its result dialog.
        RecyclerView results = dialog(room, "room_guess_result_dialog").getDialog().findViewById(R.id.rcv_guess_result);
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        // The profit shown is the payout less the stake: 30 × 2.0 - 30 = +30.
        assertEquals("+30coins", ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_win_profit)).getText().toString());
        // The payout of 60 is added to 70, giving 130.
        assertEquals(130, (long) coins().get(me));
    }

    @Test
    public void aStakeTooLargeToReadIsRefusedNotTakenAsTheOneTypedBefore() throws Exception {
        PhoneSignupTest.signUp("0344445503", "Staker");
        long now = System.currentTimeMillis();
        ((InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET)).quizzes.put(4803, JsonParser.parseString("{host_id:4803,ts:" + now + ",end_limit:" + (now + 600000)
                + ",content:{common:[{title_id:'4803-1',title:'Who wins?',status:0,option:[{option:'Red',option_id:1,join_cnt:0,times:2.0},"
                + "{option:'Blue',option_id:2,join_cnt:0,times:2.0}]}],user:[]}}").getAsJsonObject());
        GameLiveRoomActivity room = GameLiveRoomActivityTest.open(4803);
        await(() -> room.getSupportFragmentManager().findFragmentByTag("room_guess_join_dialog") != null || sendOpen());
        RecyclerView items = dialog(room, "room_guess_join_dialog").getDialog().findViewById(R.id.rcv_guess_item);
        await(() -> items.findViewHolderForAdapterPosition(0) != null);
        View red = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_left_bg);
        HostGuessDelegateTest.tappable(red);
        red.performClick();
        DialogFragment pay = dialog(room, "room_guess_pay_dialog");
        HostGuessDelegateTest.tappable(pay.getDialog().findViewById(R.id.tv_submit));
        // 30 typed, then an amount past what an int holds: the stake is refused, not the 30 before
        ((EditText) pay.getDialog().findViewById(R.id.et_pay_amount)).setText("30");
        ((EditText) pay.getDialog().findViewById(R.id.et_pay_amount)).setText("30000000000");
        // 30000000000 is larger than Integer.MAX_VALUE, 2147483647, and it replaced the earlier 30
        // in the field.
        pay.getDialog().findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the invalid-amount one, not the limit one.
        assertEquals(room.getString(R.string.quiz_pay_amount_invalid), ShadowToast.getTextOfLatestToast());
        // No confirm dialog appears, so nothing goes on to be charged.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("room_guess_pay_confirm_dialog"));
    }

    @Test
    public void aShowRoomViewerOpensTheRunningGuessFromTheEntranceStrip() throws Exception {
        long now = System.currentTimeMillis();
        ((InteractiveSocket) StandInApplication.server.memory.get(PusherRoutes.INTERACTIVE_SOCKET)).quizzes.put(4802, JsonParser.parseString("{host_id:4802,ts:" + now + ",end_limit:" + (now + 600000)
                + ",content:{common:[{title_id:'4802-1',title:'Who wins?',status:0,option:[{option:'Red',option_id:1,join_cnt:0,times:2.0},"
                + "{option:'Blue',option_id:2,join_cnt:0,times:2.0}]}],user:[]}}").getAsJsonObject());
        // the room entrances the app's start fetches (the stand-in's list names the guess)
        RemoteConfig.getInstance().flush();
        await(() -> EntranceConfigManager.getInstance().getConfig() != null);
        // Opens the show room of host 4802, the same host whose round was seeded above. This is a
        // LiveRoomActivity, not the game room.
        LiveRoomActivity room = RoomVoteDelegateTest.enter(4802, 4893, "getQuizInteractionData");

        // the guess's row in the room's entrance strip opens its join dialog
        RecyclerView strip = room.findViewById(R.id.rcv_public_entrance);
        EntrancePublicAdapter entrances = (EntrancePublicAdapter) strip.getAdapter();
        // The quiz row is found by identity on each poll, not by a fixed index. The test also
        // waits for its view holder, since the data can arrive before the row is laid out.
        await(() -> quizRow(entrances) >= 0 && strip.findViewHolderForAdapterPosition(quizRow(entrances)) != null);
        View row = strip.findViewHolderForAdapterPosition(quizRow(entrances)).itemView;
        HostGuessDelegateTest.tappable(row);
        row.performClick();
        await(() -> room.getSupportFragmentManager().findFragmentByTag("room_guess_join_dialog") != null);
    }

    /**
     * Returns the position of the first entrance whose identity is "quiz", or -1 if there is none.
     * The await above treats -1 as not ready yet.
     */
    private static int quizRow(EntrancePublicAdapter entrances) {
        for (int i = 0; i < entrances.getData().size(); i++) {
            if ("quiz".equals(entrances.getData().get(i).identity)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Long> coins() {
        return (Map<Integer, Long>) StandInApplication.server.memory.get("liveroom.coins");
    }

    /**
     * Posts the request to open the guess and drains the main looper, then returns false. Because
     * of that, the await's || keeps polling the fragment check and re-posts each round until the
     * join dialog is added.
     */
    private static boolean sendOpen() {
        EventBus.getDefault().post(new EventWrapper<>(8336, 3));
        shadowOf(Looper.getMainLooper()).idle();
        return false;
    }
}
