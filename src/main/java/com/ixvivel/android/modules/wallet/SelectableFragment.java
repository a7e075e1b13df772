/*
 * Lets a pager page be told whether it is the selected one.
 */
package com.ixvivel.android.modules.wallet;

public interface SelectableFragment {
    void setSelectedPage(boolean isSelected);
}
