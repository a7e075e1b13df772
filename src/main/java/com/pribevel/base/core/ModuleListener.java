package com.pribevel.base.core;

/**
 * What a listener of LifecycleDispatcher2 is told of the activity's lifecycle.
 */
public interface ModuleListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent();

    void onActivityResult();

    void onKeyDown();
}
