/*
 * Holds the like-tag screen's state as five LiveData streams: the games to offer, the selected
 * count, and the login, choose and loading signals. loadEntity combines a LikeTagEntity, the saved
 * prefs and the session into values for those streams. Observers on the activity use those values
 * to show parts, slide between them or leave for MainActivity. saveInterests posts the shared
 * selected keys to the server and only logs the outcome.
 */
package com.ixvivel.android.modules.like_tag;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;

import app.util.common.AppUtils;
import app.log.Logger;
import app.session.UserSession;

import java.util.List;

public class LikeTagViewModel extends ViewModel {

    private MutableLiveData<List<GameEntity>> games = new MutableLiveData<>();

    private MutableLiveData<Integer> selectedCount = new MutableLiveData<>();

    private MutableLiveData<Boolean> showLogin = new MutableLiveData<>();

    private MutableLiveData<Boolean> showChoose = new MutableLiveData<>();

    private MutableLiveData<Boolean> showLoading = new MutableLiveData<>();


    public MutableLiveData<Integer> getCountLiveData() {
        return selectedCount;
    }

    public MutableLiveData<List<GameEntity>> getGamesLiveData() {
        return games;
    }

    public MutableLiveData<Boolean> getChooseLiveData() {
        return showChoose;
    }

    public MutableLiveData<Boolean> getLoginLiveData() {
        return showLogin;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return showLoading;
    }

    public void resetLoginState() {
        // False makes LikeTagSwitchObserver slide to the choose part when that part shows, or open
        // MainActivity when it does not.
        showLogin.setValue(false);
    }

    public void saveInterests() {
        String mCloudHostName = DispatcherUrls.getCloudAcsvrUrl();
        // Without a cloud host nothing is sent, and the games stream is reset instead.
        if (TextUtils.isEmpty(mCloudHostName)) {
            AppUtils.resetListValue(games);
            return;
        }
        String url = AppUtils.concatTwo(mCloudHostName,
                "/nonolive/gappserv/user/interest/save");
        // The body is the selected keys as a JSON array of strings, read from LikeTagFragment's
        // shared list at call time.
        new BaseProtocol().postJson(
                url,
                new Gson().toJson(LikeTagFragment.getSelectedGameKeys()),
                new RequestCallback() {
                    @Override
                    public void onFail(FailEntity errEntity) {
                        Logger.debug("ooo 兴趣标签: 保存失败 "
                                + errEntity.message, new Object[0]);
                    }

                    @Override
                    public void onResult(ResultEntity result) {
                        Logger.debug("ooo 兴趣标签: 保存成功", new Object[0]);
                    }
                });
    }

    public void loadEntity(LikeTagEntity entity) {
        // A null entity offers nothing and posts loading true, which LikeTagLoginObserver turns
        // into a jump to MainActivity.
        if (entity == null) {
            AppUtils.resetListValue(games);
            showChoose.setValue(false);
            showLoading.setValue(true);
            return;
        }
        // Worked case: status 1, three options, neither pref saved and no logged-in user set
        // showGames and showLogin to true, so games gets the options, choose gets true and loading
        // gets false.
        boolean showGames = false, showLogin = false;
        if (entity.options != null && entity.options.size() > 0) {
            // Once interests were saved, options are not offered again, even when the entity has
            // some.
            if (!LikeTagPrefs.getInstance().isInterestSaved()) {
                this.games.setValue(entity.options);
                showGames = true;
            } else {
                AppUtils.resetListValue(this.games);
            }
        } else {
            AppUtils.resetListValue(this.games);
        }
        if (entity.status == LikeTagEntity.STATE_ENABLE) {
            // A saved login step or a logged-in session suppresses the login part, and any status
            // other than 1 suppresses it regardless.
            if (!LikeTagPrefs.getInstance().isLoginSaved()
                    && !UserSession.isLoggedIn()) {
                showLogin = true;
            }
        }
        // Only false is posted: LikeTagSwitchObserver opens the main screen on any value while the
        // choose part is hidden.
        if (!showLogin) {
            this.showLogin.setValue(false);
        }
        this.showChoose.setValue(showGames);
        // Loading true with nothing to show sends LikeTagLoginObserver to MainActivity, as happens
        // for status 2 with interests already saved.
        if (showLogin || showGames) {
            this.showLoading.setValue(false);
        } else {
            this.showLoading.setValue(true);
        }
    }

    public void setSelectedCount(int subSelectedCount) {
        // setValue must run on the main thread, as it does when called from the item click
        // listener.
        selectedCount.setValue(subSelectedCount);
    }
}
