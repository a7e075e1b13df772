/*
 * Presents face gifts for the host. Once the views are bound, it registers host listeners on the
 * FaceGiftController and reads the saved check result into a beauty level. On a gift event for a
 * face gift, it makes sure the bundled images exist and loads the sender avatar and gift picture
 * through FaceGiftResLoader, whose result goes to CoverLoadTarget. queueFaceGift builds a Gift,
 * queues it on the controller and shows it. A gift with an expression starts a pulsing hint that
 * stays until hideExpressionHint runs, and while the beauty level is low the camera filter is
 * switched up from level 0.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.medialib.videofilter.beauty.BeautyFilterProxy;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;
import com.ixvivel.facealignment.entity.Gift;

import app.log.Logger;

import java.io.File;

import org.json.JSONObject;

public class HostFaceGiftDelegate extends BasePresenter {

    @BindView(R.id.face_gift_layout) ViewGroup faceGiftLayout;
    @BindView(R.id.face_gift_expression_hint_layout) ViewGroup expressionHintLayout;
    @BindView(R.id.tv_expression_hint) TextView tvExpressionHint;
    String tag = "HostFaceGiftDelegate";
    GiftSlideView faceGiftPresenter;
    /**
     * Guards show and hide so each runs once per state change; while this is true, new hint text
     * is ignored.
     */
    private boolean expressionHintShowing = false;
    /* package */ volatile String currentExpression = null;

    // message 100 hides the expression hint
    WeakHandler hintHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                hideExpressionHint();
            }
            // Every message is reported as handled, including codes other than 100, which are
            // dropped.
            return true;
        }
    });

    private FaceGiftController faceController;
    VideoFilterManager beautyFilterController;

    /**
     * These paths are captured in the constructor and rechecked on each gift event; they are never
     * reassigned afterwards.
     */
    private String noticeBgPath;
    private String defaultHeadPath;
    private String defaultIconPath;

    /**
     * A value of -1 means no beauty adjustment. bindView sets it from the saved check result.
     */
    private int beautyLevel = -1;

    public HostFaceGiftDelegate(BaseActivity activity, FaceGiftController controller,
                                VideoFilterManager beautyFilterManager) {
        super(activity);
        faceController = controller;
        beautyFilterController = beautyFilterManager;

        // Each path is taken from the resource manager whether or not the file exists. A missing
        // file only starts an asynchronous copy, so it may appear later at the same path.
        if (FileUtils.isNonEmptyFile(FaceGiftResManager.getInstance().noticeBgPath)) {
            noticeBgPath = FaceGiftResManager.getInstance().noticeBgPath;
        } else {
            FaceGiftResManager.getInstance().downloadBackground();
            noticeBgPath = FaceGiftResManager.getInstance().noticeBgPath;
        }

        FaceGiftResManager grm = FaceGiftResManager.getInstance();
        if (FileUtils.isNonEmptyFile(grm.defaultHeadPath)) {
            defaultHeadPath = grm.defaultHeadPath;
        } else {
            grm.downloadDefaultHead();
            defaultHeadPath = grm.defaultHeadPath;
        }

        if (FileUtils.isNonEmptyFile(grm.defaultIconPath)) {
            defaultIconPath = grm.defaultIconPath;
        } else {
            grm.downloadDefaultIcon();
            defaultIconPath = grm.defaultIconPath;
        }
    }

    /**
     * Undoes applyLowBeautyLevel: when the level is low and the filter manager reports effect
     * level 1, it switches back to level 0.
     */
    static void recoverBeautyLevel(HostFaceGiftDelegate delegate) {
        if (delegate.isLowBeautyLevel()) {
            VideoFilterManager filterManager = delegate.beautyFilterController;
            if (filterManager != null && filterManager.getEffectLevel() == 1) {
                delegate.beautyFilterController.activateFilter(0);
                Logger.debug(delegate.tag, "recoverBeautyLevel()", null);
            }
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        faceGiftPresenter = new GiftSlideView(getActivity(), faceGiftLayout);
        // Each listener receives this delegate, so the controller's callbacks reach this object's
        // views and state.
        faceController.setPlayListener(new HostPlayListener(this));
        faceController.setGiftCallback(new HostGiftCallback(this));
        faceController.setStopListener(new HostStopCallback(this));
        faceController.setExpressionListener(new HostExpressionListener(this));

        FaceGiftResManager.FaceCheckResult faceCheckResult = FaceGiftResManager.getFaceCheckResult();
        if (faceCheckResult != null) {
            // Stored level 2 maps to 0 and 1 maps to 1. Only 1 counts as low in isLowBeautyLevel,
            // so a stored 2 never changes the filter.
            if (faceCheckResult.beautyLevel == 2) {
                beautyLevel = 0;
            } else if (faceCheckResult.beautyLevel == 1) {
                beautyLevel = 1;
            } else {
                beautyLevel = -1;
            }
        } else {
            beautyLevel = -1;
        }

        Logger.debug(tag, "faceCheckResult faceGiftBeautyLevel:" + beautyLevel, null);
    }

    @Override
    public void onInit() {

    }

    @Override
    public void unbindView() {
        super.unbindView();
        // The hint animation repeats without end, so it is cleared here along with the controller
        // reset.
        if (expressionHintLayout != null) {
            expressionHintLayout.clearAnimation();
        }
        faceController.reset();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }

        // Each numeric code selects one action, and any other code is ignored.
        switch (event.getEventCode()) {
            case 16432:
                faceController.loadResources();
                break;
            case 49153:
                // The cast assumes this event carries a JSONObject, and only its "onGift" command,
                // matched case-insensitively, is handled.
                JSONObject json = (JSONObject) event.getData();
                String cmd = json.optString("cmd");
                if ("onGift".equalsIgnoreCase(cmd)) {
                    GiftEntity giftEntity = GiftEntity.fromJson(json);
                    if (giftEntity != null) {
                        // Gifts unknown to the local resource collector are skipped.
                        GiftResEntity gift = GiftResCollector.getInstance().getGiftRes(giftEntity.giftId);
                        if (gift == null) break;
                        // Only face gifts (face_gift == 1) that the host downloads go any further.
                        if (gift.face_gift == 1) {
                            if (gift.hostDownloadFaceGift()) {
                                // Missing bundled images are requested again before the support
                                // check, so the copies start even on devices where faces are
                                // unsupported.
                                if (!FileUtils.isNonEmptyFile(noticeBgPath)) {
                                    FaceGiftResManager.getInstance().downloadBackground();
                                }
                                if (!FileUtils.isNonEmptyFile(defaultHeadPath)) {
                                    FaceGiftResManager.getInstance().downloadDefaultHead();
                                }
                                if (!FileUtils.isNonEmptyFile(defaultIconPath)) {
                                    FaceGiftResManager.getInstance().downloadDefaultIcon();
                                }
                                if (FaceSupportConfigManager.getInstance().isFaceUnsupported()) break;
                                String userImg = DispatcherUrls.resolveImgUrl(giftEntity.userImg);
                                String gifUrl = DispatcherUrls.resolveImgUrl(gift.picUrl);
                                // Without a gift picture URL nothing is loaded, while the avatar
                                // URL is passed on without a check.
                                if (gifUrl.isEmpty()) {
                                    break;
                                }
                                // The loader is not kept; its result is delivered to
                                // CoverLoadTarget.
                                new FaceGiftResLoader(userImg, gifUrl, new CoverLoadTarget(this, giftEntity, gift));
                            }
                        }
                    }
                }
                break;
            case 8207:
                // This only hides the layout; queued gifts and the expression hint are left as
                // they are.
                faceGiftLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /* package */ final void queueFaceGift(GiftEntity giftEntity, GiftResEntity gft, String userImgPath, String gifPath) {
        // The model file is the first entry of the gift's own folder under the face gift root;
        // when no entry is found, the gift is dropped without notice.
        String parentPath = GiftResEntity.getFaceGiftRootFolderName(AppInitHelper.getContext())
                + "/" + gft.getFaceGiftFolderName();
        String modelPath = FileUtils.getFirstFileName(parentPath);
        if (modelPath != null) {
            modelPath = parentPath + "/" + modelPath;
        }
        if (modelPath == null) return;

        // The background uses the path captured in the constructor even if its copy has not
        // finished.
        Gift gift = new Gift.Builder(String.valueOf(giftEntity.giftId), null, modelPath)
                .setAvatar(new File(userImgPath))
                .setNick(giftEntity.userName)
                .setTargetNick(giftEntity.toName)
                .setBackground(new File(noticeBgPath))
                .setGiftCover(new File(gifPath))
                .setFrams(gft.face_effect_frames)
                .build();
        // Setting the expression is what later makes showGift display a hint for this gift.
        if (gift != null && gft.face_effect_text != null) {
            gift.setExpression(gft.face_effect_text);
        }

        if (gift != null) {
            // This is applied here and again inside showGift on the UI thread.
            applyLowBeautyLevel(); // check beauty effect level
            faceController.queueGift(gift);
            showGift(gift);
        }
    }

    /**
     * Shows the hint only if none is showing. The layout then pulses from full to 40% opacity and
     * back every 600 ms and keeps repeating until cleared.
     */
    public void showExpressionHint(String hintText) {
        if (expressionHintShowing) return;
        expressionHintShowing = true;
        expressionHintLayout.clearAnimation();
        expressionHintLayout.setVisibility(View.VISIBLE);
        tvExpressionHint.setText(hintText);
        AlphaAnimation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        expressionHintLayout.startAnimation(animation);
    }

    public void hideExpressionHint() {
        // Does nothing when no hint is showing, so currentExpression is cleared only when a hint
        // was shown.
        if (!expressionHintShowing) return;
        expressionHintShowing = false;
        currentExpression = null;
        if (expressionHintLayout != null) {
            expressionHintLayout.clearAnimation();
            expressionHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread and does nothing once the activity is inactive. The hint changes only
     * when the slide view accepts the gift. A known expression (smile, open_mouth, blink_eye,
     * duck_face) shows its text, an unknown one sets currentExpression with no hint, and a gift
     * with no expression hides any hint.
     */
    public void showGift(Gift gift) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isActivityActive()) return;
                if (gift == null) return;

                applyLowBeautyLevel(); // check beauty effect level
                if (faceGiftPresenter != null) {
                    if (faceGiftPresenter.show(gift)) {
                        if (gift.getExpression() != null) {
                            currentExpression = gift.getExpression();
                            Integer hintId = null;
                            String expression = gift.getExpression();
                            if (expression != null) {
                                if (expression.equals("smile")) {
                                    hintId = R.string.face_gift_smile;
                                } else if (expression.equals("open_mouth")) {
                                    hintId = R.string.face_gift_open_mouth;
                                } else if (expression.equals("blink_eye")) {
                                    hintId = R.string.face_gift_blink_eye;
                                } else if (expression.equals("duck_face")) {
                                    hintId = R.string.face_gift_duck_face;
                                }
                            }
                            if (hintId != null) {
                                showExpressionHint(getString4(hintId));
                            }
                        } else {
                            hideExpressionHint();
                        }
                    }
                }
            }
        });
    }

    /**
     * Raises the camera beauty filter only when the level is low and the proxy reports effect
     * level 0; a missing proxy reads as -1 and changes nothing. Low means beautyLevel is 1, so the
     * level activated here is 1, and recoverBeautyLevel switches the manager back to 0 when it
     * sees level 1.
     */
    private void applyLowBeautyLevel() {
        if (isLowBeautyLevel()) {
            if (beautyFilterController != null) {
                BeautyFilterProxy proxy = beautyFilterController.beautyFilterProxy;
                int cameraFilterEffectLevel = proxy != null ? proxy.getEffectLevel() : -1;
                if (cameraFilterEffectLevel == 0) {
                    VideoFilterManager filterManager = beautyFilterController;
                    if (filterManager.beautyFilterProxy != null && (beautyLevel == 0 || beautyLevel == 1)) {
                        filterManager.beautyFilterProxy.active(beautyLevel);
                    }
                    Logger.println(Log.DEBUG, tag, "lowBeautyLevel()", null);
                }
            }
        }
    }

    /**
     * Only a saved beauty level of 1 counts as low.
     */
    final boolean isLowBeautyLevel() {
        return (beautyLevel == 1);
    }

}
