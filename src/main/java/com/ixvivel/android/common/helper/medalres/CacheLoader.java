/*
 * Loads the medal list cached in the app files directory into its MedalResManager on a background
 * thread. It then marks the manager loaded and runs any callback that was queued while loading was
 * in progress.
 */
package com.ixvivel.android.common.helper.medalres;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class CacheLoader implements Runnable {

  final MedalResManager owner;

  CacheLoader(MedalResManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Context context = AppInitHelper.getContext();
    if(context != null && context.getFilesDir() != null) {
      String path = context.getFilesDir().getAbsolutePath() + "/MedalListCache.txt";
      String json = FileUtils.readText(path);

      MedalResList list = null;

      try {
        Gson gson = new Gson();
        list = gson.fromJson(json, MedalResList.class);
      } catch (Exception error) {
        // An unparsable cache file is deleted so that later loads do not meet it again; the
        // manager keeps its default list.
        FileUtils.forceDelete(path);
        error.printStackTrace();
      }

      if (list != null) {
        owner.medalList = list;
      }
    }

    // Runs even without a context, so the manager is always marked loaded. Locking the manager
    // uses the same monitor as resetWhenLoaded, so a deferred callback is run here once and then
    // cleared.
    synchronized (owner) {
      owner.loaded = true;
      if(owner.pendingCallback != null) {
        owner.pendingCallback.run();
        owner.pendingCallback = null;
      }
    }
  }
}
