/*
 * Contract mapping item classes to binders: registration, class-to-index lookup, index-to-binder
 * lookup, and class-to-binder lookup.
 */
package com.ixvivel.android.common.multitype;

public interface BinderRegistry {
    @SuppressWarnings({"rawtypes", "unchecked"})
    void register(Class<?> clazz, ItemViewBinder binder);

    int getTypeIndex(Class<?> clazz);

    ItemViewBinder getBinder(int position);

    <T extends ItemViewBinder> T findBinder(Class<?> clazz);
}
