// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), a picker library no registry serves:
// told the chosen time when a time picker returns its data.
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectListener {
    void onTimeSelect(java.util.Date date, android.view.View v);
}
