/*
 * Holds the live-room entrance lists for two panels, general and public, as LiveData that the UI
 * observes. loadConfig fills two key-to-config maps from EntranceConfigManager, and every later
 * event handler first looks its key up in those maps, so an entrance only appears in a panel whose
 * config lists it. The actual list edits are delegated to the EntranceListManager singleton, which
 * receives the panel's LiveData and the config entry. loadConfig therefore has to run before
 * events arrive; until then the maps are empty and updates are ignored, while removals still go
 * through.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixvivel.android.modules.liveroom.interaction.InteractionActivityEntity;
import com.ixvivel.android.modules.liveroom.month_task.entity.MonthTaskUiEvent;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceConfig;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceConfig.EntranceEntity;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceItem;
import com.ixvivel.android.modules.liveroom_game.treasure_box.TreasureBoxEntity;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import app.util.common.AppUtils;

import java.util.HashMap;
import java.util.List;

public class EntranceViewModel extends ViewModel {
    /**
     * Observed entrance lists; each handler applies the same change to both panels so they stay in
     * step.
     */
    private MutableLiveData<List<EntranceItem>> generalPanelData = new MutableLiveData<>();
    private MutableLiveData<List<EntranceItem>> publicPanelData = new MutableLiveData<>();
    /**
     * Config entries per panel keyed by unique_identity; they act as the allow-list for updates.
     */
    private HashMap<String, EntranceEntity> generalPanelEntries = new HashMap<>();
    private HashMap<String, EntranceEntity> publicPanelEntries = new HashMap<>();

    public MutableLiveData<List<EntranceItem>> getPublicPanelData() {
        return publicPanelData;
    }

    public MutableLiveData<List<EntranceItem>> getGeneralPanelData() {
        return generalPanelData;
    }

    public void loadConfig() {
        // Clearing first means a reload never keeps entries that the new config dropped; a null
        // config leaves both panels with no allowed entrances.
        generalPanelEntries.clear();
        publicPanelEntries.clear();

        EntranceConfig config = EntranceConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        List<EntranceEntity> generalConfigs = config.general_panel;
        if (generalConfigs != null) {
            for (EntranceEntity c : generalConfigs) {
                // Keys the list manager rejects are skipped; a duplicate unique_identity
                // overwrites the earlier entry, so the last one in the list wins.
                if (EntranceListManager.SingletonHolder.instance.isValidKey(c.unique_identity)) {
                    generalPanelEntries.put(c.unique_identity, c);
                }
            }
        }
        List<EntranceEntity> publicConfigs = config.public_panel;
        if (publicConfigs != null) {
            for (EntranceEntity c : publicConfigs) {
                if (EntranceListManager.SingletonHolder.instance.isValidKey(c.unique_identity)) {
                    publicPanelEntries.put(c.unique_identity, c);
                }
            }
        }
    }

    /**
     * Adds or refreshes the sign-in entrance in each panel whose config contains "sign-in-new".
     */
    public void showSignInEntrance() {
        EntranceEntity signInEntrance = generalPanelEntries.get("sign-in-new");
        if (signInEntrance != null) {
            EntranceListManager.SingletonHolder.instance.updateSignInEntrance("sign-in-new", generalPanelData, signInEntrance);
        }
        EntranceEntity signInEntranceInPublicPanel = publicPanelEntries.get("sign-in-new");
        if (signInEntranceInPublicPanel != null) {
            EntranceListManager.SingletonHolder.instance.updateSignInEntrance("sign-in-new", publicPanelData, signInEntranceInPublicPanel);
        }
    }

    public void resetEntrances() {
        // Leaves only the month-task and sign-in entrances in each list, clearing the event-driven
        // ones.
        EntranceListManager.SingletonHolder.instance.keepOnlyEntrances(generalPanelData, "streamer-task", "sign-in-new");
        EntranceListManager.SingletonHolder.instance.keepOnlyEntrances(publicPanelData, "streamer-task", "sign-in-new");
    }

    /**
     * Empties both lists through the helper, using the same LiveData objects, so existing
     * observers are updated.
     */
    public void releaseData() {
        if (generalPanelData != null) {
            AppUtils.resetListValue(generalPanelData);
        }
        if (publicPanelData != null) {
            AppUtils.resetListValue(publicPanelData);
        }
    }

    public void onInteractionChanged(InteractionActivityEntity interaction) {
        if (interaction == null) {
            return;
        }
        interaction.getItemType();
        // Item types 3, 1 and 2 map to "quiz", "lucky-draw" and "vote", the same numbers
        // EntranceItem.getItemType returns for those identities; any other type leaves the key
        // null and nothing changes.
        if (interaction.isOpen()) {
            String key = null;
            switch (interaction.getItemType()) {
                case 3:
                    key = "quiz";
                    break;
                case 1:
                    key = "lucky-draw";
                    break;
                case 2:
                    key = "vote";
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                EntranceEntity quiz = generalPanelEntries.get(key);
                if (quiz != null) {
                    EntranceListManager.SingletonHolder.instance.updateInteractionEntrance(key, interaction, quiz, generalPanelData);
                }

                EntranceEntity inPublicPanel = publicPanelEntries.get(key);
                if (inPublicPanel != null) {
                    EntranceListManager.SingletonHolder.instance.updateInteractionEntrance(key, interaction, inPublicPanel, publicPanelData);
                }
            }
        } else {
            // On close the key is removed from both lists without consulting the config maps, so
            // closing works even for entrances that were never configured.
            String key = null;
            switch (interaction.getItemType()) {
                case 3:
                    key = "quiz";
                    break;
                case 1:
                    key = "lucky-draw";
                    break;
                case 2:
                    key = "vote";
                    break;
            }
            if (!TextUtils.isEmpty(key)) {
                EntranceListManager.SingletonHolder.instance.removeEntranceByKey(generalPanelData, key);
                EntranceListManager.SingletonHolder.instance.removeEntranceByKey(publicPanelData, key);
            }
        }
    }

    public void onActivityUpdated(ChatActivityEntity activityEntity) {
        if (activityEntity == null || TextUtils.isEmpty(activityEntity.activityId)) {
            return;
        }
        String key = null;
        // A default v2 activity is checked first and maps to "room-enter-config"; a point v2
        // activity maps to "rank"; any other activity has no entrance.
        if (activityEntity.isDefaultV2()) {
            key = "room-enter-config";
        } else if (activityEntity.isPointV2()) {
            key = "rank";
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        EntranceEntity activityEntrance = generalPanelEntries.get(key);
        if (activityEntrance != null) {
            EntranceListManager.SingletonHolder.instance.updateActivityEntrance(key, generalPanelData, activityEntity, activityEntrance);
        }
        EntranceEntity activityEntranceInPublicPanel = publicPanelEntries.get(key);
        if (activityEntranceInPublicPanel != null) {
            EntranceListManager.SingletonHolder.instance.updateActivityEntrance(key, publicPanelData, activityEntity, activityEntranceInPublicPanel);
        }
    }

    /**
     * The treasure box always uses the "goldbox" config entry; a panel without it is left
     * untouched.
     */
    public void onTreasureBoxChanged(TreasureBoxEntity treasureBox) {
        if (treasureBox == null) {
            return;
        }
        EntranceEntity treasureBoxEntrance = generalPanelEntries.get("goldbox");
        if (treasureBoxEntrance != null) {
            EntranceListManager.SingletonHolder.instance.updateTreasureBoxEntrance(generalPanelData, treasureBox, treasureBoxEntrance);
        }
        EntranceEntity treasureBoxEntranceInPublicPanel = publicPanelEntries.get("goldbox");
        if (treasureBoxEntranceInPublicPanel != null) {
            EntranceListManager.SingletonHolder.instance.updateTreasureBoxEntrance(publicPanelData, treasureBox, treasureBoxEntranceInPublicPanel);
        }
    }

    public void onMonthTaskEvent(MonthTaskUiEvent task) {
        if (task == null) {
            return;
        }
        EntranceEntity monthTaskEntrance = generalPanelEntries.get("streamer-task");
        if (monthTaskEntrance != null) {
            // A visible task adds or updates the "streamer-task" entrance, a hidden one removes
            // it, but only in panels whose config lists that key.
            if (task.isVisible) {
                EntranceListManager.SingletonHolder.instance.updateMonthTaskEntrance("streamer-task", generalPanelData, task, monthTaskEntrance);
            } else {
                EntranceListManager.SingletonHolder.instance.removeEntranceByKey(generalPanelData, "streamer-task");
            }
        }
        EntranceEntity monthTaskEntranceInPublicPanel = publicPanelEntries.get("streamer-task");
        if (monthTaskEntranceInPublicPanel != null) {
            if (task.isVisible) {
                EntranceListManager.SingletonHolder.instance.updateMonthTaskEntrance("streamer-task", getPublicPanelData(), task, monthTaskEntranceInPublicPanel);
            } else {
                EntranceListManager.SingletonHolder.instance.removeEntranceByKey(publicPanelData, "streamer-task");
            }
        }
    }

    public void onActivityRemoved(ChatActivityEntity activity) {
        if (activity == null || TextUtils.isEmpty(activity.activityId)) {
            return;
        }
        String key = null;
        if (activity.isDefaultV2()) {
            key = "room-enter-config";
        } else if (activity.isPointV2()) {
            key = "rank";
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The activity id is passed along with the key, and removal skips the config maps, so it
        // reaches both panels regardless of config.
        EntranceListManager.SingletonHolder.instance.removeActivityEntrance(key, activity.activityId, generalPanelData);
        EntranceListManager.SingletonHolder.instance.removeActivityEntrance(key, activity.activityId, publicPanelData);
    }

    public void onEntranceRemoved(EntranceItem item) {
        if (item == null) {
            return;
        }
        String key = item.identity;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Dropping the key from the public map stops later events from re-adding this entrance to
        // the public panel until loadConfig runs again; the general panel is unaffected.
        publicPanelEntries.remove(key);
        // Activity entrances are removed by key plus their activity id; an item with no activity
        // or an empty id is left in the list.
        if (key.equals("rank") || key.equals("room-enter-config")) {
            ChatActivityEntity activity = item.roomImActivity;
            if (activity == null) {
                return;
            }
            String activityId = activity.activityId;
            if (TextUtils.isEmpty(activityId)) {
                return;
            }
            EntranceListManager.SingletonHolder.instance.removeActivityEntrance(key, activityId, publicPanelData);
        } else {
            EntranceListManager.SingletonHolder.instance.removeEntranceByKey(publicPanelData, key);
        }
    }
}
