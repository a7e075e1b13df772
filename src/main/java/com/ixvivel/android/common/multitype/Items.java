package com.ixvivel.android.common.multitype;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The items a MultiTypeAdapter shows, of any types it has binders for.
 */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> items) {
        super(items);
    }
}
