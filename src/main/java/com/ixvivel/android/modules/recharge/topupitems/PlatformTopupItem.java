/*
 * Pairs a payment platform with one of its top-up item beans, and reports the bean's extra coins
 * only while it is on sale.
 */
package com.ixvivel.android.modules.recharge.topupitems;

import com.ixvivel.android.protocols.entity.TopupCoinBuyItems.PlatformBean;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems.TopupItemBean;

public class PlatformTopupItem {
  public PlatformBean platform;
  public TopupItemBean item;

  public PlatformTopupItem(PlatformBean platform, TopupItemBean item) {
    this.platform = platform;
    this.item = item;
  }

  public int getExtraCoins() {
    return item != null && item.isOnSale() ? item.extra_coins : 0;
  }

  /**
   * Two pairs are equal when both platforms are non-null and equal, whatever their items; other
   * objects fall back to identity.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof PlatformTopupItem) {
      PlatformTopupItem pti = (PlatformTopupItem) obj;
      return platform != null && pti.platform != null
          && platform.equals(pti.platform);
    } else {
      return super.equals(obj);
    }
  }
}
