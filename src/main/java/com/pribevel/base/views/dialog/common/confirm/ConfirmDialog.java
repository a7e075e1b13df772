/*
 * Builds the dialog in code: a white rounded panel with a title, a message and a row of two
 * equal-width buttons, negative left and positive right, each hidden until given text. Most public
 * setters are aliases that forward to a small core, so the behaviour lives in that core and in the
 * click and cancel handlers set up in the constructor. Those core setters are setTitle,
 * setMessage, setPositiveButton, setNegativeButton, setConfirmListener, setOnCloseListener and
 * setOnCancelListener. showDialog looks for the activity behind the context and skips showing when
 * it is finishing or destroyed.
 */
package com.pribevel.base.views.dialog.common.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: an optional title, a message and up to two buttons. The positive
 * button runs its own listener, then the dialog's confirm and close listeners, then dismisses;
 * the negative button cancels the dialog, which runs its own listener and the cancel listener.
 */
public class ConfirmDialog extends Dialog {

    /** Run when the positive button is pressed. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Marker subtypes with no methods of their own, so any of them fits where a ConfirmListener is
     * taken.
     */
    public interface OnButtonClickListener extends ConfirmListener {
    }

    public interface OnConfirmListener extends ConfirmListener {
    }

    /**
     * Lets a caller supply onAction; the default onConfirm forwards to it, so the dialog treats it
     * like any ConfirmListener.
     */
    public interface ActionListener extends ConfirmListener {
        void onAction();

        @Override
        default void onConfirm() {
            onAction();
        }
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * Set by setPositiveButton and its aliases; called first on a positive click.
     */
    private ConfirmListener positiveButtonListener;
    /**
     * Called from the cancel handler rather than from the button's click, so it also runs when the
     * back key or an outside touch cancels the dialog.
     */
    private DialogInterface.OnCancelListener negativeButtonListener;
    /**
     * This and closeListener run only on a positive click, after positiveButtonListener; a cancel
     * runs neither.
     */
    private ConfirmListener confirmListener;
    private ConfirmListener closeListener;
    /**
     * Called by the one cancel handler installed in the constructor, after negativeButtonListener.
     */
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Set only by the landscape factory methods and read in onStart.
     */
    private boolean landscape;

    public ConfirmDialog(Context context) {
        this(context, 0);
    }

    /** With a dialog theme (a style id); 0 takes the context's default dialog theme. */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because a dialog window accepts feature requests only
        // before its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels. The bottom, under the buttons, gets half of it.
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        // The panel is at least 280 dp wide, so a short message does not make it narrow.
        root.setMinimumWidth(dp(context, 280));

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(0xFF444444);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = newButton(context, 0xFF888888);
        positiveButton = newButton(context, 0xFF38CCE3);
        // Width 0 with weight 1 splits the row evenly. A GONE button takes no space, so a single
        // visible button fills the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1f));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // On a positive click the order is button listener, confirm listener, close listener, then
        // dismiss. A listener that throws stops the ones after it and the dismiss.
        positiveButton.setOnClickListener(v -> {
            if (positiveButtonListener != null) {
                positiveButtonListener.onConfirm();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (closeListener != null) {
                closeListener.onConfirm();
            }
            dismiss();
        });
        // cancel rather than dismiss, so the cancel handler below runs for this button too.
        negativeButton.setOnClickListener(v -> cancel());
        // super is called because the overridden setOnCancelListener only stores cancelListener.
        // This handler stays the dialog's one cancel listener for its whole life.
        super.setOnCancelListener(dialog -> {
            if (negativeButtonListener != null) {
                negativeButtonListener.onCancel(dialog);
            }
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        });
    }

    /**
     * create and newInstance without a flag are the same as the one-argument constructor.
     */
    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public static ConfirmDialog newInstance(Context context) {
        return new ConfirmDialog(context);
    }

    /** In a landscape room the dialog keeps a phone-portrait width instead of spanning the screen. */
    public static ConfirmDialog create(Context context, boolean landscape) {
        // Must be set before show, since onStart reads it.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.landscape = landscape;
        return dialog;
    }

    public static ConfirmDialog newInstance(Context context, boolean landscape) {
        return create(context, landscape);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Re-applied on each start, for example 320 dp is 960 px at density 3. Without the flag
        // the theme's width is kept.
        if (landscape && window != null) {
            window.setLayout(dp(getContext(), 320), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts GONE; setPositiveButton or setNegativeButton makes a button visible.
        button.setVisibility(View.GONE);
        return button;
    }

    private static int dp(Context context, float value) {
        // Rounds to the nearest pixel for positive values: 44 dp at density 2.625 is 115.5, which
        // becomes 116.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    public TextView getNegativeButton() {
        return negativeButton;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    // ---- title and message

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view, so the message moves to the top of the panel.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    /** The title in bold or in plain type. */
    public void setTitle(CharSequence title, boolean bold) {
        setTitle(title);
        // The fake bold is set on the TextView's paint, so it stays for later titles until set to
        // false.
        titleView.getPaint().setFakeBoldText(bold);
    }

    public void setTitleVisible(boolean visible) {
        // Overrides what setTitle chose; the next setTitle decides again from its text.
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setMessage(CharSequence message) {
        // Unlike setTitle, an empty message leaves the view visible with its padding.
        messageView.setText(message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setContentGravity(int gravity) {
        setMessageGravity(gravity);
    }

    /**
     * Aligns only the message; the title keeps its centre gravity.
     */
    public void setGravity(int gravity) {
        setMessageGravity(gravity);
    }

    /** Message text size in sp. */
    public void setMessageSize(int sp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setContentTextSize(int sp) {
        setMessageSize(sp);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    // ---- buttons

    public void setPositiveButton(CharSequence text, ConfirmListener listener) {
        // A second call replaces the text and the listener. With a null listener the button still
        // runs the confirm and close listeners and dismisses.
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButtonListener = listener;
    }

    public void setConfirmButton(CharSequence text, ConfirmListener listener) {
        setPositiveButton(text, listener);
    }

    /**
     * Overloaded with the OnCancelListener version below: a lambda with no parameter selects this
     * one, and a lambda with one parameter selects the negative button. A bare null matches both
     * and does not compile.
     */
    public void addButton(CharSequence text, ConfirmListener listener) {
        setPositiveButton(text, listener);
    }

    /**
     * This listener runs on any cancel of the dialog, not only on this button's click.
     */
    public void setNegativeButton(CharSequence text, DialogInterface.OnCancelListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButtonListener = listener;
    }

    public void setCancelButton(CharSequence text, DialogInterface.OnCancelListener listener) {
        setNegativeButton(text, listener);
    }

    public void addButton(CharSequence text, DialogInterface.OnCancelListener listener) {
        setNegativeButton(text, listener);
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    /**
     * Colours only the positive button.
     */
    public void setButtonColor(int color) {
        setPositiveTextColor(color);
    }

    public void setNegativeTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    // ---- listeners of the dialog

    public void setConfirmListener(ConfirmListener listener) {
        // All the aliases below share this one slot, so the last call wins.
        confirmListener = listener;
    }

    public void setListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setPositiveListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setOnConfirm(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setConfirmAction(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setPositiveAction(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setOnAcceptListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    /** Run after the confirm listener when the dialog is closed with its positive button. */
    public void setOnCloseListener(ConfirmListener listener) {
        closeListener = listener;
    }

    public void setDismissAction(ConfirmListener listener) {
        setOnCloseListener(listener);
    }

    public void setOnDismiss(ConfirmListener listener) {
        setOnCloseListener(listener);
    }

    /**
     * Fills the close slot, so the listener runs after a positive click, not when the dialog is
     * cancelled.
     */
    public void setOnCancel(ConfirmListener listener) {
        setOnCloseListener(listener);
    }

    /** Run when the dialog is cancelled: negative button, back key or a touch outside. */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Not passed to super; the constructor's handler calls it after the negative button
        // listener.
        cancelListener = listener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setCancelAction(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnRefuseListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    // ---- showing

    /** Shows the dialog unless its activity is finishing or gone. */
    public void showDialog() {
        Context context = getContext();
        // Unwraps wrapper layers until an Activity or a base context is found; a context with no
        // activity behind it is shown without the check.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Adding a window for a finishing or destroyed activity fails, so the call does nothing
        // then.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        show();
    }

    public void display() {
        showDialog();
    }

    public void showSafely() {
        showDialog();
    }

    public void setButton(CharSequence text, ConfirmListener listener) {
        setPositiveButton(text, listener);
    }
}
