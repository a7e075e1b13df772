/*
 * Loads pages of live users for a channel into one LiveData that observers receive read-only. Each
 * load replaces the value rather than appending to it. A failure sets null, and a response without
 * models resets the value through AppUtils.
 */
package com.ixvivel.android.modules.main.category;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.category.model.CategoryDetailLiveEntity;
import com.ixvivel.android.statistics_analysis.recommend.RecommendStatisticManager;

import app.util.common.AppUtils;

import java.util.List;

public class CategoryUsersViewModel extends ViewModel {

    private CategoryProtocol protocol = new CategoryProtocol();
    private MutableLiveData<List<UserEntity>> users = new MutableLiveData<>();

    public LiveData<List<UserEntity>> getUsers() {
        return users;
    }

    public void loadUsers(int page,  String channelKey) {
        // The empty portal becomes the tagId, so requestDetailList sends no tag_id.
        protocol.loadDetailPage(channelKey, "", page, new RxSchedulers.RxFailObserver<CategoryDetailLiveEntity>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                users.setValue(null);
            }

            @Override
            public void onNext(CategoryDetailLiveEntity categoryDetailLiveEntity) {
                if (categoryDetailLiveEntity.models != null) {
                    // The statistics group is tracked whenever models is non-null, even when the
                    // list is empty.
                    RecommendStatisticManager.getInstance().trackGroup("3");
                    users.setValue(categoryDetailLiveEntity.models);
                } else {
                    AppUtils.resetListValue(users);
                }

            }
        });
    }
}
