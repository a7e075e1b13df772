package app.net.codec;

import ui.adapter.ViewHelper;

/**
 * Sizes a value with measure, then writes it through the helper at pos.
 */
public interface Encoder<T> {
    int measure(T value);
    void write(ViewHelper helper, T value, int pos);
}
