package app.util.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that the playback controller and the playback chat share between the room's
 * screens; it keeps MutableLiveData's behaviour (observers see the latest value while active).
 */
public class MutableLiveData2<T> extends MutableLiveData<T> {
}
