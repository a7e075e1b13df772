/*
 * Wraps a FailEntity in a Throwable so it can be thrown; a null argument becomes FailEntity(-1,
 * ""), so the field is set.
 */
package com.ixvivel.android.protocols.base;

import com.pribevel.common.entity.FailEntity;

public class RxFailEntity extends Throwable {
    public FailEntity failEntity;

    public RxFailEntity(FailEntity failEntity) {
        if (failEntity == null) {
            this.failEntity = new FailEntity(-1, "");
            return;
        }
        this.failEntity = failEntity;
    }
}
