/*
 * Marker interface that PrivateChatPresenter implements; it declares no methods.
 */
package com.ixvivel.android.modules.private_chat.messaging;

public interface PresenterContract {
}
