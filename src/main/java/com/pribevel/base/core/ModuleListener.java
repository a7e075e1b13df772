package com.pribevel.base.core;

/**
 * A page module told of its activity's lifecycle by ModuleListenerDispatcher.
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
