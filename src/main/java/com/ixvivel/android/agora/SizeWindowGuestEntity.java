/*
 * Subclass of BaseSEIEntity that adds an int end field and a list of LinkedUser entries.
 */
package com.ixvivel.android.agora;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import java.util.List;

public class SizeWindowGuestEntity extends BaseSEIEntity {

	public int end;

	public List<MsgOnLiveData.LinkedUser> userList;

}
