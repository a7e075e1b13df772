/*
 * On subscription, starts the popular-searches request with a HotWordResultCallback that reads
 * this object's observer field; results are pushed to that Observer directly through this
 * reference rather than through the emitter passed to subscribe.
 */
package com.ixvivel.android.modules.main.search_v3;

import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity;
import com.ixvivel.android.protocols.LiveHomeProtocol;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.List;

class HotWordSource implements ObservableOnSubscribe<List<HotWordEntity>> {

    final Observer observer;

    HotWordSource(SearchViewModel m, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void subscribe(ObservableEmitter<List<HotWordEntity>> e) throws Exception {
        new LiveHomeProtocol().fetchPopularSearches(new HotWordResultCallback(this));
    }
}
