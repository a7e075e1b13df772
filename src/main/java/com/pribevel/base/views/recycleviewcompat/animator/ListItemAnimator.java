package com.pribevel.base.views.recycleviewcompat.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates list rows as they are added, removed and moved; a row whose content changes is redrawn
 * in place instead of cross-fading.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
