package com.pribevel.base.core;

import android.view.KeyEvent;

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

    /** True when the listener consumed the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
