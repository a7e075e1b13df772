/*
 * Plain entity carrying a user's ID, name and forbidden value.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import com.pribevel.common.entity.BaseEntity;

public class AddAdminEntity implements BaseEntity {

  public int   userId;
  public int   forbidden;
  public String userName;
}
