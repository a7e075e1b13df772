/*
 * Receives the first social post page started by ProfileDataLoader.reload. It parses the JSON body
 * into a SocialPostList, filters it, stores it on the loader and asks the loader to dispatch. A
 * failure, a null result or a body that parses to null leaves socialPosts null, which
 * dispatchResult counts as a failed load.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;

import app.util.CommonUtils;

class SocialPostCallback implements RequestCallback {
    final ProfileDataLoader loader;

    SocialPostCallback(ProfileDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFail(FailEntity error) {
        loader.socialPostsLoading = false;
        loader.socialPosts = null;
        ProfileDataLoader.dispatchResult(loader);
    }

    @Override
    public void onResult(ResultEntity result) {
        loader.socialPostsLoading = false;
        if (result != null) {
            SocialPostList data = CommonUtils.fromJson(result.getBody(), SocialPostList.class);
            if (data != null) {
                // The list is filtered before it is stored, so the activity only ever receives the
                // filtered list.
                data.filter();
                loader.socialPosts = data;
            }
        }
        ProfileDataLoader.dispatchResult(loader);
    }
}
