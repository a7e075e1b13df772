/*
 * Butter Knife binding that finds the laugh and clap buttons in the source view and routes clicks
 * on both to the target's onViewClicked. DebouncingOnClickListener drops clicks that arrive right
 * after an accepted one. unbind clears the target and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class SoundEffectDelegate_ViewBinding implements Unbinder {
    private SoundEffectDelegate target;
    private View soundLaughView;
    private View soundClapView;

    public SoundEffectDelegate_ViewBinding(final SoundEffectDelegate target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from source; the description names the
        // method the view is bound for, for use in that error.
        View view = Utils.findRequiredView(source, R.id.sound_laugh_btn, "method 'onViewClicked'");
        this.soundLaughView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View clapView = Utils.findRequiredView(source, R.id.sound_clap_btn, "method 'onViewClicked'");
        this.soundClapView = clapView;
        clapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.soundLaughView.setOnClickListener(null);
        this.soundLaughView = null;
        this.soundClapView.setOnClickListener(null);
        this.soundClapView = null;
    }
}
