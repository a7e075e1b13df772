/*
 * Keeps item classes and binders in parallel lists of equal length; a class's position in one list
 * is its binder's position in the other, and it serves as the view type.
 */
package com.ixvivel.android.common.multitype;

import android.util.Log;

import java.util.ArrayList;

public class TypeRegistry implements BinderRegistry {
    private final String tag = TypeRegistry.class.getSimpleName();
    private ArrayList<Class<?>> types = new ArrayList<>();
    private ArrayList<ItemViewBinder> binders = new ArrayList<>();

    @Override
    public void register(Class<?> clazz, ItemViewBinder binder) {
        // Registering a class again replaces its binder in place, so the class's index stays the
        // same.
        if (!types.contains(clazz)) {
            types.add(clazz);
            binders.add(binder);
        } else {
            int index = types.indexOf(clazz);
            binders.set(index, binder);
            Log.w(tag, new StringBuilder("You have registered the ").append(clazz.getSimpleName()).append(" type. It will override the original provider.").toString());
        }
    }

    @Override
    public int getTypeIndex(Class<?> clazz) {
        int index = types.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        // Without an exact match, the first registered supertype or interface wins, e.g. an
        // Integer item matched by a registered Number.
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // Returns -1 when nothing matches.
        return index;
    }

    @Override
    public ItemViewBinder getBinder(int index) {
        return binders.get(index);
    }

    @Override
    public <T extends ItemViewBinder> T findBinder(Class<?> clazz) {
        return (T) getBinder(getTypeIndex(clazz));
    }
}
