/*
 * Fragment base that loads the page modules named by the subclass's getModules into its view
 * through a ModulePageLoader. It relays its own configuration, pause, resume, stop and destroy
 * callbacks to that loader's pages. The loader is built only in onViewCreated, so every relay
 * checks for null to cover callbacks that arrive before a view exists.
 */
package com.pribevel.base.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseModuleFragment extends Fragment {

    private ModulePageLoader delegate;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.dispatchConfigurationChange(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.destroyPages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.pausePages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.resumePages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (delegate != null) {
            delegate.stopPages();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh loader is made on every view creation; any earlier one has its pages destroyed first.
        if (delegate != null) {
            delegate.destroyPages();
        }
        delegate = new ModulePageLoader();
        // The cast throws ClassCastException if the host activity is not a BaseModuleActivity,
        // while a null activity passes through as null.
        delegate.loadPages(savedInstanceState, (BaseModuleActivity) getActivity(), view, getModules());
    }

    /**
     * Maps page names to their configs and is read again on every view creation, since each
     * creation builds a new loader.
     */
    public abstract ArrayMap<String, PageConfig> getModules();

}
