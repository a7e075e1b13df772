// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), a picker library no registry serves:
// what both pickers share: the custom layout inflated into a container, shown in a dialog or over
// the activity's content, and the wheels set up from the builder's options.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final FrameLayout rootView;
    protected final ViewGroup contentContainer;
    private Dialog mDialog;
    private boolean showing;

    public BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.mPickerOptions = options;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        if (options.outSideColor != -1) {
            rootView.setBackgroundColor(options.outSideColor);
        }
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        contentContainer.setBackgroundColor(options.bgColorWheel);
        if (options.isDialog) {
            // A plain Dialog with no window style or animation, unlike the library, which styles
            // the picker's dialog window and animates it.
            mDialog = new Dialog(context);
            mDialog.setCancelable(options.cancelable);
            mDialog.setCanceledOnTouchOutside(options.cancelable);
            if (rootView.getParent() == null) {
                mDialog.setContentView(rootView);
            }
            mDialog.setOnDismissListener(d -> showing = false);
        }
    }

    /** The wheel with the given id name in the custom layout, set up from the options; or null. */
    protected WheelView findWheel(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : contentContainer.findViewById(id);
        if (!(view instanceof WheelView)) {
            return null;
        }
        WheelView wheel = (WheelView) view;
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        wheel.setTypeface(mPickerOptions.font);
        wheel.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        return wheel;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /**
     * Shows at once with no entry animation, unlike the library, which animates the picker in. If
     * there is no dialog and the context is not an Activity, nothing is added, yet showing is set.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (rootView.getParent() == null && context instanceof Activity) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : showing && rootView.getParent() != null;
    }

    /**
     * Removes the view at once, unlike the library, which runs an exit animation before taking the
     * view away.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }
}
