/*
 * Plain holder of a playback's permissions and auto_record integers, each -1 until a setter runs,
 * with no logic beyond its getters and setters.
 */
package com.ixvivel.android.modules.playback;

import com.pribevel.common.entity.BaseEntity;

public final class PlayBackEntry implements BaseEntity {
  private int permissions = -1;
  private int auto_record = -1;

  public final int getAuto_record() {
    return this.auto_record;
  }

  public final int getPermissions() {
    return this.permissions;
  }

  public final void setAuto_record(int auto_record) {
    this.auto_record = auto_record;
  }

  public final void setPermissions(int permissions) {
    this.permissions = permissions;
  }
}
