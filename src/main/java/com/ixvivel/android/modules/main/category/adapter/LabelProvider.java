/*
 * Declares a single method that supplies a display label as a String.
 */
package com.ixvivel.android.modules.main.category.adapter;

public interface LabelProvider {
    String getLabel();
}
