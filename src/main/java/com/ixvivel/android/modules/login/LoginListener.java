package com.ixvivel.android.modules.login;

/**
 * Marks the phone sign-up, sign-in and account screens that take part in the login flow. It
 * declares no methods; the screens handle their results through their own callbacks.
 */
public interface LoginListener {
}
