/*
 * Runs on an IO thread and reads the cached host face-gift list from the app files directory,
 * parsing it as JSON into gift beans. The parsed list is installed on the manager only when the
 * manager has no gifts yet. A file that fails to parse is deleted, so later loads do not hit it
 * again.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

import java.util.List;

class HostFaceGiftCacheLoader implements Runnable {

    final HostFaceGiftManager owner;

    HostFaceGiftCacheLoader(HostFaceGiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        // Without a files directory there is no cache path to read, so the task ends early.
        if (context == null || context.getFilesDir() == null) {
            return;
        }
        final String file = AppUtils.appendFilesPath(context, new StringBuilder(), "/HostFaceGiftListCache.txt");
        List<GiftList.GiftBean> list = null;
        String giftList = FileUtils.readText(file);
        try {
            Gson gson = new Gson();
            list = gson.fromJson(giftList, new TypeToken<List<GiftList.GiftBean>>(){}.getType());
        } catch (Exception e) {
            FileUtils.forceDelete(file);
            e.printStackTrace();
        }
        // Installation is skipped when updateGifts has already filled the list, so newer data is
        // not replaced by the cached copy.
        if (list != null && (owner.gifts == null || owner.gifts.isEmpty())) {
            owner.gifts = list;
        }
    }
}
