package com.ixvivel.android.modules.social_post.edit;

import android.os.Looper;

import com.ixvivel.android.protocols.entity.LoginUserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.session.UserSession;
import start.StandInApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a social post: send stays off while it holds only blanks, and comes on with text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class EditPostActivityTest {
    private EditPostActivity activity;

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A signed-in user who is not live (a live host may not post). */
    @Before
    @SuppressWarnings("unchecked")
    public void open() throws Exception {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = 31;
        user.accessToken = "token";
        UserSession.setMobileLoginParams("912345678", "886", "secret");
        UserSession.setCurrentUser(user);
        ((Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(31, false);
        activity = Robolectric.buildActivity(EditPostActivity.class).setup().get();
        waitFor(() -> StandInApplication.server.log.contains("GET /postbarserve/post/permission/check"));
    }

    @After
    public void signOut() {
        UserSession.logout();
    }

    @Test
    public void anEmptyPostCannotBeSent() {
        activity.mEditText.setText("  \u3000 ");
        assertFalse(activity.mTitleBar.getRightActionTextView().isEnabled());
        assertFalse(activity.isFinishing());
        activity.mEditText.setText("Hi");
        assertTrue(activity.mTitleBar.getRightActionTextView().isEnabled());
    }
}
