package com.ixvivel.android.modules.message_box;

import android.os.Looper;
import android.widget.TextView;

import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.protocols.entity.LoginUserEntity;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.session.UserSession;
import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message board shows the board messages stored for the signed-in user, and marks them read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MsgBoardActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void signOut() {
        UserSession.logout();
    }

    @Test
    public void showsTheStoredMessageAndMarksItRead() throws Exception {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 51;
        user.accessToken = "token";
        UserSession.setMobileLoginParams("912345678", "886", "secret");
        UserSession.setCurrentUser(user);
        BoardMsgDbHelper.getInstance().insertBoardMessage(51, new BoardMessage(null, "m1", 51, 0,
                System.currentTimeMillis(), 1, "Welcome to the board", "", 0));

        MsgBoardActivity activity = Robolectric.buildActivity(MsgBoardActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.content_text) != null);
        assertEquals("Welcome to the board", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        assertEquals(0, BoardMsgDbHelper.getInstance().getUnreadMsgCount(51));
    }
}
