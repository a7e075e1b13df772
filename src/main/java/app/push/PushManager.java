/*
 * Picks and drives a vendor push implementation. init decides from the build manufacturer, or from
 * a system property read through getprop, whether to create the vendor push manager, and creates
 * it at most once. It registers push on every call. The other methods forward to that instance and
 * do nothing when none was created.
 */
package app.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixvivel.android.push.subject.xiaomi.XiaomiPushManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PushManager {

    private static com.ixvivel.android.push.base.PushManager instance;

    public static void init(Application application) {
        if (null == instance) {
            boolean isXiaomi;
            String manufacturer = Build.MANUFACTURER;
            // The contains check is case-sensitive, so only a manufacturer string holding that
            // exact spelling matches.
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("Xiaomi")) {
                isXiaomi = true;
            } else {
                isXiaomi = false;
            }

            String miuiVersion = null;
            //如果有 MIUI 版本号，也是小米手机
            BufferedReader bufferedReader = null;
            String propName = "ro.miui.ui.version.name";
            try {
                // Runs getprop and reads only the first output line. Any non-empty value marks the
                // device. On IOException the value stays null, and the manufacturer check alone
                // decides.
                Process p = Runtime.getRuntime().exec("getprop " + propName);
                bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                miuiVersion = bufferedReader.readLine();
                bufferedReader.close();
            } catch (IOException e) {
                miuiVersion = null;
                new StringBuilder().append("Unable to read sysprop ").append(propName).toString();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException ignored) {
                }

            }
            if (!TextUtils.isEmpty(miuiVersion)) {
                isXiaomi = true;
            }

            if (isXiaomi) {
                instance = new XiaomiPushManager(application);
            }
        }
        // registerPush runs on each init call, even when the instance already existed.
        if (null != instance) {
            instance.registerPush();
        }
    }

    public static void onActivity(Activity activity) {
        if (null != instance) {
            instance.trackActivity(activity);
        }
    }

    public static void bindContext(Context context) {
        if (null != instance) {
            // Asks the instance to unregister push, passing the application context rather than
            // the given context.
            instance.unregisterPush(context.getApplicationContext());
        }
    }
}
