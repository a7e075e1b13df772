/*
 * Receives the outcome of a request: either a result or a failure.
 */
package com.pribevel.network.protocol;

import com.pribevel.common.entity.FailEntity;

public interface RequestCallback {

    void onResult(ResultEntity resultEntity);
    void onFail(FailEntity failEntity);

}
