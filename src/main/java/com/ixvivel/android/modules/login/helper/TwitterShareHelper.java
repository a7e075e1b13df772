/*
 * Wraps Twitter Kit for two jobs: signing a user in, and opening the tweet composer with text and
 * an optional image. Login clears any active session and runs the authorize flow through the
 * shared TwitterAuthClient, whose result arrives through handleActivityResult. It then fetches the
 * account profile and passes an OAuthResult to the caller, re-running the whole login once if that
 * fetch fails. Every share path ends in shareTweet. The image paths first load a bitmap, then save
 * it on an AsyncTask to the single shareImagePath file, some with a watermark in its bottom-left
 * corner, and share only if the save succeeded; because all of them write the same file, a later
 * save replaces an earlier one.
 */
package com.ixvivel.android.modules.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.StorageUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;
import com.ixvivel.android.common.utils.CommonHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import app.util.CommonUtils;

import java.io.File;

import retrofit2.Call;

public class TwitterShareHelper {
    /**
     * Directory under StorageUtils.rootDirPath that holds the temporary share image.
     */
    private static String pribevelDirPath = StorageUtils.rootDirPath + "/.pribevel";
    /**
     * One temp file reused by every image share here and by WatermarkShareTask; each save
     * overwrites it, so the composer attaches whatever was last written there.
     */
    public static String shareImagePath = pribevelDirPath + "/share_twitter_temp.jpg";

    /**
     * Guards against re-entering initTwitter while it runs; it is cleared again at the end of that
     * method.
     */
    private boolean initializing = false;

    /**
     * Created by initTwitter; login needs it to run authorize, and handleActivityResult forwards
     * results to it.
     */
    private TwitterAuthClient authClient;

    /**
     * Instance-wide flag that limits fetchUserInfo's failure path to one automatic re-login; set
     * on the first failure and cleared on the second.
     */
    private boolean retried = false;

    public TwitterShareHelper() {
        initTwitter();
    }

    /**
     * Builds the Twitter Kit config from the app context, initializes the SDK and replaces
     * authClient with a fresh client. Called from the constructor, and again whenever login or
     * fetchUserInfo finds the SDK not initialized.
     */
    private synchronized void initTwitter() {
        if (initializing) return;
        initializing = true;

        TwitterAuthConfig config = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterConfig twitterConfig = new TwitterConfig.Builder(AppInitHelper.getContext())
                .twitterAuthConfig(config).debug(false).build();
        Twitter.initialize(twitterConfig);
        authClient = new TwitterAuthClient();

        initializing = false;
    }

    /**
     * When activity is being return from twitter login page
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding from the activity, the authorize callback in login does not
        // receive its result.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Twitter Login Call
     */
    public void login(final Activity activity, final TwitterLoginCallback callback) {
        // Twitter.getInstance throws when initialize has not been called, so an exception leaves
        // isInit false.
        boolean isInit = false;
        try {
            if (Twitter.getInstance() != null) {
                isInit = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // When the SDK is missing, initialize it but still report an error; the caller has to
        // start login again.
        if (!isInit) {
            initTwitter();
            if (callback != null) callback.onError();
            return;
        }

        // Dropping any stored session makes the user sign in afresh instead of reusing an earlier
        // account.
        try {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        TwitterSession session = null;
        try {
            session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // If a session is present, skip authorization and go straight to the profile fetch.
        if (session != null) {
            fetchUserInfo(activity, callback);
        }
        else {
            // Without a client, login returns without invoking the callback at all.
            if (authClient == null) {
                return;
            }

            // Cancelling first drops any authorize flow left pending by an earlier call before a
            // new one starts.
            authClient.cancelAuthorize();
            authClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    fetchUserInfo(activity, callback);
                }

                @Override
                public void failure(TwitterException exception) {
                    exception.printStackTrace();
                    if (callback != null) callback.onError();
                }
            });
        }
    }

    /**
     * Requests the signed-in account from the API and maps it into an OAuthResult. It repeats
     * login's initialization check, with the same error-and-return outcome.
     */
    private void fetchUserInfo(final Activity activity, final TwitterLoginCallback callback) {
        boolean isInit = false;
        try {
            if (Twitter.getInstance() != null) {
                isInit = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (!isInit) {
            initTwitter();
            if (callback != null) callback.onError();
            return;
        }

        TwitterSession session = null;
        try {
            session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // getApiClient receives the session read above, which stays null if that read threw.
        Call<User> call = TwitterCore.getInstance().getApiClient(session)
                .getAccountService().verifyCredentials(true, false, true);
        call.enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                User user = result.data;
                if (callback != null) {
                    String userProfileImage = user.profileImageUrl;
                    // Strips the size suffix from the image URL: "photo_normal.jpg" becomes
                    // "photo.jpg". Null or empty URLs pass through unchanged.
                    if (CommonUtils.isNotEmpty(userProfileImage)) {
                        userProfileImage = user.profileImageUrl.replace("_normal", "");
                    }

                    String thirdToken = null;
                    String thirdSecret = null;
                    // Token and secret come from the current session; if reading them fails, both
                    // stay null in the result and the success is still reported.
                    try {
                        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                        thirdToken = session.getAuthToken().token;
                        thirdSecret = session.getAuthToken().secret;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    OAuthResult oAuthResult = new OAuthResult();
                    // The numeric user id is passed on as its decimal string.
                    oAuthResult.userId = String.valueOf(user.id);
                    oAuthResult.userName = user.name;
                    oAuthResult.userIcon = userProfileImage;
                    oAuthResult.thirdToken = thirdToken;
                    oAuthResult.thirdSecret = thirdSecret;
                    callback.onSuccess(oAuthResult);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Retry the whole login once with a cleared session
                if (!retried) {
                    // First failure: clear the session and run login again, which authorizes and
                    // fetches once more.
                    retried = true;
                    clearTwitterSession();
                    login(activity, callback);
                } else {
                    // Second failure: reset the flag so a later login gets its own retry, then
                    // report the error.
                    retried = false;
                    if (callback != null) callback.onError();
                }
            }
        });
    }

    /**
     * Exceptions, such as those thrown while the SDK is not initialized, are printed and
     * swallowed.
     */
    private void clearTwitterSession() {
        try {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Twitter share text and image
     */
    public void shareTweet(Activity activity, String text, String imagePath) {
        Uri imageUri = null;
        // A missing or empty file leaves the URI null, which gives a text-only tweet.
        if (FileUtils.isNonEmptyFile(imagePath)) {
            File imageFile = new File(imagePath);
            imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(activity, "com.pribevel.android.fileprovider", imageFile) : Uri.fromFile(imageFile);
        }

        if (imageUri != null) {
            new TweetComposer.Builder(activity).text(text).image(imageUri).show();
        }
        else {
            new TweetComposer.Builder(activity).text(text).show();
        }
    }

    /**
     * Loads the image, then watermarks, saves and shares it through shareBitmapWithWatermark.
     */
    public void shareRemoteImage(final Activity activity, final String content, String imageUrl, String azKey) {
        AppInitHelper.getImageLoader().loadImage(activity, imageUrl, new EmptyImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                shareBitmapWithWatermark(activity, content, bitmap);
            }
        });
    }

    public void shareLoadedImage(final Activity activity, final String content, String imageUrl) {
        // Shares the downloaded image without a watermark; ShareImageOnlyCallback saves it off the
        // main thread first.
        AppInitHelper.getImageLoader().loadBitmap(imageUrl, new ShareImageOnlyCallback(this, activity, content));
    }

    /**
     * Fills the room share template from ShareTextManager and tweets it, with the local image if
     * that file exists and is non-empty.
     */
    public void shareUserPage(final Activity activity, int uId, String aliasId, final String imagePath) {
        ShareTextManager.ShareContent token = ShareTextManager.getInstance().getRoomShareContent();
        String shareText = token.shareText;
        String shareUrl = token.shareUrl;
        // Example: a template URL ending in "/u/${user.id}" with uId 42 becomes ".../u/42",
        // followed by "?t=", the guest URL token, "&ori=tw&from=h5".
        shareUrl = shareUrl.replace("${user.id}", String.valueOf(uId));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(shareUrl);
        stringBuilder.append("?t=");
        stringBuilder.append(GuestInfoManager.getUrlToken());
        stringBuilder.append("&ori=tw");
        stringBuilder.append("&from=h5");
        shareUrl = stringBuilder.toString();

        // The title becomes aliasId and the link becomes the URL built above; shareText and
        // shareUrl from the template must be non-null or replace throws.
        shareText = shareText.replace("${share_title}", aliasId);
        shareText = shareText.replace("${share_url}", shareUrl);
        shareTweet(activity, shareText, imagePath);
    }


    /**
     * Builds a playback link and tweets it with the image. It returns silently, sharing nothing,
     * when the image file is missing or empty, or when the entity, its author info, login name or
     * video id is null.
     */
    public void sharePlayback(Activity activity, PlayBackEntity entity , String imagePath) {
        if (!FileUtils.isNonEmptyFile(imagePath)) return;
        if (entity == null) return;
        if (entity.author_info == null) return;
        if (entity.author_info.login_name == null) return;
        if (entity.v_id == null) return;

        String url = ShareTextManager.getInstance().getPlaybackShareUrl();
        url = url.replace("${v_id}", entity.v_id);
        url = url.replace("${u_id}", String.valueOf(entity.author_info.user_id));
        // ori=tw is appended as a new or an extra query parameter: ".../play" becomes
        // ".../play?ori=tw", while ".../play?a=1" becomes ".../play?a=1&ori=tw".
        if (url.contains("?")) {
            url = url + "&ori=tw";
        } else {
            url = url + "?ori=tw";
        }

        // Formatted with the title as first argument (empty when null) and the URL as second.
        String root = activity.getString(R.string.playback_common_share_content);
        Object[] objects = new Object[2];
        objects[0] = entity.title == null ? "" : entity.title;
        objects[1] = url;
        String content = String.format(root, objects);
        shareTweet(activity, content, imagePath);
    }


    /**
     * Loads the image, watermarks and saves it, then tweets strLive and strNeedFollow joined by a
     * space.
     */
    public void shareImageWithText(final Activity activity, String strLive, String imageUrl, String strNeedFollow) {
        AppInitHelper.getImageLoader().loadImage(activity, imageUrl, new ShareImageCallback(this, activity, strLive, strNeedFollow));
    }

    /**
     * Listener that holds the tweet's prefix and suffix until the image has loaded.
     */
    class ShareImageCallback extends EmptyImageLoadingListener {

        final TwitterShareHelper helper;
        final Activity activity;
        final String prefix;
        final String suffix;

        ShareImageCallback(TwitterShareHelper helper, Activity activity, String prefix, String suffix) {
            this.helper = helper;
            this.activity = activity;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
            // A null or recycled bitmap ends the share with nothing posted.
            if (bitmap != null && !bitmap.isRecycled()) {
                // The empty Integer[] becomes the params array itself, which is why the cast in
                // doInBackground succeeds.
                new WatermarkSaveTask(this, bitmap).execute(new Integer[0]);
            }
        }

        /**
         * Raw AsyncTask: compositing and saving run off the main thread, and onPostExecute shares
         * on the main thread.
         */
        class WatermarkSaveTask extends AsyncTask {
            final ShareImageCallback callback;
            final Bitmap sourceBitmap;

            WatermarkSaveTask(ShareImageCallback callback, Bitmap bitmap) {
                this.callback = callback;
                this.sourceBitmap = bitmap;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                Integer[] paramsInt = (Integer[])params;
                // The watermark is drawn into a new bitmap at the bottom-left of the source; the
                // source bitmap is not recycled here.
                Bitmap watermark = CommonUtil.loadBitmapResource(this.callback.activity, R.drawable.nn_icon_watermark);
                Bitmap overlayBitmap = CommonHelper.drawBottomLeftOverlay(this.sourceBitmap, watermark);
                // Saved as a JPEG at quality 100 to shareImagePath, overwriting the previous share
                // image.
                boolean saved = CommonUtil.saveBitmapWithQuality(overlayBitmap, shareImagePath, Bitmap.CompressFormat.JPEG, 100);
                // Only the two bitmaps created in this task are recycled, and only after the save
                // has finished with them.
                watermark.recycle();
                overlayBitmap.recycle();
                return saved;
            }

            @Override
            protected void onPostExecute(Object result) {
                // doInBackground returns the save flag boxed, so this cast holds; a failed save
                // shares nothing.
                if ((Boolean)result) {
                    // Example: prefix "Live now" and suffix "Follow me" give "Live now Follow me".
                    String text = this.callback.prefix + " " + this.callback.suffix;
                    this.callback.helper.shareTweet(this.callback.activity, text, shareImagePath);
                }
            }
        }
    }

    /**
     * Listener for shareLoadedImage that follows the same load, save and share path as
     * ShareImageCallback, without a watermark.
     */
    class ShareImageOnlyCallback extends EmptyImageLoadingListener {

        final TwitterShareHelper helper;
        final Activity activity;
        final String text;

        ShareImageOnlyCallback(TwitterShareHelper helper, Activity activity, String text) {
            this.helper = helper;
            this.activity = activity;
            this.text = text;
        }

        @Override
        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                new SaveImageTask(this, bitmap).execute(new Integer[0]);
            }
        }

        class SaveImageTask extends AsyncTask {
            final ShareImageOnlyCallback callback;
            final Bitmap bitmap;

            SaveImageTask(ShareImageOnlyCallback callback, Bitmap bitmap) {
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                Integer[] paramsInt = (Integer[])params;
                // The bitmap is saved unchanged and is not recycled afterwards.
                return CommonUtil.saveBitmapWithQuality(this.bitmap, shareImagePath, Bitmap.CompressFormat.JPEG, 100);
            }

            @Override
            protected void onPostExecute(Object result) {
                // The tweet opens only after a successful save.
                if ((Boolean)result) {
                    this.callback.helper.shareTweet(this.callback.activity, this.callback.text, shareImagePath);
                }
            }
        }
    }

    /**
     * Shared entry for watermarked shares. It ignores null or recycled bitmaps and hands the work
     * to WatermarkShareTask, which writes to this class's shareImagePath.
     */
    public void shareBitmapWithWatermark(Activity activity, String content, Bitmap bitmap) {
        if ((bitmap == null) || (bitmap.isRecycled())) return;
        new WatermarkShareTask(this, activity, bitmap, content).execute(new Integer[0]);
    }

    /**
     * Receives the login outcome; onError carries no detail, and it is also what the caller gets
     * when the SDK first had to be initialized.
     */
    public interface TwitterLoginCallback {
        void onSuccess(OAuthResult result);
        void onError();
    }
}
