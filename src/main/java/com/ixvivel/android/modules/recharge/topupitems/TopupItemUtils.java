package com.ixvivel.android.modules.recharge.topupitems;

import com.ixvivel.android.protocols.entity.TopupCoinBuyItems.TopupItemBean;

public class TopupItemUtils {
  // Orders items by their coin count; 0 when either item is missing
  public static int compareCoins(TopupItemBean first, TopupItemBean second) {
    if (first != null && second != null) {
      return first.coins - second.coins;
    }
    return 0;
  }
}
