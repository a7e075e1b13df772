/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.pribevel.common.entity;

public interface EntityCallback {
    void invoke();
}
