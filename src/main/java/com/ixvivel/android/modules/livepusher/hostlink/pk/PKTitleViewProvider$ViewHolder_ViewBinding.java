/*
 * Butter Knife binder that fills a title item holder's text and check-mark views by id, and clears
 * them again when unbound.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PKTitleViewProvider$ViewHolder_ViewBinding implements Unbinder {
    private PKTitleViewProvider.ViewHolder target;

    public PKTitleViewProvider$ViewHolder_ViewBinding(PKTitleViewProvider.ViewHolder target, View source) {
        this.target = target;

        target.tvPKContent = Utils.findRequiredViewAsType(source, R.id.tv_pk_content, "field 'tvPKContent'", TextView.class);
        target.imgPKTitleChoosed = Utils.findRequiredViewAsType(source, R.id.img_pk_title_choosed, "field 'imgPKTitleChoosed'", ImageView.class);
    }

    @Override
    public void unbind() {
        PKTitleViewProvider.ViewHolder target = this.target;
        // Throws on a second call, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPKContent = null;
        target.imgPKTitleChoosed = null;
    }
}
