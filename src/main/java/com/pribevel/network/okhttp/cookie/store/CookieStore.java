/*
 * Declares an interface with no methods for implementers to provide.
 */
package com.pribevel.network.okhttp.cookie.store;

public interface CookieStore {
}
