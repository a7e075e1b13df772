/*
 * Wires BottomMenuDelegate's three view fields from a source view and sends clicks on the menu
 * button and on the menu root to target.onClick through debouncing listeners. The two clickable
 * views are kept so that unbind can detach their listeners. unbind clears the target's fields and
 * works once; a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class BottomMenuDelegate_ViewBinding implements Unbinder {
    private BottomMenuDelegate target;
    private View viewMenuBtn;
    private View viewRootMenu;

    public BottomMenuDelegate_ViewBinding(final BottomMenuDelegate target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        View view = Utils.findRequiredView(source, R.id.menu_btn, "field 'btnMenu' and method 'onClick'");
        target.btnMenu = Utils.castView(view, R.id.menu_btn, "field 'btnMenu'", MenuItemLayout.class);
        this.viewMenuBtn = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
        // toggles the menu only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.root_livepusher_menu, "field 'rootMenu' and method 'onClick'");
        target.rootMenu = Utils.castView(view, R.id.root_livepusher_menu, "field 'rootMenu'", ViewGroup.class);
        this.viewRootMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This pane gets no click listener, so unbind only nulls the field.
        target.containerMenuPane = Utils.findRequiredViewAsType(source, R.id.container_livepusher_menu_pane, "field 'containerMenuPane'", ViewGroup.class);
    }

    public void unbind() {
        // The target is cleared before the views, so a repeated unbind reaches the throw instead
        // of touching null views.
        BottomMenuDelegate target = this.target;
        if (target != null) {
            this.target = null;
            target.btnMenu = null;
            target.rootMenu = null;
            target.containerMenuPane = null;
            this.viewMenuBtn.setOnClickListener(null);
            this.viewMenuBtn = null;
            this.viewRootMenu.setOnClickListener(null);
            this.viewRootMenu = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
