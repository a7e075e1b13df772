/*
 * Turns taps on the floating game-live menu into actions and one analytics event per tap.
 * FloatWindowController builds one of these for each window it shows and passes it to the float
 * view. Each onMenuToggled call reads the controller's current context, runs the action for the
 * tapped icon, and then logs a "float" event with the icon's label and the new state.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;

import com.pribevel.android.R;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLiveService;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.splash.SplashActivity;

import app.analytics.AppLogger;
import app.floatwindow.FloatWindowManager;

/**
 * Keeps the controller itself rather than its context, so every call uses whatever context the
 * controller holds at that moment.
 */
class FloatMenuListener extends FloatEventListener {
    final FloatWindowController owner;

    FloatMenuListener(FloatWindowController owner) {
        this.owner = owner;
    }

    @Override // com.ixvivel.android.modules.gamelive.fw_ui.FloatEventListener
    void onViewReady() {
    }

    @Override // com.ixvivel.android.modules.gamelive.fw_ui.FloatEventListener
    public void onMenuToggled(int viewId, boolean enabled) {
        // The logged state is "1" when the icon was switched on and "0" when it was switched off.
        String text = "0";
        if (enabled) {
            text = "1";
        }
        // The label stays empty for the camera icon and for any id not listed below, so those
        // events are logged with an empty label.
        String viewName = "";
        switch (viewId) {
            case R.id.ic_game_menu_alpha:
                viewName = "transparent";
                break;
            case R.id.ic_game_menu_camera:
                // The camera icon shows or dismisses the window of the shared FloatWindowManager
                // rather than anything inside this float view.
                if (enabled) {
                    FloatWindowManager.getInstance().show(this.owner.context);
                } else {
                    FloatWindowManager.getInstance().dismiss();
                }
                viewName = "";
                break;
            case R.id.ic_game_menu_chat_msg:
                viewName = "chat";
                break;
            case R.id.ic_game_menu_home:
                // Return to the live activity if it is running, otherwise relaunch the app
                Context ctx = this.owner.context;
                if (ctx != null) {
                    if (GameLivingActivity.sRunning) {
                        Intent intent = new Intent(ctx, GameLivingActivity.class);
                        // The activity is started through a PendingIntent with request code 0. A
                        // failed send is printed and swallowed, and the "back" event is still
                        // logged.
                        PendingIntent pIntent = PendingIntent.getActivity(this.owner.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        try {
                            pIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
                        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // This replaces the ACTION_MAIN given to the constructor, so the intent is
                        // sent with ACTION_VIEW plus the launcher category.
                        launcherIntent.setAction(Intent.ACTION_VIEW);
                        // The splash screen starts in its own task.
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launcherIntent.setClass(ctx, SplashActivity.class);
                        PendingIntent pIntent2 = PendingIntent.getActivity(this.owner.context, 0, launcherIntent, PendingIntent.FLAG_IMMUTABLE);
                        try {
                            pIntent2.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                viewName = "back";
                break;
            case R.id.ic_game_menu_sound:
                // The service gets the inverse of the icon state: switching the mic icon on passes
                // false, and switching it off passes true.
                GameLiveService.toggleAudio(this.owner.context, !enabled);
                viewName = "mic";
                break;
            case R.id.ic_game_menu_video:
                // Video uses the same inversion as audio, so enabled=true sends false to the
                // service.
                GameLiveService.toggleVideo(this.owner.context, !enabled);
                viewName = "picture";
                break;
        }
        // Every tap is logged once the switch finishes, including taps with unlisted ids.
        AppLogger.logEvent(this.owner.context, "float", viewName, null, null, text, null, null);
    }
}
