/*
 * Subclass of BaseSEIEntity that adds a list of MsgOnLiveData.LinkedUser entries.
 */
package com.ixvivel.android.agora;

import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import java.util.List;

public class MultiGuestEntity extends BaseSEIEntity {

	public List<MsgOnLiveData.LinkedUser> userList;
}
