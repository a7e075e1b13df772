package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: starts the server stand-in, points the app at it through its debug preferences (StandInApplication:
 * the manifest's Application, pointed first), launches the launcher activity (or the one
 * named), runs the main looper, follows each activity that is started, prints each screen's class and
 * visible texts, writes its PNG under target/screens/, and takes the steps given.
 *
 * <pre>
 * args: [Activity] [--action A] [--data URI] [--extra k=v] [--int k=n] [--long k=n] [--bool k=b]
 *       steps: --click id | --type id=text | --back | --wait ms        (--log: the app's log on stdout)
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
        System.setProperty("start.args", String.join("\n", list));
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

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens = new File("target/screens");
    private int screenCount;
    private int toastCount;
    private String lastScreen = "";
    private StandInServer server;

    @Test
    @Config(application = StandInApplication.class)
    public void run() throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\n")));
        args.removeIf(String::isEmpty);
        server = StandInApplication.server;
        // frames run as the clock goes (by default each frame moves it on, so a running animation let a banner's
        // seconds pass at once)
        ShadowChoreographer.setPaused(true);
        System.out.println("stand-in server on " + server.baseUrl());
        screens.mkdirs();
        File[] old = screens.listFiles((dir, name) -> name.endsWith(".png"));
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        try {
            Intent intent = intentFrom(app, args);
            launch(intent);
            settle(2000);
            for (int i = 0; i < args.size(); i++) {
                String step = args.get(i);
                String value = i + 1 < args.size() ? args.get(i + 1) : "";
                long wait = 0;
                if (step.equals("--back")) System.out.println("> --back");
                else if (step.equals("--click") || step.equals("--type") || step.equals("--wait")) System.out.println("> " + step + " " + value);
                switch (step) {
                    case "--click": click(value); i++; break;
                    case "--type": type(value); i++; break;
                    case "--back": back(); break;
                    case "--wait": wait = Long.parseLong(value); i++; break;
                    default: continue;
                }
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

    private Intent intentFrom(Context app, List<String> args) throws Exception {
        Intent intent = new Intent();
        String activity = null;
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if (!arg.startsWith("--")) {
                if (activity == null && (i == 0 || !args.get(i - 1).startsWith("--"))) {
                    activity = arg;
                }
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
                default: break;
            }
        }
        if (activity == null) {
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

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info != null && info.activityInfo != null ? info.activityInfo.name : null;
        }
        if (name == null) {
            System.out.println("-- started, but no activity answers: " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("-- started " + name + ", which is not in the build");
            return;
        }
        System.out.println("-- launch " + name + describe(intent));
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
        try {
            controller.setup();
        } catch (Throwable t) {
            report("starting " + type.getSimpleName(), t);
        }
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
            sleep(50);
            boolean changed = follow();
            if (server.log.size() != served) {
                served = server.log.size();
                changed = true;
            }
            if (show()) {
                changed = true;
            }
            if (changed) {
                quietSince = System.currentTimeMillis();
            }
        }
        show();
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                stack.remove(i);
                System.out.println("-- finished " + activity.getClass().getName());
                try {
                    if (!activity.isDestroyed()) controller.pause().stop().destroy();
                } catch (Throwable t) {
                    report("finishing " + activity.getClass().getSimpleName(), t);
                }
                if (i == stack.size() && i > 0) {
                    try {
                        stack.get(i - 1).restart().start().resume().visible();
                    } catch (Throwable t) {
                        report("resuming", t);
                    }
                }
                changed = true;
            }
        }
        return changed;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        return shown;
    }

    // ---- screens ----

    /** Prints the screen and writes its PNG when its texts changed; prints new toasts. */
    private boolean show() {
        boolean changed = false;
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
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
        return true;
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
            canvas.drawColor(0x99000000);
            View view = dialog.getWindow().getDecorView();
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            canvas.save();
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- steps ----

    private View find(String idName) {
        Activity activity = top();
        if (activity == null) {
            return null;
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            return null;
        }
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private void click(String idName) {
        View view = find(idName);
        if (view == null) {
            System.out.println("!! no view #" + idName + " on this screen");
            return;
        }
        if (!view.isEnabled()) {
            System.out.println("!! #" + idName + " is disabled");
            return;
        }
        try {
            view.performClick();
        } catch (Throwable t) {
            report("click #" + idName, t);
        }
    }

    private void type(String value) {
        String idName = value.substring(0, Math.max(0, value.indexOf('=')));
        View view = find(idName);
        if (!(view instanceof TextView)) {
            System.out.println("!! no text view #" + idName + " on this screen");
            return;
        }
        try {
            view.requestFocus();
            ((TextView) view).setText(value.substring(value.indexOf('=') + 1));
        } catch (Throwable t) {
            report("type into #" + idName, t);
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
