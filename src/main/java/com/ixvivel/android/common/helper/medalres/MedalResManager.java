/*
 * Singleton that serves medal images for display from the cached medal list. Creating it starts
 * CacheLoader on the IO pool. CacheLoader fills medalList, then sets loaded and runs
 * pendingCallback under this object's monitor. Lookups drop unknown and room-admin medals and
 * order the rest by descending sort. They return at most three local paths or URLs, or at most
 * three bitmaps from a weak-reference cache filled from files downloaded into the medals
 * directory.
 */
package com.ixvivel.android.common.helper.medalres;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.download.DownloadManager;
import app.download.ThreadPools;
import app.util.CommonUtils;

import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class MedalResManager {
  /**
   * Written by CacheLoader and read by resetWhenLoaded, both while holding this object's monitor.
   */
  boolean loaded = false;
  /**
   * Holds at most one deferred action; a later resetWhenLoaded call made before loading finishes
   * replaces it.
   */
  Runnable pendingCallback = null;

  private String dirPath = null;
  /**
   * Keyed by saved file name; the weak references let bitmaps be collected, after which they are
   * decoded again from disk.
   */
  private Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();

  MedalResList medalList = new MedalResList();
  private int retryCount;

  /**
   * Private, so only InstanceHolder creates the instance; the cache load therefore starts on the
   * first getInstance call.
   */
  private MedalResManager() {
    ThreadPools.getIoPool().execute(new CacheLoader(this));
  }

  public static MedalResManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Worked out once from the files directory; while no context is available it stays null and is
   * tried again on the next call.
   */
  public String getDirPath() {
    if(TextUtils.isEmpty(dirPath)) {
      Context context = AppInitHelper.getContext();
      if(context != null && context.getFilesDir() != null) {
        dirPath = context.getFilesDir().getAbsolutePath() + "/medals";
      }
    }
    return dirPath;
  }

  /**
   * Returns 0 until a loaded list carrying a version replaces the default one.
   */
  public int getVersion() {
    return medalList != null ? medalList.version : 0;
  }

  /**
   * Runs the reset now if the cache has loaded; otherwise defers it until CacheLoader finishes.
   */
  public synchronized void resetWhenLoaded() {
    Runnable resetter = new Runnable() {
      @Override
      public void run() {
        retryCount = 0;
      }
    };

    if(loaded) {
      resetter.run();
    } else {
      pendingCallback = resetter;
    }
  }

  public String readCacheFile(){
    Context context = AppInitHelper.getContext();
    if(context != null && context.getFilesDir() != null) {
      String path = context.getFilesDir().getAbsolutePath() + "/MedalListCache.txt";
      return FileUtils.readText(path);
    }
    return null;
  }

  public MedalResEntity findMedal(int medal_id) {
    if (medalList != null) {
      return medalList.findMedal(medal_id);
    }

    return null;
  }

  /**
   * Example: ids [7, 3, 7, 99], where 99 is unknown, 3 has sort 5 and 7 has sort 2. The 99
   * triggers resetWhenLoaded, and both 7s map to the same entity. Sorting gives [3, 7, 7] and
   * deduping gives [3, 7]. Each becomes its saved file path if that file is non-empty, otherwise
   * its pic URL.
   */
  public List<String> getMedalFilePaths(List<Integer> medal_list) {
    List<String> result = null;
    if (medal_list != null && medal_list.size() > 0) {
      ArrayList<MedalResEntity> entities = new ArrayList<>();
      boolean modelMissing = false;
      for (Integer id : medal_list) {
        MedalResEntity entity = findMedal(id);
        if (entity != null) {
          if(MedalResEntity.CA_ROOM_ADMIN.equals(entity.category)) {
            continue;
          }
        } else {
          modelMissing = true;
          continue;
        }

        entities.add(entity);
      }

      if(modelMissing) {
        resetWhenLoaded();
      }

      // Returns null, not an empty list, when the input is empty or every id is unknown or
      // room-admin.
      if (entities.size() > 0) {
        sortAndDedupe(entities);
        result = new ArrayList<>();
        for (MedalResEntity entity : entities) {
          String url = "";
          if (entity != null) {
            String fileName = entity.getSaveFileName();
            String savePath = getDirPath() + "/" + fileName;
            if (FileUtils.isNonEmptyFile(savePath)) {
              url = savePath;
            } else {
              url = entity.pic;
            }
          } else {
            //出现空值也要自动重置列表
            resetWhenLoaded();
          }

          if(!TextUtils.isEmpty(url)) {
            // Checked before adding, so at most three entries are returned; empty URLs are skipped
            // and do not count.
            if (result.size() >= 3) {
              break;
            }
            result.add(url);
          }
        }
      }
    }
    return result;
  }

  /**
   * 获取最多 3 个徽章位图
   */
  public List<Bitmap> getMedalBitmaps(List<Integer> medal_list) {
    List<Bitmap> result = null;
    if (medal_list != null && medal_list.size() > 0) {
      ArrayList<MedalResEntity> entities = new ArrayList<>();
      boolean modelMissing = false;
      for (Integer id : medal_list) {
        MedalResEntity entity = findMedal(id);
        if (entity != null) {
          if(MedalResEntity.CA_ROOM_ADMIN.equals(entity.category)) {
            continue;
          }
        } else {
          modelMissing = true;
          continue;
        }

        entities.add(entity);
      }

      if(modelMissing) {
        resetWhenLoaded();
      }

      if (entities.size() > 0) {
        sortAndDedupe(entities);
        result = new ArrayList<>();
        //获取最多三个徽章
        int maxSize = 3;
        for (MedalResEntity entity : entities) {
          String fileName = entity.getSaveFileName();
          // A missing or recycled cached bitmap is decoded from the saved file. If that file is
          // absent, a download of pic to that path is queued and this medal is left out of the
          // current result.
          WeakReference<Bitmap> ref = bitmapCache.get(fileName);
          Bitmap atom = ref != null ? ref.get() : null;
          if (atom == null || atom.isRecycled()) {
            String savePath = getDirPath() + "/" + fileName;
            if (FileUtils.isNonEmptyFile(savePath)) {
              // Decoded with medal16 as both the target width and the target height.
              atom = CommonUtil.decodeSampledBitmap(new File(savePath), medal16, medal16);
              if(atom != null) {
                bitmapCache.put(fileName, new WeakReference<>(atom));
              }
            } else if(CommonUtils.isNotEmpty(entity.pic)){
              DownloadManager.getInstance().enqueue(entity.pic, savePath, null);
            }
          }

          if(atom != null && !atom.isRecycled()) {
            // At most maxSize bitmaps are returned; medals without a usable bitmap do not count
            // toward the limit.
            if (result.size() >= maxSize) {
              break;
            }

            result.add(atom);
          }
        }
      }
    }
    return result;
  }

  /**
   * 获取房管位图
   */
  public Bitmap getAdminBitmap() {
    // Takes the first room-admin entity in list order, unsorted. Unlike getMedalBitmaps, a missing
    // file queues no download, and null is returned.
    List<MedalResEntity> entities = medalList.getMedalResEntityList(MedalResEntity.CA_ROOM_ADMIN);
    if (entities != null && entities.size() > 0) {
      Bitmap adminBitmap = null;
      MedalResEntity entity = entities.get(0);
      if (entity != null) {
        String fileName = entity.getSaveFileName();
        WeakReference<Bitmap> ref = bitmapCache.get(fileName);
        Bitmap atom = ref != null ? ref.get() : null;
        if (atom == null || atom.isRecycled()) {
          String savePath = getDirPath() + "/" + fileName;
          if (FileUtils.isNonEmptyFile(savePath)) {
            atom = CommonUtil.decodeSampledBitmap(new File(savePath), medal16, medal16);
            if(atom != null) {
              bitmapCache.put(fileName, new WeakReference<>(atom));
              adminBitmap = atom;
            }
          }
        } else {
          adminBitmap = atom;
        }
      }
      return adminBitmap;
    }

    return null;
  }

  /**
   * Passed as both the target width and the target height when decoding medal bitmaps.
   */
  private static final int medal16 = 154;

  /**
   * The holder class is loaded on the first getInstance call, so the JVM creates the single
   * instance once, on demand.
   */
  private static class InstanceHolder {
    private static final MedalResManager instance = new MedalResManager();
  }

  /**
   * Sorts by sort, highest first; Collections.sort is stable, so ties keep their input order. The
   * LinkedHashSet then drops repeats while keeping that order. MedalResEntity does not override
   * equals, so only the same object counts as a duplicate.
   */
  private void sortAndDedupe(ArrayList<MedalResEntity> medals) {
    Collections.sort(medals, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        MedalResEntity m1 = (MedalResEntity) o1;
        MedalResEntity m2 = (MedalResEntity) o2;
        return m1.sort > m2.sort ? -1 : (m1.sort < m2.sort ? 1 : 0);
      }
    });

    LinkedHashSet<MedalResEntity> set = new LinkedHashSet<>(medals.size());
    set.addAll(medals);

    medals.clear();
    medals.addAll(set);
  }
}
