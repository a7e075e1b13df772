package com.ixvivel.android.modules.message_box;

import android.os.Looper;
import android.widget.TextView;

import com.ixvivel.android.database.CUserDbHelper;
import com.ixvivel.android.database.ConversationDbHelper;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.session.UserSession;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message box lists the conversations stored for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MessageMainActivityTest {

    @After
    public void signOut() {
        UserSession.logout();
    }

    @Test
    public void listsTheStoredConversation() throws Exception {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 81;
        user.accessToken = "token";
        UserSession.setMobileLoginParams("912345678", "886", "secret");
        UserSession.setCurrentUser(user);
        long now = System.currentTimeMillis();
        ConversationDbHelper.getInstance().insertOrUpdate(81, new Conversation(null, 81, 82, 1, "Ann", now, "See you", null, now));
        CUserDbHelper.getInstance().insertOrUpdate(81, new CUser(null, 81, 82, 3, "Ann", "", 1, null, 0, 0, 0));

        MessageMainActivity activity = Robolectric.buildActivity(MessageMainActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.findViewById(R.id.content_text) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("See you", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
    }
}
