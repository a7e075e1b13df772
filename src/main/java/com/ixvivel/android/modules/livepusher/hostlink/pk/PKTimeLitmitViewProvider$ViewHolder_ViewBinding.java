/*
 * Butter Knife binder that fills a duration item holder's text and check-mark views by id, and
 * clears them again when unbound.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKTimeLitmitViewProvider$ViewHolder_ViewBinding implements Unbinder {
    private PKTimeLitmitViewProvider.ViewHolder target;

    public PKTimeLitmitViewProvider$ViewHolder_ViewBinding(PKTimeLitmitViewProvider.ViewHolder target, View source) {
        this.target = target;

        target.tvPKTimeLitmit = Utils.findRequiredViewAsType(source, R.id.tv_pk_time_litmit, "field 'tvPKTimeLitmit'", TextView.class);
        target.imgPKTimeChoosed = Utils.findRequiredViewAsType(source, R.id.img_pk_time_choosed, "field 'imgPKTimeChoosed'", ImageView.class);
    }

    @Override
    public void unbind() {
        PKTimeLitmitViewProvider.ViewHolder target = this.target;
        // Throws on a second call, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPKTimeLitmit = null;
        target.imgPKTimeChoosed = null;
    }
}
