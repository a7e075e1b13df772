package com.ixvivel.android.common.multitype;

/**
 * Thrown when an item of a class no ItemViewBinder was registered for reaches the adapter.
 */
public class ProviderNotFoundException extends RuntimeException {
    public ProviderNotFoundException(Class<?> clazz) {
        super("No ItemViewBinder registered for " + clazz.getName());
    }
}
