/*
 * Empty marker interface that bounds the view type parameter V.
 */
package com.ixvivel.android.common.base.mvpframeworkv2.view;

public interface MvpView {
}
