/*
 * Loads the emotion sets for a playback. When event 57367 carries a PlayBackEntity, the fans group
 * emotions are cleared and the author's emotion list is requested, and EmotionLoadCallback feeds
 * the response back through loadEmotions. loadEmotions turns each list into EmotionItems, starts
 * image downloads, and stores the result in EmotionDataHolder; an empty list clears the stored set
 * instead. The entity from the latest event is kept so that fans group paths can use the author
 * id.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import com.pribevel.base.protocol.entity.EmotionInfo;
import com.pribevel.base.protocol.entity.EmotionItem;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.emotion.SubEmotionManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionDataHolder;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;
import com.ixvivel.android.protocols.live.FansGroupProtocol;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlaybackEmotionDelegate extends TheaterModeBase {

    private FansGroupProtocol fansGroupProtocol;
    private PlayBackEntity playBackEntity;

    public PlaybackEmotionDelegate(BaseActivity activity) {
        super(activity);
        // One protocol instance is reused for every request.
        fansGroupProtocol = new FansGroupProtocol();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        int eventCode = event.getEventCode();
        if (eventCode == 57367) {
            // The field is assigned before the null check, so a null payload also clears the
            // entity kept from earlier.
            playBackEntity = (PlayBackEntity) event.getData();
            if (playBackEntity == null) {
                return;
            }
            // With no author info the host id is 0, which fails the check below.
            int hostId = playBackEntity != null && playBackEntity.author_info != null ? playBackEntity.author_info.user_id : 0;
            if (hostId > 0) {
                // Old fans group emotions are cleared before the request, so none from an earlier
                // author remain if the request fails or returns nothing.
                EmotionDataHolder.clearFansGroupEmotions();
                fansGroupProtocol.loadEmotionList(hostId, new EmotionLoadCallback(this));
            }
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

    // emotionType: 0 = default emotions, 1 = fans group emotions
    void loadEmotions(List<SubEmotion> emotions, int emotionType) {
        if (emotions != null && emotions.size() > 0) {
            List<EmotionItem> result = new ArrayList<>();
            for (SubEmotion subEmotion : emotions) {
                // Illegal entries are skipped and get neither an item nor a download.
                if (subEmotion.isIllegal()) {
                    continue;
                }
                String filePath = SubEmotionManager.getDefaultEmotionPath(subEmotion);
                // Fans group files use a path keyed by the host id from the stored entity, or 0 if
                // there is none.
                if (emotionType == 1) {
                    int hostid = (playBackEntity != null && playBackEntity.author_info != null ? playBackEntity.author_info.user_id : 0);
                    filePath = SubEmotionManager.getHostEmotionPath(hostid, subEmotion);
                }
                EmotionInfo emotionInfo = new EmotionInfo(subEmotion.id, subEmotion.pic, filePath, subEmotion.pic_type, subEmotion.isLock(), subEmotion.level);
                emotionInfo.setEmotionType(emotionType);
                EmotionItem empotionItem = new EmotionItem(emotionType, emotionInfo);
                result.add(empotionItem);
                // Fans group images are always downloaded; default images only when the file is
                // missing or under 1024 bytes, so a 900-byte file is fetched again.
                if (emotionType == 1) {
                    SubEmotionManager.downloadEmotion(subEmotion.pic, filePath, emotionType);
                } else {
                    if (emotionType == 0) {
                        File file = new File(filePath);
                        if (!file.exists() || file.length() < 1024L) {
                            SubEmotionManager.downloadEmotion(subEmotion.pic, filePath, emotionType);
                        }
                    }
                }
            }
            // The list replaces the stored set for its type even when every entry was skipped and
            // the list is empty; types other than 0 and 1 store nothing.
            if (emotionType == 0) {
                EmotionDataHolder.setCommonEmotions(result);
            } else {
                if (emotionType == 1) {
                    EmotionDataHolder.setFansGroupEmotions(result);
                }
            }
        } else {
            // A null or empty list clears the stored set for its type.
            if (emotionType == 0) {
                EmotionDataHolder.clearCommonEmotions();
            } else {
                if (emotionType == 1) {
                    EmotionDataHolder.clearFansGroupEmotions();
                }
            }
        }
    }
}
