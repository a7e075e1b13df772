// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), a picker library no registry serves:
// a picker of up to three independent lists of options, one wheel each (options1..3 in the
// custom layout); returnData hands the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(PickerOptions options) {
        super(options.context, options);
        wheels[0] = findWheel("options1");
        wheels[1] = findWheel("options2");
        wheels[2] = findWheel("options3");
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<?>[] lists = {options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            if (wheels[i] == null) {
                continue;
            }
            if (lists[i] == null) {
                wheels[i].setVisibility(View.GONE);
            } else {
                wheels[i].setVisibility(View.VISIBLE);
                wheels[i].setAdapter(new ArrayWheelAdapter<>(lists[i]));
            }
        }
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    /** The wheels without links between them, as setNPicker sets them. */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setNPicker(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1) {
        // Resets the second and third wheels to index 0, unlike the library, which changes only
        // option1 and keeps the other two selections.
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (wheels[i] != null) {
                wheels[i].setCurrentItem(options[i]);
            }
        }
    }

    public void setTitleText(String text) {
        int id = context.getResources().getIdentifier("tvTitle", "id", context.getPackageName());
        View title = id == 0 ? null : contentContainer.findViewById(id);
        if (title instanceof TextView) {
            ((TextView) title).setText(text);
        }
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The view argument is always null here; the library passes the view that was clicked.
            mPickerOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), null);
        }
    }

    private int current(int i) {
        return wheels[i] == null ? 0 : wheels[i].getCurrentItem();
    }
}
