/*
 * ButterKnife binder for the banner holder: it stores the row's container layout in the holder and
 * clears that field again on unbind.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupMainAdapter$BannerViewHolder_ViewBinding implements Unbinder {
   private TopupMainAdapter.BannerViewHolder target;

   public TopupMainAdapter$BannerViewHolder_ViewBinding(TopupMainAdapter.BannerViewHolder target, View view) {
      this.target = target;
      target.containerLayout = Utils.findRequiredViewAsType(view, R.id.container_layout, "field 'containerLayout'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      TopupMainAdapter.BannerViewHolder target = this.target;
      if(target != null) {
         // Target is nulled before the field, so a second unbind reaches the else branch and
         // throws instead of clearing twice.
         this.target = null;
         target.containerLayout = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
