/*
 * Empty interface that declares no methods, constants or nested types.
 */
package com.ixvivel.android.modules.login;

public interface LoginContract {
}
