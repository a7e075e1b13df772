/*
 * Fetches interest options for the splash screen and publishes one LikeTagEntity through
 * likeTagLiveData. Its isSkipToHome flag tells the observer whether to go home or to the interest
 * page. A missing cloud URL publishes nothing, so no navigation follows from this call; an
 * unparsable body or a failed request publishes a skip-home entity.
 */
package com.ixvivel.android.modules.splash;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.common.AppUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.like_tag.LikeTagEntity;
import com.ixvivel.android.modules.like_tag.LikeTagPrefs;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.common.util.StringUtils;
import app.session.UserSession;

public class SplashViewModel extends ViewModel {
    private MutableLiveData<LikeTagEntity> likeTagLiveData = new MutableLiveData<>();

    public void loadInterestOptions() {
        String cloudUrl = DispatcherUrls.getCloudAcsvrUrl();
        // Returns without publishing, so the observer is never called for this request.
        if (TextUtils.isEmpty(cloudUrl)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        String urlString = AppUtils.concatTwo(cloudUrl, "/nonolive/gappserv/user/interest/options");
        BaseProtocol protocol = new BaseProtocol();
        protocol.getWithCommonParams(urlString, paramsMap, new RequestCallback() {
            @Override
            public void onResult(ResultEntity result) {
                LikeTagEntity entity = StringUtils.fromJsonWithAppGson(result.getBody(), LikeTagEntity.class);
                // A body that does not parse as LikeTagEntity is treated like an empty answer and
                // sends the user home.
                if (entity == null) {
                    entity = new LikeTagEntity();
                    entity.isSkipToHome = true;
                    likeTagLiveData.setValue(entity);
                    return;
                }

                boolean hasInterestOption = entity.options != null && entity.options.size() > 0;
                // The interest page is needed when options exist and none are saved, or when
                // status is STATE_ENABLE with neither a saved login nor a live session. For
                // example, empty options with status enabled and no login still go to the interest
                // page.
                boolean needShowLikeTag = hasInterestOption && !LikeTagPrefs.getInstance().isInterestSaved();
                boolean needShowLogin = entity.status == LikeTagEntity.STATE_ENABLE && !LikeTagPrefs.getInstance().isLoginSaved() && !UserSession.isLoggedIn();
                if (!needShowLogin && !needShowLikeTag) {
                    // 直接跳转到首页
                    entity.isSkipToHome = true;
                    likeTagLiveData.setValue(entity);
                    return;
                }

                // 其余情况跳转到爱好标签页
                entity.isSkipToHome = false;
                likeTagLiveData.setValue(entity);
            }

            @Override
            public void onFail(FailEntity error) {
                // A failed request still publishes a skip-home entity, so the observer always gets
                // a result once the request is sent.
                LikeTagEntity entity = new LikeTagEntity();
                entity.isSkipToHome = true;
                likeTagLiveData.setValue(entity);
            }
        });
    }

    public MutableLiveData<LikeTagEntity> getLikeTagLiveData() {
        return likeTagLiveData;
    }
}
