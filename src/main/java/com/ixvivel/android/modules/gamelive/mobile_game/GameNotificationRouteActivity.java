/*
 * Routes a notification tap to the right screen and then closes itself. When
 * GameLivingActivity.sRunning is set, it reopens the live screen through a PendingIntent;
 * otherwise it starts SplashActivity in a new task. A failed send is only printed, and finish()
 * runs in either case.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvivel.android.modules.splash.SplashActivity;

public class GameNotificationRouteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GameLivingActivity.sRunning) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, GameLivingActivity.class),
                    PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // setAction replaces the ACTION_MAIN given to the constructor, so the intent goes out
            // as ACTION_VIEW with the launcher category.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finish();
    }
}
