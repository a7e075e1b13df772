/*
 * Connects PKContentDialog to its layout. The constructor assigns the four view fields from the
 * source view and attaches debounced click listeners that call onInstructionClick and
 * onStartPKClick. The two clickable views are kept so unbind can detach their listeners. unbind
 * also clears the dialog's view fields, and a second call throws.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKContentDialog_ViewBinding implements Unbinder {
    private PKContentDialog target;

    /**
     * Held only so unbind can remove the listeners set here.
     */
    private View instructionView;
    private View startPkView;

    @UiThread
    public PKContentDialog_ViewBinding(final PKContentDialog target, View source) {
        this.target = target;

        target.containerPKContent = Utils.findRequiredViewAsType(source, R.id.container_pk_content, "field 'containerPKContent'", ViewGroup.class);
        target.rcPKTitles = Utils.findRequiredViewAsType(source, R.id.rc_pk_titles, "field 'rcPKTitles'", RecyclerView.class);
        target.rcPKTimeLitmit = Utils.findRequiredViewAsType(source, R.id.rc_pk_time_litmit, "field 'rcPKTimeLitmit'", RecyclerView.class);
        target.etPKTitle = Utils.findRequiredViewAsType(source, R.id.et_pk_title, "field 'etPKTitle'", EditText.class);
        View view;
        // findRequiredView throws if the id is missing; the string names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.img_pk_instruction, "method 'onInstructionClick'");
        instructionView = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has run again, so a rapid double tap reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInstructionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_pk, "method 'onStartPKClick'");
        startPkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartPKClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PKContentDialog target = this.target;
        // target is null after the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerPKContent = null;
        target.rcPKTitles = null;
        target.rcPKTimeLitmit = null;
        target.etPKTitle = null;

        // Listeners are removed so these views no longer reference the dialog.
        instructionView.setOnClickListener(null);
        instructionView = null;
        startPkView.setOnClickListener(null);
        startPkView = null;
    }
}
