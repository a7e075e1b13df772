/*
 * Stores one board message for user 51 through BoardMsgDbHelper, opens MsgBoardActivity and checks
 * both what it shows and that the unread count for that user in the database dropped to zero.
 */
package com.ixvivel.android.modules.message_box;

import android.widget.TextView;

import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.entity.BoardMessage;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;
import static start.TestSession.signIn;
import static start.TestSession.signOut;

/** The message board shows the board messages stored for the signed-in user, and marks them read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class MsgBoardActivityTest {

    @After
    public void logOut() {
        // Clears the signed-in user so user 51 does not carry into the next test.
        signOut();
    }

    @Test
    public void showsTheStoredMessageAndMarksItRead() throws Exception {
        signIn(51);
        BoardMsgDbHelper.getInstance().insertBoardMessage(51, new BoardMessage(null, "m1", 51, 0,
                System.currentTimeMillis(), 1, "Welcome to the board", "", 0));

        MsgBoardActivity activity = Robolectric.buildActivity(MsgBoardActivity.class).setup().get();
        // The list is filled asynchronously; a bound content view means the stored message was
        // loaded.
        await(() -> activity.findViewById(R.id.content_text) != null);
        assertEquals("Welcome to the board", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        // Opening the page alone clears the unread count; the test never taps the message.
        assertEquals(0, BoardMsgDbHelper.getInstance().getUnreadMsgCount(51));
    }
}
