/*
 * Fills the entry holder's single image field from the row view and clears it on unbind, so the
 * holder releases the view reference.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupMainAdapter$EntryViewHolder_ViewBinding implements Unbinder {
   private TopupMainAdapter.EntryViewHolder target;

   public TopupMainAdapter$EntryViewHolder_ViewBinding(TopupMainAdapter.EntryViewHolder target, View view) {
      this.target = target;
      // Binding fails if the row layout lacks entry_image as an ImageView.
      target.entryImage = Utils.findRequiredViewAsType(view, R.id.entry_image, "field 'entryImage'", ImageView.class);
   }

   @Override
   public void unbind() {
      TopupMainAdapter.EntryViewHolder target = this.target;
      if(target != null) {
         // Clearing target first means a repeated unbind throws IllegalStateException.
         this.target = null;
         target.entryImage = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
