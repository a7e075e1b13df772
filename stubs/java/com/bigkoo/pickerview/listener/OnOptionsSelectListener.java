// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), a picker library no registry serves:
// told the chosen options when a picker returns its data.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
}
