/*
 * Holds the state for paid sticky chat messages: the pay-chat config, the list of live paid
 * messages, the selected config item and the typed input text. setMessageCount must be called with
 * a positive value before reload does anything; reload then starts the config request and the
 * message request with that value. The message list is published through LiveData, so observers
 * redraw whenever it is set, refreshed or pruned of expired entries. Expiry is always computed as
 * send_time plus sticky_time seconds, compared against ServerClock cloud time in milliseconds.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.ServerClock;
import com.pribevel.network.protocol.RequestCallback;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;
import com.ixvivel.android.protocols.entity.PayMessageListEntity;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.log.Logger;

import java.util.Iterator;
import java.util.List;

public class PayChatViewModel extends ViewModel {
    private String inputText;
    /**
     * Passed unchanged to both server requests by reload; while it is zero or negative, reload
     * returns without requesting anything.
     */
    private int messageCount = 0;
    private LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();
    private MutableLiveData<List<PayMessageListEntity.PayMessageItem>> messageList = new MutableLiveData<>();
    private MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    private boolean switchEnabled = false;
    private PayChatConfigEntity.BaseConfig.PayChatConfigItem selectedConfig = null;
    private PayChatConfigEntity configEntity = null;

    /**
     * Returns the milliseconds until the earliest message expires. For example, send_time 10000
     * and sticky_time 30 expire at 40000, so at cloud time 25000 this returns 15000. The result is
     * negative if that message has already expired. It is 0 when no list has been set, and close
     * to Long.MAX_VALUE when the list is empty.
     */
    public long getRemainingTime() {
        List<PayMessageListEntity.PayMessageItem> value = messageList.getValue();
        if (value != null) {
            long bestTime = Long.MAX_VALUE;
            for (PayMessageListEntity.PayMessageItem item : value) {
                long time = item.send_time + item.sticky_time * 1000L;
                if (time < bestTime) {
                    bestTime = time;
                }
            }
            long diff = bestTime - ServerClock.getCloudTime();
            return diff;
        }
        return 0L;
    }

    public PayChatConfigEntity getConfigEntity() {
        return configEntity;
    }

    public String getInputText() {
        return inputText;
    }

    public MutableLiveData<List<PayMessageListEntity.PayMessageItem>> getMessageList() {
        return messageList;
    }

    public MutableLiveData<Integer> getCountLiveData() {
        return countLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public void reload() {
        if (messageCount <= 0) {
            return;
        }
        fetchChatConfig(messageCount);
        fetchMessages(messageCount);
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    /**
     * Sets the same list instance again so that LiveData dispatches it to observers once more,
     * letting views redraw time-based state such as progress bars without new data.
     */
    public void refreshMessageList() {
        List<PayMessageListEntity.PayMessageItem> list = messageList.getValue();
        if (list != null) {
            messageList.setValue(list);
        }
    }

    public PayChatConfigEntity.BaseConfig.PayChatConfigItem getSelectedConfig() {
        return selectedConfig;
    }

    /**
     * On failure, the switch is turned off and the config is cleared.
     */
    public void fetchChatConfig(int value) {
        liveRoomProtocol.loadPaidMessageConfig(value, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                switchEnabled = false;
                configEntity = null;
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // If parsing returns null, configEntity becomes null while switchEnabled keeps its
                // previous value.
                configEntity = CommonUtils.fromJson(resultEntity.getBody(), PayChatConfigEntity.class);
                if (configEntity != null) {
                    // The switch is on only when switchX equals exactly 1; any other value turns
                    // it off.
                    switchEnabled = (configEntity.switchX == 1);
                }
            }

        });
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setSelectedConfig(PayChatConfigEntity.BaseConfig.PayChatConfigItem selectedConfig) {
        this.selectedConfig = selectedConfig;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * A null entity is ignored, so the current list stays. An entity without a list hands the
     * LiveData to AppUtils.resetListValue instead of storing null.
     */
    public void updateMessages(PayMessageListEntity messageListEntity) {
        if (messageListEntity != null) {
            if (messageListEntity.message_list != null) {
                getMessageList().setValue(messageListEntity.message_list);
            } else {
                AppUtils.resetListValue(getMessageList());
            }
        }
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    /**
     * Each failure or empty response goes to AppUtils.resetListValue, so a failed load never
     * leaves the previous messages in place through this path.
     */
    public void fetchMessages(int value) {
        liveRoomProtocol.loadStickyMessage(value, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (messageList == null) {
                    return;
                }
                AppUtils.resetListValue(messageList);
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (messageList == null) {
                    return;
                }
                PayMessageListEntity payMessageListEntity = CommonUtils.fromJson(resultEntity.getBody(), PayMessageListEntity.class);
                if (payMessageListEntity != null) {
                    if (payMessageListEntity.message_list != null) {
                        messageList.setValue(payMessageListEntity.message_list);
                    } else {
                        AppUtils.resetListValue(messageList);
                    }
                } else {
                    AppUtils.resetListValue(messageList);
                }
            }
        });
    }

    /**
     * Edits the current list instance in place, then sets it again so that observers are notified.
     * Null entries are skipped and kept.
     */
    public synchronized void removeExpiredMessages() {
        List<PayMessageListEntity.PayMessageItem> value = messageList.getValue();
        if (value != null) {
            long nowTime = ServerClock.getCloudTime();
            Iterator<PayMessageListEntity.PayMessageItem> it = value.iterator();
            while (it.hasNext()) {
                PayMessageListEntity.PayMessageItem next = it.next();
                if (next != null) {
                    // For example, at cloud time 40000, a message expiring at 40400 is 400 ms away
                    // and is removed, while one expiring at 40600 stays.
                    long time = next.send_time + next.sticky_time * 1000L;
                    // drop messages that expire within the next 500 ms
                    if (time - nowTime <= 500L) {
                        Logger.info("PayChatDelegate", nowTime + " " + time);
                        it.remove();
                    }
                }
            }
            messageList.setValue(value);
        }
    }
}
