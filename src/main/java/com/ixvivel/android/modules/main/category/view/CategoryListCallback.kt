/*
 * Handles the channel-list request for CategoryListActivity. A failure shows the message as a long
 * toast and then the retry view. A result parses the body into a ChannelListEntity and shows
 * either the channels or the empty view. Each branch first checks isCreated, so a reply that
 * arrives when the activity is not created touches no views.
 */
package com.ixvivel.android.modules.main.category.view

import app.util.CommonUtils
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.modules.main.category.model.ChannelListEntity

class CategoryListCallback constructor(val activity: CategoryListActivity) :
        RequestCallback {
    override fun onFail(failEntity: FailEntity?) {
        if (activity.isCreated()) {
            activity.showLongToast(failEntity?.message)
            activity.showRetryView()
        }
    }

    override fun onResult(resultEntity: ResultEntity?) {
        // Parsing runs before the isCreated check, whatever the activity's state.
        val entity = CommonUtils.fromJson(
                resultEntity?.getBody(),
                ChannelListEntity::class.java
        )
        if (activity.isCreated()) {
            if (entity?.models != null) {
                // A non-null but empty model list still goes to showChannelList.
                activity.showChannelList(entity.models!!)
            } else {
                // Reached when the body parses to null or the entity has null models.
                activity.showEmptyView()
            }
        }
    }
}
