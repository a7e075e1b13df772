package com.pribevel.base.views.recycleviewcompat.layoutmanager;

/**
 * Which side a flow layout's rows start from.
 */
public enum Alignment {
    LEFT,
    RIGHT
}
