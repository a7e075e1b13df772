/*
 * Runs fans-group and emotion requests through SubscribeRepository on the io scheduler and
 * delivers the results on the Android main thread. Every subscription is kept in one
 * CompositeDisposable, which onCleared() releases. Fans-group loads and join failures are
 * published on a LiveData as AsyncResult codes: 0 with an entity, 1 for failure. These are the
 * codes FansGroupObserver reads. A successful join is announced on the default EventBus instead.
 */
package com.pribevel.subscribe;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.base.protocol.entity.EmotionEntity;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.pribevel.subscribe.emotion.SubEmotionManager;

import io.reactivex.functions.Consumer;

import app.core.util.result.AsyncResult;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SubscribeViewModel extends ViewModel {

	private SubscribeRepository repository = new SubscribeRepository();
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Carries code 0 with a FansGroupEntity after a load, or code 1 after a failed load or a
	 * failed join.
	 */
	private MutableLiveData<AsyncResult> state = new MutableLiveData<>();

	/**
	 * On success, posts the join entity wrapped in an EventWrapper with code 8332, then posts
	 * event 8289. The state LiveData is left unchanged on success.
	 */
	public void joinFansGroup(int hostId) {
		disposables.add(
			repository.joinFansGroup(hostId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<FansGroupJoinEntity>() {
					@Override
					public void accept(FansGroupJoinEntity fansGroupJoinEntity)
						throws Exception {
						EventBus.getDefault()
							.post(new EventWrapper<>(8332, fansGroupJoinEntity));
						AppUtils.postEvent(8289, EventBus.getDefault());
					}
				},
				new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// A join failure sets the same code 1 as a failed load, so an observer
						// such as FansGroupObserver clears the member flag.
						state.setValue(new AsyncResult(1));
					}
				})
		);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		if (disposables != null) {
			// Disposing stops any later results from reaching the consumers, so state is not
			// written after the ViewModel is cleared.
			disposables.dispose();
		}
	}

	public LiveData<AsyncResult> getState() {
		return state;
	}

	/**
	 * The entity goes out as AsyncResult(0, entity), and FansGroupObserver copies it into
	 * FansGroupStore. Errors and null entities become AsyncResult(1).
	 */
	public void loadFansGroup(final int hostId) {
		disposables.add(
			repository.fetchFansGroup(hostId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<FansGroupEntity>() {
					@Override
					public void accept(FansGroupEntity fansGroupEntity) {
						if (fansGroupEntity != null) {
							state.setValue(new AsyncResult(0, fansGroupEntity));
						} else {
							state.setValue(new AsyncResult(1));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						state.setValue(new AsyncResult(1));
					}
				})
		);
	}

	/**
	 * Clears the host's cached emotion lists and files before fetching. A failed fetch therefore
	 * leaves them empty, and its error is dropped silently.
	 */
	public void loadEmotions(final int hostId) {
		EmotionListManager.clearHostEmotions();
		SubEmotionManager.clearHostEmotionFiles();
		disposables.add(repository.fetchEmotions(hostId)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new Consumer<EmotionEntity>() {
				@Override
				public void accept(EmotionEntity emotionEntity) {
					if (emotionEntity != null) {
						// The version check and the count are handled before either list is
						// synced. Official emotions are synced with type 0 and fans-group emotions
						// with type 1.
						SubEmotionManager.checkDefaultEmotionVersion(emotionEntity.default_version);
						SubEmotionManager.saveEmotionCount(emotionEntity.fans_group_emotions);
						repository.syncEmotions(hostId, emotionEntity.official_emotions, 0);
						repository.syncEmotions(hostId, emotionEntity.fans_group_emotions, 1);
					}
				}
			},new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) {
				}
			})
		);
	}
}
