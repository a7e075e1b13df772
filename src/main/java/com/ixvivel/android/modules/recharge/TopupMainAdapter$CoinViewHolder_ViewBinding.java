/*
 * Looks up the seven views of a coin row by id and stores them in the coin holder's fields, then
 * drops them all on unbind. ButterKnife.bind in the holder's constructor creates this binder, so
 * each field is set before the holder's click listener or bind can run.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupMainAdapter$CoinViewHolder_ViewBinding implements Unbinder {
   private TopupMainAdapter.CoinViewHolder target;

   public TopupMainAdapter$CoinViewHolder_ViewBinding(TopupMainAdapter.CoinViewHolder target, View view) {
      this.target = target;
      // Each lookup must find a view of the stated type; the quoted field name is only used in the
      // error when the id is missing from the row layout.
      target.coinText = Utils.findRequiredViewAsType(view, R.id.coin_text, "field 'coinText'", TextView.class);
      target.priceText = Utils.findRequiredViewAsType(view, R.id.price_text, "field 'priceText'", TextView.class);
      target.extraCoinText = Utils.findRequiredViewAsType(view, R.id.extra_coin_text, "field 'extraCoinText'", TextView.class);
      target.saleTitleText = Utils.findRequiredViewAsType(view, R.id.sale_title_text, "field 'saleTitleText'", TextView.class);
      target.saleTimeImage = Utils.findRequiredViewAsType(view, R.id.sale_time_image, "field 'saleTimeImage'", ImageView.class);
      target.saleTimeText = Utils.findRequiredViewAsType(view, R.id.sale_time_text, "field 'saleTimeText'", TextView.class);
      target.saleLayout = Utils.findRequiredViewAsType(view, R.id.sale_layout, "field 'saleLayout'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      TopupMainAdapter.CoinViewHolder target = this.target;
      if(target != null) {
         // Nulling target first makes any later unbind throw.
         this.target = null;
         target.coinText = null;
         target.priceText = null;
         target.extraCoinText = null;
         target.saleTitleText = null;
         target.saleTimeImage = null;
         target.saleTimeText = null;
         target.saleLayout = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
