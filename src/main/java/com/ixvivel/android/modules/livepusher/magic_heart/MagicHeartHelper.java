/*
 * Matches effects against the gesture list held by GestureManager and prepares an effect for
 * playback. loadLastMagicPath restores the effect saved as JSON under SP_LAST_MAGIC only when it
 * is still in MagicResourceManager's list and hasMatchingGesture accepts it.
 * prepareMagicAnimations then fills the shared AnimationMap with the gesture files ready on disk,
 * starts downloads for the others, and returns the effect file path.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.protocols.live.GestureEntity;
import com.ixvivel.android.protocols.live.MagicEntity;

import java.util.List;

import app.prefs.PrefsProvider;

public class MagicHeartHelper {

    /**
     * Supplied by the caller and cleared and refilled by prepareMagicAnimations; when null,
     * preparation still returns the path but records nothing.
     */
    private AnimationMap animationMap = null;
    public MagicHeartHelper(AnimationMap animationMap) {
        this.animationMap = animationMap;
    }

    /**
     * Returns true as soon as one GestureEntity's non-empty gesture_id equals any id in the
     * effect's gesture_ids; a null effect, a null or empty gesture list, or empty gesture_ids give
     * false. Example: gestures [a, b] and gesture_ids [c, b] give true.
     */
    public static boolean hasMatchingGesture(MagicEntity magicEntity) {
        if (magicEntity == null) {
            return false;
        }
        // 判断对应的手势是否下载完成
        List<GestureEntity> gestures = GestureManager.getInstance().getGestures();
        List<String> specialGestures = magicEntity.gesture_ids;
        if (gestures != null && gestures.size() > 0) {
            for (GestureEntity gestureEntity : gestures) {
                String gestureId = gestureEntity.gesture_id;
                if (TextUtils.isEmpty(gestureId) || specialGestures == null || specialGestures.size() <= 0) {
                    continue;
                }
                for (String r : specialGestures) {
                    if (gestureId.equals(r)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String loadLastMagicPath(Context context) {
        String magicStr = (String) PrefsProvider.getLivePushPrefs().get(context, "SP_LAST_MAGIC", "");
        // When parsing yields null, the list search is skipped and the method returns null.
        MagicEntity savedEntity = new Gson().fromJson(magicStr,MagicEntity.class);
        boolean existsSpecialEffect = false;
        if (savedEntity != null) {
            // 判断存储的特效是否在列表中
            List<MagicEntity> magicEntities = MagicResourceManager.getInstance().getMagicList();
            if (magicEntities != null && magicEntities.size() > 0) {
                for (MagicEntity magicEntity : magicEntities) {
                    // The entry is found through MagicEntity.equals and must also pass the gesture
                    // check; otherwise the search goes on with later entries.
                    if (savedEntity.equals(magicEntity)) {
                        //再次判断手势
                        boolean flag = hasMatchingGesture(savedEntity);
                        if (flag) {
                            existsSpecialEffect = true;
                            break;
                        }
                    }
                }
            }
        }

        if (existsSpecialEffect) {
            // 获取存储的特效和手势列表，返回特效路径
            String effectPath = prepareMagicAnimations(savedEntity);
            return effectPath;
        }
        return null;
    }

    /**
     * Synchronized because it clears and refills the shared animationMap.
     */
    public synchronized String prepareMagicAnimations(final MagicEntity magicEntity) {
        final String magicFileName = magicEntity != null ? magicEntity.getLocalFileName() : "";
        final String magicPath = MagicResourceManager.getInstance().getMagicFilePath(magicFileName);

        // An effect is usable when expiry_date is 0 or not before GuestInfoManager's cloud time.
        // For example, expiry 1000 with cloud time 1500 is invalid, so the path is returned
        // without touching the map.
        boolean magicInvalid = true;
        if (magicEntity != null && (magicEntity.expiry_date == 0 || magicEntity.expiry_date >= GuestInfoManager.getCloudTime())) {
            // 否则需要判断特效中的手势是否有下载好的
            magicInvalid = false;
        }

        if(magicInvalid){
            return magicPath;
        }

        List<String> gestureIds = magicEntity.gesture_ids;
        if(gestureIds == null || gestureIds.size() <= 0){
            return magicPath;
        }

        // Cleared only after the checks above, so an invalid effect or one without gesture ids
        // leaves earlier entries in place.
        if(animationMap != null){
            animationMap.clear();
        }
        for(String gestureId : gestureIds){
            List<GestureEntity> gestureEntities = GestureManager.getInstance().getGestures();
            GestureEntity entity = null;
            if (gestureEntities != null && gestureEntities.size() > 0 && !TextUtils.isEmpty(gestureId)) {
                for (GestureEntity magicEntity2 : gestureEntities) {
                    if (gestureId.equals(magicEntity2.gesture_id)) {
                        entity = magicEntity2;
                        break;
                    }
                }
            }
            if (entity != null) {
                String gestureFileName = entity.getLocalFileName();
                String gesturePath = MagicResourceManager.getInstance().getGestureFilePath(gestureFileName);
                // A missing or empty gesture file starts a download and is left out of the map on
                // this call.
                if (!FileUtils.isNonEmptyFile(gesturePath)) {
                    GestureManager.getInstance().downloadGesture(entity);
                } else {
                    if (!TextUtils.isEmpty(gestureFileName)) {
                        gesturePath = MagicResourceManager.getInstance().getGestureFilePath(gestureFileName);
                        if (!TextUtils.isEmpty(gesturePath)) {
                            if(animationMap != null){
                                // Each ready gesture is keyed by its local file name and paired
                                // with its file path and the effect path.
                                animationMap.put(gestureFileName, gesturePath, magicPath);
                            }
                        }
                    }
                }
            }
        }
        return magicPath;
    }


}
