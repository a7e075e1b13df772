package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.android.common.helper.image.InitTaskQueue;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.download.ThreadPools;
import app.session.UserSession;

/** The tests' shared wait, sign-in (sign out in @After with signOut()) and reading of a screen. */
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

    /**
     * Signs userId in with a token and a country (the interactive socket URL-encodes it), once the app has restored
     * its saved session at start (restored later, it would undo the sign-in).
     */
    public static LoginUserEntity signIn(int userId) throws InterruptedException {
        await(() -> InitTaskQueue.getInstance().isDone());
        // and the restore that a start task's read of the user queued behind them on the I/O pool (getCurrentUser):
        // the pool's two threads both reach this latch only once every task queued before it has run
        CountDownLatch restored = new CountDownLatch(2);
        Runnable meet = () -> {
            restored.countDown();
            try {
                restored.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        ThreadPools.getIoPool().execute(meet);
        ThreadPools.getIoPool().execute(meet);
        await(() -> restored.getCount() == 0);
        LoginUserEntity user = new LoginUserEntity();
        user.user_id = userId;
        user.accessToken = "token" + userId;
        user.country = "TW";
        UserSession.setMobileLoginParams("09" + userId, "TW", "secret");
        UserSession.setCurrentUser(user);
        return user;
    }

    /** The host is live at the stand-in, as after a start there (PusherRoutes' startV2) and before its end. */
    @SuppressWarnings("unchecked")
    public static void onAir(int hostId) {
        ((java.util.Map<Integer, Boolean>) StandInApplication.server.memory.computeIfAbsent("liveroom.live",
                k -> new java.util.concurrent.ConcurrentHashMap<>())).put(hostId, true);
    }

    public static void signOut() {
        UserSession.logout();
        UserSession.clearLoginParams();
    }

    /** The shown, non-empty texts under view, top to bottom, each ended by ';'. */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append(';');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Clicks the first view under view that shows text; false when there is none. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
