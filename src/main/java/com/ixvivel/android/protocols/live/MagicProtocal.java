/*
 * Wraps two GET requests against the app-log server base URL: one fetches a user's special
 * effects, and the other fetches gesture model configs for a pair of versions. Each request
 * returns without calling back when the base URL is empty. The effects call also does nothing when
 * no user is logged in. Results are parsed and handed to the supplied callback, and a non-empty
 * effects list is also posted as an event.
 */
package com.ixvivel.android.protocols.live;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.ResponseCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.session.UserSession;

import java.util.List;

public class MagicProtocal extends BaseProtocol {

    /**
     * Callers may pass a null callback; every invocation of it below is guarded.
     */
    public interface GestureConfigsCallback {
        void onError(FailEntity failEntity);

        void onGestureConfigs(GestureListEntity entity);
    }

    public interface SpecialEffectsCallback {
        void onError(FailEntity failEntity);

        void onSpecialEffects(List<MagicEntity> magicList);
    }

    /**
     * The callback is not invoked at all when the user is logged out or the base URL is empty, so
     * callers get no signal in those cases.
     */
    public void fetchSpecialEffects(int userId, final SpecialEffectsCallback callback) {
        if (!UserSession.isLoggedIn()) {
            return;
        }

        final String base = DispatcherUrls.getAppLogSvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }

        SortedMap params = new SortedMap();
        params.put("user_id", String.valueOf(userId));

        getWithCommonParams(base + "/nonolive/gappserv/live/getSpecialEffects", params, new ResponseCallback() {

            @Override
            public void onFail(FailEntity entity) {
                if (callback != null) {
                    callback.onError(entity);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                // parseListFromJson never returns null, so an unparsable body reaches the caller
                // as an empty list through onSpecialEffects, not through onError.
                List<MagicEntity> magicList = MagicEntity.parseListFromJson(resultEntity.getBody());

                if (callback != null) {
                    callback.onSpecialEffects(magicList);
                }

                // The event is posted after the callback and only for a non-empty list, so event
                // listeners never receive an empty result.
                if (magicList != null && magicList.size() > 0) {
                    postEvent(new EventWrapper(16424, magicList));
                }
            }
        });
    }

    /**
     * Unlike fetchSpecialEffects, this makes no login check; both version numbers are sent as
     * strings.
     */
    public void fetchGestureConfigs(int newVer, int oldVer, final GestureConfigsCallback callback) {
        final String base = DispatcherUrls.getAppLogSvrUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        String url = base + "/nonolive/gappserv/live/getGestureModelConfigsV2";

        SortedMap params = new SortedMap();
        params.put("new_ver", String.valueOf(newVer));
        params.put("old_ver", String.valueOf(oldVer));

        getWithCommonParams(url, params, new ResponseCallback() {

            @Override
            public void onFail(FailEntity entity) {
                if (callback != null) {
                    callback.onError(entity);
                }
            }

            @Override
            public void onResult(ResultEntity entity) {
                GestureListEntity gestureEntity = parseEntity(entity.getBody(), GestureListEntity.class);

                if (callback != null) {
                    callback.onGestureConfigs(gestureEntity);
                }
            }
        });
    }

}
