/*
 * Base class with an int type field, declared with three TYPE_ constants valued 1, 2 and 3.
 */
package com.ixvivel.android.agora;

import com.pribevel.common.entity.BaseEntity;

public class BaseSEIEntity implements BaseEntity {

	public static final int TYPE_MULTI_GUEST = 1;

	public static final int TYPE_MULTI_GUEST_COMPRESS = 2;

	public static final int TYPE_SIZE_WINDOW_GUEST_COMPRESS = 3;

	public int type;
}
