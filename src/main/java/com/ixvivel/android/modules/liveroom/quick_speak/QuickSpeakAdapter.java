/*
 * Binds each string to a list row: the text goes in tv_message, and both delete controls are
 * registered so their taps reach the activity's child-click listener. Drag support comes from the
 * base adapter.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevel.android.R;

import java.util.List;

class QuickSpeakAdapter extends BaseItemDraggableAdapter {

    QuickSpeakAdapter(QuickSpeakSettingActivity context, int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item2) {
        String item = (String) item2;
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.tv_delete);
        helper.setText(R.id.tv_message, item);
    }

}
