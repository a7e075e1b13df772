package com.pribevel.common.utils;

import android.widget.Toast;

/**
 * The toast wrappers CommonUtil.makeCompatToast hands out: ModernToast when the app may post
 * notifications, LegacyToast when it may not. Both show the toast CommonUtil made.
 */
public class RealTimePlaybackManager {

    public interface ToastCompat {
        void show();

        void cancel();

        Toast getToast();
    }

    public static class ModernToast implements ToastCompat {
        private final Toast toast;

        public ModernToast(Toast toast) {
            this.toast = toast;
        }

        @Override
        public void show() {
            toast.show();
        }

        @Override
        public void cancel() {
            toast.cancel();
        }

        @Override
        public Toast getToast() {
            return toast;
        }
    }

    /** The toast made while notifications are off; it is shown the same way. */
    public static class LegacyToast extends ModernToast {
        public LegacyToast(Toast toast) {
            super(toast);
        }
    }
}
