/*
 * Wraps the profile activity as the loader's listener, so that dispatchResult can cast back to
 * this class and reach the activity.
 */
package com.ixvivel.android.modules.profile;

class ActivityDataCallback implements ProfileDataLoader.DataListener {
    final UserProfileActivity activity;

    ActivityDataCallback(UserProfileActivity activity) {
        this.activity = activity;
    }
}
