/*
 * Integer codes for the transfer states of the director console (导播台). The numbers do not follow
 * declaration order: playing is 1 and pending is 2.
 */
package com.pribevel.base.protocol.entity;

public interface TransferStatus {
    /**
     * 正常状态
     */
    int NORMAL = 0x00;

    /**
     * 导播台流转等待状态
     */
    int TRANSFER_PENDING = 0x02;

    /**
     * 导播台流转中状态
     */
    int TRANSFER_PLAYING = 0x01;

    /**
     * 导播台流转终止状态
     */
    int TRANSFER_CANCEL = 0x03;

    /**
     * 导播台流转结束状态
     */
    int TRANSFER_FINISH = 0x04;
}
