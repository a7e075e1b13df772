package com.pribevel.base.core;

import android.content.Intent;

import org.json.JSONObject;

/**
 * A page of a module activity: created from its class name by the loaders, given its view host
 * and the page config's extras through init, then told of the activity's lifecycle.
 */
public class BaseController {
    protected ModuleViewHost host;
    protected JSONObject extras;

    /** Keeps the host and extras, then runs onAttach, onCreate(host, extras) and onCreate(). */
    public void init(ModuleViewHost host, JSONObject extras) {
        this.host = host;
        this.extras = extras;
        onAttach(host, extras);
        onCreate(host, extras);
        onCreate();
    }

    public void onAttach(ModuleViewHost host, JSONObject extras) {
    }

    public void onCreate(ModuleViewHost host, JSONObject extras) {
    }

    public ModuleViewHost getHost() {
        return host;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the activity turned to landscape; pages hear it as onVisibilityChanged(portrait). */
    public void onOrientationChanged(boolean landscape) {
        onVisibilityChanged(!landscape);
    }

    public void onVisibilityChanged(boolean isPortrait) {
    }
}
