/*
 * Butter Knife binding for the live notification screen: the constructor looks up each required
 * view in the given root and assigns the matching activity field, and unbind clears those fields
 * and the target.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LiveNotificationSettingActivity_ViewBinding implements Unbinder {
    private LiveNotificationSettingActivity target;

    public LiveNotificationSettingActivity_ViewBinding(LiveNotificationSettingActivity liveNotificationSettingActivity, View view) {
        this.target = liveNotificationSettingActivity;
        // findRequiredViewAsType throws when no view with the id exists, naming the field in its
        // message, so a layout missing any of these ids fails at bind time rather than later.
        liveNotificationSettingActivity.pushToggle = Utils.findRequiredViewAsType(view, R.id.push_toggle, "field 'pushToggle'", ToggleButton.class);
        liveNotificationSettingActivity.disturbToggle = Utils.findRequiredViewAsType(view, R.id.toggle_disturb, "field 'disturbToggle'", ToggleButton.class);
        liveNotificationSettingActivity.followListLayout = Utils.findRequiredViewAsType(view, R.id.follow_list_layout, "field 'followListLayout'", RelativeLayout.class);
        liveNotificationSettingActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        liveNotificationSettingActivity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already null and throws; the target is cleared before
        // the fields, so the binding counts as released from that point.
        LiveNotificationSettingActivity liveNotificationSettingActivity = this.target;
        if (liveNotificationSettingActivity != null) {
            this.target = null;
            liveNotificationSettingActivity.pushToggle = null;
            liveNotificationSettingActivity.disturbToggle = null;
            liveNotificationSettingActivity.followListLayout = null;
            liveNotificationSettingActivity.recyclerView = null;
            liveNotificationSettingActivity.swipeRefreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
