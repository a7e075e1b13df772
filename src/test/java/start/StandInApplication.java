package start;

import com.ixvivel.android.app.DistributeApplication;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import standin.StandInServer;

/**
 * The manifest's Application, with the server stand-in started and the app's test-address
 * preferences pointed at it before the app's own onCreate reads them. Tests and the start that
 * talk to the servers run with it ({@code @Config(application = StandInApplication.class)}).
 */
public class StandInApplication extends DistributeApplication {

    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            // one server a JVM: the app's static state (DispatcherUrls) keeps the first address it reads
            if (server == null) {
                server = StandInServer.start();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Start.pointAppAt(this, System.getProperty("start.server", server.baseUrl()));
        // a phone's own storage is mounted (Robolectric's is not: the app's folders under it were empty paths,
        // and its downloads landed in the working directory)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and its media player plays the sound files it can read (Robolectric's knew none: the host's clap threw)
        PhoneMediaPlayer.install(this);
        // DispatcherUrls keeps the addresses it first read in static fields, which outlive one test's
        // application: forget them, so this server's addresses are read.
        for (java.lang.reflect.Field field : DispatcherUrls.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers) && field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // a new process holds no user in memory (the app restores it from files, new for each test)
        app.session.UserSession.currentUser = null;
        // nor a task of an earlier test still waiting for its answer
        com.ixvivel.android.common.helper.task.TaskManager.getInstance().shutdown();
        super.onCreate();
        // nor the live player that an earlier test's room left playing (a room entered again would go on with it)
        com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager.getInstance().release();
        // nor ButterKnife's static click guard, when an earlier test ended before the looper opened it again
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
