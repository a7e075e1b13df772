/*
 * Singleton that owns the cached sticker list and its load state. The first getInstance call
 * creates the instance, which queues a PasterListLoader on the IO pool. That loader later fills
 * list, sets loaded and runs pendingCallback.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.content.Context;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * paster_res 管理类，缓存贴纸列表
 */
public class PasterResManager {
  /**
   * Null until the loader parses a cache file into a non-null value.
   */
  PasterResList list;

  /**
   * Run once by the loader after loading finishes, then cleared.
   */
  Runnable pendingCallback = null;
  boolean loaded;

  private PasterResManager() {
    List<PasterResEntity> pasterResEntityList;
    HashMap downloadState;
    PasterResList pasterResList;

    pasterResEntityList = Collections.synchronizedList(new ArrayList<PasterResEntity>());
    downloadState = new HashMap();
    pasterResList = new PasterResList();

    ThreadPools.getIoPool().execute(new PasterListLoader(this));
  }

  public static PasterResManager getInstance() {
    return PasterResManagerHolder.instance;
  }

  private static class PasterResManagerHolder {
    private static final PasterResManager instance = new PasterResManager();
  }

  /**
   * Returns the text of the cache file, not its path, or null when no context or files directory
   * is available.
   */
  public String getCacheFilePath() {
    Context context = AppInitHelper.getContext();
    if (context != null && context.getFilesDir() != null) {
      String filePath = context.getFilesDir().getAbsolutePath() + "/PasterListCache.txt";
      return FileUtils.readText(filePath);
    }

    return null;
  }
}
