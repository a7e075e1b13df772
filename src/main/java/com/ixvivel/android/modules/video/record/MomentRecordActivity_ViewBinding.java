/*
 * ButterKnife binding for MomentRecordActivity: the constructor looks up the record screen's views
 * by id, assigns them to the activity's fields, and routes clicks on nine of them to
 * target.onViewClicked. Those clickable views are also kept in the *View fields so unbind can
 * remove their listeners, while display-only views and stubs are bound without listeners. unbind
 * must run only once: it clears every field and listener, and a second call throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.video.record;

import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.morphingbutton.MorphingButton;
import com.ixvivel.android.modules.livehall.view.AnimationImageView;
import com.ixvivel.android.modules.video.record.view.RecordProgressBar;

public class MomentRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; it also serves as the already-unbound marker.
     */
    private MomentRecordActivity target;
    /**
     * Views that hold click listeners, kept only so unbind can detach them.
     */
    private View backBtnView;
    private View cameraBtnView;
    private View musicBtnView;
    private View deleteBtnView;
    private View completeBtnView;
    private View recordCircleView;
    private View videoFilterBtnView;
    private View albumRadioView;
    private View recordRadioView;

    public MomentRecordActivity_ViewBinding(final MomentRecordActivity target, View source) {
        this.target = target;

        // Display-only views use findRequiredViewAsType, which finds and casts in one step and
        // throws if the id is missing or the type differs.
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.record_surfaceview, "field 'mSurfaceView'", TextureView.class);
        target.recordProgressBar = Utils.findRequiredViewAsType(source, R.id.record_progress_bar, "field 'recordProgressBar'", RecordProgressBar.class);
        // Clickable views are first found as a plain View so the same object can be cast into the
        // field and also receive the listener; the message names both the field and the method for
        // the error case.
        View view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        this.backBtnView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
        // task posted to the main thread has run, so rapid taps reach onViewClicked once; each
        // button passes itself as v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_btn, "field 'cameraBtn' and method 'onViewClicked'");
        target.cameraBtn = Utils.castView(view, R.id.camera_btn, "field 'cameraBtn'", ImageView.class);
        cameraBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The music button's id differs from its field name; the error message uses the field name
        // musicSelectBtn.
        view = Utils.findRequiredView(source, R.id.music_btn, "field 'musicSelectBtn' and method 'onViewClicked'");
        target.musicSelectBtn = Utils.castView(view, R.id.music_btn, "field 'musicSelectBtn'", ImageView.class);
        this.musicBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The recording indicator, timer text and its layout are bound for display only.
        target.recordingRedView = Utils.findRequiredViewAsType(source, R.id.recording_red_view, "field 'recordingRedView'", AnimationImageView.class);
        target.recordingTimeText = Utils.findRequiredViewAsType(source, R.id.recording_time_text, "field 'recordingTimeText'", TextView.class);
        target.recordingTimeLayout = Utils.findRequiredViewAsType(source, R.id.recording_time_layout, "field 'recordingTimeLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onViewClicked'");
        target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", ImageView.class);
        this.deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClicked'");
        target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", ImageView.class);
        this.completeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The outer record circle takes clicks, while the inner MorphingButton below is bound
        // without a listener.
        view = Utils.findRequiredView(source, R.id.record_btn_circle_view, "field 'recordBtnCircleView' and method 'onViewClicked'");
        target.recordBtnCircleView = Utils.castView(view, R.id.record_btn_circle_view, "field 'recordBtnCircleView'", ImageView.class);
        this.recordCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.recordBtnInnerView = Utils.findRequiredViewAsType(source, R.id.record_btn_inner_view, "field 'recordBtnInnerView'", MorphingButton.class);
        // The three stubs are bound as ViewStub; whatever they later inflate is outside this
        // binding.
        target.startRecordToastStub = Utils.findRequiredViewAsType(source, R.id.start_record_toast_stub, "field 'startRecordToastStub'", ViewStub.class);
        target.completeRecordToastStub = Utils.findRequiredViewAsType(source, R.id.complete_record_toast_stub, "field 'completeRecordToastStub'", ViewStub.class);
        target.countdownStub = Utils.findRequiredViewAsType(source, R.id.countdown_stub, "field 'countdownStub'", ViewStub.class);

        view = Utils.findRequiredView(source, R.id.video_filter_btn, "field 'videoFilterBtn' and method 'onViewClicked'");
        target.videoFilterBtn = Utils.castView(view, R.id.video_filter_btn, "field 'videoFilterBtn'", ImageView.class);
        this.videoFilterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The album and record radio buttons use the same debounced path; their ids differ from
        // the field names selectLocalVideoBtn and defaultRecordBtn.
        view = Utils.findRequiredView(source, R.id.rb_moment_record_album, "field 'selectLocalVideoBtn' and method 'onViewClicked'");
        target.selectLocalVideoBtn = Utils.castView(view, R.id.rb_moment_record_album, "field 'selectLocalVideoBtn'", RadioButton.class);
        this.albumRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.rb_moment_record_record, "field 'defaultRecordBtn' and method 'onViewClicked'");
        target.defaultRecordBtn = Utils.castView(view, R.id.rb_moment_record_record, "field 'defaultRecordBtn'", RadioButton.class);
        this.recordRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MomentRecordActivity target = this.target;
        // A null target means unbind already ran, so a double call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Fields are cleared first; then each kept view's listener is set to null and the
            // reference dropped, so no view keeps a listener that captured target.
            this.target = null;
            target.mSurfaceView = null;
            target.recordProgressBar = null;
            target.backBtn = null;
            target.cameraBtn = null;
            target.musicSelectBtn = null;
            target.recordingRedView = null;
            target.recordingTimeText = null;
            target.recordingTimeLayout = null;
            target.deleteBtn = null;
            target.completeBtn = null;
            target.recordBtnCircleView = null;
            target.recordBtnInnerView = null;
            target.startRecordToastStub = null;
            target.completeRecordToastStub = null;
            target.countdownStub = null;
            target.videoFilterBtn = null;
            target.selectLocalVideoBtn = null;
            target.defaultRecordBtn = null;
            this.backBtnView.setOnClickListener(null);
            this.backBtnView = null;
            this.cameraBtnView.setOnClickListener(null);
            this.cameraBtnView = null;
            this.musicBtnView.setOnClickListener(null);
            this.musicBtnView = null;
            this.deleteBtnView.setOnClickListener(null);
            this.deleteBtnView = null;
            this.completeBtnView.setOnClickListener(null);
            this.completeBtnView = null;
            this.recordCircleView.setOnClickListener(null);
            this.recordCircleView = null;
            this.videoFilterBtnView.setOnClickListener(null);
            this.videoFilterBtnView = null;
            this.albumRadioView.setOnClickListener(null);
            this.albumRadioView = null;
            this.recordRadioView.setOnClickListener(null);
            this.recordRadioView = null;
        }
    }
}
