package com.ixvivel.android.modules.setting.noble;

/**
 * The user's noble settings: whether the seat and the invisible mode may be closed (the privilege
 * page lists them only then), whether each is closed now, and when the closing ends.
 */
public class NobleSettingHelper {
    private static final NobleSettingHelper INSTANCE = new NobleSettingHelper();

    private boolean canCloseSeat;
    private boolean canCloseEffect;
    private boolean seatClosed;
    private boolean effectClosed;
    private long effectEnd;

    public static NobleSettingHelper getInstance() {
        return INSTANCE;
    }

    /** The noble seat may be closed. */
    public boolean isCompleted() {
        return canCloseSeat;
    }

    /** The noble effect (invisible mode) may be closed. */
    public boolean isPending() {
        return canCloseEffect;
    }

    /** The noble seat is closed. */
    public boolean isLoaded() {
        return seatClosed;
    }

    public void setLoaded(boolean closed) {
        seatClosed = closed;
    }

    /** The noble effect is closed. */
    public boolean isEnabled() {
        return effectClosed;
    }

    public void setEnabled(boolean closed) {
        effectClosed = closed;
    }

    /** When the closing ends, in milliseconds. */
    public long getLastUpdated() {
        return effectEnd;
    }
}
