/*
 * Dialog type for picking a date; its only constructor is protected.
 */
package com.ixvivel.android.modules.me;

import android.app.Dialog;

public class ChooseDateDialog extends Dialog {
  protected ChooseDateDialog() {
    super(null);
  }
}
