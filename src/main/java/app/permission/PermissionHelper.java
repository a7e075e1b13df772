/*
 * Asks for Android runtime permissions on behalf of an Activity or Fragment that also implements
 * PermissionCallbacks, optionally behind a confirm dialog. requestPermissions shows the dialog
 * when the system says a rationale is due and requests only after the positive button; otherwise
 * it requests at once. The host passes its permission results back to onRequestPermissionsResult,
 * which splits them into granted and denied lists, notifies the callbacks and, when nothing was
 * denied, reflectively runs the host's PermissionFallback methods for that request code. The
 * rationaleDialog field is the only state, so one helper shows at most one dialog at a time.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import app.analytics.LaunchTimer;
import app.util.common.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 权限申请
 * </pre>
 */
public class PermissionHelper {

    /**
     * Log tag used when a fallback method fails to run.
     */
    private static final String TAG = "EasyPermissions";

    //权限申请弹窗
    private ConfirmDialog rationaleDialog;

    /**
     * 检查权限
     *
     * @param context     上下文
     * @param permissions 权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        // Stops at the first permission not granted; with no permissions passed the loop is
        // skipped and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     *
     * @param object      对象
     * @param permissions 权限
     * @param requestCode 申请code
     */
    private void performRequest(Object object, String[] permissions, int requestCode) {

        // A Fragment requests through itself rather than its Activity, so the answer is delivered
        // to the Fragment's own result method.
        checkCaller(object);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 申请权限，有弹窗
     *
     * @param object      对象
     * @param rationale   消息内容
     * @param requestCode 申请code
     * @param permissions 权限
     */
    public void requestPermissions(Object object, String rationale, int requestCode, String... permissions) {

        checkCaller(object);

        // checkCaller has already thrown unless object implements PermissionCallbacks, so this
        // cast cannot fail.
        PermissionCallbacks objCallback = (PermissionCallbacks) object;

        boolean shouldShowRationale = false;

        // The dialog is needed if any one permission asks for a rationale; once the flag is true
        // the or short-circuits and no further permissions are checked.
        for (String perm : permissions) {
            shouldShowRationale = shouldShowRationale || (object instanceof Activity
                    ? ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm)
                    : object instanceof Fragment && ((Fragment) object).shouldShowRequestPermissionRationale(perm));
        }

        if (shouldShowRationale) {
            // Any dialog left from an earlier request is closed before a new one is built.
            if (rationaleDialog != null) {
                rationaleDialog.dismiss();
                rationaleDialog = null;
            }
            //提示用户已经禁止该权限
            Activity activity = null;
            if (object instanceof Activity) {
                activity = (Activity) object;
            } else if (object instanceof Fragment) {
                activity = ((Fragment) object).getActivity();
            }
            ConfirmDialog rationaleDialog2 = ConfirmDialog.create(activity);
            rationaleDialog2.setMessage(rationale);
            rationaleDialog2.setPositiveTextColor(activity.getResources().getColor(R.color.default_theme_red_002));
            // The lambda dismisses through the field, which holds this new dialog by the time the
            // button can be pressed, then makes the real system request.
            rationaleDialog2.setPositiveButton(activity.getString(R.string.cmm_ok), () -> {
                rationaleDialog.dismiss();
                performRequest(object, permissions, requestCode);
            });
            rationaleDialog2.setNegativeTextColor(activity.getResources().getColor(R.color.default_theme_text_005));
            // The negative button reports every requested permission as denied through the host's
            // callbacks.
            rationaleDialog2.setNegativeButton(activity.getString(R.string.cmm_cancel), new PermissionCancelListener(objCallback, requestCode, permissions));
			// Stored in the field before show, because the positive button's lambda reads the
			// field at click time.
			rationaleDialog = rationaleDialog2;
            // With touch-outside and back cancelling both off, the two buttons are the only ways
            // to leave the dialog.
            rationaleDialog.setCanceledOnTouchOutside(false);
            rationaleDialog.setCancelable(false);
            rationaleDialog.show();
            LaunchTimer.resetAllStates();
        } else {
            performRequest(object, permissions, requestCode);
        }
    }

    /**
     * Closes the dialog shown by requestPermissions, if any, and forgets it.
     */
    public void dismissRationale() {
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }
    }

    /**
     * Handle the result of a permission request, should be called from the calling {@link Activity}'s
     * {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])} method.
     * <p>
     * If any permissions were granted or denied, the {@code object} will receive the appropriate
     * callbacks through {@link PermissionCallbacks} and methods annotated with {@link PermissionFallback}
     * will be run if appropriate.
     *
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object object) {

        // Throws IllegalArgumentException for a caller that is not an Activity or Fragment
        // implementing PermissionCallbacks, before the cast below.
        checkCaller(object);
        PermissionCallbacks objectCallback = (PermissionCallbacks) object;

        // Make a collection of granted and denied permissions from the request.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Pairs permissions[i] with grantResults[i], so both arrays must have the same length;
        // empty arrays lead to no callback at all.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Example: three permissions with results granted, granted, denied give
        // onPermissionsGranted with two names, then onPermissionsDenied with one, and no fallback
        // run, since fallbacks need every result granted.
        if (!granted.isEmpty()) {
            // Notify callbacks
            objectCallback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            // Notify callbacks
            objectCallback.onPermissionsDenied(requestCode, denied);
        }
        if (!granted.isEmpty() && denied.isEmpty()) {
            // All granted: run the no-argument methods annotated with @PermissionFallback for this request code
            runDefaultMethod(object, requestCode);
        }
    }

    /**
     * 检查调用方必须是Activity或者Fragment
     */
    private void checkCaller(Object object) {
        // Both checks must pass: the caller must be an Activity or Fragment and must also
        // implement PermissionCallbacks.
        if (!(object instanceof Fragment) && !(object instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
        if (!(object instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }
    }

    /**
     * 注解的作用
     * 当有权限授权时，执行此注解修饰的注解并调用，requestCode是权限申请的时候传入的
     */
    private void runDefaultMethod(Object object, int requestCode) {

        // getDeclaredMethods lists methods of the object's own runtime class, private ones
        // included but inherited ones not, so an annotated method in a superclass is never found.
        Method[] methods = object.getClass().getDeclaredMethods();

        for (Method method : methods) {
            if (method.isAnnotationPresent(PermissionFallback.class)) {
                PermissionFallback fallback = method.getAnnotation(PermissionFallback.class);
                if (fallback.value() == requestCode) {
                    // A matching method that takes parameters ends the loop with an exception,
                    // after any matching methods earlier in the array have already run.
                    if (method.getParameterTypes().length > 0) {
                        throw new RuntimeException(AppUtils.newBuilderString("Cannot execute non-void method ").append(method.getName()).toString());
                    }

                    // setAccessible lets private annotated methods be invoked; failures are logged
                    // and the loop goes on to any other method with the same code.
                    try {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        method.invoke(object);

                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "runDefaultMethod:IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        Log.e(TAG, "runDefaultMethod:InvocationTargetException", e);
                    }
                }
            }
        }
    }

    /**
     * Extending OnRequestPermissionsResultCallback means every host also declares
     * onRequestPermissionsResult.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
