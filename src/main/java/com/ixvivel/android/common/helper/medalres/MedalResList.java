/*
 * Holds a versioned list of medal entities behind a private lock, with lookups by id, category and
 * saved file name. It converts to and from the protocol's MedalList. Inside this class every
 * access to the list happens under the lock. The list getters return new lists, so callers can
 * iterate without holding the lock, though the entities themselves are shared.
 */
package com.ixvivel.android.common.helper.medalres;

import app.util.CommonUtils;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.MedalList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MedalResList implements BaseEntity {

  public int version;
  public List<MedalResEntity> medalResEntityList;
  private final Object lock = new Object();

  public MedalResList() {
    resetDefault();
  }

  /**
   * Ids of zero or below never match; otherwise returns the first entity with that id, or null.
   */
  public MedalResEntity findMedal(int medal_id) {
    synchronized (lock) {
      if (medal_id > 0 && medalResEntityList != null && medalResEntityList.size() > 0) {
        for (MedalResEntity entity : medalResEntityList) {
          if (medal_id == entity.medal_id) {
            return entity;
          }
        }
      }
    }
    return null;
  }

  public List<MedalResEntity> getMedalResEntityList() {
    List<MedalResEntity> result = new ArrayList<>();
    synchronized (lock) {
      result.addAll(medalResEntityList);
    }
    return result;
  }

  /**
   * True when any entity's MD5-based save file name equals fileName; an empty name gives false.
   */
  public boolean isActiveRes(String fileName) {
    synchronized (lock) {
      if (CommonUtils.isNotEmpty(fileName) && medalResEntityList != null && medalResEntityList.size() > 0) {
        Iterator<MedalResEntity> iter = medalResEntityList.iterator();
        while (iter.hasNext()) {
          MedalResEntity p = iter.next();
          if (fileName.equals(p.getSaveFileName())) {
            return true;
          }
        }
      }

      return false;
    }
  }

  /**
   * Clears the existing list in place and creates one only if it is null; afterwards the list is
   * empty and non-null, with version 0.
   */
  public void resetDefault() {
    synchronized (lock) {
      version = 0;
      if (medalResEntityList != null) {
        medalResEntityList.clear();
      } else {
        medalResEntityList = new ArrayList<>();
      }
    }
  }

  /**
   * Null entities are skipped, and the returned models list is non-null even when there is nothing
   * to copy.
   */
  public MedalList toMedalList() {
    MedalList result = new MedalList();
    result.models = new ArrayList<>();
    synchronized (lock) {
      result.version = version;

      if (medalResEntityList != null) {
        for (MedalResEntity entity : medalResEntityList) {
          if (entity != null) {
            result.models.add(entity.toMedalBean());
          }
        }
      }
      return result;
    }
  }

  /**
   * Resets, then copies the version and each non-null converted bean. A config with no models
   * leaves an empty list that carries the new version.
   */
  public void updateMedalList(MedalList newConfig) {
    resetDefault();
    synchronized (lock) {
      version = newConfig.version;
      if (medalResEntityList != null && newConfig.models != null && newConfig.models.size() > 0) {
        for (MedalList.MedalBean model : newConfig.models) {
          MedalResEntity res = MedalResEntity.from(model);
          if (res != null) {
            medalResEntityList.add(res);
          }
        }
      }
    }
  }

  /**
   * A null category or an empty list gives an empty list, never null.
   */
  public List<MedalResEntity> getMedalResEntityList(String category) {
    List<MedalResEntity> medalNoAdminResEntityList = new ArrayList<>();
    synchronized (lock) {
      if (category != null && medalResEntityList != null && medalResEntityList.size() > 0) {
        try {
          for (MedalResEntity entity : medalResEntityList) {
            if (category.equals(entity.category)) {
              medalNoAdminResEntityList.add(entity);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return medalNoAdminResEntityList;

  }
}
