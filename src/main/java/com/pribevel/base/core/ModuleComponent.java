/*
 * Base for a piece of UI logic tied to an ActivityModule. It registers itself with that controller
 * when constructed, holds an optional view, and offers empty lifecycle hooks for subclasses to
 * override.
 */
package com.pribevel.base.core;

import android.content.Intent;
import android.view.View;

public class ModuleComponent {
    protected ActivityModule controller;

    public View view;

    public ModuleComponent(ActivityModule parent) {
        controller = parent;
        // A null parent is allowed, but the component then stays unregistered and both activity
        // checks return false.
        if (controller != null) {
            controller.addComponent(this);
        }
    }

    public ActivityModule getController() {
        return controller;
    }

    public boolean isActivityAlive() {
        return getController() != null && getController().isActivityAlive();
    }

    /**
     * Delegates to the controller's isActivityFinishing, which reports whether the activity is
     * resumed.
     */
    public boolean isActivityVisible() {
        return getController() != null && getController().isActivityFinishing();
    }

    public void clearView() {
        view = null;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public void onPause() {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onNewIntent() {
    }

    public void onOrientationChanged() {

    }
}
