/*
 * Carries a single is_white integer flag for the host guess feature.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class HostGuessConfig implements BaseEntity{
    public int is_white;
}
