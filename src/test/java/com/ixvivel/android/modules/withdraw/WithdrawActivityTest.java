/*
 * Each test signs in a new user id from nextUser and funds it with a 500-coin Rocket gift. It sets
 * that user's stored withdraw password and the bank channel preference. It then waits for the
 * balance screen to load 500 as available before opening WithdrawActivity. The withdraw helper
 * enters an amount, taps withdraw and types the password into the dialog. It then waits for the
 * password dialog to be replaced or for the success layout to show. Tests cover a 100 withdrawal,
 * a wrong password, and the hints for 600 and 301.
 */
package com.ixvivel.android.modules.withdraw;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixvivel.android.common.view.PasswordInputView;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.session.UserSession;
import app.util.CommonUtils;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;
import static start.TestSession.texts;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** Cashing out income: the account from the stand-in, the amount's limits and the withdraw password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class WithdrawActivityTest {
    /**
     * Incremented after each use, so each setup signs in the next id in turn, from 7200 up.
     */
    private static int nextUser = 7200;
    private WithdrawActivity activity;

    /** A signed-in user who received a 500-coin gift and whose withdraw password is 123456; the balance screen loads the account. */
    @Before
    @SuppressWarnings("unchecked")
    public void openWithdraw() throws Exception {
        LoginUserEntity user = signIn(nextUser++);
        // The gift gives the 500 the balance wait below expects; the next statement stores the
        // password as MD5 applied twice to 123456.
        receiveRocket(user.user_id);
        ((Map<Integer, String>) StandInApplication.server.memory.get("withdraw.passwords"))
                .put(user.user_id, CommonUtils.md5(CommonUtils.md5("123456")));
        // Preselects the bank channel by name for the withdraw screen.
        CommonUtils.putPreference(RuntimeEnvironment.getApplication(), "withdraw_channel_name", "bank");
        Robolectric.buildActivity(BalanceActivity.class).setup();
        // The holder is one shared instance, so this wait makes sure it holds this user's 500
        // before WithdrawActivity is built.
        await(() -> WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance() == 500);
        activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
    }

    /** A viewer with the coins sends the user a Rocket (500 coins, LiveRoomRoutes' gift 4), as in the user's room. */
    @SuppressWarnings("unchecked")
    public static void receiveRocket(int userId) {
        // Sender ids sit 100000 above the receiver, clear of the user ids these tests sign in; the
        // coins map is created on first use, then the sender gets 500.
        int sender = userId + 100000;
        ((Map<Integer, Long>) StandInApplication.server.memory.computeIfAbsent("liveroom.coins",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(sender, 500L);
        // Sends one of gift 4 from sender to userId through the server's own gift route.
        standin.LiveRoomRoutes.sendGift(StandInApplication.server, sender, userId, 4, 1);
    }

    private void withdraw(String amount, String password) throws InterruptedException {
        activity.withdrawAmountEdit.setText(amount);
        activity.withdrawBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PasswordInputView) dialog.findViewById(R.id.password_view)).setText(password);
        // Ends on either outcome: a failure replaces the password dialog with another dialog,
        // while success shows the success layout.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof WithdrawPassInputDialog) || activity.withdrawSucessLayout.getVisibility() == View.VISIBLE);
    }

    @After
    public void logOut() {
        signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withdrawsTheAmountWithThePassword() throws Exception {
        withdraw("100", "123456");
        await(() -> activity.withdrawSucessLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.withdrawSucessLayout.getVisibility());
        // 500 minus the 100 withdrawn leaves 400; the delta allows for floating-point error.
        assertEquals(400.0, WithdrawAccountHolder.Holder.INSTANCE.getAvailableBalance(), 0.001);
        // Exactly one withdraw record belongs to this user, so the request was sent once.
        assertEquals(1, ((List<JsonObject>) StandInApplication.server.memory.get("withdraw.records")).stream()
                .filter(r -> r.get("user_id").getAsInt() == UserSession.getUserId()).count());
    }

    @Test
    public void aWrongPasswordShowsItsMessage() throws Exception {
        withdraw("100", "654321");
        // A wrong password opens PasswordErrorDialog, whose text must include the wrong-password
        // message.
        await(() -> ShadowDialog.getLatestDialog() instanceof PasswordErrorDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.withdraw_wrong_password)));
        assertEquals(View.GONE, activity.withdrawSucessLayout.getVisibility());
    }

    @Test
    public void tooLargeAnAmountIsRefusedBeforeAsking() {
        activity.withdrawAmountEdit.setText("600");
        // The hint updates only after the main looper advances, so 300 ms are run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 600 exceeds the 500 balance, so the hint names the balance limit and the button is
        // disabled.
        assertEquals(activity.getString(R.string.withdraw_more_than_max_balance), activity.withdrawAmountHintText.getText().toString());
        assertTrue(!activity.withdrawBtn.isEnabled());
        activity.withdrawAmountEdit.setText("301");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 301 fits the balance but passes a quota of 300, so the hint names that quota as
        // AmountFormatter writes it.
        assertEquals(activity.getString(R.string.withdraw_quotas_not_enough, AmountFormatter.formatAmount(300d)), activity.withdrawAmountHintText.getText().toString());
    }
}
