/*
 * Groups the platform items behind one top-up offer, copying the coins, currency, price, title and
 * end date from a bean. It derives the offer's countdown text and whether the offer is valid or
 * still active.
 */
package com.ixvivel.android.modules.recharge.topupitems;

import app.common.util.StringUtils;
import app.util.CommonUtils;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems.TopupItemBean;

import java.util.List;
import java.util.Locale;

public class TopupProduct {
  public int coins;
  public String currency;
  public double price;
  public String title;
  public String endDate;
  public List<PlatformTopupItem> items;

  /**
   * Every field keeps its default of 0 or null unless both the bean and a non-empty item list are
   * given.
   */
  public TopupProduct(TopupItemBean bean, List<PlatformTopupItem> items) {
    if (bean != null && items != null && items.size() > 0) {
      this.coins = bean.coins;
      this.currency = bean.currency;
      this.price = bean.price;
      this.title = bean.title;
      this.endDate = bean.end_date;
      this.items = items;
    }
  }

  public TopupItemBean getFirstBean() {
    if (items != null && items.size() > 0) {
      return items.get(0).item;
    }
    return null;
  }

  /**
   * Splits the remaining milliseconds into days, hours and minutes by truncation; for example,
   * 90,061,000 ms gives "1D : 1H : 1M". Less than a minute left with nothing larger shows as "1M",
   * and no time left gives "".
   */
  public String getCountdownText() {
    long millis = CommonUtils.getRemainingMillisUntil(endDate);
    if (millis > 0) {
      long day = millis / (60*60*24*1000);
      long hour = (millis-day*(60*60*24*1000)) / (60*60*1000);
      long min = (millis - day*(60*60*24*1000) - hour*(60*60*1000)) /(60*1000);
      if (day == 0 && hour == 0 && min <= 0) {
        min = 1;
      }
      String result;
      if (day > 0) {
        result = String.format(Locale.US, "%dD : %dH : %dM", day, hour, min);
      } else if (hour > 0){
        result = String.format(Locale.US, "%dH : %dM", hour, min);
      } else {
        result = String.format(Locale.US, "%dM", min);
      }
      return result;
    } else {
      return "";
    }
  }

  public boolean isValid() {
    return StringUtils.isNotEmpty(endDate)
        && StringUtils.isNotEmpty(title);
  }

  /**
   * A titled product without an end date counts as active without limit; one with an end date
   * stays active until that date passes.
   */
  public boolean isActive() {
    if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(endDate)) {
      return CommonUtils.getRemainingMillisUntil(endDate) > 0;
    } else {
      return StringUtils.isNotEmpty(title);
    }
  }
}
