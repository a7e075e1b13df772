/*
 * Holds two public boolean flags, both false until assigned.
 */
package com.ixvivel.android.modules.main.category.model;

public class CategoryFlags {

    public boolean isEnabled;
    public boolean isExpired;
}
