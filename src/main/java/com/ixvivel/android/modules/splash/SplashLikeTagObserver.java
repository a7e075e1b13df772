/*
 * Observes SplashViewModel's interest-option result for SplashActivity and routes it through
 * launchIntent. When isSkipToHome is set it opens MainActivity; otherwise it opens LikeTagActivity
 * with the entity attached under the LikeTagEntity extra.
 */
package com.ixvivel.android.modules.splash;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.like_tag.LikeTagActivity;
import com.ixvivel.android.modules.like_tag.LikeTagEntity;
import com.ixvivel.android.modules.main.MainActivity;

class SplashLikeTagObserver implements Observer {
    final SplashActivity activity;

    SplashLikeTagObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object result) {
        // The raw Observer receives Object. The cast relies on the live data holding only
        // LikeTagEntity values, and SplashViewModel only ever sets non-null entities.
        LikeTagEntity entity = (LikeTagEntity) result;
        if (entity.isSkipToHome) {
            activity.launchIntent(new Intent(activity, MainActivity.class));
        } else {
            Intent intent = new Intent(activity, LikeTagActivity.class);
            intent.putExtra("LikeTagEntity", entity);
            activity.launchIntent(intent);
        }
    }
}
