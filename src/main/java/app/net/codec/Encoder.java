/*
 * Maps a value to an item layout id and binds it through ViewHelper.
 */
package app.net.codec;

import ui.adapter.ViewHelper;

public interface Encoder<T> {
    int getItemLayoutId(T value);
    void convert(ViewHelper helper, T value, int pos);
}
