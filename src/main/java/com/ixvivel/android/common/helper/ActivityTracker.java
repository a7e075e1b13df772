/*
 * Tracks activities through Application lifecycle callbacks once register is called. It keeps weak
 * references to AppCompatActivity instances in creation order, plus a weak reference to the most
 * recently created or resumed one. For every activity type it also keeps a live-instance count
 * keyed by local class name, which isActivityAlive reads. Entries whose activity was collected are
 * pruned on each destroy event, and capturePreviousScreen relies on the list order to find the
 * screen beneath the top one.
 */
package com.ixvivel.android.common.helper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {

    /**
     * Oldest first; the last entry is the most recently created activity not yet destroyed.
     */
    private static List<WeakReference<AppCompatActivity>> activities = new ArrayList<>();
    private static WeakReference<AppCompatActivity> currentActivity;//当前活动

    private static volatile HashMap<String, Integer> activityCounts = new HashMap<>();

    /**
     * Returns the list itself rather than a copy, so callers see later changes and anything they
     * modify alters the tracked list.
     */
    public static List<WeakReference<AppCompatActivity>> getActivities() {
        return activities;
    }

    /**
     * A picture of the screen under the current one (the activity opened before it), for a
     * screen that opens over it to show as its background. Null when there is none or its window
     * has no size yet.
     */
    public static Bitmap capturePreviousScreen() {
        // With entries [A, B, C] this is B; the weak reference yields null if B was already
        // collected.
        AppCompatActivity previous = activities.size() >= 2 ? activities.get(activities.size() - 2).get() : null;
        View decor = previous != null && previous.getWindow() != null ? previous.getWindow().getDecorView() : null;
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        try {
            // RGB_565 uses two bytes per pixel and has no alpha; out-of-memory or drawing failures
            // fall through to null.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.RGB_565);
            decor.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    private synchronized static void incrementActivityCount(Activity activity) {
        String name = activity.getLocalClassName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Integer count = activityCounts.get(name);
        // Counts are per class name, so two open instances of one activity give 2.
        Integer newCount = Integer.valueOf(count != null ? count.intValue() + 1 : 1);
        activityCounts.put(name, newCount);
    }

    private synchronized static void decrementActivityCount(Activity activity) {
        String name = activity.getLocalClassName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Integer count = activityCounts.get(name);
        // Floors at 0, so a destroy with no recorded create never makes the count negative.
        Integer newCount = count != null && count.intValue() > 0 ? count - 1 : 0;
        activityCounts.put(name, newCount);
    }

    public static void register(Application app) {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Counted for every Activity before the AppCompatActivity filter, so
                // isActivityAlive also covers other activity types.
                incrementActivityCount(activity);
                AppCompatActivity act = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                if (act == null) {
                    return;
                }
                activities.add(new WeakReference<>(act));
                if (currentActivity != null) {
                    AppCompatActivity indeep = currentActivity.get();
                    if (indeep != null) {
                        // Clearing only empties the old reference object; the activity it pointed
                        // to is unaffected.
                        currentActivity.clear();
                    }
                }
                currentActivity = new WeakReference<>(act);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                decrementActivityCount(activity);
                for (Iterator<WeakReference<AppCompatActivity>> iterator = activities.iterator();
                     iterator.hasNext(); ) {
                    WeakReference<AppCompatActivity> indeep =
                            iterator.next();
                    AppCompatActivity act = indeep.get();
                    // Removes the destroyed activity and any entries whose activity was already
                    // collected; currentActivity is left as it is until the next create or resume.
                    if (act == null || act == activity) {
                        iterator.remove();
                    }
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppCompatActivity act = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
                if (act == null) {
                    return;
                }
                // The current activity is replaced whenever a different one resumes. For example,
                // returning to A after B finishes makes A current again.
                if (currentActivity == null || currentActivity.get() == null) {
                    currentActivity = new WeakReference<>(act);
                } else if (act != currentActivity.get()) {
                    currentActivity.clear();
                    currentActivity = new WeakReference<>(act);
                } else {
                    Logger.d("com.ixvivel.android.common.helper.e", "Resume on the same Activity", null);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

        });
    }

    public static synchronized boolean isActivityAlive(String activityClassName) {
        // Looks up by local class name, the name relative to the app package, as counted above;
        // unknown names give false.
        Integer count = activityCounts.get(activityClassName);
        return count != null && count.intValue() > 0;
    }
}
