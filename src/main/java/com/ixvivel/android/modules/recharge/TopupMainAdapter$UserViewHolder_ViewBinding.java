/*
 * Binds the five views of the account row (avatar, name, ID, coin balance and history button) into
 * the user holder and releases them on unbind. The binder is created inside the holder's
 * constructor, before the history button gets its click listener.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;

public class TopupMainAdapter$UserViewHolder_ViewBinding implements Unbinder {
   private TopupMainAdapter.UserViewHolder target;

   public TopupMainAdapter$UserViewHolder_ViewBinding(TopupMainAdapter.UserViewHolder target, View view) {
      this.target = target;
      target.headImage = Utils.findRequiredViewAsType(view, R.id.head_image, "field 'headImage'", ImageView.class);
      target.userNameText = Utils.findRequiredViewAsType(view, R.id.user_name_text, "field 'userNameText'", TextView.class);
      // The ID field is checked as the custom PreciousIDTextView type, since the holder calls its
      // resetTextSize.
      target.userIdText = Utils.findRequiredViewAsType(view, R.id.user_id_text, "field 'userIdText'", PreciousIDTextView.class);
      target.userCoinsText = Utils.findRequiredViewAsType(view, R.id.user_coins_text, "field 'userCoinsText'", TextView.class);
      // findRequiredView skips the type check because the field is a plain View.
      target.topupHistoryBtn = Utils.findRequiredView(view, R.id.topup_history_btn, "field 'topupHistoryBtn'");
   }

   @Override
   public void unbind() {
      TopupMainAdapter.UserViewHolder target = this.target;
      if(target != null) {
         this.target = null;
         target.headImage = null;
         target.userNameText = null;
         target.userIdText = null;
         target.userCoinsText = null;
         target.topupHistoryBtn = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
