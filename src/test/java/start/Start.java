package start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the server stand-in, points the app at it through its debug preferences (StandInApplication:
 * the manifest's Application, pointed first), launches the launcher activity (or the one
 * named), runs the main looper, follows each activity that is started, prints each screen's class and
 * visible texts, writes its PNG under target/screens/, and takes the steps given. It is the phone and its user:
 * a mid-range phone (Phone), that allows each permission the app asks for and hands an activity's result to the
 * one that started it for a result.
 *
 * <pre>
 * args: [Activity] [--action A] [--data URI] [--extra k=v] [--int k=n] [--long k=n] [--bool k=b]
 *       [--json k=Class:{json}]
 *       steps: --click view | --type view=text | --enter view | --back | --home | --wait ms
 *              | --open Activity [launch options]                    (--log: the app's log on stdout)
 *       view: an id's name or text=shown text, either with #n for the n-th shown one
 * </pre>
 * Run by main() through JUnit (not a test: surefire's name patterns leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        List<String> list = new ArrayList<>(Arrays.asList(args));
        if (list.remove("--log")) {
            System.setProperty("robolectric.logging", "stdout");
        }
        int server = list.indexOf("--server"); // a second phone: its app talks to another run's stand-in
        if (server >= 0 && server + 1 < list.size()) {
            list.remove(server);
            System.setProperty("start.server", list.remove(server));
        }
        System.setProperty("start.args", String.join("\n", list));
        // a bind to a service of the app creates it and hands its binder to the connection, as on a phone
        System.setProperty("robolectric.bindRealServices", "true");
        Result result = new JUnitCore().run(org.junit.runner.Request.method(Start.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // the app's own thread pools would keep the JVM up
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's test-address preferences (DispatcherUrls, NonoDebugSp): every server is the stand-in. */
    public static void pointAppAt(Context context, String baseUrl) {
        SharedPreferences.Editor debug = context.getSharedPreferences("NonoDebugSp", Context.MODE_PRIVATE).edit();
        debug.putBoolean("USE_TEST_URL_CHECK", true);
        debug.putString("GLOBAL_DISPATCHER_STRING", baseUrl);
        for (String key : new String[]{"CLOUDACSVR_URL", "SHORTVIDEOSVR_URL", "IMDISPATCHER_URL", "MCDISPATCHER_URL",
                "H5SVR_URL", "IMGSVR_URL", "APPLOGSVR_URL", "MEDIAULSVR_URL", "MEDIADLSVR_URL", "IMAGEULSVR_URL",
                "IMAGEDLSVR_URL"}) {
            debug.putString(key, baseUrl);
        }
        debug.putString("APPLOG_APPID", "standin");
        debug.commit();
    }

    /**
     * The start's phone: the manifest's Application on a mid-range phone (4 GB of memory, a 2 GHz processor, 2 GB of storage free), with the process lifecycle provider that the lifecycle library's manifest declares (not
     * merged into the app's manifest here) created before the app, as Android creates providers.
     */
    public static class Phone extends StandInApplication {
        static final ComponentName GALLERY = new ComponentName("com.android.gallery", "com.android.gallery.Pick");

        /** Its microphone hands out its 16 kHz samples as they come (Robolectric's, as fast as they are read). */
        public static void pacedMicrophone() {
            org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    try {
                        Thread.sleep(size / 16);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    return size;
                }
            });
        }

        @Override
        public void onCreate() {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = 4L << 30;
            memory.availMem = 2L << 30;
            shadowOf(getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            // the highest frequency the app has seen (no cpufreq files here): DevicePerformance keeps it
            app.prefs.PrefsProvider.getAppPrefs().put(this, "DEVICE_CPU_MAX_MAX_FREQ_KHZ", 2000000);
            // 2 GB of its 4 GB storage free (Robolectric's has none: recording a moment asks for 50 MB)
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
            pacedMicrophone();
            ProviderInfo info = new ProviderInfo();
            info.authority = getPackageName() + ".lifecycle-process";
            new androidx.lifecycle.ProcessLifecycleOwnerInitializer().attachInfo(this, info);
            // its gallery, which answers a pick of a picture (Start.pick)
            IntentFilter pick = new IntentFilter();
            pick.addAction(Intent.ACTION_GET_CONTENT);
            pick.addAction(Intent.ACTION_PICK);
            pick.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                pick.addDataType("image/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getPackageManager()).addActivityIfNotPresent(GALLERY);
            shadowOf(getPackageManager()).addIntentFilterForActivity(GALLERY, pick);
            super.onCreate();
        }

        private static Bitmap frame;

        /**
         * As its window does each frame a view asked to be drawn (Robolectric's draws none): the window is drawn, so a scroller
         * (a pager's page change, a list's fling) and a view animation move on as a phone's frames move them.
         */
        public static void drawFrame(View window) {
            if (window == null || !window.isDirty() || window.getWidth() == 0 || window.getHeight() == 0) {
                return;
            }
            if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(frame));
        }

        private static final Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

        /** As its window does once a video view is laid out: a TextureView gets its SurfaceTexture, a SurfaceView its surface (Robolectric's get none). */
        public static void handSurfaces(View view) {
            if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            if (view instanceof android.view.TextureView && !((android.view.TextureView) view).isAvailable() && surfaced.add(view)) {
                android.view.TextureView texture = (android.view.TextureView) view;
                android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                surfaced.remove(view); // set: isAvailable() tells from now on, and again after the view lost it
                if (texture.getSurfaceTextureListener() != null) {
                    texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
                }
            } else if (view instanceof android.view.SurfaceView && surfaced.add(view)) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                handSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What each followed activity was started with, when it was started for a result. */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> forResult = new HashMap<>();
    /** The permission request of each activity that was allowed last. */
    private final Map<Activity, ShadowActivity.PermissionsRequest> allowed = new IdentityHashMap<>();
    private static final Set<String> STEPS = new LinkedHashSet<>(Arrays.asList("--click", "--type", "--enter", "--back", "--home", "--wait", "--open"));
    private Activity lastActivity;
    /** The app's started services (not bound ones), the bind intents already told, other apps' services asked for. */
    private final Map<ComponentName, Service> services = new HashMap<>();
    private final Set<Intent.FilterComparison> boundIntents = new java.util.HashSet<>();
    private final Set<Intent.FilterComparison> foreign = new java.util.HashSet<>();
    /** The intents Robolectric lists among the started services that a bindService put there. */
    private final Set<Intent> bindIntents = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;
    private final File screens = new File("target/screens");
    private int screenCount;
    private int toastCount;
    private String lastScreen = "";
    /** A screen printed as a frame was drawn since settle last looked. */
    private boolean drawnChange;
    private StandInServer server;

    @Test
    @Config(application = Phone.class)
    public void run() throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\n")));
        args.removeIf(String::isEmpty);
        server = StandInApplication.server;
        System.out.println("stand-in server on " + server.baseUrl());
        screens.mkdirs();
        File[] old = screens.listFiles((dir, name) -> name.endsWith(".png"));
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        markBinds();
        try {
            Intent intent = intentFrom(app, args, 0);
            launch(intent, -1);
            settle(2000);
            for (int i = 0; i < args.size(); i++) {
                String step = args.get(i);
                if (!STEPS.contains(step)) {
                    continue;
                }
                String value = i + 1 < args.size() ? args.get(i + 1) : "";
                boolean takesValue = !step.equals("--back") && !step.equals("--home");
                System.out.println("> " + step + (takesValue ? " " + value : ""));
                long wait = 0;
                switch (step) {
                    case "--click": click(value); break;
                    case "--type": type(value); break;
                    case "--enter": enter(value); break;
                    case "--back": back(); break;
                    case "--home": home(); break;
                    case "--open": launch(intentFrom(app, args, i + 1), -1); break;
                    default: wait = Long.parseLong(value); break;
                }
                if (takesValue) i++;
                settle(wait);
            }
            if (stack.isEmpty()) {
                System.out.println("-- no activity left");
            }
        } finally {
            server.stop();
        }
    }

    // ---- the intent ----

    /** The activity named at from (else the launcher) with the launch options after it, up to the next step. */
    private Intent intentFrom(Context app, List<String> args, int from) throws Exception {
        Intent intent = new Intent();
        String activity = null;
        int i = from;
        if (i < args.size() && !args.get(i).startsWith("--")) {
            activity = args.get(i++);
        }
        for (; i < args.size() && !STEPS.contains(args.get(i)); i++) {
            String arg = args.get(i);
            if (!arg.startsWith("--")) {
                continue;
            }
            String value = i + 1 < args.size() ? args.get(i + 1) : "";
            String key = value.contains("=") ? value.substring(0, value.indexOf('=')) : value;
            String v = value.substring(value.indexOf('=') + 1);
            switch (arg) {
                case "--action": intent.setAction(value); break;
                case "--data": intent.setData(Uri.parse(value)); break;
                case "--extra": intent.putExtra(key, v); break;
                case "--int": intent.putExtra(key, Integer.parseInt(v)); break;
                case "--long": intent.putExtra(key, Long.parseLong(v)); break;
                case "--bool": intent.putExtra(key, Boolean.parseBoolean(v)); break;
                case "--json": putJson(intent, key, v); break;
                default: continue;
            }
            i++;
        }
        if (activity == null) {
            if (from > 0) {
                throw new IllegalArgumentException("--open names no activity");
            }
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launcher == null || launcher.getComponent() == null) {
                throw new IllegalStateException("the manifest names no launcher activity: give one");
            }
            activity = launcher.getComponent().getClassName();
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
        intent.setClassName(app, resolveName(app, activity));
        return intent;
    }

    /** Class:{json}: the app's Gson reads the JSON into that class, put as the Parcelable or Serializable it is. */
    private static void putJson(Intent intent, String key, String value) throws Exception {
        int colon = value.indexOf(':');
        Object entity = app.util.CommonUtils.getGson().fromJson(value.substring(colon + 1), Class.forName(value.substring(0, colon)));
        if (entity instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) entity);
        } else {
            intent.putExtra(key, (Serializable) entity);
        }
    }

    /** A full class name, or a declared activity's simple name. */
    private static String resolveName(Context app, String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                if (activity.name.endsWith("." + name)) {
                    return activity.name;
                }
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    // ---- activities ----

    /** Follows an activity started with intent; requestCode is its request for a result (-1: none). */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            allowOverlay();
            return;
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the permission dialog: follow() answers the request
        }
        if (isScreenCaptureConsent(intent)) {
            allowScreenCapture(intent, requestCode);
            return;
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info != null && info.activityInfo != null ? info.activityInfo.name : null;
        }
        if (name == null) {
            System.out.println("-- started, but no activity answers: " + intent);
            return;
        }
        if (name.equals(Phone.GALLERY.getClassName())) {
            pick(intent, requestCode);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("-- started " + name + ", which is not in the build");
            return;
        }
        System.out.println("-- launch " + name + describe(intent) + (requestCode >= 0 ? "  (for a result, request " + requestCode + ")" : ""));
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            try {
                top.pause().stop();
            } catch (Throwable t) {
                report("pausing " + top.get().getClass().getSimpleName(), t);
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        lastActivity = controller.get();
        if (requestCode >= 0) {
            forResult.put(controller, new ShadowActivity.IntentForResult(intent, requestCode));
            if (stack.size() > 1) { // it knows its caller (getCallingActivity), as one started for a result does
                shadowOf(controller.get()).setCallingActivity(stack.get(stack.size() - 2).get().getComponentName());
            }
        }
        try {
            controller.setup();
            // each frame's screen: a running animation moves the clock on frame by frame within one turn of the
            // looper, so a banner can come and go between two looks of settle. Looked at once the frame is done: a
            // drawing of its own within the frame would mark the views drawn, and a pager's scroll would stop
            View decor = controller.get().getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(() -> {
                decor.post(() -> drawnChange |= show());
                return true;
            });
        } catch (Throwable t) {
            report("starting " + type.getSimpleName(), t);
        }
    }

    /** The user picks a picture in the phone's gallery (a small PNG written under target/gallery): its file Uri comes back. */
    private void pick(Intent intent, int requestCode) {
        if (requestCode < 0 || stack.isEmpty()) {
            System.out.println("-- gallery opened, nothing asked of it: " + intent);
            return;
        }
        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
        try {
            File picture = new File("target/gallery/picture.png").getAbsoluteFile();
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x33, 0x99, 0xcc));
            try (OutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Uri uri = Uri.fromFile(picture);
            System.out.println("-- picked " + uri + "  (" + intent.getAction() + ", for " + caller.get().getClass().getSimpleName() + ", request " + requestCode + ")");
            // the gallery paused the caller; it hears the pick before it resumes
            boolean resumed = isResumed(caller.get());
            if (resumed) caller.pause();
            shadowOf(caller.get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(uri));
            if (resumed) caller.resume();
        } catch (Throwable t) {
            report("picking a picture", t);
        }
    }

    /**
     * A service of the app that was started (startService) runs as on a phone: created once, then each start's
     * onStartCommand. A bind (Robolectric's real bound services, robolectric.bindRealServices set in main: the app's
     * own service is created and its onBind binder handed to the connection) is listed among the started ones too:
     * it is only told here, and a start of a bound service goes to that same service.
     */
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        Context app = RuntimeEnvironment.getApplication();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            if (foreign.add(new Intent.FilterComparison(intent))) {
                System.out.println("-- service of another app asked for, none here: " + intent);
            }
            return;
        }
        String name = component.getClassName().substring(component.getClassName().lastIndexOf('.') + 1);
        try {
            Object record = boundRecord(component);
            Intent.FilterComparison filter = new Intent.FilterComparison(intent);
            if (bindIntents.remove(intent) || record != null && field(record, "binders", Map.class).containsKey(filter)
                    && !boundIntents.contains(filter)) {
                if (boundIntents.add(filter)) {
                    System.out.println("-- service " + name + " bound" + describe(intent));
                }
                return;
            }
            Service service = record != null ? field(record, "service", Service.class) : null;
            if (service == null) {
                service = services.get(component);
            }
            if (service == null) {
                service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create().get();
                services.put(component, service);
            }
            System.out.println("-- service " + name + " started" + (intent.getAction() != null ? " " + intent.getAction() : ""));
            service.onStartCommand(intent, 0, ++startId);
        } catch (Throwable t) {
            report("service " + name, t);
        }
    }

    /**
     * Robolectric lists each bind among the started services too; marked here, a bind again (the keep-alive services
     * bind each other on every start) starts nothing, as on a phone.
     */
    @SuppressWarnings("unchecked")
    private void markBinds() throws Exception {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation());
        java.lang.reflect.Field field = shadow.getClass().getDeclaredField("startedServices");
        field.setAccessible(true);
        field.set(shadow, new ArrayList<Intent.FilterComparison>((List<Intent.FilterComparison>) field.get(shadow)) {
            @Override
            public boolean add(Intent.FilterComparison started) {
                if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("bindService"))) {
                    bindIntents.add(started.getIntent());
                }
                return super.add(started);
            }
        });
    }

    /** Robolectric's record of the app's bound service component (null: not bound). */
    private static Object boundRecord(ComponentName component) throws Exception {
        Object shadow = org.robolectric.shadow.api.Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Object real = field(shadow, "realBoundServices", Object.class);
        return field(real, "records", Map.class).get(component);
    }

    private static <T> T field(Object owner, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(owner));
    }

    /** The user allows the app to draw over other apps on the settings screen it opened, and comes back. */
    private void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        System.out.println("-- allowed: display over other apps (" + Settings.ACTION_MANAGE_OVERLAY_PERMISSION + ")");
        if (!stack.isEmpty() && isResumed(top())) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            try {
                top.pause().stop();
                top.restart().start().resume().visible();
            } catch (Throwable t) {
                report("coming back from the settings", t);
            }
        }
    }

    private static boolean isScreenCaptureConsent(Intent intent) {
        MediaProjectionManager manager = (MediaProjectionManager) RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager != null && intent.filterEquals(manager.createScreenCaptureIntent());
    }

    /** The user taps Start now on the screen-capture consent (createScreenCaptureIntent): its caller gets RESULT_OK. */
    private void allowScreenCapture(Intent intent, int requestCode) {
        if (requestCode < 0 || stack.isEmpty()) {
            System.out.println("-- screen-capture consent opened, nothing asked of it: " + intent);
            return;
        }
        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
        System.out.println("-- allowed: screen capture  (" + caller.get().getClass().getSimpleName() + ", request " + requestCode + ")");
        // the consent dialog paused the caller; it hears the answer before it resumes
        boolean resumed = isResumed(caller.get());
        try {
            if (resumed) caller.pause();
            shadowOf(caller.get()).receiveResult(intent, Activity.RESULT_OK, new Intent());
            if (resumed) caller.resume();
        } catch (Throwable t) {
            report("allowing the screen capture", t);
        }
    }

    /** The user taps Allow on the app's permission request: the app is told the permissions are granted. */
    private void allowPermissions(ActivityController<? extends Activity> controller, ShadowActivity.PermissionsRequest request) {
        Activity activity = controller.get();
        String[] permissions = request.requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        System.out.println("-- allowed " + String.join(", ", permissions) + "  (" + activity.getClass().getSimpleName()
                + ", request " + request.requestCode + ")");
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // the permission dialog pauses the activity; it hears the answer before it resumes
        boolean resumed = isResumed(activity);
        try {
            if (resumed) controller.pause();
            activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            if (resumed) controller.resume();
        } catch (Throwable t) {
            report("allowing " + String.join(", ", permissions), t);
        }
    }

    private static boolean isResumed(Activity activity) {
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }

    /** Runs the main looper with the clock moving, follows started and finished activities, prints changes. */
    private void settle(long atLeast) {
        long start = System.currentTimeMillis();
        long quietSince = start;
        int served = server.log.size();
        while (true) {
            long now = System.currentTimeMillis();
            if (now - start > 20000 || (now - start >= atLeast && now - quietSince > 1500)) {
                break;
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (Throwable t) {
                report("main looper", t);
            }
            try {
                if (top() != null) Phone.drawFrame(top().getWindow().getDecorView());
                for (Dialog dialog : dialogs()) Phone.drawFrame(dialog.getWindow().getDecorView());
            } catch (Throwable t) {
                report("drawing a frame", t);
            }
            try {
                if (top() != null) Phone.handSurfaces(top().getWindow().getDecorView());
                for (Dialog dialog : dialogs()) Phone.handSurfaces(dialog.getWindow().getDecorView());
            } catch (Throwable t) {
                report("video surfaces", t);
            }
            sleep(50);
            boolean changed = follow();
            if (server.log.size() != served) {
                served = server.log.size();
                changed = true;
            }
            if (show() || drawnChange) {
                changed = true;
            }
            drawnChange = false;
            if (changed) {
                quietSince = System.currentTimeMillis();
            }
        }
        show();
    }

    private final java.util.Set<Long> downloaded = new java.util.HashSet<>();

    private boolean download() {
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class));
        boolean any = false;
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            if (downloads.getRequest(id) == null || !downloaded.add(id)) {
                continue;
            }
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream(); OutputStream out = new FileOutputStream(file)) {
                System.out.println("-- downloaded " + request.getUri() + " to " + file + " (" + in.transferTo(out) + " bytes)");
            } catch (Exception e) {
                System.out.println("-- download failed " + request.getUri() + ": " + e);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
            any = true;
        }
        return any;
    }

    private boolean follow() {
        boolean changed = false;
        // first the services asked for since the last look (a bind has run on the looper by now)
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        // the phone's download manager fetches each download asked for into its place, then says it is done
        if (download()) {
            changed = true;
        }
        // the activities started since the last look, in the order they were started (Robolectric hands out the
        // latest first); each with its request code, -1 when not started for a result
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while (lastActivity != null && (next = shadowOf(lastActivity).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started.add(0, next);
        }
        Intent plain;
        while ((plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, new ShadowActivity.IntentForResult(plain, -1));
        }
        for (ShadowActivity.IntentForResult start : started) {
            launch(start.intent, start.requestCode);
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && allowed.get(controller.get()) != request) {
                allowed.put(controller.get(), request);
                allowPermissions(controller, request);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                ShadowActivity.IntentForResult request = forResult.remove(controller);
                System.out.println("-- finished " + activity.getClass().getName());
                try {
                    if (!activity.isDestroyed()) controller.pause().stop().destroy();
                } catch (Throwable t) {
                    report("finishing " + activity.getClass().getSimpleName(), t);
                }
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> under = stack.get(i - 1);
                    try {
                        under.restart().start();
                        if (request != null) {
                            // the activity under it hears the result before it resumes, as on a phone
                            ShadowActivity finished = shadowOf(activity);
                            int code = finished.getResultCode();
                            System.out.println("-- result " + (code == Activity.RESULT_OK ? "OK" : code == Activity.RESULT_CANCELED ? "CANCELED" : String.valueOf(code)) + " to " + under.get().getClass().getSimpleName()
                                    + " (request " + request.requestCode + ")"
                                    + (finished.getResultIntent() != null ? describe(finished.getResultIntent()) : ""));
                            shadowOf(under.get()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
                        }
                        under.resume().visible();
                    } catch (Throwable t) {
                        report("resuming", t);
                    }
                }
                changed = true;
            }
        }
        if (turn()) {
            changed = true;
        }
        return changed;
    }

    /**
     * The phone held upright turns as the shown activity asks (setRequestedOrientation: landscape, else portrait): the
     * configuration's orientation turns, width and height swap, and the activity hears it as on a phone (its manifest's
     * configChanges take it: onConfigurationChanged; else it is made again).
     */
    private boolean turn() {
        if (stack.isEmpty()) return false;
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        Activity activity = top.get();
        if (activity.isFinishing() || activity.isDestroyed()) return false;
        int asked = activity.getRequestedOrientation();
        boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        int want = land ? android.content.res.Configuration.ORIENTATION_LANDSCAPE : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == want) return false;
        System.out.println("-- the phone turns to " + (land ? "landscape" : "portrait") + " (" + activity.getClass().getSimpleName() + " asks)");
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        try {
            top.configurationChange();
        } catch (Throwable t) {
            report("turning " + activity.getClass().getSimpleName(), t);
        }
        if (top.get() != activity) { // made again: its new window is looked at as launch does
            if (lastActivity == activity) lastActivity = top.get();
            View decor = top.get().getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(() -> {
                decor.post(() -> drawnChange |= show());
                return true;
            });
        }
        try { // the next frame lays the window out turned, before the screen is looked at
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } catch (Throwable t) {
            report("main looper", t);
        }
        return true;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown dialogs of the top activity (one an activity under it shows stays under it, as on a phone). */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != context) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && (!(context instanceof Activity) || context == top())) shown.add(dialog);
        }
        return shown;
    }

    // ---- screens ----

    /** Prints the screen and writes its PNG when its texts changed; prints new toasts. */
    private boolean show() {
        boolean changed = false;
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                // a toast of its own view (not shown in a window here): the texts of its view
                text = toastTexts(ShadowToast.getLatestToast().getView());
            }
            System.out.println("   toast: " + text);
            changed = true;
        }
        Activity activity = top();
        if (activity == null) {
            return changed;
        }
        StringBuilder texts = new StringBuilder();
        Set<String> clickable = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts, clickable);
        List<Dialog> dialogs = dialogs();
        for (Dialog dialog : dialogs) {
            texts.append("   [dialog ").append(dialog.getClass().getSimpleName()).append("]\n");
            collect(dialog.getWindow().getDecorView(), texts, clickable);
        }
        String screen = activity.getClass().getName() + "\n" + texts + clickable;
        if (screen.equals(lastScreen)) {
            return changed;
        }
        // a ticking clock (texts that differ only in digits) is printed but is not a change to wait out
        boolean ticked = screen.replaceAll("\\d", "0").equals(lastScreen.replaceAll("\\d", "0"));
        lastScreen = screen;
        screenCount++;
        File png = new File(screens, String.format("%02d-%s.png", screenCount, activity.getClass().getSimpleName()));
        System.out.println("== screen " + activity.getClass().getName() + "  (" + png.getPath() + ")");
        System.out.print(texts);
        if (!clickable.isEmpty()) System.out.println("   clickable: " + String.join(" ", clickable));
        try {
            writePng(activity, dialogs, png);
        } catch (Throwable t) {
            report("drawing " + png.getName(), t);
        }
        return changed || !ticked;
    }

    private static String toastTexts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = toastTexts(((ViewGroup) view).getChildAt(i));
            texts = texts.isEmpty() || child.isEmpty() ? texts + child : texts + " " + child;
        }
        return texts;
    }

    private static void collect(View view, StringBuilder texts, Set<String> clickable) {
        if (view == null || !view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = String.valueOf(text.getText()).trim();
            if (shown.isEmpty() && text.getHint() != null) shown = "(" + text.getHint() + ")";
            if (view instanceof EditText) shown = "[" + shown + "]";
            if (!shown.isEmpty() && !shown.equals("[]")) {
                texts.append("   ").append(shown.replace("\n", "\n   ")).append(id == null ? "" : "   #" + id).append('\n');
            }
        }
        if (id != null && (view.isClickable() || view instanceof EditText)) {
            clickable.add(id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, clickable);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void writePng(Activity activity, List<Dialog> dialogs, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth(), height = decor.getHeight();
        if (width == 0 || height == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
            height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : dialogs) {
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            // the screen behind is dimmed as the window asks (a transparent dialog's is not)
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(Math.round(window.dimAmount * 255), 0, 0, 0));
            View view = dialog.getWindow().getDecorView();
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // placed on the screen at its window's gravity and offsets, as the window manager does (a bottom sheet at the bottom); centred without one
            Rect frame = new Rect();
            Gravity.apply(window.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : window.gravity, view.getWidth(), view.getHeight(),
                    new Rect(0, 0, width, height), window.x, window.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            view.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- steps ----

    /**
     * The shown view that spec names: an id's name or text=a shown text, either with #n for the n-th shown one
     * (from 1), topmost window first; null (and says why) when there is none.
     */
    private View find(String spec) {
        Activity activity = top();
        if (activity == null) {
            System.out.println("!! no screen");
            return null;
        }
        int n = 1;
        String name = spec;
        if (spec.matches(".*#\\d+")) {
            n = Integer.parseInt(spec.substring(spec.lastIndexOf('#') + 1));
            name = spec.substring(0, spec.lastIndexOf('#'));
        }
        String text = name.startsWith("text=") ? name.substring(5) : null;
        int id = 0;
        if (text == null) {
            id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0) {
                id = activity.getResources().getIdentifier(name, "id", "android");
            }
        }
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        List<View> found = new ArrayList<>();
        for (View root : roots) {
            collectMatching(root, id, text, found);
        }
        if (found.isEmpty() && swipeTo(roots.get(0), id, text)) {
            for (View root : roots) {
                collectMatching(root, id, text, found);
            }
        }
        List<View> shown = new ArrayList<>();
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) shown.add(view);
        }
        String what = text == null ? "#" + name : name;
        if (found.isEmpty()) {
            System.out.println("!! no view " + what + " on this screen");
        } else if (shown.isEmpty()) {
            View first = found.get(0);
            if (first.isShown() && first.getWidth() > 0 && first.getHeight() > 0 && n == 1) {
                // off screen: the user scrolls it into view first
                first.requestRectangleOnScreen(new Rect(0, 0, first.getWidth(), first.getHeight()), true);
                settle(300);
                if (first.getGlobalVisibleRect(new Rect())) {
                    System.out.println("-- scrolled to " + what);
                    return first;
                }
            }
            System.out.println("!! " + what + " is not shown" + (!first.isShown() ? "" : first.getWidth() == 0 || first.getHeight() == 0
                    ? " (it has no size: empty)" : " (off screen)"));
        } else if (n < 1 || n > shown.size()) {
            System.out.println("!! " + shown.size() + " shown " + what + ", no #" + n);
        } else {
            return shown.get(n - 1);
        }
        return null;
    }

    /**
     * A row a list has not bound yet (it binds only the rows it shows): the user swipes the lists of the topmost window
     * along, a screen's worth at a time, until the view comes or each list is at its end.
     */
    private boolean swipeTo(View window, int id, String text) {
        List<View> lists = new ArrayList<>();
        collectLists(window, lists);
        for (View list : lists) {
            for (int swipe = 0; swipe < 20 && (list.canScrollHorizontally(1) || list.canScrollVertically(1)); swipe++) {
                boolean across = list.canScrollHorizontally(1);
                list.scrollBy(across ? list.getWidth() * 2 / 3 : 0, across ? 0 : list.getHeight() * 2 / 3);
                settle(300);
                List<View> found = new ArrayList<>();
                collectMatching(window, id, text, found);
                if (!found.isEmpty()) {
                    System.out.println("-- swiped " + (idName(list) == null ? "a list" : "#" + idName(list)) + (across ? " along" : " down"));
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectLists(View view, List<View> lists) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            lists.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private static void collectClickable(View view, List<View> found) {
        if (view.isClickable() && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void collectMatching(View view, int id, String text, List<View> found) {
        if (text != null ? view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())
                : id != 0 && view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectMatching(group.getChildAt(i), id, text, found);
            }
        }
    }

    /** Taps the view: the view itself or its nearest clickable ancestor, or the item of a list that holds it. */
    private void click(String spec) {
        View view = find(spec);
        if (view == null) {
            return;
        }
        View tap = view;
        while (!tap.isClickable() && tap.getParent() instanceof View) {
            View parent = (View) tap.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(tap);
                try {
                    list.performItemClick(tap, position, list.getItemIdAtPosition(position));
                } catch (Throwable t) {
                    report("click " + spec, t);
                }
                return;
            }
            tap = parent;
        }
        if (!tap.isClickable()) {
            tap = view;
            // a row that is not clickable itself: the user taps the one control in it (a switch)
            List<View> controls = new ArrayList<>();
            collectClickable(view instanceof ViewGroup || !(view.getParent() instanceof View) ? view : (View) view.getParent(), controls);
            if (controls.size() == 1) {
                tap = controls.get(0);
            }
        }
        if (!tap.isEnabled()) {
            System.out.println("!! " + spec + " is disabled");
            return;
        }
        if (!tap.isClickable()) { // no click to run (a video that listens to touches): a finger's touch on its middle
            touch(tap);
            return;
        }
        try {
            tap.setPressed(true); // a finger's tap: the view is pressed while its click runs
            tap.performClick();
            tap.setPressed(false);
        } catch (Throwable t) {
            report("click " + spec, t);
        }
    }

    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        try {
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        } catch (Throwable t) {
            report("touch " + idName(view), t);
        }
    }

    private void type(String value) {
        String spec = value.substring(0, Math.max(0, value.indexOf('=', value.startsWith("text=") ? 5 : 0)));
        View view = find(spec);
        if (view == null) {
            return;
        }
        if (!(view instanceof TextView)) {
            System.out.println("!! " + spec + " is no text view");
            return;
        }
        try {
            view.requestFocus();
            ((TextView) view).setText(value.substring(spec.length() + 1));
        } catch (Throwable t) {
            report("type into " + spec, t);
        }
    }

    /** Presses the keyboard's action key (search, send, done ...) of an edit field: its editor action. */
    private void enter(String spec) {
        View view = find(spec);
        if (view == null) {
            return;
        }
        if (!(view instanceof TextView)) {
            System.out.println("!! " + spec + " is no text view");
            return;
        }
        try {
            view.requestFocus();
            EditorInfo info = new EditorInfo();
            view.onCreateInputConnection(info);
            ((TextView) view).onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        } catch (Throwable t) {
            report("enter on " + spec, t);
        }
    }

    /** The home button, then the app's icon: the app goes to the background and comes back to its top screen. */
    private void home() {
        if (stack.isEmpty()) {
            return;
        }
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        try {
            top.pause().stop();
            settle(1500);
            System.out.println("-- in the background (foreground: " + AppForegroundTracker.getInstance().isForeground() + ")");
            top.restart().start().resume().visible();
            settle(1000);
            System.out.println("-- back in the app (foreground: " + AppForegroundTracker.getInstance().isForeground() + ")");
        } catch (Throwable t) {
            report("home", t);
        }
    }

    private void back() {
        List<Dialog> dialogs = dialogs();
        try {
            if (!dialogs.isEmpty()) {
                Dialog dialog = dialogs.get(dialogs.size() - 1);
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (top() != null) {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } catch (Throwable t) {
            report("back", t);
        }
    }

    private static void report(String what, Throwable t) {
        System.out.println("!! " + what + ": " + t);
        t.printStackTrace(System.out);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
