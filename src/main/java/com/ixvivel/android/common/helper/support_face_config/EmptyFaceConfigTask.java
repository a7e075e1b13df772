/*
 * Its run does nothing, and the manager constructor never calls it.
 */
package com.ixvivel.android.common.helper.support_face_config;

/**
 * 仅用作FaceSupportConfigManager构造方法的参数类型
 */
class EmptyFaceConfigTask implements Runnable {
    @Override
    public void run() {

    }
}
