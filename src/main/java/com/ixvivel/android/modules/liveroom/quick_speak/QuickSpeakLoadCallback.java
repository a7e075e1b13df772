/*
 * Forwards each quick-chat list it receives into the view model's LiveData, replacing the list the
 * UI shows.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import androidx.annotation.NonNull;

import com.ixvivel.android.common.utils.RxSchedulers;

import java.util.List;

class QuickSpeakLoadCallback extends RxSchedulers.RxFailObserver<List<String>> {
    final QuickSpeakViewModel viewModel;

    QuickSpeakLoadCallback(QuickSpeakViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(@NonNull List<String> quickChats) {
        // setValue throws when called off the main thread, so the stream feeding this observer
        // must deliver there.
        this.viewModel.quickChatList.setValue(quickChats);
    }
}
