package com.ixvivel.android.modules.private_chat;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.android.protocols.ChatProtocol;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blocking a chat user puts them on the black list; unblocking there takes them off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class ChatBlackListActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> blocked(int user) {
        Map<Integer, Set<Integer>> all = (Map<Integer, Set<Integer>>) StandInApplication.server.memory.get("chat.block");
        return all == null ? Set.of() : all.getOrDefault(user, Set.of());
    }

    @After
    public void signOut() {
        UserSession.logout();
    }

    @Test
    public void aBlockedUserIsListedAndCanBeUnblocked() throws Exception {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 41;
        user.accessToken = "token";
        UserSession.setMobileLoginParams("912345678", "886", "secret");
        UserSession.setCurrentUser(user);
        new ChatProtocol().setBlocked(5, 1, new ChatProtocol.BlockCallback() {
            @Override
            public void onFail(FailEntity fail) {
            }

            @Override
            public void onSuccess() {
            }
        });
        waitFor(() -> blocked(41).contains(5));
        ChatBlackListActivity activity = Robolectric.buildActivity(ChatBlackListActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_blacklist_unblock) != null);
        assertEquals("User5", ((TextView) activity.findViewById(R.id.tv_blacklist_name)).getText().toString());

        activity.findViewById(R.id.tv_blacklist_unblock).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cmm_confirm));
        waitFor(() -> !blocked(41).contains(5));
        assertTrue(blocked(41).isEmpty());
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
