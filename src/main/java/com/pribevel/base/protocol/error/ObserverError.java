/*
 * An exception carrying an integer code, an optional message and an extra object, built from a
 * code, from a code and message, or by copying all three from a FailEntity.
 */
package com.pribevel.base.protocol.error;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.entity.FailEntity;

public class ObserverError extends Exception implements BaseEntity {

    public int code;
    public String message;
    public Object obj;

    public ObserverError(int code) {
        super();
        this.code = code;
    }

    public ObserverError(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    /**
     * A null failEntity leaves code at 0 and message and obj at null; super() gets no text in any
     * constructor, so getMessage() returns null.
     */
    public ObserverError(FailEntity failEntity) {
        super();
        if (failEntity != null) {
            code = failEntity.code;
            message = failEntity.message;
            obj = failEntity.obj;
        }
    }
}
