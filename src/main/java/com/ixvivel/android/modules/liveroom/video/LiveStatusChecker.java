/*
 * Asks the server whether a user is live and reports the answer through a callback stored by user
 * id. Only one callback per id is kept, so a second check for the same id replaces the first.
 * clearCallbacks drops every pending entry, which makes late responses do nothing. Each response
 * removes its entry after delivering.
 */
package com.ixvivel.android.modules.liveroom.video;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.UserProtocol;

import java.util.HashMap;
import java.util.Map;

public class LiveStatusChecker
{
    private UserProtocol userProtocol = new UserProtocol();
    private Map<Integer, LiveStatusCallback> callbacks = new HashMap<>();

    public interface LiveStatusCallback {
        /**
         * serverSuccess false means the request failed, and isLiving is then false as well.
         */
        void onLiveStatus(int userId, boolean isLiving, boolean serverSuccess);
    }

    public void checkLiveStatus(int userId, LiveStatusCallback callback)
    {
        callbacks.put(userId, callback);
        userProtocol.fetchLiveUserAt(userId, 5000, new UserProtocol.LiveUserCallback(){
            @Override
            public void onFail(FailEntity entity) {
                // Looked up at response time rather than captured, so a replaced or cleared
                // callback is respected.
                LiveStatusCallback checkCallback = callbacks.get(userId);
                if(checkCallback!=null){
                    checkCallback.onLiveStatus(userId, false, false);
                }
                callbacks.remove(userId);
            }

            @Override
            public void onLiveUser(LiveUserEntity liveUser) {
                LiveStatusCallback checkCallback = callbacks.get(userId);
                if(checkCallback==null) {
                    return;
                }
                // A null user counts as not living, but still as a successful server answer.
                boolean isLiving = liveUser!=null && liveUser.isLiving();
                if(isLiving){
                    checkCallback.onLiveStatus(userId, true, true);
                }else{
                    checkCallback.onLiveStatus(userId, false, true);
                }
                callbacks.remove(userId);
            }
        });
    }

    public void clearCallbacks()
    {
        callbacks.clear();
    }
}
