/*
 * Base for platform push managers. It holds the Application used for registration and a weak
 * reference to the last tracked activity, so tracking never keeps an activity alive.
 */
package com.ixvivel.android.push.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class PushManager {

    protected Application application;
    /**
     * Starts empty, so get() returns null until trackActivity runs.
     */
    protected WeakReference<Activity> mActivityRef = new WeakReference<Activity>(null);

    public PushManager(Application application) {
        this.application = application;
    }

    public void trackActivity(Activity activity) {
        this.mActivityRef = new WeakReference<>(activity);
    }

    public abstract void registerPush();

    public abstract void unregisterPush(Context context);
}
