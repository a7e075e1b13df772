package com.pribevel.base.views.dialog.listener;

import android.widget.AdapterView;

/**
 * Told which row of a ListDialog was tapped.
 */
public interface OnItemClickListener extends AdapterView.OnItemClickListener {
}
