package com.ixvivel.android.common.utils;

import com.ixvivel.android.protocols.base.RxFailEntity;

import io.reactivex.disposables.Disposable;

public class RxSchedulers {

	/**
	 * One stateless instance serves every element type; getSchedulersTransformer casts it to the
	 * caller's T.
	 */
	private static io.reactivex.r schedulersTransformer= new io.reactivex.r() {

		@Override
		public io.reactivex.q a(io.reactivex.n upstream) {
			return upstream
					.b(io.reactivex.E.b.b())
					.a(io.reactivex.y.b.a.a());
		}
	};

	@SuppressWarnings("unchecked")
	public static <T> io.reactivex.r<T, T> getSchedulersTransformer() {
		return (io.reactivex.r<T, T>) schedulersTransformer;
	}

	/**
	 * 对于 RxFail 错误, 失败信息放在RxFailEntity
	 *
	 * @param <T>
	 */
	public static abstract class RxFailObserver<T> implements io.reactivex.s<T> {
		@Override
		public void onSubscribe(Disposable d) {

		}

		/**
		 * Only RxFailEntity errors reach onFailure; any other Throwable is dropped.
		 */
		@Override
		public void onError(Throwable e) {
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
