/*
 * Loads a user's profile, first playback page and first social post page in parallel, then hands
 * them to the profile activity together. Each request raises its loading flag before it starts.
 * Each callback clears that flag, stores its result or null, and calls dispatchResult, which waits
 * until all flags are clear. The listener must be an ActivityDataCallback because dispatchResult
 * casts it to reach the activity; clearListener stops any later dispatch.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.profile.entity.ProfileData;
import com.ixvivel.android.modules.social_post.entity.SocialPostList;
import com.ixvivel.android.modules.social_post.protocol.SocialPostProtocol;
import com.ixvivel.android.protocols.PlaybackProtocol;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import java.util.ArrayList;

public class ProfileDataLoader {
    private int userId;
    /**
     * Created only when fromLive is true. Otherwise loadUserProfile returns without requesting and
     * the profile flag is never raised.
     */
    private UserProtocol userProtocol;
    private PlaybackProtocol playbackProtocol;
    private SocialPostProtocol socialPostProtocol;
    DataListener listener;

    boolean profileLoading = false;
    UserProfileEntity profile;

    boolean playBacksLoading = false;
    ArrayList<PlayBackEntity> playBacks;

    boolean socialPostsLoading = false;
    SocialPostList socialPosts;

    public ProfileDataLoader(int userId, boolean fromLive) {
        this.userId = userId;
        if (fromLive) {
            userProtocol = new UserProtocol();
        }
        playbackProtocol = new PlaybackProtocol();
        socialPostProtocol = new SocialPostProtocol();
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Clears all results and flags, then starts the three requests: the profile, playback page 1
     * of 20 and posts page 1 of 10. Each flag is raised just before its request so that
     * dispatchResult waits for it.
     */
    public void reload() {
        profile = null;
        playBacks = null;
        socialPosts = null;
        profileLoading = false;
        playBacksLoading = false;
        socialPostsLoading = false;
        loadUserProfile();
        playBacksLoading = true;
        playbackProtocol.getPlaybackList(userId, 1, 20, new PlaybackListCallback(this));
        socialPostsLoading = true;
        socialPostProtocol.fetchUserPosts(userId, 1, 10, new SocialPostCallback(this));
    }

    public void loadUserProfile() {
        if (userProtocol == null) return;
        profileLoading = true;
        userProtocol.fetchUserProfile(userId, new UserProtocol.UserProfileCallback() {
            @Override
            public void onFail(FailEntity error) {
                profileLoading = false;
                profile = null;
                dispatchResult(ProfileDataLoader.this);
            }

            @Override
            public void onProfile(UserProfileEntity entity) {
                profileLoading = false;
                profile = entity;
                dispatchResult(ProfileDataLoader.this);
            }
        });
    }

    // Hands the combined result to the activity once no request is pending any more.
    static void dispatchResult(ProfileDataLoader loader) {
        if (loader.listener == null) return;
        if (loader.profileLoading || loader.playBacksLoading || loader.socialPostsLoading) return;
        // All three results must be non-null to count as loaded. The refresh helper's state then
        // picks the action: 258 calls onProfileLoaded, 256 calls onProfileRefreshed, 257 only
        // finishes the refresh, and any other state does nothing.
        if (loader.playBacks != null && loader.profile != null && loader.socialPosts != null) {
            ProfileData data = new ProfileData();
            data.userProfile = loader.profile;
            data.playBacks = loader.playBacks;
            data.socialPosts = loader.socialPosts;
            UserProfileActivity activity = ((ActivityDataCallback) loader.listener).activity;
            // Results that arrive for an activity that is no longer alive are dropped.
            if (activity.isAlive()) {
                if (activity.refreshHelper.getState() == 258) {
                    activity.onProfileLoaded(data);
                } else if (activity.refreshHelper.getState() == 257) {
                    activity.refreshHelper.finishRefresh();
                } else if (activity.refreshHelper.getState() == 256) {
                    activity.onProfileRefreshed(data);
                }
            }
        } else {
            UserProfileActivity activity = ((ActivityDataCallback) loader.listener).activity;
            if (activity.isAlive()) {
                if (activity.refreshHelper.getState() == 256) {
                    activity.refreshHelper.stopRefresh();
                    activity.showLoadError();
                } else if (activity.refreshHelper.getState() == 257) {
                    activity.refreshHelper.finishRefresh();
                } else {
                    activity.showRefreshError();
                }
            }
        }
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Marker interface with no methods; the loader reaches the activity through the concrete
     * ActivityDataCallback instead.
     */
    public interface DataListener {
    }
}
