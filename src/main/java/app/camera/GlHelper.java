package app.camera;

import android.content.Context;

/** Holds the application context the camera's GL preview pipeline is created with. */
public class GlHelper {
    private final Context context;

    private GlHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GlHelper create(Context context) {
        return new GlHelper(context);
    }

    public Context getContext() {
        return context;
    }
}
