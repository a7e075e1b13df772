/*
 * Holds the data for one gift animation: the sender's avatar and nickname, the receiving host's
 * nickname, the cover and background files, and a frame budget. Gift.Builder fills these in.
 * build() returns the object only when the files exist, both nicknames are non-empty and the model
 * passes FaceControllerImpl.checkFile. During playback the caller advances frameCount with next(),
 * polls isFinish() to know when to stop and getTestDrawFrame() to catch four sample frames.
 * foundFace() sets a flag that nothing in this class resets.
 */
package com.ixvivel.facealignment.entity;

import android.text.TextUtils;

import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.facealignment.FaceControllerImpl;

import java.io.File;

/**
 * 礼物类
 */
public class Gift extends Face {

    private File avatar;//头像文件
    private String nick;//送礼物人的昵称
    private String targetNick;//送给的主播昵称
    private File giftCover;//礼物封面图
    private File background;//背景文件
    private long frams;//总播放帧数
    private int frameCount = 0;//帧序号
    private boolean foundFace = false;//是否找到人脸
    private int giftId;

    private String expression;

    public void foundFace() {
        foundFace = true;
    }

    public File getAvatar() {
        return avatar;
    }

    public File getBackground() {
        return background;
    }

    public String getExpression() {
        return expression;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public long getFrams() {
        return frams;
    }

    public File getGiftCover() {
        return giftCover;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getNick() {
        return nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public boolean getTestDrawFrame() {
        // Integer division picks four frames, so with frams = 100 they are 12, 25, 50 and 75. When
        // frams is 0 all four are 0, so only frame 0 matches.
        return (frameCount == frams / 8 || frameCount == frams / 4 || frameCount == frams / 2 || frameCount == (frams * 3 / 4));
    }

    public boolean isFinish() {
        // The strict comparison means frames 0 through frams all count as playing, so with frams =
        // 100 this becomes true only after the 101st next() call.
        return frameCount > frams;
    }

    public boolean isFoundFace() {
        return foundFace;
    }


    public void next() {
        // There is no upper bound, so the counter keeps growing past frams if next() is still
        // called.
        frameCount++;
    }

    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    public void setBackground(File background) {
        this.background = background;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setFrams(long frams) {
        this.frams = frams;
    }

    public void setGiftCover(File giftCover) {
        this.giftCover = giftCover;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public static class Builder {
        /**
         * The builder mutates one Gift and build() returns that same instance, so setter calls
         * made on the builder afterwards change a gift already handed out.
         */
        private Gift gift;

        public Builder(String name, FilterEditable filterEditable, String model) {
            gift = new Gift(name, filterEditable, model);
        }

        public Gift build() {
            // avatar, background and giftCover must be set before build(), because exists() is
            // called on each of them directly.
            if (gift.getAvatar().exists() && !TextUtils.isEmpty(gift.getNick()) &&
                    !TextUtils.isEmpty(gift.getTargetNick()) &&
                    gift.getBackground().exists() &&
                    gift.getGiftCover().exists() &&
                    FaceControllerImpl.checkFile(gift.getModel())) {
                return gift;
            }
            // A failed check yields null rather than an exception, so callers must null-check the
            // result.
            ZLog.e("Gift`s sources not found!");
            return null;
        }

        public Builder setAvatar(File avatar) {
            gift.setAvatar(avatar);
            return this;
        }

        public Builder setBackground(File bg) {
            gift.setBackground(bg);
            return this;
        }

        public Builder setFrams(int framCount) {
            gift.setFrams(framCount);
            return this;
        }

        public Builder setGiftCover(File giftCover) {
            gift.setGiftCover(giftCover);
            return this;
        }

        public Builder setName(String name) {
            gift.setName(name);
            return this;
        }

        public Builder setNick(String nick) {
            gift.setNick(nick);
            return this;
        }

        public Builder setTargetNick(String targetNick) {
            gift.setTargetNick(targetNick);
            return this;
        }
    }

    private Gift(String name, FilterEditable filterEditable, String model) {
        super(name, filterEditable, model);
    }

    @Override
    public String toString() {
        return "Gift{" +
                "avatar=" + avatar +
                ", nick='" + nick + '\'' +
                ", targetNick='" + targetNick + '\'' +
                ", giftCover=" + giftCover +
                ", background=" + background +
                ", frams=" + frams +
                ", frameCount=" + frameCount +
                ", foundFace=" + foundFace +
                '}';
    }
}
