/*
 * Handles the server reply to a quick-chat save. On success it writes the submitted list as JSON
 * to the cache file, reloads the view model's list and emits 0. On failure it emits the failure
 * code.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

import io.reactivex.ObservableEmitter;

import java.util.List;

class QuickSpeakSaveCallback implements RequestCallback {
    final QuickSpeakViewModel viewModel;
    final ObservableEmitter emitter;
    final List chats;

    QuickSpeakSaveCallback(QuickSpeakViewModel viewModel, ObservableEmitter emitter, List chats) {
        this.viewModel = viewModel;
        this.emitter = emitter;
        this.chats = chats;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        this.emitter.onNext(failEntity.code);
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        // A nonzero result code emits nothing, so the subscriber receives no value for that reply.
        if (resultEntity.getCode() == 0) {
            String filePath = this.viewModel.getCacheFilePath();
            if (this.chats != null) {
                FileUtils.writeBytes(filePath, new Gson().toJson(this.chats).getBytes());
            }
            // The reload runs after the write, so logged-in users read the list that was just
            // saved.
            this.viewModel.loadQuickChats();
            this.emitter.onNext(0);
        }
    }
}
