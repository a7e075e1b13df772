/*
 * Reads live-room chat and paid messages aloud with Android TextToSpeech, one utterance at a time,
 * through a single shared instance. speakChat and speakEvent turn an entity into a ChatMessage and
 * put it on a bounded queue. They then either start the engine through initTts or call speakNext.
 * speakNext polls one message and hands its text to the engine, and TtsProgressListener.onDone
 * calls speakNext again, so the queue drains message by message. release empties the queue and
 * shuts the engine down; a later speak call builds a new engine.
 */
package com.ixvivel.android.common.utils;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.publicchat.ChatMessage;
import com.ixvivel.android.modules.liveroom.userinfo.BlackListManager;
import com.ixvivel.android.websocket.room_im.entity.PayChatEntity;
import com.ixvivel.android.websocket.room_im.entity.TtsChatEntity;

import app.session.UserSession;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * Tts 文字转语音管理类
 */

public class TtsManager {

    private static class Holder {
        private static final TtsManager INSTANCE = new TtsManager();
    }

    public static TtsManager getInstance() {
        return TtsManager.Holder.INSTANCE;
    }

    /**
     * Like paused and ttsEnabled, only read through its accessor; speakNext does not check it.
     */
    private boolean autoRead;
    private TextToSpeech textToSpeech;

    private boolean ttsEnabled;
    private boolean paused;

    private boolean suspended = false;

    /**
     * Compared with UserSession.getUserId() in speakNext; while the two match, blocked levels are
     * still spoken.
     */
    private int listeningUserId = 0;

    /**
     * Holds at most 300 messages; offer drops new ones when full, and enqueueItem trims the queue
     * to 150 once it passes 200.
     */
    private LinkedBlockingQueue<ChatMessage> messageQueue = new LinkedBlockingQueue<>(300);

    /**
     * Type 2 messages take level, spoken text and utterance id from richText (richType, avatarUrl,
     * url). Type 15 messages take them from fansInfo (fansType, groupName, fansIcon). If that part
     * is missing, the call ends without speaking and without polling further.
     */
    final void speakNext() {
        if (textToSpeech == null) {
            return;
        }
        ChatMessage msg = null;
        if ((null != messageQueue) && (!messageQueue.isEmpty())) {
            msg = messageQueue.poll();
        }

        if (msg == null) {
            return;
        }

        // Messages of any other type keep level 0 and speak the empty name.
        int level = 0;
        String name = "";
        String id = "";


        if(msg.type == 2) {

            if(msg.richText != null) {
                level = msg.richText.richType;
                name = msg.richText.avatarUrl;
                id = msg.richText.url;
            }else {
                return;
            }

        }else if(msg.type == 15) {

            if(msg.fansInfo != null){
                level = msg.fansInfo.fansType;
                name = msg.fansInfo.groupName;
                id = msg.fansInfo.fansIcon;
            }else {
                return;
            }

        }

        // Skips a message only when the listening user differs from the session user, speaking is
        // not suspended and the level is blocked. Each skip recurses to the next queued message.
        if (!(listeningUserId == UserSession.getUserId()) && !suspended && BlackListManager.getInstance().isBlocked(level)) {
            speakNext();
        } else {
            int version = Build.VERSION.SDK_INT;
            if (textToSpeech != null) {
                // QUEUE_ADD appends behind any utterance still playing; the id is passed back to
                // TtsProgressListener.
                textToSpeech.speak(name, TextToSpeech.QUEUE_ADD, null,id);
            }
        }
    }

    public void setListeningUserId(int listeningUserId) {
        this.listeningUserId = listeningUserId;
    }

    public boolean isAutoRead() {
        return autoRead;
    }

    public void setAutoRead(boolean autoRead) {
        this.autoRead = autoRead;
    }

    /**
     * Clearing first keeps queued messages from being spoken by a later engine; nulling
     * textToSpeech lets initTts build a new one.
     */
    public void release() {
        if(messageQueue !=null){
            messageQueue.clear();
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isEnabled() {
        return ttsEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.ttsEnabled = enabled;
    }

    public void initTts() {
        // Does nothing when there is no app context or an engine already exists. The engine is
        // created asynchronously and is usable only after onInit.
        if (AppHelper.AppInitHelper.getContext() == null) return;

        if (textToSpeech != null) {
            return;
        }

        textToSpeech = new TextToSpeech(AppHelper.AppInitHelper.getContext(),
                new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    AppLogger.logEvent(AppHelper.AppInitHelper.getContext(), "liveroom", "tts", "init_succ", (Map) null);

                    // release may run before onInit fires, leaving the field null.
                    if (textToSpeech == null) {
                        return;
                    }
                    textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(TtsManager.this));

                    Locale locale = new Locale("ja", "JP");
                    int result = textToSpeech.setLanguage(locale);
                    // If Japanese voice data is missing or unsupported, event 8345 is posted and
                    // nothing is spoken. Otherwise speakNext starts on the messages queued while
                    // the engine was starting.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        AppUtils.postEvent(8345, EventBus.getDefault());
                    } else {
                        speakNext();

                    }

                } else {
                    Logger.log("TTS引擎初始化失败", new Object[0]);
                    // On engine failure, TTS is turned off and the sp_push_user_auto_read
                    // preference is stored as false.
                    ttsEnabled = false;
                    CommonUtils.putPreference(AppHelper.AppInitHelper.getContext(),
                            "sp_push_user_auto_read", false);
                }
            }
        }, "com.google.android.tts");
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private ChatMessage buildRoomMessage(TtsChatEntity ttsChatEntity) {
        ChatMessage message = null;
        // Returns null when the entity fails isSupportArea(2000) or its text is blank after
        // emotions are converted to plain text and asterisks removed; enqueueItem ignores the
        // null.
        if (ttsChatEntity != null && ttsChatEntity.isSupportArea(2000)) {
            String content = EmotionHelper.toPlainText(ttsChatEntity.msg,
                    EmotionListManager.INSTANCE.getAllEmotions()).replaceAll("\\*", "");
            if (!TextUtils.isEmpty(content.trim())) {
                int fansGroupType = ttsChatEntity.fansGroupType;
                String groupName = "";
                // Only fans group types of 2 or more carry the group name.
                if (fansGroupType >= 2) {
                    groupName = FansGroupStore.getInstance().getGroupName();
                }
                message = ChatMessage.newRichMessage(2,
                        ttsChatEntity.userId, ttsChatEntity.level, ttsChatEntity.userName,
                        ttsChatEntity.toId, ttsChatEntity.toName, content, ttsChatEntity.msgId,
                        ttsChatEntity.medals, ttsChatEntity.roomAdmin, ttsChatEntity.fansBadge,
                        groupName, fansGroupType, ttsChatEntity.time);
                if (message != null) {
                    message.count = ttsChatEntity.isFirstTopup;
                }
                if (message != null) {
                    // The unique id is stored in richText.url so speakNext uses it as the
                    // utterance id.
                    message.richText.url = ttsChatEntity.ttsUniqueId;
                }
            }
        }
        return message;
    }

    private ChatMessage buildSpecialMessage(PayChatEntity entity) {
        if (entity == null) return null;

        String content = EmotionHelper.toPlainText(entity.msg,
                EmotionListManager.INSTANCE.getAllEmotions()).replaceAll("\\*", "");
        if (TextUtils.isEmpty(content.trim())) return null;

        ChatMessage message = ChatMessage.newFansMessage
                (15, entity.userId,
                        entity.level, entity.userName, entity.userImg,
                        entity.toId,  entity.toName, content, entity.msgId,
                        entity.fansBadge, entity.time, entity.fansGroupType,
                        entity.payMsgLevel, entity.payMsgCoin, entity.payMsgTime,
                        entity.payEmoticon);
        if (message != null) {
            message.count = entity.isFirstTopup;
        }
        if (message != null) {
            // fansIcon holds the unique id so speakNext uses it as the utterance id.
            message.fansInfo.fansIcon = entity.ttsUniqueId;
        }
        return message;
    }


    public void speakChat(TtsChatEntity ttsChatEntity) {
        // Both branches enqueue first. With no engine, speaking waits for onInit; with one,
        // speakNext speaks the oldest queued message, not necessarily this one.
        if (textToSpeech == null) {
            enqueueItem(buildRoomMessage(ttsChatEntity));
            initTts();
        } else {

            enqueueItem(buildRoomMessage(ttsChatEntity));
            speakNext();
        }
    }

    public void speakEvent(PayChatEntity ttsChatEntity) {

        if (textToSpeech == null) {
            enqueueItem(buildSpecialMessage(ttsChatEntity));
            initTts();
        } else {

            enqueueItem(buildSpecialMessage(ttsChatEntity));
            speakNext();
        }
    }

    private void enqueueItem(ChatMessage message) {
        // LinkedBlockingQueue rejects null elements
        if(null != messageQueue && message != null) {
            messageQueue.offer(message);
        }
        if(null != messageQueue) {
            int unreadSize = messageQueue.size();
            // Past 200 queued messages, removes messages from the head until 150 remain; for
            // example, 230 queued removes the 80 oldest.
            if (unreadSize > 200) {
                unreadSize = unreadSize - 150;
                System.out.println(unreadSize);
                ChatMessage tempMessage;
                Iterator<ChatMessage> it = messageQueue.iterator();
                while(it.hasNext() && unreadSize > 0) {
                    tempMessage = it.next();
                    if (null != tempMessage) {
                        it.remove();
                        unreadSize--;
                    }
                }
            }
        }

    }
}
