/*
 * Wires the picker's Done text and back button. The constructor finds both views, assigns tvDone,
 * and routes clicks to clickDone and backPre through Butter Knife's debouncing listener. unbind
 * detaches both listeners, clears the references, and throws if it is called twice.
 */
package com.ixvivel.android.modules.video.music;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MusicPickerActivity_ViewBinding implements Unbinder {
    private MusicPickerActivity target;
    private View doneView;
    private View backView;

    public MusicPickerActivity_ViewBinding(final MusicPickerActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'clickDone'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        // Kept separately because unbind nulls target.tvDone before it removes the listener.
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDone();
            }
        });

        // The back view is not stored on the activity, only here, so that unbind can detach it.
        View backButton = Utils.findRequiredView(source, R.id.ll_left_back, "method 'backPre'");
        backView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backPre();
            }
        });
    }

    @Override
    public void unbind() {
        MusicPickerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvDone = null;

        doneView.setOnClickListener(null);
        this.doneView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
