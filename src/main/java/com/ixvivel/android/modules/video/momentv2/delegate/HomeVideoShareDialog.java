/*
 * Bottom-sheet dialog that offers share platforms for a short video plus buttons to favorite,
 * follow or report it. showShareItem opens the dialog, fills the platform row and sets the icon
 * states. A platform tap goes through the listener's delegate: it logs the share, then calls a
 * VideoShareDelegate sharing method. The buttons run their action after a login check, through the
 * delegate's operation listener. updateCollectState and updateFollowState change the icons only
 * when the video or author matches the item last given to showShareItem.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.video.momentv2.adapter.HomeSharePlatformAdapter;
import com.ixvivel.android.modules.video.momentv2.entity.MomentItem;

import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a horizontal row of share platforms plus collect, follow and report buttons.
 * Every action casts the listener to HomeShareListener and works through its
 * delegate.
 */
public class HomeVideoShareDialog extends BaseBottomDialog {

    /**
     * Container of the follow button; it is hidden when hideFollow is true.
     */
    @BindView(R.id.ly_follow)
    View followView;
    @BindView(R.id.rv_home_share_list)
    RecyclerView mSharePlatformList;
    @BindView(R.id.iv_share_dialog_collect)
    ImageView mCollectIV;
    @BindView(R.id.iv_share_dialog_follow)
    ImageView mFollowIV;
    @BindView(R.id.iv_share_dialog_report)
    ImageView mReportIV;
    /**
     * Created once with the dialog; showShareItem replaces its data on every call.
     */
    private HomeSharePlatformAdapter platformAdapter = new HomeSharePlatformAdapter();
    private ShareListener listener;
    /**
     * Item last passed to showShareItem, used only by the two update methods; the share and button
     * actions read the delegate's item instead.
     */
    private ShortVideoItem shortVideoItem;
    /**
     * Set by the constructor and applied in onCreate; showShareItem overwrites it and applies the
     * new value.
     */
    private boolean hideFollow;
    /**
     * Context given to the constructor; the login checks for the three buttons start from it.
     */
    private Context context;

    /**
     * Package-private, so only code in this package builds the dialog; the
     * NonoShadowNotFloatingDialog style is applied.
     */
    HomeVideoShareDialog(Context context, boolean hideFollow) {
        super(context, R.style.NonoShadowNotFloatingDialog);
        this.context = context;
        this.hideFollow = hideFollow;
    }

    /**
     * The listener must be a HomeShareListener. It must be set before the
     * collect, follow or report buttons are tapped, because their callbacks cast it directly.
     */
    void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_home_video_share_dialog;
    }

    @OnClick({R.id.iv_share_dialog_collect, R.id.iv_share_dialog_follow, R.id.iv_share_dialog_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_dialog_collect:
                // Collect toggles the favorite for the listener's position and item; the icon is
                // changed later through updateCollectState, not here.
                LoginActivity.startLoginWithCallback(context, "", () -> {
                    HomeShareListener shareListener = (HomeShareListener) listener;
                    if (shareListener.delegate.operationListener != null) {
                        shareListener.delegate.operationListener.toggleFavorite(shareListener.position, shareListener.item);
                    }
                });
                break;
            case R.id.iv_share_dialog_follow:
                // Follow passes only the listener's position; the icon is refreshed through
                // updateFollowState.
                LoginActivity.startLoginWithCallback(context, "", () -> {
                    HomeShareListener shareListener = (HomeShareListener) listener;
                    if (shareListener.delegate.operationListener != null) {
                        shareListener.delegate.operationListener.onFollowClick(shareListener.position);
                    }
                });
                break;
            case R.id.iv_share_dialog_report:
                // Report runs a second login check from the delegate's activity before calling
                // reportVideo with the item read at that moment.
                LoginActivity.startLoginWithCallback(context, "", () -> {
                    HomeShareListener shareListener = (HomeShareListener) listener;
                    if (shareListener.delegate.operationListener != null) {
                        BaseActivity activity = shareListener.delegate.getActivity();
                        ShortVideoItem item = shareListener.item;
                        LoginActivity.startLoginWithCallback(activity, "", () -> shareListener.reportVideo(item));
                    }
                });

                // Only the report branch dismisses the dialog, and it does so at once rather than
                // inside the callback. Collect and follow leave the dialog open, where the update
                // methods can refresh its icons.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getWindow() != null) {
            // A dim amount of 0.7 darkens what lies behind the sheet to 70 percent; the window is
            // null-checked before use.
            getWindow().setDimAmount(0.7f);
        }

        if (hideFollow) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        // The horizontal, non-reversed layout shows the platforms as a single scrolling row in
        // list order.
        mSharePlatformList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSharePlatformList.setAdapter(platformAdapter);
        // item.type picks the platform, using the numbers given in showShareItem. Each case needs
        // a listener and a non-null delegate.shortVideoItem. It logs the share only when
        // delegate.shareUrl is non-empty, then calls the matching VideoShareDelegate method. The
        // dialog is dismissed after every tap that gets past the null check, including an
        // unmatched type or a skipped case.
        platformAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentItem item = platformAdapter.getItem(position);
            // A null item returns before the dismiss below, so the dialog stays open.
            if (item == null)
                return;

            switch (item.type) {
                case 1://facebook
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                // The content kind is logged as "game" for author type 1 and as
                                // "show" for any other type; the last argument is the listener's
                                // from value.
                                AppLogger.logShare(shareListener.delegate.getActivity(), "facebook",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            // Author type chooses between two share methods here and for Instagram
                            // and Twitter; YouTube, Messenger, WhatsApp, Line and copy link use
                            // one method for all types.
                            if (shareListener.delegate.shortVideoItem.getAuthor_type() == 1) {
                                VideoShareDelegate.shareFacebookVideo(shareListener.delegate);
                            } else {
                                VideoShareDelegate.shareFacebook(shareListener.delegate);
                            }
                        }
                    }
                    break;
                case 2://instagram
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "instagram",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            if (shareListener.delegate.shortVideoItem.getAuthor_type() == 1) {
                                VideoShareDelegate.shareInstagramImage(shareListener.delegate);
                            } else {
                                VideoShareDelegate.shareInstagram(shareListener.delegate);
                            }
                        }
                    }
                    break;
                case 3://youtube
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "youtube",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            // showShareItem adds this entry only when the item is non-null and its
                            // author type is not 1.
                            VideoShareDelegate.shareYoutube(shareListener.delegate);
                        }
                    }
                    break;
                case 4://twitter
                    if (listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "twitter",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            if (shareListener.delegate.shortVideoItem.getAuthor_type() == 1) {
                                VideoShareDelegate.shareTwitter(shareListener.delegate);
                            } else {
                                VideoShareDelegate.shareTwitterText(shareListener.delegate);
                            }
                        }
                    }
                    break;
                case 5://messenger
                    if (listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "messenger",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            VideoShareDelegate.shareMessenger(shareListener.delegate);
                        }
                    }
                    break;
                case 6://whatsapp
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "copylink",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            VideoShareDelegate.shareWhatsApp(shareListener.delegate);
                        }
                    }
                    break;
                case 7://line
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "line",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            VideoShareDelegate.shareLine(shareListener.delegate);
                        }
                    }
                    break;
                case 8://copylink
                    if(listener != null) {
                        HomeShareListener shareListener = (HomeShareListener) listener;
                        if (shareListener.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(shareListener.delegate.shareUrl)) {
                                AppLogger.logShare(shareListener.delegate.getActivity(), "copylink",
                                        shareListener.delegate.shortVideoItem.getAuthor_type() != 1 ? "show" : "game",
                                        shareListener.from);
                            }
                            VideoShareDelegate.copyShareLink(shareListener.delegate);
                        }
                    }
                    break;
            }
            dismiss();
        });
    }

    public void showShareItem(ShortVideoItem shortVideoItem, boolean hideFollow) {
        // show comes first because the first show runs onCreate, which binds the views used below.
        // onCreate has already applied the constructor's hideFollow, and this call then replaces
        // it with the new value.
        show();

        this.shortVideoItem = shortVideoItem;
        this.hideFollow = hideFollow;
        if (hideFollow) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }

        // With a null item, both icons keep whatever they showed before.
        if(shortVideoItem != null) {
            if(shortVideoItem.is_favorite() == 1) {
                mCollectIV.setImageResource(R.drawable.nn_icon_home_collected);
            } else {
                mCollectIV.setImageResource(R.drawable.nn_icon_home_collect);
            }

            if(shortVideoItem.is_followed() == 1) {
                mFollowIV.setImageResource(R.drawable.nn_icon_home_followed);
            } else {
                mFollowIV.setImageResource(R.drawable.nn_icon_home_follow);
            }
        }

        // List order sets the on-screen order, and each type number must match a case in the click
        // handler. With author type 1 there are six entries: Facebook, WhatsApp, Line, Instagram,
        // Messenger, copy link. Any other author type adds YouTube after Line, giving seven; a
        // null item also leaves YouTube out.
        List<MomentItem> platformList = new ArrayList<>();
        platformList.add(new MomentItem(1, getContext().getString(R.string.share_facebook), R.drawable.nn_share_icon_facebook));
        platformList.add(new MomentItem(6, getContext().getString(R.string.share_whatsapp), R.drawable.nn_video_share_icon_whatsapp));
        platformList.add(new MomentItem(7, getContext().getString(R.string.share_line), R.drawable.nn_share_icon_line));
        if (shortVideoItem != null && shortVideoItem.getAuthor_type() != 1)
            platformList.add(new MomentItem(3, getContext().getString(R.string.share_youtube), R.drawable.nn_share_icon_youtube));
        platformList.add(new MomentItem(2, getContext().getString(R.string.share_instagram), R.drawable.nn_share_icon_instagram));
        platformList.add(new MomentItem(5, getContext().getString(R.string.share_messenger), R.drawable.nn_video_share_icon_messenger));
        platformList.add(new MomentItem(8, getContext().getString(R.string.share_cpoy_link), R.drawable.nn_share_icon_copylink));

        // setNewData replaces the previous list, so repeated calls do not pile up entries.
        platformAdapter.setNewData(platformList);
    }

    public void updateCollectState(String videoId, int isCollect) {
        // The icon changes only when videoId equals the shown item's v_id exactly; a null id on
        // either side, or no shown item, leaves it alone. isCollect 1 shows the collected icon and
        // any other value the plain one; the item's own is_favorite is not updated.
        if(shortVideoItem != null && shortVideoItem.getV_id() != null && videoId != null && shortVideoItem.getV_id().equals(videoId)) {
            if (isCollect == 1) {
                mCollectIV.setImageResource(R.drawable.nn_icon_home_collected);
            } else {
                mCollectIV.setImageResource(R.drawable.nn_icon_home_collect);
            }
        }
    }

    public void updateFollowState(int authorId, int isFollow) {
        // Matches on author id, so any video by that author updates the icon. isFollow 1 shows
        // followed, any other value the follow icon; with no shown item nothing changes.
        if(shortVideoItem != null && shortVideoItem.getAuthor_id() == authorId) {
            if (isFollow == 1) {
                mFollowIV.setImageResource(R.drawable.nn_icon_home_followed);
            } else {
                mFollowIV.setImageResource(R.drawable.nn_icon_home_follow);
            }
        }
    }

    /**
     * Empty type. The dialog casts whatever is set to HomeShareListener, from which it reads
     * delegate, position, item and from, and calls reportVideo.
     */
    public interface ShareListener {

    }
}
