/*
 * One guess question as a list row; itemType, 0 unless set, picks the row layout in a multi-type
 * adapter.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

public class GuessItemEntity implements MultiItemEntity {
	public int itemType = 0;
	public GuessDataResult.GuessData.GuessItem guessItem;

	@Override
	public int getItemType() {
		return itemType;
	}
}
