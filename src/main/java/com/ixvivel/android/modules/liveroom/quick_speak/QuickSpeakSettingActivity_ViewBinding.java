/*
 * Assigns the activity's recyclerView and titleBar fields from views found under the given root; a
 * missing id or a view of the wrong type fails. unbind clears both fields and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class QuickSpeakSettingActivity_ViewBinding implements Unbinder {
    private QuickSpeakSettingActivity target;

    public QuickSpeakSettingActivity_ViewBinding(QuickSpeakSettingActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        QuickSpeakSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.titleBar = null;
    }
}
