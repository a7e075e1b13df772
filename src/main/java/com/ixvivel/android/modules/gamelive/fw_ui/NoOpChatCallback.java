/*
 * Supplies a FloatCallback that does nothing and ignores its controller argument.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

/**
 * FloatCallback 的空实现。
 */
class NoOpChatCallback implements GameLiveFloatView.FloatCallback {
	NoOpChatCallback(FloatWindowController controller) {}
}
