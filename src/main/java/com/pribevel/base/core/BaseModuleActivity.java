/*
 * Base activity that owns a ModuleLoader of page controllers, built in onCreate from
 * createPageConfigs. Each lifecycle callback goes both to a lazily made ModuleListenerDispatcher
 * and to the loader's controllers. The activity is registered with the default EventBus from
 * onCreate until onDestroy, and it keeps created, resumed and finished flags for others to read.
 * Key presses go only to the dispatcher, which can consume them, and configuration changes go only
 * to the loader.
 */
package com.pribevel.base.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Fans lifecycle callbacks out to two receivers: the ModuleListenerDispatcher helper and every
 * non-null controller held by the ModuleLoader.
 */
public abstract class BaseModuleActivity extends AppCompatActivity {

    /**
     * Set true right after super.onCreate and back to false at the start of onDestroy.
     */
    public boolean created = false;

    /**
     * Set before super.onResume and cleared before super.onPause, so it already holds the new
     * state when the dispatcher and controllers are told.
     */
    protected boolean resumed = false;

    private ModuleListenerDispatcher activityHelper;
    /**
     * Made on first use, so a dispatch that comes before anything else still has a target.
     */
    protected ModuleListenerDispatcher getActivityHelper() {
        if (activityHelper == null) {
            activityHelper = new ModuleListenerDispatcher();
        }
        return activityHelper;
    }

    protected boolean finished = false;

    public boolean isCreated() {
        return created;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so isFinished turns true as soon as finish is called, well
        // before onDestroy.
        finished = true;
    }

    private ModuleLoader moduleRegistry;

    /**
     * Creates an empty ModuleLoader if none exists yet; if this runs before onCreate, onCreate
     * sees a non-null field and loads no modules.
     */
    public ModuleLoader getModuleRegistry() {
        if (moduleRegistry == null) {
            moduleRegistry = new ModuleLoader();
        }
        return moduleRegistry;
    }

    /**
     * Keyed by page name, each value giving that page's view ids and extras; called once from
     * onCreate when the loader is built.
     */
    abstract public ArrayMap<String, PageConfig> createPageConfigs();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivityHelper().dispatchActivityResult(requestCode, resultCode, data);
        if (moduleRegistry != null) {
            // Controllers are reached directly through the loader's pages map, and null entries
            // are skipped.
            for (BaseController controller : moduleRegistry.pages.values()) {
                if (controller != null) {
                    controller.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (moduleRegistry != null) {
            moduleRegistry.dispatchConfigurationChange(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a repeated onCreate on the same instance from registering twice, which
        // EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        created = true;

        if (moduleRegistry == null) {
            // Times module loading and logs the elapsed milliseconds at verbose level.
            long startTime = System.currentTimeMillis();
            moduleRegistry = new ModuleLoader();
            moduleRegistry.loadModules(savedInstanceState, this ,createPageConfigs());
            Log.v("ModuleActivityImpl","init use time = "+(System.currentTimeMillis()-startTime));
        }
    }

    @Override
    protected void onDestroy() {
        created = false;
        // Unregistering comes before super.onDestroy, while the dispatcher and the controllers are
        // told after it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        getActivityHelper().dispatchDestroy();
        if (moduleRegistry != null) {
            moduleRegistry.destroyPages();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from any listener consumes the key, and the activity's default handling is
        // skipped.
        if (getActivityHelper().dispatchKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getActivityHelper().dispatchNewIntent(intent);
        if (moduleRegistry != null) {
            for (BaseController controller : moduleRegistry.pages.values()) {
                if (controller != null) {
                    controller.onNewIntent(intent);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        getActivityHelper().dispatchPause();
        if (moduleRegistry != null) {
            moduleRegistry.pausePages();
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        getActivityHelper().dispatchResume();
        if (moduleRegistry != null) {
            moduleRegistry.resumePages();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getActivityHelper().dispatchStart();
        if (moduleRegistry != null) {
            for (BaseController controller : moduleRegistry.pages.values()) {
                if (controller != null) {
                    controller.onStart();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getActivityHelper().dispatchStop();
        if (moduleRegistry != null) {
            moduleRegistry.stopPages();
        }
    }

}
