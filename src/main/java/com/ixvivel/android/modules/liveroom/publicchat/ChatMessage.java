/*
 * Holds one public chat entry as a type code plus optional payload objects, one for each kind of
 * message. Each static factory accepts only the type codes it serves, returns null for any other,
 * and fills a single payload. getSubType reads that payload's own type field back out. The image
 * callbacks in this package store loaded bitmaps in the payloads' Bitmap fields.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.graphics.Bitmap;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.websocket.room_im.entity.GoldBoxWinEntity;

import java.util.List;

public class ChatMessage {
    /**
     * Selects which payload is meaningful. The codes used in this package are 1 picInfo, 2
     * richText, 3 and 10 giftInfo, 4 and 5 mention, 7 reward, 9 tag, 13 notice, 14 emoticon and 15
     * fansInfo.
     */
    public int type;
    public int count;
    public PicInfo picInfo = null;
    public RichText richText = null;
    public GiftInfo giftInfo = null;
    public Reward reward = null;
    public Mention mention = null;
    public ButtonInfo buttonInfo = null;
    public Badges badges = null;
    public Link link = null;
    public Tag tag = null;
    public Notice notice;
    public FansInfo fansInfo;
    public Emoticon emoticon;
    public ImageInfo2 imageInfo;
    /**
     * newRoomMessage sets it from GuestInfoManager.getCloudTime(); the other factories leave it at
     * 0.
     */
    public long timestamp = 0;
    public boolean hidden = false;



    /**
     * Returns the payload's own code for the current type: picType, richType, giftId for type 3,
     * mentionType for 4 and 5, rewardType, tagType, noticeType or fansType. It returns 0 when the
     * type has no mapping or its payload is null. For example, type 3 with giftId 42 yields 42,
     * while a type 10 gift yields 0. For type 15 it reads fansInfo directly, so that payload must
     * be set.
     */
    public int getSubType() {
        if (type == 1 && picInfo != null) {
            return picInfo.picType;
        }
        if (type == 2 && richText != null) {
            return richText.richType;
        }
        if (type == 3 && giftInfo != null) {
            return giftInfo.giftId;
        }
        if (type == 4 && mention != null) {
            return mention.mentionType;
        }
        if (type == 5 && mention != null) {
            return mention.mentionType;
        }
        if (type == 7 && reward != null) {
            return reward.rewardType;
        }
        if (type == 9 && tag != null) {
            return tag.tagType;
        }
        if (type == 13 && notice != null) {
            return notice.noticeType;
        }
        if (type == 15) {
            return fansInfo.fansType;
        }
        return 0;
    }

    /**
     * Builds a type 1 message with only picInfo filled; any other type returns null. The tag list
     * is stored by reference.
     */
    public static ChatMessage newPicMessage(int type,
                                            int        picType,
                                            int        picWidth,
                                            String     picUrl,
                                            List<Integer> picTags) {
        if (type == 1) {
            ChatMessage msg = new ChatMessage();
            msg.type = type;
            PicInfo pic = new PicInfo();
            pic.picType = picType;
            pic.picWidth = picWidth;
            pic.picUrl = picUrl;
            pic.picTags = picTags;
            msg.picInfo = pic;
            return msg;
        }
        return null;
    }

    /**
     * Builds a type 4 or 5 message whose Mention holds mentionType and mentionText; other types
     * return null.
     */
    public static ChatMessage newSimpleMessage(int    type,
                                               int mentionType,
                                               String mentionText) {
        if (type == 4 || type == 5) {
            ChatMessage message = new ChatMessage();
            message.type = type;
            Mention simpleMessage = new Mention();
            simpleMessage.mentionType = mentionType;
            simpleMessage.mentionText = mentionText;
            message.mention = simpleMessage;
            return message;
        }
        return null;
    }

    /**
     * Builds a type 13 message with a Notice of noticeType, title and content, and stamps the
     * message timestamp with the cloud time. Other types return null.
     */
    public static ChatMessage newRoomMessage(int    type,
                                             int    noticeType,
                                             String title,
                                             int    badge,
                                             String content) {
        if (type == 13) {
            ChatMessage message = new ChatMessage();
            message.type = type;
            Notice notice = new Notice();
            notice.noticeType = noticeType;
            notice.title = title;
            notice.content = content;
            message.timestamp = GuestInfoManager.getCloudTime();
            message.notice = notice;
            return message;
        }
        return null;
    }

    /**
     * Several parameters land in FansInfo fields with other names: roomName goes to fansId,
     * fansLevel1 to score, startLevel2 to expireLevel, startTime to expireTime, endTime to
     * joinTime and startRank to rank. The timestamp argument goes to fansInfo.timestamp, not to
     * the message's own timestamp.
     */
    public static ChatMessage newFansMessage(int    type,
                                             int    fansType,
                                             int    fansLevel,
                                             String fansName,
                                             String anchorName,
                                             int badge,
                                             String fansIconUrl,
                                             String roomName,
                                             String groupName,
                                             FansGroupEntity.FansBadge imBadge,

                                             long timestamp,
                                             int fansLevel1,
                                             int startLevel2,
                                             long startTime,
                                             long endTime,
                                             int startRank) {
        if (type == 15) {
            ChatMessage message = new ChatMessage();
            message.type      = type;


            FansInfo msg = new FansInfo();


            msg.fansType = fansType;
            msg.fansLevel = fansLevel;
            msg.fansName = fansName;
            msg.anchorName = anchorName;
            msg.groupName = groupName;
            msg.fansId = roomName;
            msg.badge = imBadge;
            msg.timestamp = timestamp;
            msg.score = fansLevel1;
            msg.expireLevel = startLevel2;
            msg.expireTime = startTime;
            msg.joinTime = endTime;
            msg.rank = startRank;
            message.fansInfo = msg;


            return message;
        }
        return null;
    }

    /**
     * Builds a type 2 message. The level argument is stored in richText.flags and roleType in
     * richText.level. sourceText is what ChatItemHelper later resolves as the preview file URL.
     */
    public static ChatMessage newRichMessage(int        type,
                                             int        richType,
                                             int        richId,
                                             String     text,
                                             int        textColor,
                                             String     photoUrl,
                                             String     avatarUrl,
                                             String     nickname,
                                             List<Integer> tags,
                                             int        level,
                                             FansGroupEntity.FansBadge imBadge,
                                             String     sourceText,
                                             int        roleType,
                                             long       time) {
        if (type == 2) {
            ChatMessage person = new ChatMessage();
            person.type = type;
            RichText richText = new RichText();
            richText.richType = richType;
            richText.richId = richId;
            richText.text = text;
            richText.textColor = textColor;
            richText.avatarUrl = avatarUrl;
            richText.nickname = nickname;
            richText.tags = tags;
            richText.flags = level;
            richText.badge = imBadge;
            richText.sourceText = sourceText;
            richText.level = roleType;
            richText.time = time;
            person.richText = richText;
            return person;
        }
        return null;
    }

    /**
     * Builds a type 3 or 10 gift. Both types share GiftInfo, so a type 10 gift can be built here
     * even though ChatItemHelper previews only type 3. imBadge is stored as fansBadge.
     */
    public static ChatMessage newGiftMessage (int        type,
                                              int        giftId,
                                              int        giftCount,
                                              String     giftName,
                                              int        duration,
                                              String     giftUrl,
                                              int        width,
                                              String     comboText,
                                              String     senderName,
                                              int        receiverId,
                                              int        comboCount,
                                              int        position,
                                              List<Integer> receivers,
                                              int        price,
                                              FansGroupEntity.FansBadge imBadge) {
        if (type == 3 || type == 10) {
            ChatMessage gift = new ChatMessage();
            gift.type = type;
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.giftId = giftId;
            giftInfo.giftCount = giftCount;
            giftInfo.giftName = giftName;
            giftInfo.giftUrl = giftUrl;
            giftInfo.comboText = comboText;
            giftInfo.senderName = senderName;
            giftInfo.receivers = receivers;
            giftInfo.comboCount = comboCount;
            giftInfo.price = price;
            giftInfo.fansBadge = imBadge;
            gift.giftInfo = giftInfo;
            return gift;
        }
        return null;
    }


    /**
     * Payload for the badges field; badgeList reuses the award entries of GoldBoxWinEntity.
     */
    public static class Badges {
        public int badgeCount;
        public int badgeType;
        public String title;
        public int colorIndex;
        public int level;
        public String badgeUrl;
        public List<GoldBoxWinEntity.Award> badgeList;
    }


    /**
     * ChatTextRenderer uses these fields in roles other than their names suggest. buttonId is the
     * template text, label the plain text color, iconUrl the clickable text color, backgroundColor
     * the clickable text shown, textColor the value passed to the click listener, and actions the
     * picture URLs in placeholder order.
     */
    public static class ButtonInfo {
        public String buttonId;
        public String label;
        public String textColor;
        public String backgroundColor;
        public String iconUrl;
        public List<String> actions;
    }

    public static class FansInfo {
        // type = 15
        public String msgUniqueId;
        public int fansType;
        public int fansLevel;
        public long timestamp;
        public int rank;
        public String fansName;
        public String anchorName;
        public String fansIcon;
        public String groupName;
        public String fansId;
        public long expireTime;
        public int expireLevel;
        public long joinTime;
        public int score;
        public FansGroupEntity.FansBadge badge;

    }

    /**
     * bitmap is filled by GiftImageCallback or GiftLoadCallback once the giftUrl image loads.
     * giftId doubles as the subtype that getSubType returns.
     */
    public static class GiftInfo {
        // type = 3, 10
        public int giftId;
        public int giftCount;
        public String giftName;
        public String giftUrl;
        public String comboText;
        public String senderName;
        public List<Integer> receivers;
        public int comboCount;
        public Bitmap bitmap;
        public int price;
        public FansGroupEntity.FansBadge fansBadge;

    }

    public static class Link {
        public String url;
    }

    public static class Mention {
        // type = 4, 5
        public int mentionType;
        public String mentionText;
    }

    /**
     * noticeType is the type 13 subtype; newRoomMessage fills all three fields.
     */
    public static class Notice {
        // type = 13
        public int noticeType;
        public String title;
        public String content;
    }

    /**
     * bitmap is written by RewardImageCallback after iconUrl loads; rewardType is the subtype for
     * type 7.
     */
    public static class Reward {
        // type = 7
        public int rewardType;
        public int amount;
        public Bitmap bitmap;
        public String rewardName;
        public String description;
        public String iconUrl;
        public List<Integer> tags;
    }

    /**
     * bitmap is written by RichTextImageCallback, which sets it back to null on a failed load. The
     * preview image comes from sourceText, not url.
     */
    public static class RichText {
        // type = 2
        public String uniqueId;
        public int richType;
        public int richId;
        public String text;
        public int textColor;
        public String avatarUrl;
        public String nickname;
        public List<Integer> tags;
        public int flags;
        public String sourceText = null;
        public FansGroupEntity.FansBadge badge;

        public Bitmap bitmap;
        public String url;
        public int level;
        public long time;
    }

    /**
     * Payload for type 9; tagType is what getSubType returns for it.
     */
    public static class Tag {
        public int tagType;
        public String tagText;
    }

    /**
     * Built by newPicMessage; picType is the subtype for type 1.
     */
    public static class PicInfo {
        // type = 1
        public int picType;
        public int picWidth;
        public String picUrl;
        public List<Integer> picTags;
    }

    /**
     * Payload of the imageInfo field, pairing a local path and a URL with a decoded bitmap.
     */
    public static class ImageInfo2 {
        public String localPath;
        public String url;
        public Bitmap bitmap;
    }
    /**
     * url is what ChatItemHelper loads for the type 14 preview, and EmoticonImageCallback stores
     * the decoded result in image.
     */
    public static class Emoticon {
        public int emoticonId;
        public String emoticonName;
        public String url;
        public String thumbUrl;
        public int width;
        public int height;
        public int duration;
        public Bitmap image;
    }
}
