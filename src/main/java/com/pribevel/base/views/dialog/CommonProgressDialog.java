/*
 * Builds its layout in code: a rounded, partly see-through dark panel holding a spinner over one
 * line of text. setMessage and setProgress each store their value and then rebuild the line
 * through updateText, so they can be called in any order and as often as needed. The line is
 * hidden while there is no text.
 */
package com.pribevel.base.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal "working" dialog: a spinner with a message under it, and the progress in percent
 * after the message once setProgress got a value above 0.
 */
public class CommonProgressDialog extends Dialog {
    private final TextView messageView;
    private CharSequence message = "";
    private int progress;

    public CommonProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, truncated; at density 2.5 this is 40 px.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        // Starts hidden, as the message is empty until setMessage or setProgress runs.
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        setContentView(root);
    }

    public void setMessage(CharSequence message) {
        // Null is stored as empty text, so updateText can append to it and measure it.
        this.message = message == null ? "" : message;
        updateText();
    }

    /** Progress in percent, 0 to 100; 0 shows the message alone. */
    public void setProgress(int progress) {
        // Clamped, so -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        updateText();
    }

    public int getProgress() {
        return progress;
    }

    private void updateText() {
        // With message "Loading" and progress 40 the text is "Loading 40%"; with progress 0 it is
        // the message alone.
        CharSequence text = progress > 0 ? message + " " + progress + "%" : message;
        messageView.setText(text);
        // Hidden only when there is neither a message nor a progress above 0.
        messageView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
