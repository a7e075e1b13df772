/*
 * Binding for the date dialog that looks up the required date picker by id and throws an exception
 * if the layout lacks it.
 */
package com.ixvivel.android.modules.me;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChooseDateDialog_ViewBinding implements Unbinder {

  public ChooseDateDialog_ViewBinding(ChooseDateDialog dialog, View source) {
    DatePicker target = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DatePicker.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
