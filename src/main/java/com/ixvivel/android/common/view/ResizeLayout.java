/*
 * Detects the soft keyboard each time this layout is resized by comparing the decor view's size
 * with the window's visible display frame. keyboardState and keyboardHeight persist between
 * resizes, so a report goes out only when one of them changes. A report travels as a message to a
 * main-looper handler, which forwards state and height to the listener if the layout and listener
 * still exist. A 150 dp threshold separates a keyboard from smaller bottom insets.
 */
package com.ixvivel.android.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribevel.common.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class ResizeLayout extends RelativeLayout {
    private int keyboardState;
    private int keyboardHeight;
    private int threshold;
    private LayoutHandler handler;
    private OnKeyboardChangeListener listener;

    public ResizeLayout(Context context) {
        super(context);
        keyboardState = 0;
        keyboardHeight = 0;
        threshold = 0;
        init(context);
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity appears. A context that is not a
     * wrapper ends the search with null, and the resize is then ignored.
     */
    private Activity findActivity(Context context) {
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return findActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    private void init(Context context) {
        handler = new LayoutHandler(this);
        // 150 dp converted to pixels; gaps below this between the window edge and the visible
        // frame count as no keyboard.
        threshold = ScreenUtils.dp2px(context, 150.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        boolean isPortrait = activity.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean changed = false;
        View rootView = activity.getWindow().getDecorView();
        int w1 = rootView.getHeight();
        int w2 = rootView.getWidth();
        // longer side in portrait, shorter side in landscape
        int width = isPortrait ? (w1 <= w2 ? w2 : w1) : (w1 > w2 ? w2 : w1);
        int state;
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeightt = 0;
        // A visible frame with exactly these coordinates is treated as unusable, and nothing is
        // reported.
        if (rect.left == -10000 && rect.top == -10000 && rect.right == 10000 && rect.bottom == 10000) {
            return;
        }
        
        // This is the gap below the visible frame. For example, 2340 - 1500 = 840 px is above the
        // threshold, so the keyboard counts as shown.
        int keyboardHeight1 = width - rect.bottom;

        // -2: keyboard shown, -3: keyboard hidden
        if (keyboardHeight1 > 0 && keyboardHeight1 >= threshold) {
            state = -2;
        } else {
            state = -3;
        }

        // When the keyboard counts as hidden, the last known height is kept rather than reset to
        // zero.
        if (keyboardHeight1 > 0 && keyboardHeight1 >= threshold) {
            keyboardHeightt = keyboardHeight1;
        } else {
            keyboardHeightt = keyboardHeight;
        }
        // The height is updated only in the shown state, so hiding alone changes only the state.
        if (state == -2 && keyboardHeight != keyboardHeightt) {
            keyboardHeight = keyboardHeightt;
            changed = true;
        }
        if (keyboardState != state) {
            keyboardState = state;
            changed = true;
        }
        if (changed) {
            int what = keyboardState;
            int arg1 = keyboardHeight;
            // Dropping any queued message first means only the latest change is delivered.
            handler.removeMessages(10001);
            // obtainMessage(what, arg1, arg2) carries the state in arg1 and the height in arg2,
            // which is how handleMessage reads them.
            handler.sendMessage(handler.obtainMessage(10001, what, arg1));
        }
    }

    public void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardState = 0;
        keyboardHeight = 0;
        threshold = 0;
        init(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyboardState = 0;
        keyboardHeight = 0;
        threshold = 0;
        init(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        keyboardState = 0;
        keyboardHeight = 0;
        threshold = 0;
        init(context);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int state, int height);
    }


    /**
     * The weak reference keeps a queued message from holding the layout alive. The listener always
     * runs on the main thread.
     */
    private static class LayoutHandler extends Handler {
        private WeakReference<ResizeLayout> layoutRef;

        LayoutHandler(ResizeLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001 && layoutRef != null && layoutRef.get() != null) {
                ResizeLayout layout = layoutRef.get();
                if (layout.listener != null) {
                    layout.listener.onKeyboardChanged(msg.arg1, msg.arg2);
                }
            }
        }
    }
}
