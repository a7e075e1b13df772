package com.ixvivel.android.modules.private_chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** A chat partner's profile: muting and, once confirmed, blocking them are kept at the server and in the local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatProfileActivityTest {

    @SuppressWarnings("unchecked")
    private static Set<Integer> chosen(String kind, int user) {
        Map<Integer, Set<Integer>> all = (Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("chat." + kind);
        return all == null ? Set.of() : all.getOrDefault(user, Set.of());
    }

    @After
    public void logOut() {
        signOut();
    }

    private static void tap(LineControllerView row) {
        Switch button = (Switch) row.getChildAt(1);
        button.setPressed(true); // as a finger's tap leaves it while the click runs
        button.performClick();
    }

    @Test
    public void mutingAndBlockingThePartnerAreKept() throws Exception {
        signIn(7821);
        CUserDbHelper.getInstance().insertOrUpdate(7821, new CUser(null, 7821, 7822, 5, "Bea", null, 1, null, 0, 0, 0));
        ChatProfileActivity activity = Robolectric.buildActivity(ChatProfileActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ChatProfileActivity.class)
                        .putExtra("sp_chat_profile_params_conversation_identify", 7822)).setup().get();
        await(() -> activity.user != null);
        assertEquals("Bea", activity.nameText.getText().toString());

        tap(activity.closeNofity);
        await(() -> chosen("mute", 7821).contains(7822)
                && CUserDbHelper.getInstance().findCUserByUserId(7821, 7822).getDisturb() == 1);

        tap(activity.closeUser);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cmm_confirm));
        await(() -> chosen("block", 7821).contains(7822)
                && CUserDbHelper.getInstance().findCUserByUserId(7821, 7822).getBlock() == 1);
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
