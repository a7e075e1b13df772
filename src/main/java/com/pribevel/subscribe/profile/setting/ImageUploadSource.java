/*
 * Turns one callback-based startUpload call into an RxJava source for the uploaded file's URL. A
 * non-null URL is emitted and then completes the stream. A null URL or a failure becomes an error
 * with code -1 instead. The upload starts only when something subscribes, and it uses the protocol
 * object held by the repository passed in.
 */
package com.pribevel.subscribe.profile.setting;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.subscribe.SubscribeProtocol;

import app.util.common.AppUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ImageUploadSource implements ObservableOnSubscribe<String> {
    final String imagePath;
    final String fileType;
    final SubscribeSettingRepository repository;

    ImageUploadSource(SubscribeSettingRepository repository, String imagePath, String fileType){
        this.repository = repository;
        this.imagePath = imagePath;
        this.fileType = fileType;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        repository.subscribeProtocol.startUpload(imagePath, fileType, "nnfans", new SubscribeProtocol.UploadListener() {

            @Override
            public void onSuccess(String url) {
                // A success without a URL is treated like a failure with an empty message, so a
                // subscriber never receives a null item.
                if (url != null) {
                    emitter.onNext(url);
                    emitter.onComplete();
                } else {
                    AppUtils.emitError(-1,"", emitter);
                }
            }

            @Override
            public void onFail(FailEntity errorEntity) {
                AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
            }

            // Progress updates are dropped, so subscribers only see the final URL or an error.
            @Override
            public void onProgress(float progress) {

            }
        });
    }
}
