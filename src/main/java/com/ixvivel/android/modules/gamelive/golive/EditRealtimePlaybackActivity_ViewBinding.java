/*
 * Connects EditRealtimePlaybackActivity's toggle and title bar to its layout. The constructor
 * assigns both views from source, and unbind sets them back to null so the views are no longer
 * referenced.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class EditRealtimePlaybackActivity_ViewBinding implements Unbinder {
    private EditRealtimePlaybackActivity target;

    public EditRealtimePlaybackActivity_ViewBinding(EditRealtimePlaybackActivity target, View source) {
        this.target = target;

        // A missing id, or a view of the wrong class, throws, and the message names the field.
        target.toggleButton = Utils.findRequiredViewAsType(source, R.id.realtime_playback_toggle, "field 'toggleButton'", ToggleButton.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        EditRealtimePlaybackActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleButton = null;
        target.mTitleBar = null;
    }
}
