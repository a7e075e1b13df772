/*
 * Keeps the latest stream parameters and stores a JSON copy as a preference string so a later
 * launch can start from it. The constructor reads that stored copy. refreshInBackground asks the
 * server on the IO pool; a non-null reply replaces streamParams and is written back as JSON under
 * the same key. getBeautyParams rereads the stored copy when nothing is held and returns only its
 * beauty_params part.
 */
package com.ixvivel.android.common.helper.beauty;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;

import app.download.ThreadPools;
import app.util.CommonUtils;

/**
 * 美颜参数统一管理
 */
public class BeautyParamsManager {
    /**
     * Null until a stored copy parses or a fetch succeeds. Each update replaces the whole entity
     * and never merges fields.
     */
    private StreamParamsEntity streamParams;

    public static BeautyParamsManager getInstance() {
        // The holder class is initialized, and the instance built, on the first call here.
        return BeautyParamsManager.SingletonHolder.INSTANCE;
    }

    public BeautyParamsManager() {
        // Primes streamParams from the stored copy so getBeautyParams has data before any server
        // reply.
        loadCachedParams();
    }

    public void refreshInBackground() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                requestParamsFromServer();
            }
        });
    }

    private void requestParamsFromServer() {
        // Failures are ignored, so whatever params were held before stay in use.
        new AppGlobalProtocol().fetchStreamParams(new AppGlobalProtocol.StreamParamsCallback() {
            @Override
            public void onSuccess(StreamParamsEntity entity) {
                if (entity != null) {
                    streamParams = entity;
                    Gson gson = new Gson();
                    String jsonValue = gson.toJson(entity);
                    saveParamsJson(jsonValue);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
            }
        });
    }

    public StreamParamsEntity loadCachedParams() {
        // With no stored value, the empty default makes the check below skip parsing.
        String paramsStr = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "sp_beauty_params_json_string", "");
        if (paramsStr != null && !paramsStr.isEmpty()) {
            try {
                Gson gson = new Gson();
                // On a parse exception the field keeps its previous value, which is also what gets
                // returned.
                streamParams = gson.fromJson(paramsStr, StreamParamsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return streamParams;
    }

    public StreamParamsEntity.BeautyParams getBeautyParams() {
        // Lazy reload for when the constructor found nothing stored. If it is still null, the next
        // check returns null.
        if (streamParams == null) {
            streamParams = loadCachedParams();
        }

        if (streamParams == null) {
            return null;
        }

        if (streamParams != null) {
            return streamParams.beauty_params;
        } else {
            streamParams = loadCachedParams();
            return streamParams.beauty_params;
        }
    }

    private void saveParamsJson(String s) {
        CommonUtils.putPreference(AppInitHelper.getContext(), "sp_beauty_params_json_string", s);
    }

    private static class SingletonHolder {
        private static final BeautyParamsManager INSTANCE = new BeautyParamsManager();
    }
}
