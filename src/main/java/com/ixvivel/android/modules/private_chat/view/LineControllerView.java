/*
 * Builds its three children in code rather than from a layout: a label that takes the spare width,
 * a content text, and a switch that starts gone. The switch appears only once setChecked or
 * setCheckListener is called, so a row that never calls either stays a plain label and value.
 */
package com.ixvivel.android.modules.private_chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: its label (the layout's android:text), a content text and a switch. The switch reports to the check listener; rows
 * without a switch listener act on clicks.
 */
public class LineControllerView extends LinearLayout {

    private final TextView contentText;
    private final Switch switchView;

    public LineControllerView(Context context) {
        this(context, null);
    }

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView nameText = new TextView(context);
        // Reads only android:text from the XML attributes; index 0 of the TypedArray is that one
        // attribute, and the array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        nameText.setText(a.getText(0));
        a.recycle();
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentText = new TextView(context);
        addView(contentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setChecked(boolean checked) {
        switchView.setVisibility(VISIBLE);
        // If the state changes and a check listener is already set, this call fires it.
        switchView.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setVisibility(VISIBLE);
        switchView.setOnCheckedChangeListener(listener);
    }
}
