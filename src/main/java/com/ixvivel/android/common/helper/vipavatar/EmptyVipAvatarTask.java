/*
 * Its run does nothing; VipAvatarConfigManager's constructor never calls it.
 */
package com.ixvivel.android.common.helper.vipavatar;

/**
 * 仅用作 VipAvatarConfigManager 构造方法的参数类型
 */
class EmptyVipAvatarTask implements Runnable {

    @Override
    public void run() {

    }
}
