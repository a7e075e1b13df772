/*
 * A stateless RxJava Function, shared through INSTANCE, that ignores its array argument and always
 * returns null.
 */
package com.ixvivel.android.modules.main;

import io.reactivex.functions.Function;

public final class NullResultFunction implements Function<Object[], Object> {
    public static final NullResultFunction INSTANCE = new NullResultFunction();

    private NullResultFunction() {
    }

    @Override
    public final Object apply(Object[] it) {
        return null;
    }
}
