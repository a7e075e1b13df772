/*
 * Supplies a shared transformer that subscribes upstream work on the io scheduler and delivers
 * results on the Android main thread. Also supplies an Observer base class whose only error
 * handling is forwarding RxFailEntity errors to onFailure.
 */
package com.ixvivel.android.common.utils;

import com.ixvivel.android.protocols.base.RxFailEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

	private static ObservableTransformer schedulersTransformer= new ObservableTransformer() {

		@Override
		public ObservableSource apply(Observable upstream) {
			return upstream
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread());
		}
	};

	@SuppressWarnings("unchecked")
	public static <T> ObservableTransformer<T, T> getSchedulersTransformer() {
		// One raw instance serves every T because the transformer never touches the element type.
		return (ObservableTransformer<T, T>) schedulersTransformer;
	}

	/**
	 * 对于 RxFail 错误, 失败信息放在RxFailEntity
	 *
	 * @param <T>
	 */
	public static abstract class RxFailObserver<T> implements Observer<T> {
		@Override
		public void onSubscribe(Disposable d) {

		}

		@Override
		public void onError(Throwable e) {
			// Errors of any other type are dropped without a callback.
			if(e instanceof RxFailEntity){
				onFailure((RxFailEntity) e);
			}
		}

		@Override
		public void onComplete() {

		}

		public void onFailure(RxFailEntity failEntity){
			// empty, override it if needed
		}
	}
}
