package com.pribevel.network.protocol;

/**
 * RequestCallback under the name some protocols use.
 */
public interface ResponseCallback extends RequestCallback {
}
