/*
 * Holds one received gift as public mutable fields: who sent it, which gift, counts, display
 * assets, timing and flags. Two instances count as equal when sender id, gift id, giftSendCount
 * and category all match, and equals and hashCode ignore every other field, including names, URLs,
 * counts and flags.
 */
package com.ixvivel.android.modules.liveroom.gift;

import java.io.File;

public class ReceiveGiftInfo {
    public int sendUserId;
    public String sendUserName;
    public String sendUserImageUrl;
    public String remark;
    public int giftId;
    public int giftCount;
    public String giftName;
    public String giftImageUrl;
    public File giftGifFile;
    public long receiveTime;
    public int thisCount;
    public int status = 0;
    public int extraCountA = 0;
    public int extraCountB = 0;
    public boolean hidden;
    public boolean selected = false;
    public int giftSendCount;
    public int category;

    public int avatarDecoration;
    public int nobleLevel;

    public ReceiveGiftInfo() {
    }

    /**
     * Sets only the image URL, category and count; every other field keeps its default of zero,
     * null or false.
     */
    public ReceiveGiftInfo(String giftImageUrl, int category, int giftCount) {
        this.giftImageUrl = giftImageUrl;
        this.category = category;
        this.giftCount = giftCount;
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        if (!(v instanceof ReceiveGiftInfo)) {
            return false;
        }
        ReceiveGiftInfo c = (ReceiveGiftInfo)v;
        return sendUserId == c.sendUserId
                && giftId == c.giftId
                && giftSendCount == c.giftSendCount
                && category == c.category;
    }

    @Override
    public int hashCode() {
        // Adds three of the four fields that equals compares, so equal objects always hash alike;
        // e.g. sendUserId 7, giftId 3, category 1 gives 1011, the same as sendUserId 3, giftId 7.
        return 1000 + sendUserId + giftId + category;
    }

    @Override
    public String toString() {
        return "ReceiveGiftInfo{" +
                "category=" + category +
                ", sendUserId=" + sendUserId +
                ", sendUserName='" + sendUserName + '\'' +
                ", sendUserImageUrl='" + sendUserImageUrl + '\'' +
                ", giftId=" + giftId +
                ", giftCount=" + giftCount +
                ", giftName='" + giftName + '\'' +
                ", giftImageUrl='" + giftImageUrl + '\'' +
                ", giftGifFile=" + giftGifFile +
                ", receiveTime=" + receiveTime +
                ", thisCount=" + thisCount +
                ", nobleLevel=" + nobleLevel +
                ", avatarDecortaion=" + avatarDecoration +
                '}';
    }
}
