/*
 * Process-wide cache of the withdraw account response, which screens read and patch in place.
 * Setters replace or clear the entity, and getters turn its fields into display text, flags and
 * the remaining lock time, falling back to zero, empty or null when no entity or user info is
 * loaded. A separate timestamp and a chosen channel name steer refresh timing and the payee
 * lookup.
 */
package com.ixvivel.android.modules.withdraw;

import android.text.TextUtils;

import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.protocols.entity.WithdrawAccountEntity;

import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.List;

public class WithdrawAccountHolder {

    /**
     * Null until setAccountEntity and again after clearAccountEntity; every method that reads it
     * checks it first.
     */
    private WithdrawAccountEntity accountEntity;
    /**
     * Wall-clock millis of the last markRefreshed call; 0 means never refreshed.
     */
    private long lastRefreshTime;
    private String channelName;

    private WithdrawAccountHolder() {
    }

    /**
     * The JVM initialises this nested class once, on the first getInstance call, so INSTANCE is
     * built lazily and only once.
     */
    static class Holder {
        static final WithdrawAccountHolder INSTANCE = new WithdrawAccountHolder();
    }

    public static WithdrawAccountHolder getInstance() {
        return Holder.INSTANCE;
    }

    public void setAccountEntity(WithdrawAccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public List<WithdrawAccountEntity.ChannelInfoBean> getChannelInfoList() {
        if (accountEntity != null && accountEntity.channel_info_list != null) {
            return accountEntity.channel_info_list;
        }
        return null;
    }

    /**
     * Zero and negative balances both render as the formatted 0.0.
     */
    public String getAvailableBalanceText() {
        if (accountEntity != null && accountEntity.available_balance > 0) {
            return AmountFormatter.formatAmount(accountEntity.available_balance);
        }
        return AmountFormatter.formatAmount(0.0);
    }

    public String getLastDayIncomeText() {
        if (accountEntity != null && accountEntity.last_day_income > 0) {
            return AmountFormatter.formatAmount(accountEntity.last_day_income);
        }
        return AmountFormatter.formatAmount(0.0);
    }

    /**
     * Adds a plus sign only when the region lacks one, then masks the number: region 86 and
     * 12345678901 give +86 *******8901.
     */
    public String getFormattedMobile() {
        if (hasBoundMobile()) {
            if (accountEntity.user_infos.mobile_region.startsWith("+")) {
                return accountEntity.user_infos.mobile_region + " " + maskMobile(accountEntity.user_infos.mobile);
            } else {
                return AppUtils.newBuilderString("+").append(accountEntity.user_infos.mobile_region).append(" ").append(maskMobile(accountEntity.user_infos.mobile)).toString();
            }
        }
        return "";
    }

    /**
     * Keeps the last four characters and stars out the rest; null, or four or fewer characters,
     * come back unchanged.
     */
    private String maskMobile(String source) {
        if (source != null && source.length() > 4) {
            final int numberLength = source.length();
            final String tailNumber = source.substring(numberLength - 4);
            final StringBuilder builder = new StringBuilder();
            for (int i = 0, n = numberLength - 4; i < n; i++) {
                builder.append("*");
            }
            builder.append(tailNumber);
            source = builder.toString();
        }
        return source;
    }

    /**
     * Unlock time minus server cloud time; it goes negative once the unlock moment has passed, and
     * is 0 with nothing loaded.
     */
    public long getRemainingLockTime() {
        if (accountEntity != null && accountEntity.user_infos != null) {
            final long serverTime = GuestInfoManager.getCloudTime();
            return accountEntity.user_infos.unlock_time - serverTime;
        }
        return 0;
    }

    public double getCommonMinWithdraw() {
        return accountEntity != null ? accountEntity.common_min_withdraw : 0;
    }

    public String getMobile() {
        return accountEntity != null && accountEntity.user_infos != null ? accountEntity.user_infos.mobile : "";
    }

    public String getMobileRegion() {
        return accountEntity != null && accountEntity.user_infos != null ? accountEntity.user_infos.mobile_region : "";
    }

    /**
     * Returns the payee info of the first channel whose name equals the one given to
     * setChannelName; null when no name is set or none matches.
     */
    public String getPayeeExtInfo() {
        if (accountEntity != null && accountEntity.channel_info_list != null && !TextUtils.isEmpty(channelName)) {
            for (WithdrawAccountEntity.ChannelInfoBean bean : accountEntity.channel_info_list) {
                if (channelName.equals(bean.channel_name)) {
                    return bean.payee_ext_info;
                }
            }
        }
        return null;
    }

    public boolean hasBoundMobile() {
        return accountEntity != null && accountEntity.user_infos != null &&
                CommonUtils.isNotEmpty(accountEntity.user_infos.mobile) &&
                CommonUtils.isNotEmpty(accountEntity.user_infos.mobile_region);
    }

    public boolean hasWithdrawPass() {
        return accountEntity != null && accountEntity.user_infos != null && accountEntity.user_infos.has_withdraw_pass == 1;
    }

    public boolean isFrozen() {
        return accountEntity != null && accountEntity.user_infos != null && accountEntity.user_infos.is_freeze == 1;
    }

    /**
     * True when never refreshed or more than 5 minutes (300000 ms) have passed since
     * markRefreshed.
     */
    public boolean shouldRefresh() {
        return lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 5;
    }

    /**
     * Patches the cached entity so later reads see the change without a reload; does nothing while
     * nothing is cached.
     */
    public void markWithdrawPassSet() {
        if (accountEntity != null && accountEntity.user_infos != null) {
            accountEntity.user_infos.has_withdraw_pass = 1;
        }
    }

    public void markRefreshed() {
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Same in-place patch as markWithdrawPassSet; ignored without an entity or user info.
     */
    public void setUserMobile(final String mobileRegion, final String mobile) {
        if (accountEntity != null && accountEntity.user_infos != null) {
            accountEntity.user_infos.mobile_region = mobileRegion;
            accountEntity.user_infos.mobile = mobile;
        }
    }

    public void clearAccountEntity() {
        this.accountEntity = null;
    }

    public void setAvailableBalance(final double amount) {
        if (accountEntity != null) {
            accountEntity.available_balance = amount;
        }
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public double getAvailableBalance() {
        return accountEntity != null ? accountEntity.available_balance : 0;
    }
}
