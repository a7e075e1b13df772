/*
 * Binds LiveRecordModeDialog's six view fields by id from a source view and nulls them again on
 * unbind. The target reference doubles as the bound flag.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LiveRecordModeDialog_ViewBinding implements Unbinder {
    private LiveRecordModeDialog target;

    public LiveRecordModeDialog_ViewBinding(LiveRecordModeDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into that error message.
        target.tvMode1Tips = Utils.findRequiredViewAsType(source, R.id.tv_mode1_tips, "field 'tvMode1Tips'", TextView.class);
        target.ivMode1Check = Utils.findRequiredViewAsType(source, R.id.iv_mode1_check, "field 'ivMode1Check'", ImageView.class);
        target.mode1Layout = Utils.findRequiredViewAsType(source, R.id.mode1_layout, "field 'mode1Layout'", RelativeLayout.class);
        target.tvMode2Tips = Utils.findRequiredViewAsType(source, R.id.tv_mode2_tips, "field 'tvMode2Tips'", TextView.class);
        target.ivMode2Check = Utils.findRequiredViewAsType(source, R.id.iv_mode2_check, "field 'ivMode2Check'", ImageView.class);
        target.mode2Layout = Utils.findRequiredViewAsType(source, R.id.mode2_layout, "field 'mode2Layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LiveRecordModeDialog target = this.target;
        // unbind works once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMode1Tips = null;
        target.ivMode1Check = null;
        target.mode1Layout = null;
        target.tvMode2Tips = null;
        target.ivMode2Check = null;
        target.mode2Layout = null;
    }
}
