/*
 * Reacts to taps on the follow list of a RecommendFollowFragment, reading everything from that
 * fragment: a title row with showMore hands LoginActivity a callback that opens FollowingActivity,
 * and an online-list row reports the tapped user through logFollowClick.
 */
package com.ixvivel.android.modules.main.recommendation.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pribevel.common.entity.EntityCallback
import com.ixvivel.android.modules.login.LoginActivity
import com.ixvivel.android.modules.main.recommendation.model.RecommendFollowEntity
import com.ixvivel.android.modules.me.FollowingActivity
import org.jetbrains.anko.startActivity

internal class RecommendFollowItemClickListener(private val f: RecommendFollowFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the fragment's followAdapter.data, not the adapter argument, and
        // the cast throws if that row is not a RecommendFollowEntity.
        val entity = f.followAdapter.data[position] as RecommendFollowEntity
        when {
            entity.type == RecommendFollowEntity.TYPE_TITLE -> if (entity.showMore)
                LoginActivity.startLoginWithCallback(f.baseActivity, "", object : EntityCallback {
                    override fun invoke() {
                        f.baseActivity.startActivity<FollowingActivity>()
                    }
                })
            (entity.type == RecommendFollowEntity.TYPE_ONLINE_LIST) -> if (entity.userEntity != null) {
                // With an empty userList nothing is logged, and rows of any other type are ignored
                // as well.
                if (f.userList.size > 0) {
                    f.logFollowClick(entity.userEntity!!, f.userList, f.findPosition(entity.userEntity!!))
                }
            }
        }
    }
}
