/*
 * Connects BanChatDelegate's chatSettingBtn field to the view with id chat_setting_btn and clears
 * the field on unbind. The target reference is nulled on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher.banchat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

public class BanChatDelegate_ViewBinding implements Unbinder {
	private BanChatDelegate target;

	public BanChatDelegate_ViewBinding(BanChatDelegate target, View source) {
		this.target = target;

		// Fails if the view is missing or is not a MenuItemLayout.
		target.chatSettingBtn = Utils.findRequiredViewAsType(source, R.id.chat_setting_btn, "field 'chatSettingBtn'", MenuItemLayout.class);
	}

	@Override
	public void unbind() {
		BanChatDelegate target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.chatSettingBtn = null;
	}
}
