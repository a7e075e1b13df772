package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvivel.android.protocols.entity.LoginUserEntity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.session.UserSession;

/** The tests' shared wait and sign-in (sign out in @After with signOut()). */
public final class TestSession {

    /** Runs the main looper (its clock along with real time) until done holds; fails after 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs userId in with a token and a country (the interactive socket URL-encodes it). */
    public static LoginUserEntity signIn(int userId) {
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = userId;
        user.accessToken = "token" + userId;
        user.country = "TW";
        UserSession.setMobileLoginParams("09" + userId, "TW", "secret");
        UserSession.setCurrentUser(user);
        return user;
    }

    public static void signOut() {
        UserSession.logout();
        UserSession.clearLoginParams();
    }
}
