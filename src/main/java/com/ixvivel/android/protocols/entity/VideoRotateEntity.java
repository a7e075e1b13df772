/*
 * Carries a rotation degree and a rotation type as ints, next to three int constants valued 0, 1
 * and 2.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class VideoRotateEntity implements BaseEntity {
    public int rotateDegree;
    public int rotateType;
    public static final int TYPE_ROTATE_DEFAUTL = 0;
    public static final int TYPE_ROTATE_CLICK = 1;
    public static final int TYPE_ROTATE_ENTER_ROOM = 2;
}
